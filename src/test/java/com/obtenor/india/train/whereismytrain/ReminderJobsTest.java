/*
 * Checks journey reminders against the local rail server. From a booking's detail, AlarmActivity
 * lists reminder options; picking one stores an AddReminderData list as JSON in preferences,
 * schedules an elapsed-realtime alarm and enables BootReceiver. The tests read that state back
 * through stored and scheduled, fire the alarm to check the notification, delete from the Alarm
 * History tab, and replay BOOT_COMPLETED to check that only reminders still ahead are scheduled
 * again. firesAt turns an alarm's elapsed-realtime trigger into wall-clock time so it can be
 * compared with the boarding time from millis.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.activity.AlarmActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRDetailActivity;
import com.obtenor.india.train.whereismytrain.activity.SplashActivity;
import com.obtenor.india.train.whereismytrain.objects.AddReminderData;
import com.obtenor.india.train.whereismytrain.service.BootReceiver;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    /**
     * PNRs that the server looks up successfully; the Rajdhani booking departs at 17:00 five days
     * from today.
     */
    static final String RAJDHANI = "2415367890", SHATABDI = "8830142765";
    /**
     * Positions in the reminder options list; the test confirms that position 3 reads "1 hour
     * before". ONE_HOUR also appears as the reminder ID in the alarm's intent and as the
     * notification ID.
     */
    static final int ONE_HOUR = 3, TWO_HOURS = 4, SEVEN_DAYS = 9;
    Context context;
    AlarmManager alarms;

    @Before
    public void standIn() throws Exception {
        startRailStandIn();
        // Context and AlarmManager are fetched for each test, since Robolectric builds a fresh
        // application for every test.
        context = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** The booking's detail "alarm": AlarmActivity for that PNR. */
    private static AlarmActivity alarmScreen(String pnr) throws Exception {
        PNRDetailActivity detail = lookUpPnr(pnrScreen(), pnr);
        detail.findViewById(R.id.lout_alarm).performClick();
        return opened(detail, AlarmActivity.class);
    }

    private static void pick(AlarmActivity screen, int option) throws Exception {
        row(screen, R.id.reminderList, option).performClick();
        // settle lets the toast, the stored reminder and the alarm come through before the caller
        // reads them.
        settle();
    }

    List<AddReminderData> stored() {
        List<AddReminderData> list = new Gson().fromJson(PrefUtils.getReminderListInfo(context), new TypeToken<List<AddReminderData>>() {}.getType());
        // When Gson yields null an empty list is returned, so callers can use size and isEmpty
        // without a null check.
        return list == null ? new ArrayList<>() : list;
    }

    /** Each scheduled alarm as "Reminder_ID/Reminder_PNR" of the intent it will broadcast. */
    List<String> scheduled() {
        List<String> ids = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // The alarm's PendingIntent keeps the intent it wraps, and that intent's extras name
            // the reminder and its PNR.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            ids.add(intent.getStringExtra("Reminder_ID") + "/" + intent.getStringExtra("Reminder_PNR"));
        }
        return ids;
    }

    /** Wall-clock milliseconds at which the alarm will go off (it is set on the elapsed-realtime clock). */
    private static long firesAt(ScheduledAlarm alarm) {
        // Adds the time left on the elapsed clock to now: a trigger 3,600,000 ms past
        // elapsedRealtime gives one hour after the current wall-clock time.
        return System.currentTimeMillis() + alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
    }

    private static long millis(LocalDateTime time) {
        // Interprets the local time in the system default zone, so it compares with
        // System.currentTimeMillis.
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** An option stores a reminder and sets its alarm that long before boarding; one that would
     *  lie in the past is refused; the Alarm History tab then lists the reminder. */
    @Test
    public void reminderOptionStoresReminderAndSetsAlarmBeforeBoarding() throws Exception {
        AlarmActivity screen = alarmScreen(RAJDHANI);
        assertEquals("1 hour before", text(row(screen, R.id.reminderList, ONE_HOUR), R.id.title));
        pick(screen, ONE_HOUR);
        assertEquals("Reminder created.", ShadowToast.getTextOfLatestToast());
        LocalDate boarding = LocalDate.now().plusDays(5);
        AddReminderData reminder = stored().get(0);
        assertEquals(RAJDHANI, reminder.getPnr1());
        // Date and time are stored unpadded: boarding on day 5 of month 3 at 16:00 is kept as
        // "5-3-" plus the year, and "16:0".
        assertEquals(boarding.getDayOfMonth() + "-" + boarding.getMonthValue() + "-" + boarding.getYear() + " 16:0",
                reminder.getDate() + " " + reminder.getTime());
        assertEquals(List.of(ONE_HOUR + "/" + RAJDHANI), scheduled());
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The alarm must fire within a minute of 16:00 on the boarding day, one hour before the
        // 17:00 departure.
        assertEquals(millis(boarding.atTime(16, 0)), firesAt(alarm), 60000);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));

        // Seven days before a departure only five days away lies in the past, so nothing new is
        // stored or scheduled.
        pick(screen, SEVEN_DAYS);
        assertEquals(1, stored().size());
        assertEquals(1, scheduled().size());

        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        View listed = row(screen, R.id.alarmHistory, 0);
        assertEquals("PNR # " + RAJDHANI, text(listed, R.id.tvTrainpnr));
        assertEquals("MUMBAI RAJDHANI", text(listed, R.id.tvTrainName));
        // The history writes the full English weekday and month names around the day number,
        // followed by the year and the unpadded time.
        assertEquals(boarding.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + boarding.getDayOfMonth() + " - "
                + boarding.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " - " + boarding.getYear() + " 16:0",
                text(listed, R.id.tvAlarmTime));
    }

    /** Alarm History shows only this PNR's reminders; delete asks, cancels that alarm and
     *  drops that reminder, leaving another PNR's reminder, its alarm and the boot receiver that sets it again. */
    @Test
    public void alarmHistoryDeleteCancelsOnlyThisPnrsReminder() throws Exception {
        pick(alarmScreen(RAJDHANI), ONE_HOUR);
        // Reminders for two different PNRs are created so the delete can be checked for its scope.
        pick(alarmScreen(SHATABDI), TWO_HOURS);
        // A fresh AlarmActivity for SHATABDI is opened so its history tab reads storage after both
        // reminders exist, and it lists only SHATABDI's.
        AlarmActivity screen = alarmScreen(SHATABDI);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        View listed = row(screen, R.id.alarmHistory, 0);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.alarmHistory)).getAdapter().getItemCount());
        assertEquals("PNR # " + SHATABDI, text(listed, R.id.tvTrainpnr));
        listed.findViewById(R.id.ivDelete).performClick();
        answer("Delete");
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.alarmHistory)).getAdapter().getItemCount());
        // Only SHATABDI's alarm is cancelled; RAJDHANI's still carries its ONE_HOUR ID.
        assertEquals(List.of(ONE_HOUR + "/" + RAJDHANI), scheduled());
        assertEquals(1, stored().size());
        assertEquals(RAJDHANI, stored().get(0).getPnr1());
        // With a reminder left, BootReceiver is still enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));
    }

    /** The alarm going off posts "PNR -  train name" that opens SplashActivity, and drops the reminder. */
    @Test
    public void firedAlarmNotifiesAndDropsReminder() throws Exception {
        pick(alarmScreen(RAJDHANI), ONE_HOUR);
        // fireAlarm sends the alarm's intent, and settle lets the receiver post its notification.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        settle();
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(ONE_HOUR);
        // The title has a space, a dash and two spaces between the PNR and the train name.
        assertEquals(RAJDHANI + " -  MUMBAI RAJDHANI", shadowOf(notification).getContentTitle().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The reminder whose alarm fired is dropped from storage.
        assertTrue(stored().isEmpty());
    }

    /** After a reboot BOOT_COMPLETED sets the stored reminders' alarms again, only those still ahead. */
    @Test
    public void bootSetsStoredFutureAlarmsAgain() throws Exception {
        AlarmActivity screen = alarmScreen(RAJDHANI);
        pick(screen, ONE_HOUR);
        pick(screen, TWO_HOURS);
        List<AddReminderData> reminders = stored();
        // The second reminder's date is moved into the past, so the boot pass has to skip it.
        reminders.get(1).setDate("1-1-2020");
        PrefUtils.setReminderListInfo(context, new Gson().toJson(reminders));
        // All alarms are cancelled as a reboot would lose them, so any alarm seen afterwards was
        // set by the boot broadcast.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertEquals(List.of(ONE_HOUR + "/" + RAJDHANI), scheduled());
        assertEquals(millis(LocalDate.now().plusDays(5).atTime(16, 0)), firesAt(shadowOf(alarms).peekNextScheduledAlarm()), 60000);
    }
}
