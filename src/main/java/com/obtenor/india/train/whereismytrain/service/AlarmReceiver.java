/*
 * Schedules, delivers and cancels PNR reminder alarms. setAlarm registers a broadcast back to this
 * receiver, keyed by the reminder ID as the PendingIntent request code, and turns BootReceiver on.
 * When the alarm fires, onReceive looks the reminder up in the JSON list kept through PrefUtils,
 * posts a notification and deletes the entry from that list. cancelAlarm rebuilds a matching
 * PendingIntent to cancel the alarm and turns BootReceiver off once no other stored reminder
 * remains. onReceive and cancelAlarm both read that stored list, and onReceive also rewrites it.
 */
package com.obtenor.india.train.whereismytrain.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.SplashActivity;
import com.obtenor.india.train.whereismytrain.objects.AddReminderData;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    AlarmManager mAlarmManager;
    Calendar mCalendar;
    PendingIntent mPendingIntent;
    ArrayList<AddReminderData> addReminderDatas;
    /**
     * The TypeToken keeps the element type so Gson builds AddReminderData objects instead of
     * generic maps; Gson returns an ArrayList for a List target, which matches the field's type.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The ID travels as a string extra, so a missing or non-numeric value makes parseInt throw
        // before anything else runs.
        int mReceivedID = Integer.parseInt(intent.getStringExtra(Constant.EXTRA_REMINDER_ID));
        String mReceivedPnr = intent.getStringExtra(Constant.EXTRA_REMINDER_PNR);
        mCalendar = Calendar.getInstance();
        // With no stored list, or no matching entry, the broadcast is ignored and no notification
        // is shown.
        if (!PrefUtils.getReminderListInfo(context).equals("")) {

            addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(context), type);
            // This probe has only the ID and PNR set; contains and indexOf find the stored
            // reminder through AddReminderData.equals, so the match follows whatever fields that
            // method compares.
            AddReminderData addReminderData = new AddReminderData();
            addReminderData.setId(mReceivedID);
            addReminderData.setPnr1(mReceivedPnr);
            if (addReminderDatas.contains(addReminderData)) {
                if (addReminderDatas.indexOf(addReminderData) != -1) {
                    int pos = addReminderDatas.indexOf(addReminderData);

                    String mTitle =
                            addReminderDatas.get(pos).getPnrData().getPnr() + " -  "
                                    + addReminderDatas.get(pos).getPnrData().getTrainName();
                    String text = addReminderDatas.get(pos).getPnrData().getBoardingDate() + " "
                            + addReminderDatas.get(pos).getPnrData().getBoardingTime() + " "
                            + addReminderDatas.get(pos).getPnrData().getBoardingName() + " "
                            + addReminderDatas.get(pos).getPnrData().getDestinationName();


                    Intent editIntent = new Intent(context, SplashActivity.class);
                    editIntent.putExtra(Constant.EXTRA_REMINDER_ID, Integer.toString(mReceivedID));
                    // The reminder ID serves as request code, so each reminder keeps its own click
                    // intent, and FLAG_UPDATE_CURRENT refreshes the extras if one already exists
                    // for that ID.
                    PendingIntent mClick = PendingIntent.getActivity(context, mReceivedID, editIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.app_icon))
                                    .setSmallIcon(R.drawable.app_icon)
                                    .setContentTitle(mTitle)
                                    .setTicker(text)
                                    .setContentText(text)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .setContentIntent(mClick)
                                    .setAutoCancel(true)
                                    .setOnlyAlertOnce(true);

                    NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Using the reminder ID as notification ID means a second firing for the same
                    // ID replaces the earlier notification instead of adding one.
                    nManager.notify(mReceivedID, mBuilder.build());

                    // The reminder has fired, so drop it from the stored list
                    addReminderDatas.remove(pos);
                    PrefUtils.setReminderListInfo(context, new Gson().toJson(addReminderDatas));
                }
            }
        }
    }

    public void setAlarm(Context context, Calendar calendar, String pnr, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.e("pnr", pnr + "---" + ID);
        Intent mIntent = new Intent(context, AlarmReceiver.class);
        mIntent.putExtra(Constant.EXTRA_REMINDER_ID, Integer.toString(ID));
        mIntent.putExtra(Constant.EXTRA_REMINDER_PNR, pnr);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same ID, so setting a
        // reminder again replaces its alarm and its PNR extra.
        mPendingIntent = PendingIntent.getBroadcast(context, ID, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar c = Calendar.getInstance();
        Log.e("alaarm", calendar.get(Calendar.HOUR_OF_DAY) + "--" + calendar.get(Calendar.MINUTE));
        long currentTime = c.getTimeInMillis();
        // The wall-clock gap to the target is added to elapsed time; for a target 30 minutes
        // ahead, diffTime is 1,800,000 ms. A target already past gives a negative gap, and
        // AlarmManager fires such an alarm right away.
        long diffTime = calendar.getTimeInMillis() - currentTime;
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so the reminder is not
        // held back while it sleeps. Alarms are lost on reboot, which is why BootReceiver is
        // enabled below.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diffTime, mPendingIntent);

        // Enable the boot receiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // No extras are needed here: PendingIntent matching ignores extras, so the same component
        // and request code ID find the intent made in setAlarm.
        Intent intent = new Intent(context, AlarmReceiver.class);
        mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, 0);
        mAlarmManager.cancel(mPendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // The boot receiver stays on while another stored reminder needs its alarm set again after
        // a reboot.
        boolean othersStored = false;
        if (!PrefUtils.getReminderListInfo(context).equals("")) {
            addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(context), type);
            for (AddReminderData addReminderData : addReminderDatas) {
                // The cancelled reminder may still be in the list, so only IDs other than ID
                // count. Stored IDs 3 and 5, while cancelling 3, keep the receiver on; a list
                // holding only 3, an empty list or an empty preference turns it off.
                othersStored = othersStored || addReminderData.getId() != ID;
            }
        }
        if (!othersStored) {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
