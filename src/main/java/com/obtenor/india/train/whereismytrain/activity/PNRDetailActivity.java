/*
 * Shows the booking details of one PNR held in a static field, and lets the user open the train
 * route, live status, refund rules or an alarm screen from it. onCreate fills the views only when
 * setData has stored a PNRData first; it then wires the four tappable sections, starts a banner ad
 * and may show a rating prompt. The route, live status and refund taps each post a form request to
 * Constant.SEARCH_TRAIN, and a matching inner response handler shows a loader, parses the JSON
 * reply and hands the result to the next activity through that activity's static setData or an
 * intent extra. Live status replies are also prepended to a history list saved through PrefUtils.
 * An interstitial ad is loaded on every create and shown as soon as it is ready.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.objects.StationStatusData;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for a single PNR result; it reads its data from the static pnrData field instead of from
 * the launching intent, so callers must call setData before starting it.
 */
public class PNRDetailActivity extends AppCompatActivity {

    Context mContext;
    Toolbar toolbar;

    LinearLayout lout_route,lout_live_status,lout_refund_rules,lout_alarm;
    /**
     * Loader dialog shared by all three response handlers; it is created in init, so the request
     * methods that use it are only reachable after init has run.
     */
    CustomDialogueClass mView;
    /**
     * History of live status lookups, rebuilt from preferences on each successful live reply and
     * written back with the new entry at index 0.
     */
    ArrayList<RouteData> routeDatas;
    ArrayList<StationStatusData> statusDataArrayList;

    TextView tvBooking,tvChart,tvCoach,tvCurrent,tvDestinationCode,tvDestinationDate,tvDestinationHalt,tvDestinationStation,
            tvDisance,tvFare,tvPnr,tvSoureCode,tvSoureDate,tvSoureHalt,tvSoureStation,tvTrainName,tvSeat,tvClass,tvPantry;

    /**
     * Static so that a caller can hand over the booking before the activity exists; it stays set
     * after this screen closes, until setData replaces it.
     */
    public static PNRData pnrData;

    /**
     * Gson needs this TypeToken to rebuild the saved JSON as a List of RouteData; a plain List
     * class would lose the element type.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    /**
     * Must run before this activity is started; passing null makes onCreate skip init, leaving the
     * layout unfilled and every click unwired.
     */
    public static void setData(PNRData pnrData1){
        pnrData = pnrData1;
    }

    /**
     * Order matters here: setContentView must come before init, whose findViewById calls would
     * otherwise return null. The interstitial is requested even when pnrData is null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_detail);
        mContext= this;
        if(pnrData!=null) {
            init();
        }
        AdGoogleLoard();
    }

    /**
     * Sets up the toolbar, copies the PNRData fields into the text views, wires the clickable
     * sections and starts the banner ad and rating prompt; it assumes pnrData is not null.
     */
    public void init(){
        mView= new CustomDialogueClass(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow behaves like the back key: both report RESULT_OK to any caller
        // that used startActivityForResult, then close.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                PNRDetailActivity.this.finish();
            }
        });

        // Apply the light font to the toolbar title view
        for(int i = 0; i < toolbar.getChildCount(); i++){
            final View view = toolbar.getChildAt(i);
            if(view instanceof TextView) {
                final TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                // The title view is found by matching its text to the current activity title, so
                // this has to run before setTitle changes it to "PNR Results"; the loop stops at
                // the first match.
                if(tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("PNR Results");

        tvPnr = (TextView)findViewById(R.id.tvPnr);
        tvTrainName = (TextView)findViewById(R.id.tvTrainName);
        tvSoureStation = (TextView)findViewById(R.id.tvSoureStation);
        tvDestinationStation = (TextView)findViewById(R.id.tvDestinationStation);
        tvSoureCode = (TextView)findViewById(R.id.tvSoureCode);
        tvDestinationCode = (TextView)findViewById(R.id.tvDestinationCode);
        tvSoureDate = (TextView)findViewById(R.id.tvSoureDate);
        tvDestinationDate = (TextView)findViewById(R.id.tvDestinationDate);
        tvSoureHalt = (TextView)findViewById(R.id.tvSoureHalt);
        tvDestinationHalt = (TextView)findViewById(R.id.tvDestinationHalt);
        tvFare=(TextView)findViewById(R.id.tvFare);
        tvDisance=(TextView)findViewById(R.id.tvDisance);
        tvClass=(TextView)findViewById(R.id.tvClass);
        tvPantry=(TextView)findViewById(R.id.tvPantry);
        tvBooking = (TextView)findViewById(R.id.tvBooking);
        tvCurrent = (TextView)findViewById(R.id.tvCurrent);
        tvSeat = (TextView)findViewById(R.id.tvSeat);
        tvChart = (TextView)findViewById(R.id.tvChart);
        tvCoach = (TextView)findViewById(R.id.tvCoach);

        // Each field is shown as the PNRData getter returns it, with a fixed prefix for some, for
        // example "PNR # " followed by the number.
        tvPnr.setText("PNR # "+pnrData.getPnr());
        tvTrainName.setText(pnrData.getNumber()+" "+pnrData.getTrainName());
        tvSoureStation.setText(pnrData.getBoardingName());
        tvDestinationStation.setText(pnrData.getDestinationName());

        tvSoureCode.setText(pnrData.getFromStation());
        tvDestinationCode.setText(pnrData.getToStation());

        tvSoureDate.setText(pnrData.getBoardingDate()+" "+pnrData.getBoardingTime());
        tvDestinationDate.setText(pnrData.getArrivalDate()+" "+pnrData.getArrivalTime());

        tvSoureHalt.setText(pnrData.getDepartureHaltTime());
        tvDestinationHalt.setText(pnrData.getArrivalHaltTime());

        tvFare.setText("Fare $ "+pnrData.getTotalFare());
        tvDisance.setText("Dist : "+pnrData.getTravelDistance());
        tvClass.setText("Class "+pnrData.getClasss());

        // A pantry value of exactly "0" reads as no pantry; any other string, including an empty
        // one, is shown as "Pantry Yes".
        if(pnrData.getPantry().equals("0")){
            tvPantry.setText("Pantry No");
        }else{
            tvPantry.setText("Pantry Yes");
        }

        // Only the first passenger status entry is shown, so the list must hold at least one item;
        // an empty list throws IndexOutOfBoundsException here.
        tvBooking.setText(pnrData.getPnrStatusDatas().get(0).getBookingStatus());
        tvCurrent.setText(pnrData.getPnrStatusDatas().get(0).getStatus());
        tvSeat.setText(pnrData.getPnrStatusDatas().get(0).getDetail());

        tvChart.setText(pnrData.getChartPrepair());
        tvCoach.setText("Coach "+pnrData.getCoachPosition());

        lout_route=(LinearLayout)findViewById(R.id.lout_route);
        lout_live_status=(LinearLayout)findViewById(R.id.lout_live_status);
        lout_refund_rules=(LinearLayout)findViewById(R.id.lout_refund_rules);
        lout_alarm=(LinearLayout)findViewById(R.id.lout_alarm);

        // The layouts must be looked up before ClickEvent, which attaches listeners to them.
        ClickEvent();

        adBar = (FrameLayout)findViewById(R.id.addbar);
        // The ad frame starts hidden and is only made visible by adHandler once the banner reports
        // it loaded, so a failed ad leaves no empty gap.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        ratingDialogue();

    }

    // Shows the rating prompt on roughly half of the visits, after a short delay
    public void ratingDialogue(){
        // nextInt(2) returns 0 or 1, so randomNumber is 1 or 2 and only the value 2 schedules the
        // prompt.
        Random r = new Random();
        int randomNumber = r.nextInt(2) + 1;
        if(randomNumber==2) {
            // The Handler is made on the main thread, so the runnable runs there 3000 ms later;
            // the isFinishing check keeps the dialog from being attached to a screen that is
            // already closing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!((Activity) mContext).isFinishing()) {
                        displayRatingDialogue();
                    }
                }
            }, 3000);
        }
    }


    /**
     * Builds the rating prompt from the lout_rate layout, with the app name in its title; the
     * positive button opens the app's Play Store page with an ACTION_VIEW intent.
     */
    public void displayRatingDialogue() {
        LayoutInflater li = LayoutInflater.from(PNRDetailActivity.this);
        View promptsView = li.inflate(R.layout.lout_rate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PNRDetailActivity.this);
        alertDialogBuilder.setView(promptsView);
        TextView title1 = (TextView) promptsView.findViewById(R.id.title1);
        title1.setText("Love "+getApplicationContext().getResources().getString(R.string.app_name) +"?");
        // setCancelable(false) means the dialog can only be closed with one of its two buttons,
        // not with back or an outside tap.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Rate 5 star",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        dialog.cancel();
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // getButton returns null until the dialog has been shown, so the colours are applied only
        // after show().
        Button btn1 = alertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);

        btn1.setTextColor(getResources().getColor(R.color.gray));

        Button btn2 = alertDialog
                .getButton(DialogInterface.BUTTON_POSITIVE);

        btn2.setTextColor(getResources().getColor(R.color.dialogue_text));

    }

    /**
     * Attaches listeners to the four sections: three start a network request, and the alarm one
     * opens AlarmActivity directly.
     */
    public void ClickEvent(){
        lout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouteList();
            }
        });

        lout_live_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLiveStatusList();
            }
        });

        lout_refund_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRefundRulesList();
            }
        });

        lout_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PNRDetailActivity.this,AlarmActivity.class);
                // AlarmActivity also takes its data through a static setter, which must be called
                // before startActivity so the new screen finds it at creation.
                AlarmActivity.setData(pnrData);
                startActivity(intent);
            }
        });

    }

    /**
     * Posts the train number with mode "routebynumber" and the device's ANDROID_ID; the reply is
     * handled by getRouteListResponseHandler, which opens the route screen.
     */
    public void getRouteList() {
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno",pnrData.getNumber());
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 lets a request wait up to one minute before
        // onFailure runs.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * Sends the same parameters as getRouteList but uses getLiveResponseHandler, which also
     * records the result in the saved history and opens LiveStatusActivity.
     */
    public void getLiveStatusList() {
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno",pnrData.getNumber());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getLiveResponseHandler());
    }

    /**
     * Sends no train or PNR data, only mode "setting" plus the device fields, here with lowercase
     * key names; the reply carries the refund rules file URL.
     */
    public void getRefundRulesList() {
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "setting");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRefundRulesResponseHandler());
    }

    /**
     * Turns a route reply into a RouteData with its list of station stops and opens
     * TrainRouteActivity; nothing is saved.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // onStart shows the shared loader and onFinish hides it; the library calls onFinish
            // after either onSuccess or onFailure, so the loader closes in both cases.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


            try {
                // The body is decoded with the platform default charset before being parsed as
                // JSON.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                // A false Status only shows the server's Message in a toast; a missing key makes
                // getBoolean or getString throw, which the catch below swallows, so no screen
                // opens.
                if (json_data.getBoolean("Status")) {
                    JSONObject m_dataObject = json_data.getJSONObject("Data");

                    RouteData routeData = new RouteData();

                    routeData.setTrainName(m_dataObject.getString("TrainName"));
                    routeData.setTrainNumber(m_dataObject.getString("TrainNumber"));
                    routeData.setTrainType(m_dataObject.getString("TrainType"));
                    routeData.setTrainGroup(m_dataObject.getString("TrainGroup"));
                    routeData.setSpecialInfo(m_dataObject.getString("SpecialInfo"));
                    routeData.setRunsOn(m_dataObject.getString("RunsOn"));
                    routeData.setSourceStation(m_dataObject.getString("SourceStation"));
                    routeData.setSourceStationCode(m_dataObject.getString("SourceStationCode"));
                    routeData.setDestinationStation(m_dataObject.getString("DestinationStation"));
                    routeData.setDestinationStationCode(m_dataObject.getString("DestinationStationCode"));
                    routeData.setDepartureTime(m_dataObject.getString("DepartureTime"));
                    routeData.setArrivalTime(m_dataObject.getString("ArrivalTime"));
                    routeData.setTotalTime(m_dataObject.getString("TotalTime"));
                    routeData.setDistance(m_dataObject.getString("Distance"));
                    routeData.setSpeed(m_dataObject.getString("Speed"));
                    routeData.setPantry(m_dataObject.getString("Pantry"));
                    routeData.setBoardCatering(m_dataObject.getString("BoardCatering"));
                    routeData.setECatering(m_dataObject.getString("ECatering"));
                    routeData.setCoaches(m_dataObject.getString("Coaches"));
                    routeData.setRunsday(m_dataObject.getString("Runsday"));
                    JSONArray m_jsonArray = m_dataObject.getJSONArray("RouteListObjectsList");

                    ArrayList<RouteListData> routeListDatas = new ArrayList<>();

                    // Each item of RouteListObjectsList becomes one RouteListData, in the order
                    // the server sends them; an empty array gives a route with no stops.
                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        JSONObject data = m_jsonArray.getJSONObject(i);

                        RouteListData routeListData = new RouteListData();
                        routeListData.setStationName(data.getString("StationName"));
                        routeListData.setStationCode(data.getString("StationCode"));
                        routeListData.setSerialNumber(data.getString("SerialNumber"));
                        routeListData.setArrivalTime(data.getString("ArrivalTime"));
                        routeListData.setDepartureTime(data.getString("DepartureTime"));
                        routeListData.setHaltTime(data.getString("HaltTime"));
                        routeListData.setDistance(data.getString("Distance"));
                        routeListData.setPlatForm(data.getString("PlatForm"));
                        routeListData.setAvgDelay(data.getString("AvgDelay"));
                        routeListData.setDays(data.getString("Days"));
                        routeListData.setLongitude(data.getString("Longitude"));
                        routeListData.setLattitude(data.getString("Lattitude"));
                        routeListDatas.add(routeListData);
                    }

                    routeData.setRouteListDatas(routeListDatas);
                    Intent intent = new Intent(PNRDetailActivity.this,TrainRouteActivity.class);
                    // The route reaches TrainRouteActivity through its static setter rather than
                    // the intent, so the setter has to be called before the activity starts.
                    TrainRouteActivity.setData(routeData);
                    startActivityForResult(intent, 3);

                } else {
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
            mView.cancelDialogue();
        }
    }

    /**
     * Parses the same route payload as getRouteListResponseHandler, but also adds the result to
     * the live status history before opening LiveStatusActivity.
     */
    public class getLiveResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


            try {
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {
                    // Load the saved live-status history, if any
                    if(!PrefUtils.getLiveTrainInfo(PNRDetailActivity.this).equals("")) {
                        // An empty stored string means no history yet, so a fresh list is started;
                        // otherwise the saved JSON is read back as a List of RouteData using the
                        // type field.
                        routeDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(PNRDetailActivity.this), type);
                    }else{
                        routeDatas = new ArrayList<>();
                    }

                    JSONObject m_dataObject = json_data.getJSONObject("Data");

                    RouteData routeData = new RouteData();

                    routeData.setTrainName(m_dataObject.getString("TrainName"));
                    routeData.setTrainNumber(m_dataObject.getString("TrainNumber"));
                    routeData.setTrainType(m_dataObject.getString("TrainType"));
                    routeData.setTrainGroup(m_dataObject.getString("TrainGroup"));
                    routeData.setSpecialInfo(m_dataObject.getString("SpecialInfo"));
                    routeData.setRunsOn(m_dataObject.getString("RunsOn"));
                    routeData.setSourceStation(m_dataObject.getString("SourceStation"));
                    routeData.setSourceStationCode(m_dataObject.getString("SourceStationCode"));
                    routeData.setDestinationStation(m_dataObject.getString("DestinationStation"));
                    routeData.setDestinationStationCode(m_dataObject.getString("DestinationStationCode"));
                    routeData.setDepartureTime(m_dataObject.getString("DepartureTime"));
                    routeData.setArrivalTime(m_dataObject.getString("ArrivalTime"));
                    routeData.setTotalTime(m_dataObject.getString("TotalTime"));
                    routeData.setDistance(m_dataObject.getString("Distance"));
                    routeData.setSpeed(m_dataObject.getString("Speed"));
                    routeData.setPantry(m_dataObject.getString("Pantry"));
                    routeData.setBoardCatering(m_dataObject.getString("BoardCatering"));
                    routeData.setECatering(m_dataObject.getString("ECatering"));
                    routeData.setCoaches(m_dataObject.getString("Coaches"));
                    routeData.setRunsday(m_dataObject.getString("Runsday"));
                    JSONArray m_jsonArray = m_dataObject.getJSONArray("RouteListObjectsList");

                    ArrayList<RouteListData> routeListDatas = new ArrayList<>();

                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        JSONObject data = m_jsonArray.getJSONObject(i);

                        RouteListData routeListData = new RouteListData();
                        routeListData.setStationName(data.getString("StationName"));
                        routeListData.setStationCode(data.getString("StationCode"));
                        routeListData.setSerialNumber(data.getString("SerialNumber"));
                        routeListData.setArrivalTime(data.getString("ArrivalTime"));
                        routeListData.setDepartureTime(data.getString("DepartureTime"));
                        routeListData.setHaltTime(data.getString("HaltTime"));
                        routeListData.setDistance(data.getString("Distance"));
                        routeListData.setPlatForm(data.getString("PlatForm"));
                        routeListData.setAvgDelay(data.getString("AvgDelay"));
                        routeListData.setDays(data.getString("Days"));
                        routeListData.setLongitude(data.getString("Longitude"));
                        routeListData.setLattitude(data.getString("Lattitude"));
                        routeListDatas.add(routeListData);
                    }

                    routeData.setRouteListDatas(routeListDatas);
                    // New results go to index 0 so the history reads newest first; the list has no
                    // duplicate check, so looking up the same train twice stores two entries.
                    routeDatas.add(0,routeData);

                    // The whole list is written back as JSON before the next screen opens, so the
                    // history is kept even if that screen fails to start.
                    PrefUtils.setLiveTrainInfo(PNRDetailActivity.this,new Gson().toJson(routeDatas));
                    Intent intent = new Intent(PNRDetailActivity.this,LiveStatusActivity.class);
                    LiveStatusActivity.setData(routeData);
                    startActivityForResult(intent, 3);

                } else {
                    Toast.makeText(PNRDetailActivity.this, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
            mView.cancelDialogue();
        }
    }


    /**
     * Reads the first entry of RefundRulesData and opens RefunRulesActivity with its File_Url
     * passed as the "url" extra.
     */
    public class getRefundRulesResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("station train", "" + response);
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {
                    // Only index 0 is used; an empty RefundRulesData array throws here and, after
                    // the catch, nothing opens.
                    JSONObject data = json_data.getJSONObject("Data").getJSONArray("RefundRulesData").getJSONObject(0);
                    Intent intent = new Intent(PNRDetailActivity.this,RefunRulesActivity.class);
                    intent.putExtra("url",data.getString("File_Url"));
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e ){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
        }
    }



    /**
     * Like the toolbar arrow, the back key always reports RESULT_OK before finishing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    AdView adView;

    /**
     * Adds a smart-size banner, centred horizontally, to the given frame and starts loading it;
     * the frame itself stays hidden until adHandler gets the load message.
     */
    public void LoadBannerAd(final FrameLayout frame) {

        // Message 121 signals that the banner has loaded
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


    FrameLayout adBar;

    Handler adHandler;

    /**
     * Loads an interstitial ad on each onCreate and shows it as soon as onAdLoaded fires, with no
     * further condition.
     */
    public void AdGoogleLoard() {
        final InterstitialAd interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(getResources().getString(R.string.Eye_Protector_intertial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again before show() because show only displays an ad that
                // has finished loading.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int e) {
                super.onAdFailedToLoad(e);
            }
        });


    }



}
