/*
 * Shows the stops of one train route in a list and can save that route into a JSON list kept in
 * preferences. The route comes through the static routeData field, which setData must fill before
 * the activity starts. onCreate builds the toolbar and the list only when that field is set.
 * saveRoute reads the stored list with Gson, inserts or replaces the current route by train
 * number, and writes the whole list back. A banner ad is loaded into a bar that stays hidden until
 * the ad handler gets a message with what 121.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.TrainRouteAdapter;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrainRouteActivity extends AppCompatActivity {

    RecyclerView routeList;
    Toolbar toolbar;
    TrainRouteAdapter trainRouteAdapter;
    ArrayList<RouteListData> routeListDatas;
    /**
     * Static, so it keeps the last route set until setData is called again, and every instance
     * shares it.
     */
    public static RouteData routeData;
    LinearLayoutManager mLayoutManager;
    ArrayList<RouteData> routeDatas;

    public static void setData(RouteData routeData1) {
        routeData = routeData1;
    }

    AdView adView;
    FrameLayout adBar;
    Handler adHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route);
        // With no route set, init is skipped entirely, so neither the toolbar nor the list is set
        // up; only the ad bar is.
        if (routeData != null) {
            init();
        }
        adBar = (FrameLayout) findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);

        LoadBannerAd(adBar);
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Train Route");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        routeList = (RecyclerView) findViewById(R.id.routeList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        routeList.addItemDecoration(new SimpleDividerItemDecoration(this));
        routeList.setLayoutManager(mLayoutManager);

        routeListDatas = new ArrayList<>();

        // Inserts one blank RouteListData at position 0 ahead of the first stop, so n stops give n
        // + 1 adapter items. An empty stop list gives an empty list with no blank entry.
        for (int i = 0; i < routeData.getRouteListDatas().size(); i++) {
            if (i == 0) {
                RouteListData routeListData = new RouteListData();
                routeListDatas.add(0, routeListData);
            }
            routeListDatas.add(routeData.getRouteListDatas().get(i));
        }

        trainRouteAdapter = new TrainRouteAdapter(TrainRouteActivity.this, routeListDatas, routeData);
        routeList.setAdapter(trainRouteAdapter);

    }

    /**
     * The TypeToken keeps the generic List<RouteData> type, so Gson can rebuild the element type
     * from the JSON.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    public void saveRoute(String TrainNumber) {
        // An empty stored string means nothing is saved yet and starts a fresh list.
        if (!PrefUtils.getRouteListInfo(getApplicationContext()).equals("")) {
            routeDatas = new Gson().fromJson(PrefUtils.getRouteListInfo(getApplicationContext()), type);
        } else {
            routeDatas = new ArrayList<>();
        }

        // A probe holding only the train number; contains and indexOf find matches through
        // RouteData's equals.
        RouteData routeData1 = new RouteData();
        Log.e("train numbner", "" + TrainNumber);
        routeData1.setTrainNumber(TrainNumber);

        if (!routeDatas.contains(routeData1)) {
            // The current static routeData is stored, not the probe.
            routeDatas.add(routeData);
            PrefUtils.setRouteListInfo(TrainRouteActivity.this, new Gson().toJson(routeDatas));
            Toast.makeText(getApplicationContext(), "Train Route saved..", Toast.LENGTH_SHORT).show();
        } else if (routeDatas.indexOf(routeData1) != -1) {
            // Replaces the saved entry at the same index, which keeps the list order, then writes
            // the whole list back.
            int index = routeDatas.indexOf(routeData1);
            routeDatas.remove(index);
            routeDatas.add(index, routeData);
            Toast.makeText(getApplicationContext(), "Train Route saved..", Toast.LENGTH_SHORT).show();
            PrefUtils.setRouteListInfo(TrainRouteActivity.this, new Gson().toJson(routeDatas));
        }
    }

    /**
     * Builds a smart banner centred in the given frame. The frame stays hidden until adHandler
     * gets a message with what 121, and the callback returns false, so the Handler's own handling
     * also runs.
     */
    public void LoadBannerAd(FrameLayout frame) {

        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 121:
                        adBar.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        frame.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");

    }
}
