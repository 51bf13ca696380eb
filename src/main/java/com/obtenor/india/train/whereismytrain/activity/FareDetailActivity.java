/*
 * Shows the fare breakdown for one train between the source and destination of a statically
 * supplied search result. The user can change quota or class to fetch fares again, check seat
 * availability, or open the train route. Callers must set the static search data through
 * setclassData and pass quota, class, date, age, concession and a serialized fare object as intent
 * extras before the screen starts. Each network action posts form parameters to the same search
 * endpoint with a different mode value. One of three inner response handlers then shows a loader,
 * parses the JSON reply and either refills the fare list or opens the next screen.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.obtenor.india.train.whereismytrain.adapter.FareListAdapter;
import com.obtenor.india.train.whereismytrain.objects.FareData;
import com.obtenor.india.train.whereismytrain.objects.FareListData;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.objects.SeatAvailableData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the current quota and class as display labels in fields that the selection dialogs change
 * and the request builders read. Every request is therefore built from whatever the user picked
 * most recently.
 */
public class FareDetailActivity extends AppCompatActivity{

    /**
     * Shared by all instances and set through setclassData before this screen is launched; when it
     * is null, onCreate skips init and none of the views or click listeners are set up.
     */
    public static SearchTrainData searchTrainData;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    CustomDialogueClass mView;
    Toolbar toolbar;
    TextView tvTrainName, tvQuota, tvClass;
    /**
     * Hold display labels such as "SLEEPER CLASS" rather than codes; getTrainClassCode and the
     * quota loops turn them back into codes each time a request is built.
     */
    String quota, trainclass;
    /**
     * Copied from intent extras in init; fare requests send age and conc, while the seat
     * availability request sends fixed values and ignores them.
     */
    String age, conc, day, month, year;
    LinearLayout lout_availability;
    LinearLayout lout_train_route;
    LinearLayout lout_quota;
    LinearLayout lout_class;

    /**
     * Filled from the seat availability reply and then forwarded as extras to the availability
     * screen.
     */
    String TrainNumber, TrainQuota, ClassOne, ClassTwo;

    TextView tvFrom, tvTo, tvDistance;

    RecyclerView fareList;
    FareListAdapter fareListAdapter;
    LinearLayoutManager mLayoutManager;

    ArrayList<RouteData> savedRouteDatas;
    /**
     * Gson needs the full generic type to rebuild a List of RouteData from the cached JSON string;
     * the anonymous TypeToken subclass keeps that type information at runtime.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    FrameLayout adBar;
    /**
     * Passed to the banner listener; its callback is the only place that makes adBar visible.
     */
    Handler adHandler;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fare_detail);
        // Guards init because it reads searchTrainData directly; the banner ad below is still
        // loaded when init is skipped.
        if (searchTrainData != null) {
            init();
        }

        // The bar starts hidden so the layout shows no empty strip before an ad has loaded.
        adBar = (FrameLayout) findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    /**
     * Must be called before the activity is started, because onCreate reads this value only once.
     */
    public static void setclassData(SearchTrainData data){
        searchTrainData = data;
    }

    public void init(){
        mView = new CustomDialogueClass(FareDetailActivity.this);
        cd = new ConnectionDetector(getApplicationContext());
        //Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();

        // Every extra is read once here; quota and trainclass later change through the dialogs,
        // but day, month, year, age and conc keep these values for all requests made from this
        // screen.
        quota = getIntent().getStringExtra("quota");
        trainclass = getIntent().getStringExtra("trainclass");
        day = getIntent().getStringExtra("day");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");
        conc = getIntent().getStringExtra("conc");
        age = getIntent().getStringExtra("age");
        // The fare object supplies the train label, distance and the first set of fare rows; init
        // dereferences it without a check, so the "data" extra must be present.
        FareData fareData = (FareData)getIntent().getSerializableExtra("data");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Finds the toolbar's title TextView by matching its text against the activity title and
        // restyles only that view. The loop stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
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

        // The title is changed only after the font loop, so the loop must match the title text
        // that was set at that point.
        getSupportActionBar().setTitle("Fare Details");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }

        });

        tvTrainName = (TextView) findViewById(R.id.tvTrainName);
        tvTrainName.setText(fareData.getTrainNumber());

        lout_availability = (LinearLayout) findViewById(R.id.lout_availability);
        lout_train_route = (LinearLayout) findViewById(R.id.lout_train_route);
        lout_quota = (LinearLayout)findViewById(R.id.lout_quota);
        lout_class = (LinearLayout)findViewById(R.id.lout_class);
        tvQuota = (TextView)findViewById(R.id.tvQuota);
        tvClass = (TextView)findViewById(R.id.tvClass);
        tvQuota.setText(quota);
        tvClass.setText(trainclass);
        tvFrom = (TextView) findViewById(R.id.tvFrom);
        tvTo = (TextView) findViewById(R.id.tvTo);
        tvDistance = (TextView) findViewById(R.id.tvDistance);

        // The station codes come from the shared search data, while the distance comes from the
        // fare object in the intent.
        tvFrom.setText("From : " + searchTrainData.getSourceStationCode());
        tvTo.setText("To : " + searchTrainData.getDestinationStationCode());
        tvDistance.setText(fareData.getDistance());

        fareList = (RecyclerView) findViewById(R.id.fareList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        fareList.addItemDecoration(new SimpleDividerItemDecoration(this));
        fareList.setLayoutManager(mLayoutManager);
        // The first adapter shows the fare rows that came with the intent;
        // getFareListResponseHandler swaps in a new adapter after each successful refetch.
        fareListAdapter = new FareListAdapter(FareDetailActivity.this, fareData.getFareListDatas());
        fareList.setAdapter(fareListAdapter);

        clickButton();
    }

    public void clickButton() {
        lout_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on every click rather than reusing the value from
                // init, so a connection lost after the screen opened is caught here.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getSeatAvilableList();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        lout_train_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preferences hold a JSON array of earlier route results; when it is empty, a
                // fresh empty list is used so the lookup below still works.
                if (!PrefUtils.getRouteListInfo(getApplicationContext()).equals("")) {
                    savedRouteDatas = new Gson().fromJson(PrefUtils.getRouteListInfo(getApplicationContext()), type);
                } else {
                    savedRouteDatas = new ArrayList<RouteData>();
                }

                // Probe object with only the train number set; contains and indexOf find a cached
                // route only if RouteData's equality matches entries on that field.
                RouteData routeData1 = new RouteData();
                routeData1.setTrainNumber(searchTrainData.getTrainNumber());
                if (savedRouteDatas.contains(routeData1)) {
                    int index = savedRouteDatas.indexOf(routeData1);
                    Intent intent = new Intent(FareDetailActivity.this, TrainRouteActivity.class);
                    TrainRouteActivity.setData(savedRouteDatas.get(index));
                    // A cached route opens the route screen directly without a network call;
                    // otherwise getRouteList fetches the route and opens the screen from its
                    // handler.
                    startActivityForResult(intent, 3);
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getRouteList();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        lout_quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayQuotaList();
            }
        });

        lout_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayClassList();
            }
        });
    }

    public void displayQuotaList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FareDetailActivity.this);
        builder.setTitle("Quota");

        // Tapping an entry stores the label at index which, shows it, and immediately requests
        // fares for the new quota with the current class.
        builder.setItems(Constant.quota, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quota = Constant.quota[which];
                tvQuota.setText(Constant.quota[which]);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getFareList();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void displayClassList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FareDetailActivity.this);
        builder.setTitle("Class");

        // Only classes this train offers are listed, converted from codes to labels by
        // getTrainClass.
        ArrayList<String> classList = getTrainClass();
        final String[] stringArray = classList.toArray(new String[classList.size()]);

        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label replaces trainclass, and getFareList converts it back to a code
                // when it builds the request.
                trainclass = stringArray[which];
                tvClass.setText(stringArray[which]);

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getFareList();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Maps each available class code to its label in order, and drops codes outside the seven
     * handled here. For example, codes 2A, SL and an unhandled code give the list SECOND AC,
     * SLEEPER CLASS.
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
        }

        return trainClass;
    }

    /**
     * Reverse of getTrainClass: for example, "AC CHAIR CAR" gives "CC". A label not in this chain
     * leaves the result as an empty string, and that value is then sent in the request.
     */
    public String getTrainClassCode() {
        String trainClassCode = "";
        if (trainclass.equals("FIRST AC")) {
            trainClassCode = "1A";
        } else if (trainclass.equals("SECOND AC")) {
            trainClassCode = "2A";
        } else if (trainclass.equals("THIRD AC")) {
            trainClassCode = "3A";
        } else if (trainclass.equals("SLEEPER CLASS")) {
            trainClassCode = "SL";
        } else if (trainclass.equals("SECOND SEATING")) {
            trainClassCode = "2S";
        } else if (trainclass.equals("AC CHAIR CAR")) {
            trainClassCode = "CC";
        } else if (trainclass.equals("FIRST CLASS")) {
            trainClassCode = "FC";
        }

        return trainClassCode;
    }

    //get routelist list
    public void getRouteList() {
        // The device's ANDROID_ID is sent as DeviceId with every request, together with DeviceType
        // "1".
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", searchTrainData.getTrainNumber());

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so the request waits up to 60 seconds; the three request
        // methods all use the same value.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    //get fare list
    public void getFareList() {
        String quotaCode = "";
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Constant.quota and Constant.quotaCode are read as parallel arrays: the label's index
        // picks its code. The loop does not break, so if a label appeared twice the later index
        // would win, and with no match quotaCode stays empty.
        for (int i = 0; i < Constant.quota.length; i++) {
            if (Constant.quota[i].equals(quota)) {
                quotaCode = Constant.quotaCode[i];
            }
        }

        RequestParams params = new RequestParams();
        params.put("mode", "fareenq");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        // classopt and frclass1 both carry the same code derived from the current class label.
        params.put("classopt", "" + getTrainClassCode());
        params.put("quota", "" + quotaCode);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", "" + getTrainClassCode());
        params.put("age", "" + age);
        params.put("conc", "" + conc);
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);
        // Logs the full parameter set at error level on every fare request.
        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getFareListResponseHandler());
    }

    public void getSeatAvilableList() {
        String quotaCode = "";
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Availability uses its own pair of quota arrays, so a label is looked up there rather
        // than in the fare quota table.
        for (int i = 0; i < Constant.seatAvailquota.length; i++) {
            if (Constant.seatAvailquota[i].equals(quota)) {
                quotaCode = Constant.seatAvailquotaCode[i];
            }
        }

        RequestParams params = new RequestParams();
        params.put("mode", "seatavailability");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("srccode", searchTrainData.getSourceStationCode());
        params.put("dstncode", searchTrainData.getDestinationStationCode());
        params.put("classopt", "" + getTrainClassCode());
        params.put("quota", "" + quotaCode);
        params.put("trnno", searchTrainData.getTrainNumber());
        params.put("frclass1", "" + getTrainClassCode());
        // Age and concession are fixed for availability requests instead of using the age and conc
        // extras.
        params.put("age", "24");
        params.put("conc", "NONE");
        params.put("local", "1");
        params.put("day", day);
        params.put("month", month);
        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getSeatAvilableResponseHandler());
    }

    /**
     * Shows the loader when the request starts and dismisses it in onFinish, which runs after
     * either onSuccess or onFailure.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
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
                // Decodes the body with the platform default charset before parsing it as a JSON
                // object.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                // A false Status means the server rejected the query, and its Message text is
                // shown in a toast instead.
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

                    // Each element of RouteListObjectsList becomes one stop in the route, kept in
                    // server order.
                    JSONArray m_jsonArray = m_dataObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> routeListDatas = new ArrayList<RouteListData>();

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

                    // The fetched route is handed over through TrainRouteActivity's static setter
                    // before the intent is started. It is not added to the preference cache here.
                    Intent intent = new Intent(FareDetailActivity.this, TrainRouteActivity.class);
                    TrainRouteActivity.setData(routeData);
                    startActivityForResult(intent, 3);
                } else {
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing key makes getString or getJSONArray throw a JSONException, which ends
                // up here; no screen opens and only the loader is dismissed, by onFinish.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Dismisses the loader; no message is shown to the user for a failed route request.
            mView.cancelDialogue();
        }
    }

    /**
     * Parses the fare rows for the current quota and class and replaces the list shown on screen.
     */
    public class getFareListResponseHandler extends AsyncHttpResponseHandler {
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

                    JSONObject m_dataObject = json_data.getJSONObject("Data");

                    JSONArray m_jsonArray = m_dataObject.getJSONArray("List");
                    ArrayList<FareListData> fareListDatas = new ArrayList<FareListData>();
                    // Each element of the List array becomes one row with a left and a right text
                    // part; an empty array leaves the list with no rows.
                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        JSONObject data = m_jsonArray.getJSONObject(i);
                        FareListData fareListData = new FareListData();

                        fareListData.setLeftPart(data.getString("LeftPart"));
                        fareListData.setRightPart(data.getString("RightPart"));
                        fareListDatas.add(fareListData);
                    }
                    // A new adapter is created rather than updating the old one, so rows from the
                    // earlier selection are fully replaced.
                    fareListAdapter = new FareListAdapter(FareDetailActivity.this, fareListDatas);
                    fareList.setAdapter(fareListAdapter);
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
            // The rows shown are not for the quota or class just chosen.
            Toast.makeText(getApplicationContext(), "Fares could not be loaded. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the availability reply and opens the seat availability screen with the parsed
     * results.
     */
    public class getSeatAvilableResponseHandler extends AsyncHttpResponseHandler {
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
                Log.e("seat", "" + response);
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {

                    JSONObject m_dataObject = json_data.getJSONObject("Data");

                    // These values are stored in fields so they can be sent as extras when the
                    // availability screen is opened.
                    TrainNumber = m_dataObject.getString("TrainNumber");
                    TrainQuota = m_dataObject.getString("TrainQuota");
                    ClassOne = m_dataObject.getString("ClassOne");
                    ClassTwo = m_dataObject.getString("ClassTwo");

                    JSONArray m_jsonArray = m_dataObject.getJSONArray("availabilityListObjects");
                    ArrayList<SeatAvailableData> seatAvailableDatas = new ArrayList<SeatAvailableData>();
                    // Each element of availabilityListObjects becomes one dated entry with two
                    // status strings, in server order.
                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        JSONObject data = m_jsonArray.getJSONObject(i);

                        SeatAvailableData seatAvailableData = new SeatAvailableData();
                        seatAvailableData.setTrainSerialNumber(data.getString("TrainSerialNumber"));
                        seatAvailableData.setTrainDateOfDeparture(data.getString("TrainDateOfDeparture"));
                        seatAvailableData.setTrainStatus(data.getString("TrainStatus"));
                        seatAvailableData.setSecondTrainStatus(data.getString("SecondTrainStatus"));

                        seatAvailableDatas.add(seatAvailableData);
                    }

                    Intent intent = new Intent(FareDetailActivity.this, SeatAvailabilityActivity.class);
                    // Search and seat data go through static setters and must be set before
                    // startActivityForResult; the rest goes as string extras. The "" + prefix
                    // turns a null value into the text "null" rather than a missing extra.
                    SeatAvailabilityActivity.setclassData(searchTrainData);
                    SeatAvailabilityActivity.setseatData(seatAvailableDatas);
                    intent.putExtra("quota", "" + quota);
                    intent.putExtra("trainclass", "" + trainclass);
                    intent.putExtra("ClassOne", "" + ClassOne);
                    intent.putExtra("ClassTwo", "" + ClassTwo);
                    intent.putExtra("TrainNumber", "" + TrainNumber);
                    intent.putExtra("day", "" + day);
                    intent.putExtra("month", "" + month);
                    intent.putExtra("year", "" + year);
                    // All three screens opened from here use request code 3.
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
            // Dismisses the loader; no message is shown to the user for a failed availability
            // request.
            mView.cancelDialogue();
        }
    }

    /**
     * Creates a smart banner, adds it centered in the given frame, and starts loading it. The
     * frame stays hidden until the handler below receives a message with what equal to 121.
     */
    public void LoadBannerAd(FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any message with a different what value leaves the bar hidden.
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler fall through to its own handleMessage as well.
                return false;
            }

        });

        adView = new AdView(FareDetailActivity.this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        // The listener receives the handler created above, so the bar can only be shown through
        // that handler's callback.
        adView.setAdListener(new BannerAdListner(FareDetailActivity.this, adHandler));
        // Wrap-content size with horizontal centering keeps a narrower banner centered inside the
        // full-width bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }
}
