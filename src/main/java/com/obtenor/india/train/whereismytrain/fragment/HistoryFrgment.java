/*
 * Lists the train searches saved in preferences as JSON, with a banner ad below. onCreateView
 * inflates the layout and calls init, which reads and parses the saved list and binds it to a
 * vertical RecyclerView. It then hides the ad bar and loads the banner, and the bar is shown only
 * when the ad handler receives a message whose what is 121.
 */
package com.obtenor.india.train.whereismytrain.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.BannerAdListner;
import com.obtenor.india.train.whereismytrain.adapter.TrainHistoryListAdapter;
import com.obtenor.india.train.whereismytrain.objects.HistoryData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryFrgment extends Fragment {

    /**
     * Starts as an empty list so it is never null; it is replaced by the parsed list when
     * preferences hold data.
     */
    ArrayList<HistoryData> searchTrainDatas = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    RecyclerView historyList;
    TrainHistoryListAdapter trainHistoryListAdapter;
    View view;
    FrameLayout adBar;
    AdView adView;
    /**
     * Reflected generic type that lets Gson parse the JSON into a list of HistoryData.
     */
    final Type type = new TypeToken<List<HistoryData>>() {
    }.getType();

    Handler adHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train_history, container, false);

        // init needs view to be assigned first, since it looks up the RecyclerView inside it.
        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        return view;
    }

    public void init() {

        // When nothing is saved, the RecyclerView gets no layout manager or adapter, so the list
        // area shows nothing.
        if (!PrefUtils.getTrainListInfo(getActivity()).equals("")) {
            searchTrainDatas = new Gson().fromJson(PrefUtils.getTrainListInfo(getActivity()), type);

            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);

            trainHistoryListAdapter = new TrainHistoryListAdapter(getActivity(), searchTrainDatas);
            historyList.setAdapter(trainHistoryListAdapter);
        }
    }

    public void LoadBannerAd(FrameLayout frame) {
        // Only message code 121 changes anything. Returning false passes the message on to the
        // Handler's default handling.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // The ad view is added to the frame before loading starts, so the frame already holds it
        // while the bar is hidden.
        frame.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }

}
