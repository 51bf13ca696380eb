/*
 * Lets the user pick a train from a bundled suggestion list, looks it up on a remote service and
 * hands the results to SearchedTrainListActivity. Picking a suggestion stores its text in
 * TrainNumber. The Search button accepts only a non-empty value and posts its first word through
 * getTrainListByName. getTrainResponseHandler shows a loader while the request runs and parses
 * each returned train into SearchTrainData. It also works out each train's next running date from
 * its RunsOn flags and builds the trainopt string before starting the list screen. A banner and an
 * interstitial ad are requested when the screen is created.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.ClassListData;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainDetailActivity extends AppCompatActivity {

    String[] mTrainStrings;
    ClickDrawableAutoCompleteTextView etTrainName;
    TextView tvSearch;
    /**
     * Full text of the picked suggestion; empty means nothing is picked, which the Search click
     * checks.
     */
    String TrainNumber = "";
    ArrayList<SearchTrainData> searchTrainDatas;
    ConnectionDetector cd;
    /**
     * Refreshed on each Search click, not only in init.
     */
    Boolean isInternetPresent = false;
    Toolbar toolbar;
    CustomDialogueClass mView;
    /**
     * Holds one segment per train from the last successful response and is reset before each
     * parse.
     */
    String trainopt = "";

    AdView adView;
    FrameLayout adBar;
    Handler adHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_detail);
        init();
        AdGoogleLoard();
        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The ad bar starts hidden and is shown only when adHandler gets a message with what 121.
        adBar.setVisibility(View.GONE);

        LoadBannerAd(adBar);
    }

    public void init() {
        mView = new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used, or
        // those calls would get null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller whether or not a search happened.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Finds the toolbar's title TextView by matching its text against the activity title and
        // restyles it with the light font at 18sp. The loop stops at the first match.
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
        // Set after the styling loop, so the match above is made against the activity's own title,
        // not this string.
        getSupportActionBar().setTitle("Train Detail");

        // The suggestions come from a string-array resource, so only its entries can be picked.
        mTrainStrings = getResources().getStringArray(R.array.list_of_train);
        etTrainName = (ClickDrawableAutoCompleteTextView) findViewById(R.id.etTrainName);

        Typeface face = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
        etTrainName.setTypeface(face);

        tvSearch = (TextView) findViewById(R.id.tvSearch);

        setAutoCompleteTextview();
        clickEvent();

    }

    public void clickEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A typed but unpicked name leaves TrainNumber empty, so the search is refused.
                if (TrainNumber.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked again at click time; when offline the click does
                    // nothing and shows no message.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getTrainListByName(TrainNumber);
                    }
                }

            }
        });
    }

    public void setAutoCompleteTextview() {

        // The end clear icon is built hidden and appears only after a suggestion is picked.
        CsDrawable csDrawable1 = new CsDrawable.Builder(this, R.drawable.iv_close).setDrawableDpSize(25, 25).setVisibility(false).build();
        etTrainName.addEndCsDrawable(csDrawable1);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,
                mTrainStrings);
        etTrainName.setAdapter(adapter);
        etTrainName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the whole suggestion text; getTrainListByName later sends only its first
                // word.
                TrainNumber = adapter.getItem(i);
                etTrainName.showEndCsDrawable(true);
                // Locks the text so the picked value cannot be edited without clearing it first
                // through the end icon.
                etTrainName.disableFocusOnText(true, true);
            }
        });
        etTrainName.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View view, DrawablePosition drawablePosition) {
                switch (drawablePosition) {
                    case END:
                        etTrainName.showEndCsDrawable(false);
                        etTrainName.enableFocusOnText(true);
                        etTrainName.setText("");
                        // Clearing TrainNumber with the text makes Search refuse until a new
                        // suggestion is picked.
                        TrainNumber = "";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Clears the field and TrainNumber, so Search refuses until a new suggestion is picked.
     */
    public void resetfield() {
        TrainNumber = "";
        etTrainName.setText("");
        etTrainName.showEndCsDrawable(false);
        etTrainName.enableFocusOnText(true);
    }

    public void getTrainListByName(String TrainNumber) {

        // Splitting on spaces and sending the first part means a pick such as "12345 SOME EXPRESS"
        // posts trnno "12345". The click handler only calls this with non-empty text.
        String[] fromst = TrainNumber.split(" ");
        // The device's ANDROID_ID and a fixed DeviceType go with every request, alongside mode
        // findtrain.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", "" + fromst[0]);
        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is 60 * 1000 ms, that is 60 seconds.
        client.setTimeout(60 * 1000);
        // The call is asynchronous; the result arrives through the callbacks of
        // getTrainResponseHandler.
        client.post(Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());
    }

    /**
     * Inner class, so its callbacks can use the activity's loader, fields and navigation. onStart
     * shows the loader and onFinish dismisses it; onFailure dismisses it as well and shows no
     * message.
     */
    public class getTrainResponseHandler extends AsyncHttpResponseHandler {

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

            // A missing key, bad JSON or an unparsable SyncDate throws into the catch below, which
            // only prints the stack trace. The whole response is then dropped and no screen opens.
            try {
                String response = new String(responseBody);
                JSONObject json_data = new JSONObject(response);
                // When Status is false, the server's Message is shown as a toast and nothing else
                // changes.
                if (json_data.getBoolean("Status")) {
                    // The field and TrainNumber are cleared before parsing, so a user coming back
                    // finds an empty field.
                    resetfield();
                    searchTrainDatas = new ArrayList<>();
                    trainopt = "";
                    JSONArray m_jArry = json_data.getJSONArray("Data");
                    for (int i = 0; i < m_jArry.length(); i++) {
                        JSONObject data = m_jArry.getJSONObject(i);
                        SearchTrainData searchTrainData = new SearchTrainData();
                        searchTrainData.setTrainNumber(data.getString("TrainNumber"));
                        searchTrainData.setTrainName(data.getString("TrainName"));
                        searchTrainData.setFrom(data.getString("From"));
                        searchTrainData.setDepartureTime(data.getString("DepartureTime"));
                        searchTrainData.setTo(data.getString("To"));
                        searchTrainData.setArrivalTime(data.getString("ArrivalTime"));

                        searchTrainData.setTravelTime(data.getString("TravelTime"));

                        searchTrainData.setRunsOn(data.getString("RunsOn"));

                        searchTrainData.setSourceStationCode(data.getString("SourceStationCode"));
                        searchTrainData.setDestinationStationCode(data.getString("DestinationStationCode"));
                        searchTrainData.setTrainAvailableClasses(data.getString("TrainAvailableClasses"));
                        searchTrainData.setTrainCode(data.getString("TrainCode"));
                        searchTrainData.setTrainType(data.getString("TrainType"));
                        searchTrainData.setSpecialInfo(data.getString("SpecialInfo"));

                        searchTrainData.setRunsday(data.getString("Runsday"));
                        searchTrainData.setDistance(data.getString("Distance"));
                        searchTrainData.setSpeed(data.getString("Speed"));
                        // Every train starts with pos 0.
                        searchTrainData.setPos(0);

                        searchTrainData.setPantry(data.getString("Pantry"));
                        searchTrainData.setBoardCatering(data.getString("BoardCatering"));
                        searchTrainData.setECatering(data.getString("ECatering"));
                        searchTrainData.setDay(data.getString("Day"));
                        searchTrainData.setIsOnlyPassenger(data.getString("IsOnlyPassenger"));
                        searchTrainData.setFareFinder(data.getString("FareFinder"));
                        searchTrainData.setTrainclassesnum(data.getString("Trainclassesnum"));

                        JSONArray m_jClassList = data.getJSONArray("ClassList");

                        ArrayList<ClassListData> classListDatas = new ArrayList<>();

                        // Splitting an empty class string yields one empty element, so tClass
                        // below becomes "^" for such a train.
                        String[] trainClass = data.getString("TrainAvailableClasses").split(",");
                        Calendar c = Calendar.getInstance();

                        // day, month and year start as today, with a 1-based month. They are
                        // replaced only when the train has classes and a running day is found.
                        String year = String.valueOf(c.get(Calendar.YEAR));
                        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
                        String day = String.valueOf(c.get(Calendar.DATE));

                        // Trains with no listed classes keep today's date.
                        if (!data.getString("TrainAvailableClasses").equals("")) {
                            int daysPassed = 0;
                            boolean dateDone = false;
                            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setFirstDayOfWeek(Calendar.MONDAY);
                            // Rebuilds today's date from the strings above, so calendar holds
                            // today.
                            calendar.set(Calendar.DATE, Integer.parseInt(day));
                            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                            calendar.set(Calendar.YEAR, Integer.parseInt(year));

                            // 1 = Monday ... 7 = Sunday, matching the order of the RunsOn flags
                            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                            // Calendar counts Sunday as 1, so subtracting one gives 0, which is
                            // moved to 7. RunsOn needs at least seven entries, or the lookup below
                            // throws into the outer catch.
                            if (day_of_week == 0) {
                                day_of_week = 7;
                            }
                            String[] runsOnStatus = data.getString("RunsOn").split(",");

                            // The train runs today, so today's date is kept.
                            if (runsOnStatus[day_of_week - 1].equals("Y")) {
                                day = String.valueOf(calendar.get(Calendar.DATE));
                                month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                                year = String.valueOf(calendar.get(Calendar.YEAR));
                            } else {

                                // look for the next running day later this week
                                for (int j = 0; j < runsOnStatus.length; j++) {
                                    // daysPassed counts days ahead of today. For example, on a
                                    // Wednesday (index 2) with RunsOn "N,N,N,N,Y,N,N", j=3 gives 1
                                    // and j=4 gives 2. The date is today + 2, the Friday.
                                    if (j > day_of_week - 1) {

                                        daysPassed = daysPassed + 1;
                                        // The first matching later day wins because of the break.
                                        if (runsOnStatus[j].equals("Y")) {
                                            Calendar currentCal = Calendar.getInstance();
                                            currentCal.add(Calendar.DATE, daysPassed);
                                            String toDate = dateFormat.format(currentCal.getTime());
                                            Log.e("todate", "" + toDate);
                                            day = String.valueOf(currentCal.get(Calendar.DATE));
                                            month = String.valueOf(currentCal.get(Calendar.MONTH) + 1);
                                            year = String.valueOf(currentCal.get(Calendar.YEAR));
                                            dateDone = true;
                                            break;
                                        }
                                    }
                                }

                                // otherwise take the first running day of this week and move it to next week
                                if (!dateDone) {
                                    // Scans backwards from Sunday over the days before today, with
                                    // daysPassed counting days back. For example, on a Friday (index
                                    // 4) with RunsOn "Y,N,N,N,N,N,N", j=0 is hit at daysPassed 4.
                                    // Today - 4 + 7 is the coming Monday.
                                    daysPassed = 0;
                                    // This loop has no break, so when several earlier days match,
                                    // the earliest weekday, which is reached last, sets the final
                                    // date.
                                    for (int j = runsOnStatus.length - 1; j >= 0; j--) {
                                        if (j < day_of_week - 1) {
                                            daysPassed = daysPassed + 1;
                                            if (runsOnStatus[j].equals("Y")) {
                                                Log.e("ispassed", "" + daysPassed);
                                                Calendar currentCal = Calendar.getInstance();
                                                currentCal.add(Calendar.DATE, -daysPassed);
                                                // The date is formatted and parsed back with the
                                                // same pattern, giving the same moment to the
                                                // second; seven days are then added to it.
                                                String toDate = dateFormat.format(currentCal.getTime());


                                                Date date = null;
                                                try {
                                                    date = dateFormat.parse(toDate);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                Calendar setCal = Calendar.getInstance();
                                                setCal.setTime(date);
                                                setCal.add(Calendar.DATE, 7);
                                                String nextsevDay = dateFormat.format(setCal.getTime());

                                                day = String.valueOf(setCal.get(Calendar.DATE));
                                                month = String.valueOf(setCal.get(Calendar.MONTH) + 1);
                                                year = String.valueOf(setCal.get(Calendar.YEAR));

                                                Log.e("todate", "" + nextsevDay);
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // If RunsOn has no Y at all, neither loop sets a date and today's values
                        // remain. Each class is followed by '^'.
                        String tClass = "";
                        for (int k = 0; k < trainClass.length; k++) {
                            tClass += trainClass[k] + "^";
                        }
                        // Segment layout is number_source_destination_day_month_classes~, with no
                        // year. For example, train 12345 from AAA to BBB running on 5 March with
                        // classes "SL,3A" adds "12345_AAA_BBB_5_3_SL^3A^~".
                        trainopt = trainopt + "" + data.getString("TrainNumber") + "_" + data.getString("SourceStationCode") + "_" + data.getString("DestinationStationCode") + "_" + day + "_" + month + "_" + tClass + "~";

                        // ClassList entries are copied as given and are not matched against
                        // TrainAvailableClasses.
                        for (int j = 0; j < m_jClassList.length(); j++) {
                            JSONObject classdata = m_jClassList.getJSONObject(j);
                            ClassListData classListData = new ClassListData();
                            classListData.setFare(classdata.getString("Fare"));
                            classListData.setSeatAvail(classdata.getString("SeatAvail"));
                            classListData.setTrainAvailableClasses(classdata.getString("TrainAvailableClasses"));

                            classListDatas.add(classListData);
                        }
                        searchTrainData.setClassListDatas(classListDatas);
                        // Each train carries the response-level SyncDate.
                        searchTrainData.setSyncDate(json_data.getString("SyncDate"));

                        searchTrainDatas.add(searchTrainData);

                    }
                    // An empty Data array opens nothing and shows nothing, though the field has
                    // already been cleared.
                    if (searchTrainDatas.size() > 0) {
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        // The day, month and year extras come from SyncDate, not from the running
                        // dates computed above.
                        cal.setTime(df.parse(json_data.getString("SyncDate")));
                        Intent intent = new Intent(getApplicationContext(), SearchedTrainListActivity.class);
                        // The list is handed over through a static setter before the activity
                        // starts, not through the Intent.
                        SearchedTrainListActivity.setData(searchTrainDatas);
                        intent.putExtra("day", String.valueOf(cal.get(Calendar.DATE)));
                        intent.putExtra("month", String.valueOf(cal.get(Calendar.MONTH) + 1));
                        intent.putExtra("year", String.valueOf(cal.get(Calendar.YEAR)));

                        intent.putExtra("trainopt", trainopt);

                        // from and to are taken from the first train only.
                        intent.putExtra("from", "" + searchTrainDatas.get(0).getSourceStationCode());
                        intent.putExtra("to", "" + searchTrainDatas.get(0).getDestinationStationCode());
                        startActivityForResult(intent, 1);
                    }


                } else {
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mView.cancelDialogue();
        }
    }

    public void LoadBannerAd(FrameLayout frame) {

        // A message with what 121 makes the hidden ad bar visible. Returning false lets the
        // Handler's own handleMessage run too. The handler is passed to BannerAdListner, whose
        // code decides when such a message is sent.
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

        // The banner is centred horizontally inside the frame passed in.
        frame.addView(adView, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");

    }

    //ADMOB
    public void AdGoogleLoard() {
        // The interstitial is shown as soon as its load completes, with no user action; a failed
        // load only goes to the parent listener.
        final InterstitialAd interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(getResources().getString(R.string.Eye_Protector_intertial));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(this) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
