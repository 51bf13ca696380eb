/*
 * Collects a fare query for one train, posts it to a web service, and hands the parsed result to
 * FareDetailActivity. The train comes in through the static searchTrainData, which setclassData
 * must fill before the activity starts. The travel date arrives as the day, month and year intent
 * extras. onCreate builds the form through init only when that train is set, and it always adds a
 * banner ad. Tapping the fare button checks connectivity, then getFareList posts the spinner
 * choices. getFareListResponseHandler shows a loader, parses the JSON reply, and then either opens
 * the detail screen or toasts the server message.
 */
package com.obtenor.india.train.whereismytrain.activity;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.FareData;
import com.obtenor.india.train.whereismytrain.objects.FareListData;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FareActivity extends AppCompatActivity {

    Toolbar toolbar;
    FrameLayout adBar;
    TextView tvGetFare;
    AdView adView;
    Spinner spClass, spQuota, spAge, spConcession;
    String day, month, year;
    /**
     * TrainClass holds the labels shown in the class spinner, and TrainClassCode holds the class
     * code at the same positions. Only TrainClassCode is created here; TrainClass is the list that
     * getTrainClass returns.
     */
    ArrayList<String> TrainClass, TrainClassCode = new ArrayList<>();
    CustomDialogueClass mView;
    /**
     * Static so a caller can hand over the chosen train through setclassData before starting this
     * activity. It is read again when the fare reply arrives and is passed on to
     * FareDetailActivity.
     */
    public static SearchTrainData searchTrainData;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Handler adHandler;

    public static void setclassData(SearchTrainData searchTrainData1) {
        searchTrainData = searchTrainData1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare);

        // Without a train, the toolbar, spinners and fare button are never wired, so the screen
        // shows only the layout and the ad.
        if (searchTrainData != null)
            init();

        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The bar stays hidden until adHandler receives a message whose what is 121.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

    }


    public void init() {

        mView = new CustomDialogueClass(FareActivity.this);
        cd = new ConnectionDetector(getApplicationContext());
        // This first reading is replaced on every tap, so connectivity is judged when the button
        // is pressed.
        isInternetPresent = cd.isConnectingToInternet();
        // The date extras are kept as strings. day and month go into the request, while year is
        // only forwarded to the detail screen.
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // Finds the toolbar TextView whose text equals the activity title, gives it the bundled
        // Roboto font at size 18, and stops at the first match.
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

        // The title is changed only after the font loop, so the loop matches the title the
        // activity had before this call.
        getSupportActionBar().setTitle("Fare Enquiry");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the arrow and finish report RESULT_OK to whichever activity started this
                // one.
                setResult(RESULT_OK);
                finish();
            }
        });

        tvGetFare = (TextView) findViewById(R.id.tvGetFare);
        spClass = (Spinner) findViewById(R.id.spClass);
        spQuota = (Spinner) findViewById(R.id.spQuota);
        spAge = (Spinner) findViewById(R.id.spAge);
        spConcession = (Spinner) findViewById(R.id.spConcession);


        // Must run before getFareList is reachable, because getTrainClass also fills
        // TrainClassCode, which getFareList reads at the class spinner's selected position.
        TrainClass = getTrainClass();
        final ArrayAdapter aClass = new ArrayAdapter(this, android.R.layout.simple_spinner_item, TrainClass);
        aClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(aClass);

        // The quota, age and concession spinners show Constant label arrays. getFareList reads
        // quotaCode, ageCode and concessionCode at the same selected position, so each label array
        // must match its code array in length and order.
        final ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Constant.quota);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuota.setAdapter(aa);

        final ArrayAdapter aage = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Constant.age);
        aage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAge.setAdapter(aage);

        final ArrayAdapter aConcession = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Constant.concession);
        aConcession.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spConcession.setAdapter(aConcession);

        tvGetFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position below zero means the spinner has no selection, which happens when no
                // class code matched a label.
                isInternetPresent = cd.isConnectingToInternet();
                // A train with no class that has a label leaves the class spinner empty.
                if (spClass.getSelectedItemPosition() < 0)
                    Toast.makeText(getApplicationContext(), "Please select valid class.", Toast.LENGTH_SHORT).show();
                else if (isInternetPresent)
                    getFareList();
                else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void getFareList() {
        // The device's ANDROID_ID is sent as DeviceId alongside a fixed DeviceType of "1".
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "fareenq");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        // classopt and frclass1 both carry the selected class code. For example, choosing "THIRD
        // AC" sends "3A" in each.
        params.put("classopt", TrainClassCode.get(spClass.getSelectedItemPosition()));
        // Concatenating with "" turns each code array element into the string form that
        // RequestParams stores.
        params.put("quota", "" + Constant.quotaCode[spQuota.getSelectedItemPosition()]);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", TrainClassCode.get(spClass.getSelectedItemPosition()));
        params.put("age", "" + Constant.ageCode[spAge.getSelectedItemPosition()]);
        params.put("conc", "" + Constant.concessionCode[spConcession.getSelectedItemPosition()]);
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);

        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so a reply has up to 60 seconds.
        client.setTimeout(60000);
        // The post returns at once, and the result comes back on the handler's callbacks.
        client.post(Constant.SEARCH_TRAIN, params, new getFareListResponseHandler());
    }

    /**
     * An inner class, so its callbacks can read the spinners, the date fields, searchTrainData and
     * the mView loader of this activity.
     */
    public class getFareListResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // The loader is dismissed here whether the call succeeded or failed.
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {

                String response = new String(responseBody);
                Log.e("fare", "" + response);
                // A missing key or non-JSON body throws inside this try. The exception is only
                // printed, so the user sees no message.
                JSONObject json_data = new JSONObject(response);
                // When Status is false, the server's Message text is toasted instead of opening
                // the detail screen.
                if (json_data.getBoolean("Status")) {
                    JSONObject m_dataObject = json_data.getJSONObject("Data");
                    FareData fareData = new FareData();
                    fareData.setTrainNumber(m_dataObject.getString("TrainNumber"));
                    fareData.setSource(m_dataObject.getString("Source"));
                    fareData.setDestination(m_dataObject.getString("Destination"));
                    fareData.setDistance(m_dataObject.getString("Distance"));
                    fareData.setQuotaCode(m_dataObject.getString("QuotaCode"));

                    // Each List entry becomes one FareListData holding its LeftPart and RightPart
                    // strings, kept in server order.
                    JSONArray m_jsonArray = m_dataObject.getJSONArray("List");
                    ArrayList<FareListData> fareListDatas = new ArrayList<>();
                    FareListData fareListData;
                    JSONObject data;
                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        data = m_jsonArray.getJSONObject(i);
                        fareListData = new FareListData();
                        fareListData.setLeftPart(data.getString("LeftPart"));
                        fareListData.setRightPart(data.getString("RightPart"));
                        fareListDatas.add(fareListData);
                    }
                    fareData.setFareListDatas(fareListDatas);

                    Intent intent = new Intent(FareActivity.this, FareDetailActivity.class);
                    // The train is handed over through FareDetailActivity's static field and must
                    // be set before the activity starts.
                    FareDetailActivity.setclassData(searchTrainData);
                    intent.putExtra("data", fareData);
                    // Quota and class are sent on as their display labels, while concession and
                    // age are sent as codes from the Constant arrays.
                    intent.putExtra("quota", "" + spQuota.getSelectedItem());
                    intent.putExtra("trainclass", "" + spClass.getSelectedItem());
                    intent.putExtra("day", "" + day);
                    intent.putExtra("month", "" + month);
                    intent.putExtra("year", "" + year);
                    intent.putExtra("conc", "" + Constant.concessionCode[spConcession.getSelectedItemPosition()]);
                    intent.putExtra("age", "" + Constant.ageCode[spAge.getSelectedItemPosition()]);
                    // Request code 3 identifies this launch if a result comes back to this
                    // activity.
                    startActivityForResult(intent, 3);

                } else {
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only the loader is cleared on failure, and the form stays as it was.
            mView.cancelDialogue();

        }
    }

    /**
     * Maps each known class code to a display label and appends the code to TrainClassCode only
     * when a label was added. For example, codes SL, XX, 3A give the labels SLEEPER CLASS and
     * THIRD AC with the codes SL and 3A. XX adds nothing, so the label count and the code count
     * stay equal at each step.
     */
    public ArrayList<String> getTrainClass() {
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


    /**
     * Builds a smart banner inside frame and starts loading it. BannerAdListner receives
     * adHandler, and adHandler reveals adBar only for a message whose what is 121.
     */
    public void LoadBannerAd(FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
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
