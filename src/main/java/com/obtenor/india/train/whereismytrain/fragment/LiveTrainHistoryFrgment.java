/*
 * Lists the live-train route lookups saved in preferences as JSON, with a banner ad below. It
 * reads them with getLiveTrainInfo and binds them to a vertical RecyclerView through
 * LiveTrainHistoryListAdapter. It reuses the fragment_train_history layout, so it looks up the
 * same historyList and addbar IDs. onCreateView runs init after inflating, then hides the ad bar
 * and starts the banner load; the bar turns visible once the handler sees message code 121.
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
import com.obtenor.india.train.whereismytrain.adapter.LiveTrainHistoryListAdapter;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveTrainHistoryFrgment extends Fragment {

    /**
     * Reset to an empty list at the start of each init, then replaced by the parsed list when
     * saved data exists.
     */
    ArrayList<RouteData> routeDatas;
    LinearLayoutManager mLayoutManager;
    RecyclerView historyList;
    LiveTrainHistoryListAdapter liveTrainHistoryListAdapter;
    View view;
    FrameLayout adBar;
    AdView adView;
    /**
     * Reflected generic type so that Gson builds a list of RouteData.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    Handler adHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train_history, container, false);
        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        return view;
    }

    public void init() {
        routeDatas = new ArrayList<>();
        // The empty-string check avoids parsing when nothing has been saved; in that case no
        // adapter is set.
        if (!PrefUtils.getLiveTrainInfo(getActivity()).equals("")) {
            routeDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(getActivity()), type);

            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);

            liveTrainHistoryListAdapter = new LiveTrainHistoryListAdapter(getActivity(), routeDatas);
            historyList.setAdapter(liveTrainHistoryListAdapter);
        }
    }

    public void LoadBannerAd(FrameLayout frame) {
        // Reads the adBar field, which onCreateView assigns before calling this method.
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
        frame.addView(adView, params);
        // Loading uses a default AdRequest with no extra targeting.
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }

}
