/*
 * Lists seat availability by departure date, one row per SeatAvailableData entry. Each row shows
 * the formatted date, the two class names given at construction and that date's two statuses. It
 * uses the same row layout and date formatting as SeatAvailableHistoryListAdapter but has no
 * header row, so each row position is its list index.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.SeatAvailableData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SeatAvailableListAdapter extends RecyclerView.Adapter<SeatAvailableListAdapter.ViewHolder> {

    /**
     * Indexed by the numeric month text minus one, so "03" gives "March".
     */
    String[] monthstring = {"January", "February", "March",
            "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    String[] daystring = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    LayoutInflater inflater;
    Activity ctx;

    ArrayList<SeatAvailableData> data;
    String classOne;
    String classTwo;

    public SeatAvailableListAdapter(Activity c, ArrayList<SeatAvailableData> data, String classOne, String classTwo) {
        inflater = (LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
        ctx = c;
        this.data = data;
        this.classOne = classOne;
        this.classTwo = classTwo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seat_available, parent, false);
        ViewHolder viewHolder = new ViewHolder(v2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Parsing, splitting and both array lookups share one try, so a month outside 1–12 or a
        // string with fewer than three hyphen-separated parts also ends binding before any view is
        // set.
        try {

            SimpleDateFormat regularDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Parsing only yields the weekday; day, month and year text are taken from splitting
            // the same dd-MM-yyyy string.
            Date date = regularDateFormat.parse(data.get(position).getTrainDateOfDeparture());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            System.out.println("day of week: " + calendar.get(Calendar.DAY_OF_WEEK));
            String[] separated = data.get(position).getTrainDateOfDeparture().split("-");
            String month = separated[1];
            // For "07-11-" plus a year the label is the weekday, then "07 - November - " and the
            // year, with the day's leading zero kept.
            holder.tvDate.setText(daystring[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " +
                    separated[0] + " - " + monthstring[Integer.parseInt(month.trim()) - 1] + " - " + separated[2]);

            holder.tvclassOne.setText(classOne);
            holder.tvClassTwo.setText(classTwo);
            holder.tvTrainStatus.setText(data.get(position).getTrainStatus());
            holder.tvSecondTrainStatus.setText(data.get(position).getSecondTrainStatus());
        } catch (Exception e) {
            // A row whose date cannot be parsed is left unfilled
        }
    }

    @Override
    public int getItemCount() {
        // One row per element; with no header, nothing is offset.
        return data.size();
    }

    /**
     * Caches the row's text views and lout_main, looked up by id once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvclassOne;
        TextView tvTrainStatus;
        TextView tvClassTwo, tvSecondTrainStatus;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvclassOne = (TextView) v.findViewById(R.id.tvclassOne);
            tvTrainStatus = (TextView) v.findViewById(R.id.tvTrainStatus);
            tvClassTwo = (TextView) v.findViewById(R.id.tvClassTwo);
            tvSecondTrainStatus = (TextView) v.findViewById(R.id.tvSecondTrainStatus);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
        }
    }

}
