/*
 * Shows a fixed seat map list taken from Constant.seatMap, with the same toolbar styling, back
 * navigation and hidden-until-loaded banner as the seat availability screen. Nothing is fetched
 * here, and the data is whatever that constant holds when the screen opens.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.SeatMapListAdapter;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

public class SeatMapActivity extends AppCompatActivity {
    Toolbar         toolbar;
    RecyclerView    seatList;
    LinearLayoutManager mLayoutManager;
    SeatMapListAdapter seatMapListAdapter;
    FrameLayout adBar;
    Handler   adHandler;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seatmap);
        // init runs before the banner setup because it sets up the toolbar and list, and neither
        // depends on the ad bar.
        init();
        adBar=(FrameLayout)findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    public void init(){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Styles only the toolbar TextView whose text matches the activity title before it is set
        // to "Seat Map", then stops searching.
        for(int i=0;i<toolbar.getChildCount();i++){
            View view=toolbar.getChildAt(i);
            if(view instanceof TextView){
                TextView tv=(TextView)view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if(tv.getText().equals(getTitle())){
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Seat Map");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation returns RESULT_OK with no data.
                setResult(RESULT_OK, null);
                finish();
            }
        });
        seatList=(RecyclerView)findViewById(R.id.seatList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seatList.addItemDecoration(new SimpleDividerItemDecoration(SeatMapActivity.this));
        seatList.setLayoutManager(mLayoutManager);
        // The adapter receives the shared constant directly, so the rows follow its contents and
        // order.
        seatMapListAdapter=new SeatMapListAdapter(SeatMapActivity.this, Constant.seatMap);
        seatList.setAdapter(seatMapListAdapter);
    }

    /**
     * The bar is hidden in onCreate first. adHandler makes it visible only on a message whose what
     * is 121, which BannerAdListner can send through the handler it is given.
     */
    public void LoadBannerAd(final FrameLayout frame){
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == 121){
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(SeatMapActivity.this,adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        System.out.println("admob called");
    }
}
