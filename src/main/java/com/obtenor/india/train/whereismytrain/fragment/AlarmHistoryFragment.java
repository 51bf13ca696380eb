/*
 * Shows the saved reminders that belong to one PNR, plus a banner ad below them; the PNR comes
 * from the static pnrData that setData stores before the fragment is shown. onCreateView inflates
 * the layout and runs init only when pnrData is set, then hides the ad bar and starts loading the
 * banner. init reads the whole reminder list as JSON from PrefUtils, keeps the entries whose
 * getPnr1 equals the stored PNR, and binds them to a vertical RecyclerView. LoadBannerAd makes the
 * bar visible once its handler receives a message whose what is 121.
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
import com.obtenor.india.train.whereismytrain.adapter.AlarmHistoryListAdapter;
import com.obtenor.india.train.whereismytrain.objects.AddReminderData;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlarmHistoryFragment extends Fragment{

    /**
     * The subset of addReminderDatas that matches pnrData; this is the list the adapter shows.
     */
    ArrayList<AddReminderData> pnrReminderDatas;
    LinearLayoutManager mLayoutManager;
    RecyclerView alarmHistory;
    /**
     * Every stored reminder, parsed from preferences and rebuilt on each init call.
     */
    ArrayList<AddReminderData> addReminderDatas;
    AlarmHistoryListAdapter alarmHistoryListAdapter;
    View view;
    FrameLayout adBar;
    AdView adView;
    /**
     * Gson needs this reflected generic type to parse the JSON into a list of AddReminderData
     * rather than a list of plain maps.
     */
    final Type type = new TypeToken<List<AddReminderData>>() {
    }.getType();

    Handler adHandler;

    /**
     * Static, so it is shared by all instances and outlives any one fragment. It must be set
     * through setData before onCreateView runs, or init is skipped and no list is shown.
     */
    public static PNRData pnrData;

    public static void setData(PNRData pnrDatas) {
        pnrData = pnrDatas;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alarm_history, container, false);

        if (pnrData !=null){
            init();
        }

        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        return view;
    }

    public void init(){
        pnrReminderDatas = new ArrayList<>();
        // An empty preference string means nothing was saved, so an empty list is used instead of
        // parsing.
        if (!PrefUtils.getReminderListInfo(getActivity()).equals("")) {
            addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(getActivity()), type);
        } else {
            addReminderDatas = new ArrayList<>();
        }

        // When no reminders are stored at all, the RecyclerView is left without a layout manager
        // or adapter.
        if (addReminderDatas.size()>0) {
            for (int i = 0; i < addReminderDatas.size(); i++) {
                // Exact string match only. Reminders for other PNRs are skipped, so
                // pnrReminderDatas may end up empty while the list is still set up.
                if (addReminderDatas.get(i).getPnr1().equals(pnrData.getPnr())) {
                    pnrReminderDatas.add(addReminderDatas.get(i));
                }
            }

            alarmHistory = (RecyclerView) view.findViewById(R.id.alarmHistory);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            alarmHistory.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            alarmHistory.setLayoutManager(mLayoutManager);

            alarmHistoryListAdapter = new AlarmHistoryListAdapter(getActivity(), pnrReminderDatas);
            alarmHistory.setAdapter(alarmHistoryListAdapter);
        }
    }

    public void LoadBannerAd(FrameLayout frame) {
        // The callback reads the adBar field, not the frame parameter, so adBar must be assigned
        // before a message arrives. Returning false lets the Handler's own handleMessage run as
        // well.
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
        // The banner is wrapped to its content and centred horizontally inside the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }
}
