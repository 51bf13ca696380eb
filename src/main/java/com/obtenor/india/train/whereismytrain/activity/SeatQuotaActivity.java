/*
 * Lets the user pick a class and a quota for a train, asks a web service for seat availability,
 * and opens the results screen. The train must be handed in through the static setclassData before
 * launch, and the date comes as "day", "month" and "year" intent extras. init builds the class
 * list from the train's class codes, and a click on the fare view posts the request through
 * AsyncHttpClient. The response handler adds the result to the front of a JSON history list in
 * PrefUtils, passes data to SeatAvailabilityActivity through its static setters, and starts it for
 * a result. A banner ad is loaded into a hidden frame, which a handler message reveals.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.objects.SeatAvailableData;
import com.obtenor.india.train.whereismytrain.objects.SeatData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * class for display of seat quota
 *
 */

public class SeatQuotaActivity extends AppCompatActivity {

    /**
     * Receives messages from the banner ad listener so the hidden ad bar can be shown.
     */
    Handler adHandler;
    FrameLayout adBar;
    TextView tvGetFare;
    Spinner spQuota, spClass;
    CustomDialogueClass mView;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Static handoff from the calling screen; it stays set across instances until replaced, and
     * onCreate skips init when it is null.
     */
    public static SearchTrainData searchTrainData;
    /**
     * TrainClass holds the spinner labels and TrainClassCode the matching class codes at the same
     * indexes; only TrainClassCode is created here, while TrainClass is assigned in init.
     */
    ArrayList<String> TrainClass, TrainClassCode = new ArrayList<>();
    ArrayList<SeatData> seatDatas;
    /**
     * Date parts read from intent extras in init; only day and month go into the request, while
     * all three go into the stored record and the next screen's extras.
     */
    String day, month, year;
    AdView adView;
    Toolbar toolbar;

    /**
     * These four values come from the last successful response and are forwarded as extras.
     */
    String TrainNumber;
    String TrainQuota;
    String ClassOne;
    String ClassTwo;


    /**
     * Gson type token so the stored JSON history is read back as a list of SeatData rather than
     * raw maps.
     */
    final Type type = new TypeToken<List<SeatData>>(){}.getType();

    /**
     * Must be called before this activity starts, or onCreate builds no form.
     */
    public static void setclassData(SearchTrainData classData) {
        searchTrainData = classData;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_quota);
        // Without train data the form is never wired up, but the ad bar is still set up below.
        if(searchTrainData!=null){
            init();
        }

        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The bar stays hidden until the ad handler gets message 121.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    public void init(){
        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        // This first reading is replaced on each click, so connectivity is checked when the
        // request is made.
        isInternetPresent = cd.isConnectingToInternet();
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title TextView by matching its text to the activity title and gives
        // it the light font at 18sp; the loop stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView) {

                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18f);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Seat Availability");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to the caller before closing, whichever way the user leaves.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        tvGetFare = (TextView) findViewById(R.id.tvGetFare);
        spClass = (Spinner) findViewById(R.id.spClass);
        spQuota = (Spinner) findViewById(R.id.spQuota);

        // getTrainClass also fills TrainClassCode, so the two lists line up with the spinner
        // positions.
        TrainClass = getTrainClass();
        ArrayAdapter aClass = new ArrayAdapter(this, android.R.layout.simple_spinner_item, TrainClass);
        aClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(aClass);

        // Quota labels come from Constant.seatAvailquota; getSeatAvilableList maps the chosen
        // label to its code by index.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Constant.seatAvailquota);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuota.setAdapter(aa);
        tvGetFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                // A train with no class that has a label leaves the class spinner empty.
                if (spClass.getSelectedItemPosition() < 0) {
                    Toast.makeText(getApplicationContext(), "Please select valid class.", Toast.LENGTH_SHORT).show();
                } else if (isInternetPresent) {
                    getSeatAvilableList();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // Method for call webservice to get seat aviablity

    public void getSeatAvilableList(){

        // Stays empty if no label matches, and the empty code is then sent as the quota.
        String quotaCode = "";
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Constant.seatAvailquota and Constant.seatAvailquotaCode are read as parallel arrays; the
        // loop does not break, so if a label appears twice the later index wins, e.g. a match at
        // index 2 sends seatAvailquotaCode[2].
        for(int i=0;i<Constant.seatAvailquota.length;i++){
            if(Constant.seatAvailquota[i].equals(spQuota.getSelectedItem())){
                quotaCode = Constant.seatAvailquotaCode[i];
            }
        }

        // Form fields for the seat availability mode of the shared search endpoint; source,
        // destination and train number come from the static train data.
        RequestParams params = new RequestParams();
        params.put("mode", "seatavailability");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");

        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        // classopt and frclass1 both take the code of the selected class label.
        params.put("classopt", "" + TrainClassCode.get(spClass.getSelectedItemPosition()));

        params.put("quota", "" + quotaCode);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", "" + TrainClassCode.get(spClass.getSelectedItemPosition()));
        // Age and concession are fixed values, not user input.
        params.put("age", "24");
        params.put("conc", "NONE");
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);
        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 60000 ms, i.e. one minute, before onFailure runs.
        client.setTimeout(60000);
        // The post is asynchronous; the handler's callbacks drive the loader and the next screen.
        client.post(Constant.SEARCH_TRAIN, params, new getSeatAvilableResponseHandler());

    }

    // Response handler for the seat availability web service.

    public class getSeatAvilableResponseHandler extends AsyncHttpResponseHandler {

        /**
         * Shows the loading dialog when the request begins.
         */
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
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Any missing key or malformed JSON throws and is only printed, so the user sees no
            // message and stays on this screen.
            try {
                String response = new String(bytes);
                Log.e("seat", "" + response);
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {
                    // An empty stored string means no history yet, so a new list is started.
                    if(!PrefUtils.getTrainSeatInfo(getApplicationContext()).equals("")){
                        seatDatas = new Gson().fromJson(PrefUtils.getTrainSeatInfo(getApplicationContext()), type);
                    }else{
                        seatDatas = new ArrayList<SeatData>();
                    }
                    SeatData seatData = new SeatData();
                    JSONObject m_dataObject = json_data.getJSONObject("Data");
                    TrainNumber = m_dataObject.getString("TrainNumber");
                    TrainQuota = m_dataObject.getString("TrainQuota");

                    ClassOne = m_dataObject.getString("ClassOne");
                    ClassTwo = m_dataObject.getString("ClassTwo");

                    seatData.setTrainNumber(TrainNumber);
                    seatData.setSource(m_dataObject.getString("Source"));
                    seatData.setDestination(m_dataObject.getString("Destination"));
                    JSONArray m_jsonArray = m_dataObject.getJSONArray("availabilityListObjects");
                    ArrayList<SeatAvailableData> seatAvailableDatas = new ArrayList<SeatAvailableData>();
                    for (int p = 0; p < m_jsonArray.length(); p++) {
                        JSONObject data = m_jsonArray.getJSONObject(p);
                        SeatAvailableData seatAvailableData = new SeatAvailableData();
                        seatAvailableData.setTrainSerialNumber(data.getString("TrainSerialNumber"));
                        seatAvailableData.setTrainDateOfDeparture(data.getString("TrainDateOfDeparture"));
                        seatAvailableData.setTrainStatus(data.getString("TrainStatus"));
                        seatAvailableData.setSecondTrainStatus(data.getString("SecondTrainStatus"));
                        seatAvailableDatas.add(seatAvailableData);
                    }
                    seatData.setSeatAvailableDatas(seatAvailableDatas);
                    // The record stores the spinner labels, not the codes sent in the request.
                    seatData.setTrainQuota(String.valueOf(spQuota.getSelectedItem()));
                    seatData.setTrainClass(String.valueOf(spClass.getSelectedItem()));
                    seatData.setDay(day);
                    seatData.setMonth(month);
                    seatData.setYear(year);
                    seatData.setClassOne(ClassOne);
                    seatData.setClassTwo(ClassTwo);
                    // Inserting at index 0 keeps the newest lookup first in the saved history.
                    seatDatas.add(0, seatData);


                    // The whole list is written back as JSON, replacing the earlier stored value.
                    PrefUtils.setTrainSeatInfo(getApplicationContext(), new Gson().toJson(seatDatas));
                    Intent intent = new Intent(SeatQuotaActivity.this, SeatAvailabilityActivity.class);
                    // Static setters must run before startActivityForResult, because the next
                    // screen reads them rather than the intent.
                    SeatAvailabilityActivity.setclassData(searchTrainData);
                    SeatAvailabilityActivity.setseatData(seatAvailableDatas);
                    intent.putExtra("quota", ""+spQuota.getSelectedItem());
                    intent.putExtra("trainclass", ""+spClass.getSelectedItem());
                    intent.putExtra("ClassOne", ""+ClassOne);
                    intent.putExtra("ClassTwo", ""+ClassTwo);
                    intent.putExtra("TrainNumber", ""+TrainNumber);
                    intent.putExtra("day", "" + day);
                    intent.putExtra("month", "" + month);
                    intent.putExtra("year", "" + year);
                    // Request code 3 marks this launch; this class has no result handler for it.
                    startActivityForResult(intent, 3);
                } else {
                    // A false Status shows the server's Message text instead of opening results.
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // Dismisses the loader on HTTP or network failure; nothing is shown to the user.
            mView.cancelDialogue();
        }
    }

// Method to get train class
    public ArrayList<String> getTrainClass() {
        // Maps each known code to a display label and skips unknown codes; for codes
        // ["1A","XX","SL"], i=0 adds "FIRST AC" and code "1A", i=1 adds nothing since sizes stay
        // equal, and i=2 adds "SLEEPER CLASS" and "SL", giving labels and codes of length two.
        ArrayList<String> trainClass = new ArrayList<>();
        for (int i = 0; i < searchTrainData.getClassListDatas().size(); i++) {
            if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("1A")) {
                trainClass.add("FIRST AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2A")) {
                trainClass.add("SECOND AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("3A")) {
                trainClass.add("THIRD AC");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("SL")) {
                trainClass.add("SLEEPER CLASS");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2S")) {
                trainClass.add("SECOND SEATING");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("CC")) {
                trainClass.add("AC CHAIR CAR");
            } else if (searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("FC")) {
                trainClass.add("FIRST CLASS");
            }
            // TrainClassCode keeps the code of each label at the label's spinner position.
            if (trainClass.size() > TrainClassCode.size()) {
                TrainClassCode.add(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses());
            }
        }
        return trainClass;
    }

    //Admob banner ads methods
    @SuppressWarnings("deprecation")
    public void LoadBannerAd(FrameLayout frame) {

        // This handler goes to BannerAdListner; a message whose what is 121 reveals the ad bar,
        // and returning false leaves the message unconsumed.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // display Ad banner

                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // The ad view is built in code rather than in the layout and sized as a smart banner.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(SeatQuotaActivity.this, adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        // Wrap-content size, centered horizontally in the frame.
        frame.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loading is asynchronous; the bar becomes visible only through the handler.
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }
}
