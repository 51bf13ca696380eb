/*
 * Chooses the row kind from the list contents: a NewsData element gives a post row with title,
 * date and thumbnail, and a null element gives a progress row. The constructor attaches a scroll
 * listener to the RecyclerView, and that listener raises the load-more request. The list belongs
 * to the caller and is only read here, so changes to it need the caller's own notify calls.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.NewsDetailActivity;
import com.obtenor.india.train.whereismytrain.objects.NewsData;
import com.obtenor.india.train.whereismytrain.utils.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * News posts, with a progress row for a null item. When the list is scrolled to its last row the
 * load-more listener is told once, and again only after setLoaded.
 */
public class NewsListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int VIEW_ITEM = 1, VIEW_PROGRESS = 0;
	ArrayList<NewsData> data;
	Activity mContext;
	/**
	 * True from a request until setLoaded; while it is true, further scrolling at the end raises
	 * no more requests.
	 */
	boolean loading;
	OnLoadMoreListener onLoadMoreListener;

	public NewsListMainAdapter(Activity mContext, ArrayList<NewsData> data, RecyclerView recyclerView) {
		this.data = data;
		this.mContext = mContext;
		// The cast happens before the listener is registered; a layout manager that is not a
		// LinearLayoutManager throws ClassCastException here.
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// With 10 rows, the request fires once index 9 is visible. The size check matters
				// because an empty list reports -1 as the last visible position, which would equal
				// getItemCount() - 1.
				if (!loading && getItemCount() > 0 && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
					// Set even when no listener is registered, so a listener added later still
					// waits for setLoaded.
					loading = true;
					if (onLoadMoreListener != null) {
						onLoadMoreListener.onLoadMore();
					}
				}
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setLoaded() {
		loading = false;
	}

	@Override
	public int getItemViewType(int position) {
		return data.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_ITEM) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_news, parent, false));
		}
		return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_progress, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Progress rows have nothing to bind.
		if (!(viewHolder instanceof ViewHolder)) {
			return;
		}
		ViewHolder holder = (ViewHolder) viewHolder;
		final NewsData newsData = data.get(position);
		// Titles are rendered through Html.fromHtml, so any markup or entities in them show as
		// formatted text.
		holder.tvTitle.setText(Html.fromHtml(newsData.getTitle()));
		holder.tvDate.setText(newsData.getDate());
		// Posts without a thumbnail carry " "; a load still under way for a recycled row is dropped.
		if (newsData.getThumbnail().trim().isEmpty()) {
			Glide.clear(holder.ivNews);
			holder.ivNews.setImageResource(R.drawable.iv_default_news);
		} else {
			Glide.with(mContext).load(newsData.getThumbnail()).placeholder(R.drawable.iv_default_news).into(holder.ivNews);
		}
		// The listener is set on every bind and captures this position's item, so a recycled row
		// opens the post it now shows.
		holder.lout_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// NewsDetailActivity takes the post through a static setter, which must run before
				// startActivity.
				NewsDetailActivity.setData(newsData);
				mContext.startActivity(new Intent(mContext, NewsDetailActivity.class));
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		TextView tvDate;
		ImageView ivNews;
		LinearLayout lout_main;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvDate = (TextView) itemView.findViewById(R.id.tvDate);
			ivNews = (ImageView) itemView.findViewById(R.id.ivNews);
			lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
		}
	}
}
