/*
 * Shows saved seat-availability searches as a list, one row per SeatData, and lets the user delete
 * an entry or reopen it. Deleting first asks for confirmation in a dialog. It then removes the
 * entry at the tapped position from the adapter's list and from the JSON list kept through
 * PrefUtils, and writes the shorter JSON back. This relies on both lists holding the same entries
 * in the same order. Tapping a row passes that entry's seat availability list to
 * HistorySeatAvaiActivity through a static setter, puts the search parameters in string extras,
 * and starts the activity for a result.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.obtenor.india.train.whereismytrain.activity.HistorySeatAvaiActivity;
import com.obtenor.india.train.whereismytrain.objects.SeatData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SeatHistoryListAdapter extends RecyclerView.Adapter<SeatHistoryListAdapter.ViewHolder> {
	/**
	 * The constructor stores the caller's list by reference, so removing a row here also removes
	 * it from the caller's list.
	 */
	ArrayList<SeatData> data;
	Activity mContext;
	String[] monthstring = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December" };
	/**
	 * A scratch list that is rebuilt from preferences on every confirmed delete, so its value
	 * between deletes does not matter.
	 */
	ArrayList<SeatData> historyDatas = new ArrayList<>();
	/**
	 * Generic type arguments are erased at runtime, so this anonymous TypeToken subclass records
	 * List<SeatData> for Gson to deserialize into.
	 */
	final Type type = new TypeToken<List<SeatData>>() {
	}.getType();

	public SeatHistoryListAdapter(Activity mContext, ArrayList<SeatData> data) {
		this.data = data;
		this.mContext = mContext;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_seat_history, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.tvTrainName.setText(data.get(position).getTrainNumber());
		holder.tvFrom.setText(data.get(position).getSource());
		holder.tvTo.setText(data.get(position).getDestination());
		holder.tvQuota.setText(data.get(position).getTrainQuota());
		holder.tvClass.setText(data.get(position).getTrainClass());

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

								// When nothing is stored, the confirmed delete does nothing, and
								// the row also stays in the adapter's list.
								if (!PrefUtils.getTrainSeatInfo(mContext).equals("")) {
									historyDatas = new Gson().fromJson(PrefUtils.getTrainSeatInfo(mContext), type);
									// The same index is removed from the adapter list and from the
									// stored list.
									data.remove(position);
									historyDatas.remove(position);
									PrefUtils.setTrainSeatInfo(mContext,new Gson().toJson(historyDatas));
									// A full refresh rebinds every row, so each click listener
									// gets the new position of its row.
									notifyDataSetChanged();
								}
							}
						});

				builder1.setNegativeButton(
						"Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
		});

		holder.lout_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						HistorySeatAvaiActivity.class);
				// The availability list goes through a static setter rather than the intent, so it
				// must be set before the activity starts.
				HistorySeatAvaiActivity.setseatData(data.get(position)
						.getSeatAvailableDatas());

				intent.putExtra("source", data.get(position).getSource());
				intent.putExtra("destination", data.get(position)
						.getDestination());
				// Concatenating with "" turns each value into a String extra, so the receiver
				// always reads strings; a number 5 becomes "5", and a null becomes "null".
				intent.putExtra("quota", "" + data.get(position).getTrainQuota());
				intent.putExtra("trainclass", "" + data.get(position).getTrainClass());
				intent.putExtra("ClassOne",""+data.get(position).getClassOne());
				intent.putExtra("ClassTwo",""+data.get(position).getClassTwo());
				intent.putExtra("TrainNumber", "" + data.get(position).getTrainNumber());
				intent.putExtra("day", "" + data.get(position).getDay());
				intent.putExtra("month", "" + data.get(position).getMonth());
				intent.putExtra("year", "" + data.get(position).getYear());
				// The result comes back to the hosting activity's onActivityResult with request
				// code 3.
				mContext.startActivityForResult(intent, 3);
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Looks up each row's views once when the row is inflated, so binding does not search the view
	 * tree again.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTrainName;
		TextView tvFrom;
		TextView tvTo;
		TextView tvClass;
		TextView tvQuota;
		ImageView ivDelete;
		LinearLayout lout_main;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
			tvFrom = (TextView) itemView.findViewById(R.id.tvFrom);
			tvTo = (TextView) itemView.findViewById(R.id.tvTo);
			tvClass = (TextView) itemView.findViewById(R.id.tvClass);
			tvQuota = (TextView) itemView.findViewById(R.id.tvQuota);
			ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
			lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
		}
	}
}
