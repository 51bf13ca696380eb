/*
 * Lists seat-map names from a string array and opens SeatMapImageActivity when a row is tapped.
 * The "img" extra for that activity is taken from Constant.SeatImg at the same index as the tapped
 * row, so that array is expected to have at least as many entries as the name array.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.SeatMapImageActivity;
import com.obtenor.india.train.whereismytrain.utils.Constant;

public class SeatMapListAdapter extends RecyclerView.Adapter<SeatMapListAdapter.ViewHolder> {
	String[] data;
	Activity mContext;

	public SeatMapListAdapter(Activity mContext , String[] data) {
		this.data = data;
		this.mContext = mContext;
	}

	@Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seat_map, parent, false);
		return new ViewHolder(v);
	}

	@Override public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.tvSeat.setText(data[position]);
		holder.lout_seat_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, SeatMapImageActivity.class);
				// The lookup is by index; tapping the third row (position 2) sends
				// Constant.SeatImg[2].
				intent.putExtra("img", Constant.SeatImg[position]);
				mContext.startActivity(intent);
			}
		});
	}

	@Override public int getItemCount() {
		// The row count comes only from the name array, not from Constant.SeatImg.
		return data.length;
	}

	class ViewHolder extends RecyclerView.ViewHolder{
		TextView tvSeat;
		RelativeLayout lout_seat_map;
		public ViewHolder(View itemView) {
			super(itemView);
			tvSeat = (TextView) itemView.findViewById(R.id.tvSeat);
			lout_seat_map = (RelativeLayout) itemView.findViewById(R.id.lout_seat_map);
		}
	}
}
