/*
 * Lets the user pick one station from a bundled autocomplete list and fetch that station's train
 * status from a server, shown as a list below the field. A pick stores the full list entry in
 * Station. The Go button checks Station and connectivity, then getTrainList posts the station
 * code. getTrainResponseHandler shows a loader, parses the reply into StationStatusData rows and
 * hands them to StationStatusAdapter. A successful reply clears the field, so every new search
 * needs a fresh pick. A banner ad is loaded into a bar that stays hidden until a message reaches
 * adHandler.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.StationStatusAdapter;
import com.obtenor.india.train.whereismytrain.objects.StationStatusData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationStatusActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvMessage, tvGo;
    CustomDialogueClass mView;
    RecyclerView StationStatusList;
    LinearLayoutManager mLayoutManager;
    String[] mStaStrings;
    /**
     * Holds the chosen list entry, or "" when nothing is picked; only a suggestion click sets it,
     * so typed text alone never allows a search.
     */
    String Station = "";
    StationStatusAdapter stationStatusAdapter;
    ArrayList<StationStatusData> statusDataArrayList;
    ClickDrawableAutoCompleteTextView etStation;
    ConnectionDetector cd;
    /**
     * Sampled once in init and read again on each Go press, so a connection that drops after the
     * screen opens is caught at search time.
     */
    Boolean isInternetPresent = false;
    FrameLayout adBar;
    Handler adHandler;
    AdView adView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_station_status);

        // init looks views up by id, so it must run after setContentView.
        init();

        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The bar starts hidden so no empty space shows before an ad arrives; the handler built in
        // LoadBannerAd reveals it.
        adBar.setVisibility(View.GONE);

        LoadBannerAd(adBar);

    }

    public void init() {
        mView = new CustomDialogueClass(this); // custom view

        cd = new ConnectionDetector(getApplicationContext()); //check internet connection

        isInternetPresent = cd.isConnectingToInternet(); // check internet connection


        toolbar = (Toolbar) findViewById(R.id.toolbar); //find id for toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Station Status");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow reports RESULT_OK to the caller before closing, unlike the back
                // key.
                setResult(RESULT_OK);
                finish();
            }
        });

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvGo = (TextView) findViewById(R.id.tvGo);

        // These entries feed both the suggestions and the request built in getTrainList, so each
        // must contain a "-" with the station code after it.
        mStaStrings = getResources().getStringArray(R.array.list_of_stations);

        etStation = (ClickDrawableAutoCompleteTextView) findViewById(R.id.etStation);

        Typeface face = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
        etStation.setTypeface(face);


        // Order matters: setAutoCompleteTextview needs mStaStrings and etStation, and clickEvent
        // needs tvGo, all assigned above.
        setAutoCompleteTextview(); // set auto complete textview

        clickEvent(); // click event for layout

        StationStatusList = (RecyclerView) findViewById(R.id.StationStatusList);

        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        StationStatusList.addItemDecoration(new SimpleDividerItemDecoration(this));

        StationStatusList.setLayoutManager(mLayoutManager);
    }

    public void clickEvent() {
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty Station means no suggestion was picked, or the pick was cleared by the
                // close icon or resetfield.
                if (Station.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getTrainList(Station);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    public void setAutoCompleteTextview() {

        // The close icon starts hidden and appears only after a pick, where it serves as the clear
        // button.
        final CsDrawable csDrawable1 = new CsDrawable.Builder(this, R.drawable.iv_close)
                .setDrawableDpSize(25, 25)
                .setVisibility(false)
                .build();
        etStation.addEndCsDrawable(csDrawable1);


        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, mStaStrings);

        etStation.setAdapter(adapter);

        etStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Taking the item from the adapter rather than the field text keeps Station equal
                // to an exact list entry.
                Station = adapter.getItem(position);
                etStation.showEndCsDrawable(true);
                // Locking the text after a pick stops edits that would let the field disagree with
                // Station; the close icon is the way back.
                etStation.disableFocusOnText(true, true);
            }


        });

        etStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View view, DrawablePosition position) {
                // Only an END drawable is added, so any other position is ignored.
                switch (position) {
                    case END:
                        etStation.showEndCsDrawable(false);
                        etStation.enableFocusOnText(true);
                        etStation.setText("");
                        // Clearing Station together with the text makes Go refuse until a new pick
                        // is made.
                        Station="";

                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * Station is cleared with the field, so Go refuses until a new station is picked.
     */
    public void resetfield() {
        Station = "";
        etStation.setText("");
        // Hides the close icon and unlocks the text, matching the END drawable handler so typing
        // can start again.
        etStation.showEndCsDrawable(false);
        etStation.enableFocusOnText(true);
    }


    public void getTrainList(String from) {

        // For an entry "Some Station - ABC", split gives ["Some Station ", " ABC"], and element 1
        // trimmed is "ABC"; a dash inside the name would make element 1 part of the name instead.
        String[] fromst=from.split("-");


        // The device's ANDROID_ID is sent with the request as deviceid.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        AsyncHttpClient client = new AsyncHttpClient();


        RequestParams params = new RequestParams();


        params.put("mode", "stationstatus");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");
        params.put("jFromStationInput", fromst[1].trim());
        params.put("html", "Error");
        Log.e("param", "" + params);
        // One-minute timeout; the loader stays up until the request finishes or fails.
        client.setTimeout(60 * 1000);
        // Returns at once; the reply arrives later through the handler's callbacks.
        client.post(Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());


    }


    /**
     * An inner, non-static class so its callbacks can reach the activity's views, fields and
     * resetfield.
     */
    public class getTrainResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so the loader is closed either way.
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {

                String trainResponse = new String(responseBody);

                JSONObject json_data = new JSONObject(trainResponse);

                // When Status is false, the server's Message is shown as a toast and the field and
                // list stay as they were.
                if (json_data.getBoolean("Status")) {

                    // The field is cleared before the rows are parsed, so the pick is gone even if
                    // parsing below fails.
                    resetfield();
                    JSONArray m_jArry = json_data.getJSONArray("Data");

                    tvMessage.setText(json_data.getString("Result"));

                    // A new list on each reply replaces earlier results instead of appending to
                    // them.
                    statusDataArrayList = new ArrayList<StationStatusData>();

                    for (int i = 0; i < m_jArry.length(); i++) {
                        JSONObject data = m_jArry.getJSONObject(i);

                        StationStatusData stationStatusData = new StationStatusData();

                        // getString throws when a key is absent, so one row missing any key ends
                        // the loop in the catch and the previous adapter stays on screen.
                        stationStatusData.setTrainName(data.getString("TrainName"));
                        stationStatusData.setTrainNumber(data.getString("TrainNumber"));
                        stationStatusData.setSrcDstn(data.getString("SrcDstn"));
                        stationStatusData.setArrDelay(data.getString("ArrDelay"));
                        stationStatusData.setSchArr(data.getString("SchArr"));
                        stationStatusData.setExpArr(data.getString("ExpArr"));
                        stationStatusData.setDepDelay(data.getString("DepDelay"));
                        stationStatusData.setSchDep(data.getString("SchDep"));
                        stationStatusData.setExpDep(data.getString("ExpDep"));

                        statusDataArrayList.add(stationStatusData);

                    }

                    // A new adapter is built for each reply rather than updating the old one.
                    stationStatusAdapter = new StationStatusAdapter(StationStatusActivity.this, statusDataArrayList);
                    StationStatusList.setAdapter(stationStatusAdapter);


                } else {
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Parse errors only print a stack trace; nothing is shown on screen.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only closes the loader; a failed request shows no message.
            mView.cancelDialogue();
        }
    }

    public void LoadBannerAd(FrameLayout frame) {


        // Created on the main thread during onCreate, so it runs there; only a message whose what
        // is 121 shows the bar, and returning false lets the Handler's own handleMessage run as
        // well.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // Create view
        adView = new AdView(this);

        // Set Ad Unit ID
        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        // Set Ad Size
        adView.setAdSize(AdSize.SMART_BANNER);

        // Set AdListner
        adView.setAdListener(new BannerAdListner(this, adHandler));

        // Specify the ad's dimensions
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        // Add the AdView to the view hierarchy.
        frame.addView(adView, params);

        // Load an ad into the AdMob banner view.
        AdRequest adRequest =
                new AdRequest.Builder().build();
        // Loading is asynchronous; the bar appears only once the listener sends the 121 message to
        // adHandler.
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour; no RESULT_OK is set here, unlike the toolbar arrow.
        super.onBackPressed();
    }
}
