/*
 * Shows each saved reminder as a row with its train, PNR, boarding and arrival details, and the
 * alarm moment spelled out with the full weekday and month name. The only action is delete:
 * tapping the row's delete icon opens a confirmation dialog, and confirming it reloads the full
 * stored reminder list from PrefUtils, cancels the row's alarm through AlarmReceiver, removes the
 * reminder from both the displayed and the stored list, saves the stored list back as JSON and
 * refreshes the view. Because `data` is the caller's list reference, deletions also shrink the
 * list the caller holds.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.AddReminderData;
import com.obtenor.india.train.whereismytrain.service.AlarmReceiver;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists saved reminders. Deleting a row cancels its alarm and rewrites the stored reminder JSON.
 */
public class AlarmHistoryListAdapter extends RecyclerView.Adapter<AlarmHistoryListAdapter.ViewHolder> {
    ArrayList<AddReminderData> data;
    Activity mContext;
    /**
     * Gson needs this TypeToken to rebuild a List of AddReminderData from JSON, since the element
     * type of a generic List is erased at runtime.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();
    /**
     * Reloaded from preferences on every confirmed delete, so it holds every stored reminder, not
     * just the rows shown here.
     */
    ArrayList<AddReminderData> addReminderDatas;
    /**
     * Indexed by the month number from the stored date minus one.
     */
    String[] monthstring = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
            "November", "December"};
//    List of week Days

    String[] daystring = new String[]{
            "Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday"
    };

    AlarmReceiver alarmReceiver;

    /**
     * The list is kept by reference, not copied, so removals made on delete are visible to whoever
     * passed it in.
     */
    public AlarmHistoryListAdapter(Activity mContext, ArrayList<AddReminderData> data) {
        this.data = data;
        this.mContext = mContext;
        alarmReceiver = new AlarmReceiver();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_alarm_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTrainName.setText(data.get(position).getPnrData().getTrainName());
        // The reminder date is stored as day-month-year with dashes, so the same pattern is used
        // to parse it and, below, to split it.
        SimpleDateFormat regularDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = regularDateFormat.parse(data.get(position).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // The parsed date is only needed for its weekday. DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday, so subtracting one indexes daystring.
        calendar.setTime(date);
        System.out.println("day of week: " + calendar.get(Calendar.DAY_OF_WEEK));
        String[] separated = data.get(position).getDate().split("-");
        String month = separated[1];
        // The day and year are shown as stored and the month is mapped to its name. For example, a
        // middle part of "07" gives monthstring[6], "July", and the weekday name and the reminder
        // time are placed around them.
        holder.tvAlarmTime.setText(daystring[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + separated[0] + " - " + monthstring[Integer.parseInt(month.trim()) - 1] + " - " + separated[2] + " " + data.get(position).getTime());
        holder.tvTrainpnr.setText("PNR # " + data.get(position).getPnrData().getPnr());
        holder.tvSoureStation.setText(data.get(position).getPnrData().getBoardingName());
        holder.tvDestinationStation.setText(data.get(position).getPnrData().getDestinationName());
        holder.tvSoureCode.setText(data.get(position).getPnrData().getFromStation());
        holder.tvDestinationCode.setText(data.get(position).getPnrData().getToStation());
        holder.tvSoureDate.setText(data.get(position).getPnrData().getBoardingDate() + " " + data.get(position).getPnrData().getBoardingTime());
        holder.tvDestinationDate.setText(data.get(position).getPnrData().getArrivalDate() + " " + data.get(position).getPnrData().getArrivalTime());
        // The position is fixed when the row is bound. The full refresh after a delete rebinds
        // every row, so each listener gets its row's current position again.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Are you sure?");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // If nothing is stored, confirming does nothing at all: the alarm
                                // stays set and the row stays listed.
                                if (!PrefUtils.getReminderListInfo(mContext).equals("")) {
                                    AlarmReceiver alarmReceiver = new AlarmReceiver();
                                    addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(mContext), type);
                                    // The alarm is cancelled by the reminder's id before the row
                                    // is removed, because data.get(position) must still point at
                                    // this reminder.
                                    alarmReceiver.cancelAlarm(mContext, data.get(position).getId());
                                    // The stored list holds every PNR's reminders, so the row's
                                    // reminder is removed from it by equality (id and PNR).
                                    addReminderDatas.remove(data.remove(position));
                                    PrefUtils.setReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                                    // A full refresh is used rather than an item-removed notice,
                                    // so all rows are rebound with updated positions.
                                    notifyDataSetChanged();
                                }
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only dismisses the dialog. The reminder and its alarm are
                                // left as they are.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainName, tvSoureStation, tvDestinationStation, tvSoureCode, tvDestinationCode, tvSoureDate, tvDestinationDate, tvAlarmTime, tvTrainpnr;
        ImageView ivDelete;
        LinearLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrainName = itemView.findViewById(R.id.tvTrainName);
            tvSoureStation = itemView.findViewById(R.id.tvSoureStation);
            tvDestinationStation = itemView.findViewById(R.id.tvDestinationStation);
            tvSoureCode = itemView.findViewById(R.id.tvSoureCode);
            tvDestinationCode = itemView.findViewById(R.id.tvDestinationCode);
            tvSoureDate = itemView.findViewById(R.id.tvSoureDate);
            tvDestinationDate = itemView.findViewById(R.id.tvDestinationDate);
            tvAlarmTime = itemView.findViewById(R.id.tvAlarmTime);
            tvTrainpnr = itemView.findViewById(R.id.tvTrainpnr);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            lout_main = itemView.findViewById(R.id.lout_main);
        }
    }
}
