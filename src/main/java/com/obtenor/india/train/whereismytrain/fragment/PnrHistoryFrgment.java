/*
 * Shows the saved PNR history as a vertical list, with a banner ad in a frame that stays hidden
 * until an ad signal arrives. onCreateView inflates the layout and then calls init. init turns the
 * history JSON from PrefUtils into PNRData objects with Gson and passes them to
 * PnrHistoryListAdapter. LoadBannerAd then places an AdView in the ad frame. A Handler, given to
 * BannerAdListner, shows the frame only when it receives a message whose what is 121.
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
import com.obtenor.india.train.whereismytrain.adapter.PnrHistoryListAdapter;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PnrHistoryFrgment extends Fragment {
    View view;
    RecyclerView historyList;
    PnrHistoryListAdapter pnrHistoryListAdapter;
    LinearLayoutManager mLayoutManager;
    FrameLayout adBar;
    AdView adView;
    Handler adHandler;
    ArrayList<PNRData> pnrDatas = new ArrayList<>();
    /**
     * The anonymous TypeToken subclass keeps the generic List<PNRData> type after erasure, so Gson
     * builds PNRData elements instead of plain maps.
     */
    final Type type = new TypeToken<List<PNRData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated before anything else because init and the ad setup both look up
        // child views inside it.
        view = inflater.inflate(R.layout.fragment_train_history, container, false);
        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        // GONE means the frame takes no layout space until the handler below makes it visible.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        return view;
    }

    public void init() {
        // An empty stored string means no history. The list then gets no layout manager or
        // adapter, and pnrDatas stays an empty list.
        if (!PrefUtils.getPnrListInfo(getActivity()).equals("")) {
            // The preference string is read a second time here, so the same value is parsed that
            // was tested for emptiness above.
            pnrDatas = new Gson().fromJson(PrefUtils.getPnrListInfo(getActivity()), type);
            historyList = (RecyclerView) view.findViewById(R.id.historyList);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            historyList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            historyList.setLayoutManager(mLayoutManager);
            pnrHistoryListAdapter = new PnrHistoryListAdapter(getActivity(), pnrDatas);
            historyList.setAdapter(pnrHistoryListAdapter);
        }
    }
    /**
     * Builds the banner in code and loads it into the given frame. The handler it creates is the
     * only path that reveals adBar, which must already be assigned before a message can arrive.
     */
    public void LoadBannerAd(final FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only what == 121 reveals the bar. Returning false lets the Handler fall through
                // to its own handleMessage, which does nothing here.
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        // SMART_BANNER sizes the ad to the screen width, and WRAP_CONTENT with CENTER_HORIZONTAL
        // centers it in the frame.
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
