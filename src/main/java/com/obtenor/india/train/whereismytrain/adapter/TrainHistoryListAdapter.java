/*
 * Binds each HistoryData to a row that shows route, date and class. A click passes the stored
 * train list through SearchedTrainListActivity's static setter. It also passes the route and the
 * date, split into day, month and year, as extras. The list is only read here.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.SearchedTrainListActivity;
import com.obtenor.india.train.whereismytrain.objects.HistoryData;

import java.util.ArrayList;

/**
 * Saved station searches. A row opens the trains stored with it; no trainopt is handed over, so
 * nothing is asked again and the search is not saved a second time.
 */
public class TrainHistoryListAdapter extends RecyclerView.Adapter<TrainHistoryListAdapter.ViewHolder> {
	ArrayList<HistoryData> data;
	Activity mContext;

	public TrainHistoryListAdapter(Activity mContext, ArrayList<HistoryData> data) {
		this.data = data;
		this.mContext = mContext;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_train_history, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Final so the click listener reads the item bound at this position.
		final HistoryData historyData = data.get(position);
		// For a search from A to B the row reads "A - B".
		holder.tvFromTo.setText(historyData.getFrom() + " - " + historyData.getTo());
		holder.tvDate.setText(historyData.getDate());
		holder.tvClass.setText(historyData.getTrainclass());
		holder.lout_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The date is stored as day-month-year.
				String[] date = historyData.getDate().split("-");
				// The trains go through a static setter, not the intent, so it is called before
				// the activity is started.
				SearchedTrainListActivity.setData(historyData.getSearchTrainDatas());
				Intent intent = new Intent(mContext, SearchedTrainListActivity.class);
				intent.putExtra("from", historyData.getFrom());
				intent.putExtra("to", historyData.getTo());
				// Splitting on "-" gives the three parts in stored order; a value with fewer than
				// two dashes throws ArrayIndexOutOfBoundsException at click time.
				intent.putExtra("day", date[0]);
				intent.putExtra("month", date[1]);
				intent.putExtra("year", date[2]);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvFromTo;
		TextView tvDate;
		TextView tvClass;
		LinearLayout lout_main;

		public ViewHolder(View itemView) {
			super(itemView);
			tvFromTo = (TextView) itemView.findViewById(R.id.tvFromTo);
			tvDate = (TextView) itemView.findViewById(R.id.tvDate);
			tvClass = (TextView) itemView.findViewById(R.id.tvClass);
			lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
		}
	}
}
