/*
 * Shows seat availability for one train. The route and class list come through static setters
 * called before launch, and the quota, class and date come as extras on the starting intent.
 * Picking a new quota or class checks the connection and posts the query again. The response
 * handler then rebuilds the list and its adapter from the reply. The date picker only changes the
 * day and month sent by the next query. A banner bar stays hidden until the ad handler gets its
 * message, and a full-screen ad is shown as soon as it loads.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.SeatAvailableListAdapter;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.objects.SeatAvailableData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatAvailabilityActivity extends AppCompatActivity{

    RecyclerView    seatList;
    Toolbar         toolbar;
    TextView        etDate,tvQuota,tvClass,tvTrainName,tvFromTo;
    LinearLayout    lout_quota,lout_class;
    Calendar        cal,cal1;
    /**
     * Indexed by zero-based month, so a one-based month string must have 1 subtracted first.
     */
    String[]        monthstring={"January","February","March","April","May","June","July","August","September","October","November","December"};
    /**
     * quota and trainclass hold display labels, not codes. They are turned into request codes only
     * when a query is built, and month and day are one-based strings sent as they are.
     */
    String month,year,day,quota,trainclass;
    ConnectionDetector cd;
    Boolean isInternetPresent=false;
    /**
     * Static, so every instance of this screen shares it. It must be filled through setseatData
     * before launch, and each successful reply replaces it.
     */
    public static ArrayList<SeatAvailableData> seatAvailableDatas;
    /**
     * Static input read by init, getTrainClass and getSeatAvilableList for the station codes,
     * train number and available classes.
     */
    public static SearchTrainData searchTrainData;
    CustomDialogueClass mView;
    /**
     * ClassOne and ClassTwo are handed to the adapter with the list, and each successful reply
     * overwrites all four values.
     */
    String TrainNumber,TrainQuota,ClassOne,ClassTwo;
    LinearLayoutManager mLayoutManager;
    SeatAvailableListAdapter seatAvailableListAdapter;
    Handler   adHandler;
    FrameLayout   adBar;
    AdView  adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_available);
        // init reads searchTrainData straight away for the route text, so it runs only when
        // setclassData was called first. Otherwise no views, listeners or loader are set up.
        if(searchTrainData!=null){
            init();
        }
        // The full-screen ad is requested first, and the banner bar is hidden before the banner is
        // added so it only appears once the ad handler reacts.
        AdGoogleLoard();
        adBar=(FrameLayout)findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    /**
     * Must be called before this activity starts, because onCreate decides from this value whether
     * to build the screen.
     */
    public static void setclassData(SearchTrainData searchTrainData1){
        searchTrainData=searchTrainData1;
    }

    /**
     * Supplies the rows shown when the screen first opens, before any query is made from it.
     */
    public static void setseatData(ArrayList<SeatAvailableData> seatAvailableDatas1){
        seatAvailableDatas=seatAvailableDatas1;
    }

    public void init(){
        mView=new CustomDialogueClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        // Taken once here, then read again each time a quota or class is picked, so a connection
        // lost later is still caught.
        isInternetPresent = cd.isConnectingToInternet();

        // All of these extras are read as strings. month must parse to 1–12 for the date label
        // below, or the parse or array index throws.
        quota=getIntent().getStringExtra("quota");
        trainclass=getIntent().getStringExtra("trainclass");
        day=getIntent().getStringExtra("day");
        month=getIntent().getStringExtra("month");
        year=getIntent().getStringExtra("year");
        TrainNumber=getIntent().getStringExtra("TrainNumber");
        ClassOne=getIntent().getStringExtra("ClassOne");
        ClassTwo=getIntent().getStringExtra("ClassTwo");
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Looks for the toolbar TextView whose text equals the activity title at this point, gives
        // it the light font at size 18, and stops at the first match. The title is replaced only
        // afterwards.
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
        getSupportActionBar().setTitle("Seat Availability");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation returns RESULT_OK with no data.
                setResult(RESULT_OK, null);
                finish();
            }
        });
        etDate=(TextView)findViewById(R.id.etDate);
        lout_quota=(LinearLayout)findViewById(R.id.lout_quota);
        lout_class=(LinearLayout)findViewById(R.id.lout_class);
        tvClass=(TextView)findViewById(R.id.tvClass);
        tvQuota=(TextView)findViewById(R.id.tvQuota);
        tvTrainName=(TextView)findViewById(R.id.tvTrainName);
        tvFromTo=(TextView)findViewById(R.id.tvFromTo);
        tvQuota.setText(quota);
        tvClass.setText(trainclass);
        // Turns the one-based month into a name: day "5", month "3", year "2024" gives "5 - March
        // - 2024".
        etDate.setText(day+" - "+monthstring[Integer.parseInt(month)-1]+" - "+year);
        tvTrainName.setText(TrainNumber);
        tvFromTo.setText(searchTrainData.getFrom()+" - "+searchTrainData.getTo());
        // cal fixes the picker's opening date to the moment init ran, and cal1 is reused on each
        // open to work out the latest allowed date.
        cal   = Calendar.getInstance();
        cal1  = Calendar.getInstance();
        seatList=(RecyclerView)findViewById(R.id.seatList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        seatList.addItemDecoration(new SimpleDividerItemDecoration(SeatAvailabilityActivity.this));
        seatList.setLayoutManager(mLayoutManager);
        // The first adapter is built from the static list set before launch, and a successful
        // query replaces the adapter.
        seatAvailableListAdapter=new SeatAvailableListAdapter(SeatAvailabilityActivity.this,seatAvailableDatas,ClassOne,ClassTwo);
        seatList.setAdapter(seatAvailableListAdapter);
        clickEvent();
    }

    public void clickEvent(){
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datepickerdialog = new DatePickerDialog(SeatAvailabilityActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
                        // The picker's month is zero-based, so arg2 = 0 shows monthstring[0] and
                        // stores month "1". The year is not stored, and no query is sent until a
                        // quota or class is picked.
                        etDate.setText(arg1 + "-" + monthstring[arg2] +"-" +arg3);
                        month=String.valueOf(arg2+1);
                        day=String.valueOf(arg3);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                // The earliest allowed date is the current instant, so past days cannot be picked.
                datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis());
                // Selectable range ends four months from today
                cal1.setTimeInMillis(System.currentTimeMillis());
                cal1.add(Calendar.MONTH, 4);
                datepickerdialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                datepickerdialog.show();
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

    public void displayQuotaList(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quota");
        // The dialog lists the quota labels. The chosen label is stored, and getSeatAvilableList
        // later maps it to a code through the array at the same index.
        builder.setItems(Constant.seatAvailquota, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                quota=Constant.seatAvailquota[which];
                tvQuota.setText(Constant.seatAvailquota[which]);
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent){
                    getSeatAvilableList();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offers only the classes this train has, as labels, and requeries on a pick just like
     * displayQuotaList.
     */
    public void displayClassList(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Class");
        ArrayList<String> classList=getTrainClass();
        // Final so the click listener can read the chosen label by its index.
        final String[] stringArray = classList.toArray(new String[classList.size()]);
        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                trainclass=stringArray[which];
                tvClass.setText(stringArray[which]);
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent){
                    getSeatAvilableList();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps each class code of the train to a display label in the same order. Codes outside the
     * seven known ones are skipped, so the list can be shorter than the class list or empty.
     */
    public ArrayList<String> getTrainClass(){
        ArrayList<String> trainClass=new ArrayList<>();
        for(int i=0;i<searchTrainData.getClassListDatas().size();i++){
            if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("1A")){
                trainClass.add("FIRST AC");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2A")){
                trainClass.add("SECOND AC");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("3A")){
                trainClass.add("THIRD AC");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("SL")){
                trainClass.add("SLEEPER CLASS");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("2S")){
                trainClass.add("SECOND SEATING");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("CC")){
                trainClass.add("AC CHAIR CAR");
            }else if(searchTrainData.getClassListDatas().get(i).getTrainAvailableClasses().equals("FC")){
                trainClass.add("FIRST CLASS");
            }
        }
        return trainClass;
    }

    /**
     * Reverses the labels of getTrainClass back to codes. Any other label, such as one passed in
     * through the intent in another form, gives an empty code.
     */
    public String  getTrainClassCode(){
        String trainClassCode="";
        if(trainclass.equals("FIRST AC")){
            trainClassCode="1A";
        }else if(trainclass.equals("SECOND AC")){
            trainClassCode="2A";
        }else if(trainclass.equals("THIRD AC")){
            trainClassCode="3A";
        }else if(trainclass.equals("SLEEPER CLASS")){
            trainClassCode="SL";
        }else if(trainclass.equals("SECOND SEATING")){
            trainClassCode="2S";
        }else if(trainclass.equals("AC CHAIR CAR")){
            trainClassCode="CC";
        }else if(trainclass.equals("FIRST CLASS")){
            trainClassCode="FC";
        }
        return trainClassCode;
    }

    /**
     * Builds and posts the availability query from the current quota, class, day and month plus
     * the route of searchTrainData. The reply goes to getSeatAvilableResponseHandler.
     */
    public void getSeatAvilableList(){
        String quotaCode="";
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Finds the quota label's position and takes the code at the same index. With no match the
        // code stays empty, and with a repeated label the last match wins.
        for(int i=0;i<Constant.seatAvailquota.length;i++){
            if(Constant.seatAvailquota[i].equals(quota)){
                quotaCode=Constant.seatAvailquotaCode[i];
            }
        }
        RequestParams params=new RequestParams();
        params.put("mode","seatavailability");
        params.put("DeviceId",android_id);
        params.put("DeviceType","1");
        params.put("srccode",searchTrainData.getSourceStationCode());
        params.put("dstncode",searchTrainData.getDestinationStationCode());
        // The same class code is sent as both classopt and frclass1.
        params.put("classopt",""+getTrainClassCode());
        params.put("quota",""+quotaCode);
        params.put("trnno",searchTrainData.getTrainNumber());
        params.put("frclass1",""+getTrainClassCode());
        // Fixed values sent with every query, whatever the user picked.
        params.put("age","24");
        params.put("conc","NONE");
        params.put("local","1");
        params.put("day",day);
        params.put("month",month);
        Log.e("params",""+params);
        AsyncHttpClient client=new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 allows one minute.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN,params,new getSeatAvilableResponseHandler());
    }

    /**
     * onStart shows the loader and onFinish removes it. onSuccess replaces the list only when the
     * reply's Status is true.
     */
    public class getSeatAvilableResponseHandler extends AsyncHttpResponseHandler{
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
                // Decodes the body with the platform's default charset before parsing it as JSON.
                String response = new String(responseBody);
                Log.e("seat",""+response);
                JSONObject json_data = new JSONObject(response);
                // A false Status leaves the current list in place and shows the server's Message
                // text. A missing key or bad JSON throws into the catch below, and the list stays
                // unchanged there too.
                if (json_data.getBoolean("Status")) {
                    JSONObject m_dataObject=json_data.getJSONObject("Data");
                    TrainNumber=m_dataObject.getString("TrainNumber");
                    TrainQuota=m_dataObject.getString("TrainQuota");
                    ClassOne=m_dataObject.getString("ClassOne");
                    ClassTwo=m_dataObject.getString("ClassTwo");
                    JSONArray m_jsonArray=m_dataObject.getJSONArray("availabilityListObjects");
                    // The static list is replaced, not cleared, so an adapter built earlier keeps
                    // its old list. That is why a new adapter is set below.
                    seatAvailableDatas=new ArrayList<>();
                    for(int i=0;i<m_jsonArray.length();i++){
                        JSONObject data=m_jsonArray.getJSONObject(i);
                        SeatAvailableData seatAvailableData=new SeatAvailableData();
                        seatAvailableData.setTrainSerialNumber(data.getString("TrainSerialNumber"));
                        seatAvailableData.setTrainDateOfDeparture(data.getString("TrainDateOfDeparture"));
                        seatAvailableData.setTrainStatus(data.getString("TrainStatus"));
                        seatAvailableData.setSecondTrainStatus(data.getString("SecondTrainStatus"));
                        seatAvailableDatas.add(seatAvailableData);
                    }
                    seatAvailableListAdapter=new SeatAvailableListAdapter(SeatAvailabilityActivity.this,seatAvailableDatas,ClassOne,ClassTwo);
                    seatList.setAdapter(seatAvailableListAdapter);
                }else{
                    Toast.makeText(getApplicationContext(),json_data.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Parse errors are only printed, and the user gets no message for them.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // onFinish also dismisses the loader. The message tells that the list shown is not
            // for the quota or class just chosen.
            mView.cancelDialogue();
            Toast.makeText(getApplicationContext(), "Seat availability could not be loaded. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a smart banner to the given frame and loads it. BannerAdListner is handed adHandler,
     * which makes the hidden bar visible when it receives a message whose what is 121.
     */
    public void LoadBannerAd(final FrameLayout frame){
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == 121){
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
        // The AdView is created in code and added to the frame, so the layout only provides the
        // container.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(SeatAvailabilityActivity.this,adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        System.out.println("admob called");
    }

    /**
     * Requests a full-screen ad and shows it as soon as it has loaded, so it can appear over this
     * screen at any point after launch.
     */
    public void AdGoogleLoard() {
        final InterstitialAd interstitialAds=new InterstitialAd(this);
        interstitialAds.setAdUnitId(getResources().getString(R.string.Eye_Protector_intertial));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(this){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Checks isLoaded again before show, which the interstitial needs before it can
                // display.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only reaches the parent listener, so nothing is shown and nothing
                // is retried.
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

}
