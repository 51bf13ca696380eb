/*
 * Shows reminder choices for a single PNR, plus a banner ad. The PNR arrives through the static
 * setData rather than through fragment arguments, so a caller must call setData before the
 * fragment's view is created. When pnrData is set, init shows its PNR number and fills a vertical
 * list from RemiderListAdapter, using the fixed option set Constant.remiderOption and that PNR.
 * The banner setup follows the same hidden-frame and handler pattern as the other fragments in
 * this package.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.BannerAdListner;
import com.obtenor.india.train.whereismytrain.adapter.RemiderListAdapter;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

public class ReminderFragment extends Fragment {
    View view;
    RemiderListAdapter remiderListAdapter;
    RecyclerView reminderList;
    LinearLayoutManager mLayoutManager;
    TextView tvPnr;
    FrameLayout adBar;
    AdView adView;
    Handler adHandler;
    /**
     * This is static, so it is shared by every instance: whichever PNR was passed to setData last
     * is shown by any ReminderFragment created afterward.
     */
    public static PNRData pnrData;

    public static void setData(PNRData pnrDatas1) {
        pnrData = pnrDatas1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reminder, container, false);
        // With no PNR set, init is skipped, so tvPnr and reminderList stay unset and the list
        // stays empty; the ad still loads.
        if (pnrData != null) {
            init();
        }
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        return view;
    }

    /**
     * Requires pnrData to be non-null, because the first step reads its PNR. The adapter gets both
     * the option list and the PNR, so each row can act on that PNR.
     */
    public void init() {
        tvPnr = (TextView) view.findViewById(R.id.tvPnr);
        tvPnr.setText(pnrData.getPnr());
        reminderList = (RecyclerView) view.findViewById(R.id.reminderList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        reminderList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        reminderList.setLayoutManager(mLayoutManager);
        remiderListAdapter = new RemiderListAdapter(getActivity(), Constant.remiderOption, pnrData);
        reminderList.setAdapter(remiderListAdapter);
    }

    /**
     * Adds a banner AdView to the frame and starts loading it. The frame stays GONE until the
     * handler gets a message with what equal to 121, which BannerAdListner can post.
     */
    public void LoadBannerAd(final FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false hands the message on to the Handler's default handleMessage,
                // which does nothing.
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
