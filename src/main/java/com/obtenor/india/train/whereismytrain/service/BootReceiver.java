package com.obtenor.india.train.whereismytrain.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.objects.AddReminderData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Alarms do not survive a reboot, so after one every stored reminder still in the future is set
 * again. AlarmReceiver enables this receiver while reminders are set.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || PrefUtils.getReminderListInfo(context).equals("")) {
            return;
        }
        ArrayList<AddReminderData> addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(context),
                new TypeToken<List<AddReminderData>>() {
                }.getType());
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        // RemiderListAdapter stores the date as "d-M-yyyy" and the time as "H:m".
        SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy H:m");
        for (AddReminderData addReminderData : addReminderDatas) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(addReminderData.getDate() + " " + addReminderData.getTime()));
                if (calendar.after(Calendar.getInstance())) {
                    alarmReceiver.setAlarm(context, calendar, addReminderData.getPnr1(), addReminderData.getId());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
