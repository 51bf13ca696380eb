/*
 * Lists seat-availability results for one train in a RecyclerView under a source-to-destination
 * header. The rows come from the static seatAvailableDatas, which setseatData must set before the
 * activity starts. The train number, both class values, the route and the date arrive as intent
 * extras. onCreate runs init only when that list is set, then adds a banner ad that stays hidden
 * until its handler gets the show message.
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
import com.obtenor.india.train.whereismytrain.adapter.SeatAvailableHistoryListAdapter;
import com.obtenor.india.train.whereismytrain.objects.SeatAvailableData;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;

public class HistorySeatAvaiActivity extends AppCompatActivity {

    Toolbar toolbar;
    FrameLayout adBar;
    String TrainQuota;
    AdView adView;
    String quota, trainclass, day, month, source, destination, year;
    TextView tvFromTo;
    Handler adHandler;
    LinearLayoutManager mLayoutManager;
    RecyclerView seatList;
    SeatAvailableHistoryListAdapter seatAvailableHistoryListAdapter;
    ArrayList<SeatAvailableData> seatAvailableRows = new ArrayList<SeatAvailableData>();
    Calendar cal, cal1;
    /**
     * Static so the list can be handed over through setseatData before launch instead of through
     * the intent.
     */
    public  static ArrayList<SeatAvailableData> seatAvailableDatas;
    String TrainNumber, ClassOne, ClassTwo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_seat);
        // Without data, the toolbar, header and list are never wired, and only the ad bar is set
        // up.
        if (seatAvailableDatas != null)
            init();

        adBar = (FrameLayout) findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    public static void setseatData(ArrayList<SeatAvailableData> seatAvailableDatas1) {
        seatAvailableDatas = seatAvailableDatas1;
    }

    public void init() {
        // Every extra is read as a string and may be null if the caller left it out. A null source
        // or destination prints as "null" in the header.
        quota = getIntent().getStringExtra("quota");
        trainclass = getIntent().getStringExtra("trainclass");
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        source = getIntent().getStringExtra("source");
        destination = getIntent().getStringExtra("destination");
        year = getIntent().getStringExtra("year");
        TrainNumber = getIntent().getStringExtra("TrainNumber");
        // ClassOne, ClassTwo and TrainNumber are passed straight to the list adapter.
        ClassOne = getIntent().getStringExtra("ClassOne");
        ClassTwo = getIntent().getStringExtra("ClassTwo");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Seat Availability");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports RESULT_OK and closes the screen.
                setResult(RESULT_OK);
                finish();
            }
        });

        tvFromTo = (TextView) findViewById(R.id.tvFromTo);
        tvFromTo.setText(source + " - " + destination);
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();
        seatList = (RecyclerView) findViewById(R.id.seatList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seatList.addItemDecoration(new SimpleDividerItemDecoration(this));
        seatList.setLayoutManager(mLayoutManager);

        // Copies the entries into seatAvailableRows, putting one blank SeatAvailableData before
        // the first entry. For example, three entries give four rows with the blank one at index
        // 0, and an empty list gives no rows at all.
        for (int i = 0; i < seatAvailableDatas.size(); i++) {

            if(i==0){
                SeatAvailableData seatAvailableData = new SeatAvailableData();
                seatAvailableRows.add(seatAvailableData);
            }
            seatAvailableRows.add(seatAvailableDatas.get(i));
        }

        // The adapter receives the list that includes the blank first row, so its positions run
        // one ahead of seatAvailableDatas.
        seatAvailableHistoryListAdapter = new SeatAvailableHistoryListAdapter(HistorySeatAvaiActivity.this, seatAvailableRows, ClassOne, ClassTwo, TrainNumber);
        seatList.setAdapter(seatAvailableHistoryListAdapter);
    }


    /**
     * The ad bar becomes visible only when adHandler gets a message whose what is 121. The
     * listener is given that handler to send it.
     */
    public void LoadBannerAd(FrameLayout frame) {


        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");

    }
}
