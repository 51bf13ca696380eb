/*
 * Lists stored seat-lookup history and shows two ads: a banner, and a full-screen interstitial.
 * onCreateView first builds the list: init parses the JSON string from PrefUtils.getTrainSeatInfo
 * into SeatData objects and hands them to SeatHistoryListAdapter. It then adds a banner to the ad
 * frame, which a handler message with what 121 reveals. Last, it calls AdGoogleLoard, which loads
 * an interstitial and shows it as soon as it has loaded. Because all of this runs in onCreateView,
 * each time the view is recreated a new banner and a new interstitial are requested.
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.BannerAdListner;
import com.obtenor.india.train.whereismytrain.activity.ToastAdListener;
import com.obtenor.india.train.whereismytrain.adapter.SeatHistoryListAdapter;
import com.obtenor.india.train.whereismytrain.objects.SeatData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SeatHistoryFrgment extends Fragment {
    View view;
    RecyclerView historyList;
    SeatHistoryListAdapter seatHistoryListAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Assigned a fresh empty list at the start of init, so it is not null after onCreateView even
     * when no history is stored.
     */
    ArrayList<SeatData> seatDatas;
    FrameLayout adBar;
    AdView adView;
    Handler adHandler;

    /**
     * The TypeToken keeps the List<SeatData> element type for Gson, which would otherwise have no
     * element class to build.
     */
    final Type type = new TypeToken<List<SeatData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train_history, container, false);
        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        // Runs after the list and banner setup, so the interstitial can cover a screen that is
        // already built.
        AdGoogleLoard();
        return view;
    }

    public void init() {
        seatDatas = new ArrayList<>();
        // An empty stored string means no history: seatDatas stays the empty list, and historyList
        // gets no layout manager or adapter.
        if (!PrefUtils.getTrainSeatInfo(getActivity()).equals("")) {
            seatDatas = new Gson().fromJson(PrefUtils.getTrainSeatInfo(getActivity()), type);
            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);
            seatHistoryListAdapter = new SeatHistoryListAdapter(getActivity(), seatDatas);
            historyList.setAdapter(seatHistoryListAdapter);
        }
    }

    /**
     * Creates a new InterstitialAd for each call, with the unit id from the
     * R.string.Eye_Protector_intertial resource. The ad is shown straight from its own onAdLoaded
     * callback, so nothing else has to trigger it.
     */
    public void AdGoogleLoard() {
        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.Eye_Protector_intertial));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again before show; show only displays an interstitial that
                // has finished loading.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Adds a centered, screen-width banner to the given frame and requests an ad. The frame stays
     * hidden until the handler gets a message with what equal to 121, which only BannerAdListner
     * is given the handler to send.
     */
    public void LoadBannerAd(final FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false passes the message on to the Handler's empty default
                // handleMessage.
                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
        System.out.println("admob called");
    }
}
