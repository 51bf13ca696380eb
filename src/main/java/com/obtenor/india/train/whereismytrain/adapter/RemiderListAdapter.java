/*
 * Turns an array of lead-time labels into tappable rows. A tap creates a reminder for the held PNR
 * that is due that long before its boarding date and time. On each tap the saved reminder list is
 * reloaded from PrefUtils as Gson JSON, and an AddReminderData keyed by row position and PNR is
 * built. If the list does not already contain it and the computed time is still ahead of the
 * current time, the list is written back with the new entry and an alarm is set through
 * AlarmReceiver.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.AddReminderData;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.service.AlarmReceiver;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemiderListAdapter extends RecyclerView.Adapter<RemiderListAdapter.ViewHolder> {

    /**
     * Row labels; a row's position is both its index here and the id stored in the reminder and
     * passed to the alarm.
     */
    String[] data;
    PNRData pnrData;
    Activity mContext;
    AlarmReceiver alarmReceiver;

    ArrayList<AddReminderData> addReminderDatas;
    /**
     * Gson needs this token to restore the generic List<AddReminderData> element type when it
     * reads the saved JSON back.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();
    public RemiderListAdapter(Activity mContext,String[] data,PNRData pnrData) {
        this.data = data;
        this.pnrData = pnrData;
        this.mContext = mContext;
        alarmReceiver = new AlarmReceiver();
    }

    @Override
    public RemiderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reminder, parent, false);

        ViewHolder vhItem = new ViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(data[position]);
        holder.lout_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The list is re-read on every tap, so entries saved since the last tap are
                // included; an empty stored string is treated as no reminders yet.
                if (!PrefUtils.getReminderListInfo(mContext).equals("")) {
                    addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(mContext), type);
                } else {
                    addReminderDatas = new ArrayList<>();
                }

                AddReminderData addReminderData = new AddReminderData();
                addReminderData.setId(position);
                addReminderData.setPnr1(pnrData.getPnr());

                // Duplicate detection goes through List.contains, so it depends on
                // AddReminderData's equals for an object that holds only the id and PNR at this
                // point.
                if (!addReminderDatas.contains(addReminderData)) {
                    DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    try {
                        // Boarding date and time are joined with a space to match the pattern;
                        // text that does not parse throws ParseException, and the tap ends after
                        // printing the trace.
                        Date date = formatter.parse(pnrData.getBoardingDate()+" "+pnrData.getBoardingTime());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        // Entries look like "<amount> <unit>", e.g. "30 minutes" or "2 hours"
                        String[] split = data[position].split(" ");

                        // The first token is subtracted in the unit found: with boarding at 10:00,
                        // "2 hours" moves the calendar to 08:00. "minutes" is tested first. A
                        // label with none of the units leaves the boarding time unchanged, and a
                        // non-numeric first token throws NumberFormatException, which the
                        // ParseException handler does not catch.
                        if (data[position].contains("minutes")){
                            calendar.add(Calendar.MINUTE,-Integer.parseInt(split[0]));
                        }else if (data[position].contains("hour") ||data[position].contains("hours")){
                            calendar.add(Calendar.HOUR_OF_DAY,-Integer.parseInt(split[0]));
                        }else if (data[position].contains("day") ||data[position].contains("days")){
                            calendar.add(Calendar.DATE,-Integer.parseInt(split[0]));
                        }

                        Log.e("calender", String.valueOf(calendar.get(Calendar.DATE))+"-"+String.valueOf(calendar.get(Calendar.MONTH)+1)+"-"+String.valueOf(calendar.get(Calendar.YEAR)));
                        Log.e("calender", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))+":"+String.valueOf(calendar.get(Calendar.MINUTE)));

                        // Values are not zero-padded: 08:05 on the fifth of March is stored as
                        // date "5-3-" plus the year, and time "8:5"; the month gets +1 because
                        // Calendar months count from 0.
                        addReminderData.setDate(String.valueOf(calendar.get(Calendar.DATE))+"-"+String.valueOf(calendar.get(Calendar.MONTH)+1)+"-"+String.valueOf(calendar.get(Calendar.YEAR)));
                        addReminderData.setOnOff(true);
                        addReminderData.setTime(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))+":"+String.valueOf(calendar.get(Calendar.MINUTE)));
                        addReminderData.setPnrData(pnrData);
                        // The entry joins the in-memory list before the time check, but the list
                        // reaches preferences only when that check passes.
                        addReminderDatas.add(addReminderData);

                        Calendar current = Calendar.getInstance();
                        Log.e("current time", "" + current.getTimeInMillis());

                        // Only a reminder time after the current time is saved, scheduled with the
                        // PNR and row position, and confirmed by toast; otherwise the tap has no
                        // visible effect.
                        if (calendar.getTimeInMillis() > current.getTimeInMillis()){
                            PrefUtils.setReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                            alarmReceiver.setAlarm(mContext,calendar,pnrData.getPnr(),position);
                            Toast.makeText(mContext,"Reminder created.",Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout lout_reminder;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            lout_reminder = (LinearLayout)itemView.findViewById(R.id.lout_reminder);
        }
    }
}
