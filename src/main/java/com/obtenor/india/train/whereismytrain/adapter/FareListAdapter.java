package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.FareListData;

import java.util.ArrayList;

/**
 * Shows fare details as rows of two text columns. The first row is the header.
 */
public class FareListAdapter extends RecyclerView.Adapter<FareListAdapter.ViewHolder> {
    private static final int TYPE_FEATURED = 1;
    private static final int TYPE_OTHER = 2;
    Activity ctx;
    ArrayList<FareListData> data;
    String month, day;
    LayoutInflater inflater;


    public FareListAdapter(Activity c, ArrayList<FareListData> data) {

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = c;
        this.data = data;


    }


    @Override
    public FareListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fare_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v2);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Exceptions are swallowed here, so a row that fails keeps whatever text its recycled
        // views already held.
        try {
            // The first row is the header and is shown in bold
            if (position == 0) {
                // Html.fromHtml renders the surrounding <b> tags, so only the header row appears
                // in bold.
                holder.tvLeft.setText(Html.fromHtml("<b>" + data.get(position).getLeftPart() + "</b>"));
                holder.tvRight.setText(Html.fromHtml("<b>" + data.get(position).getRightPart() + "</b>"));
            } else {
                holder.tvLeft.setText(data.get(position).getLeftPart());
                holder.tvRight.setText(data.get(position).getRightPart());
            }

        } catch (Exception e) {
        }


    }

    @Override
    public int getItemCount() {

        // One item per entry, with the header row counted.
        return data.size();
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLeft, tvRight;
        LinearLayout lout_main;

        public ViewHolder(View v) {

            super(v);

            tvLeft = v.findViewById(R.id.tvLeft);
            tvRight = v.findViewById(R.id.tvRight);
            lout_main = v.findViewById(R.id.lout_main);


        }
    }
}
