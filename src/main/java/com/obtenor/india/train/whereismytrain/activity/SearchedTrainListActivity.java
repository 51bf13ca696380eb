/*
 * Shows a list of trains in a RecyclerView, taking the list from the static field that setData
 * fills before the activity starts, and titles it with the from and to stations. When the
 * launching intent carries a trainopt value, it posts that value to the server and copies the
 * returned seat availability into the same list objects. For a search that was not by train, it
 * then saves the search at the front of a JSON history kept in PrefUtils. A bottom banner ad loads
 * on every open, and a rating prompt appears on about half of the opens.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.obtenor.india.train.whereismytrain.adapter.TrainListAdapter;
import com.obtenor.india.train.whereismytrain.objects.HistoryData;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.objects.StationStatusData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchedTrainListActivity extends AppCompatActivity {
    RecyclerView trainList;
    TrainListAdapter trainListAdapter;
    /**
     * One list shared with whoever calls setData; the response handler writes seat values into its
     * elements in place, so the caller's objects change too.
     */
    public static ArrayList<SearchTrainData> searchTrainDatas;
    ArrayList<StationStatusData> statusDataArrayList;
    Context mContext;
    LinearLayoutManager mLayoutManager;
    Toolbar toolbar;
    ArrayList<HistoryData> historyDatas;
    FrameLayout adBar;
    AdView adView;
    Handler adHandler;
    CustomDialogueClass mView;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String from,to,day,month,year,trainopt="";
    Boolean searchByTrain;
    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson can rebuild the stored
     * history string as a List of HistoryData.
     */
    final Type type = new TypeToken<List<HistoryData>>() {}.getType();
    /**
     * Stores the given reference. It must be called before the activity is launched, because
     * onCreate checks this field to decide whether to build the screen at all.
     */
    public static void setData(ArrayList<SearchTrainData> searchTrainDatas1) {
        searchTrainDatas = searchTrainDatas1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searched_list);
        mContext=this;
        // With no data set, init is skipped, so the toolbar, list, loader dialog and intent values
        // stay unset; only the ad still loads.
        if (searchTrainDatas != null) {
            init();
        }
        adBar = (FrameLayout) findViewById(R.id.addbar);
        // The ad frame stays hidden until adHandler receives message 121.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        mView=new CustomDialogueClass(this);
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        // Defaults to false when the extra is absent, and only a false value lets the response
        // handler write a history entry.
        searchByTrain = getIntent().getBooleanExtra("searchByTrain", false);
        day = getIntent().getStringExtra("day");
        trainopt = getIntent().getStringExtra("trainopt");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Only the toolbar TextView whose text equals the activity title gets the light font and
        // 18 size, and the loop stops at the first such view; the title text is replaced just
        // after, keeping that styling.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), this.getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(from + " - " + to);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning RESULT_OK lets the calling screen tell a back-arrow exit apart from
                // other exits.
                setResult(RESULT_OK);
                finish();
            }
        });

        trainList = (RecyclerView) findViewById(R.id.trainList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        trainList.addItemDecoration(new SimpleDividerItemDecoration(this));
        trainList.setLayoutManager(mLayoutManager);
        ratingDialogue();
        // The first adapter shows the list as handed over; after a successful seat response it is
        // replaced by a new adapter over the updated list.
        trainListAdapter = new TrainListAdapter(this, searchTrainDatas,day,month,year);
        trainList.setAdapter(trainListAdapter);
        // A new search hands over its trainopt; a search reopened from history has none.
        if (trainopt != null) {
            getClassList(trainopt);
        }
    }
    public void ratingDialogue()
    {
        Random random = new Random();
        // nextInt(2) yields 0 or 1, so i1 is 1 or 2 and the prompt is scheduled on about half of
        // the opens.
        int i1 = random.nextInt(2) + 1;
        if (i1==2)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the 3 second delay the user may have left, and showing a dialog on a
                    // finishing activity would fail.
                    if (!((Activity) mContext).isFinishing())
                    {
                        //show dialog
                        displayRatingDialogue();
                    }
                }
            },3000);
        }
    }

    public void displayRatingDialogue()
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_rate, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        TextView title1=(TextView)promptsView.findViewById(R.id.title1);
        title1.setText("Love "+getApplicationContext().getResources().getString(R.string.app_name)+"?");
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Rate 5 star",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Opens the store page for this app's own package name.
                                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                dialog.cancel();
                            }
                        });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
            // getButton returns the dialog buttons only once show has run, so the button colours
            // must be set after it.
            Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn1.setTextColor(getResources().getColor(R.color.gray));

            Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn2.setTextColor(getResources().getColor(R.color.dialogue_text));
    }
    public void LoadBannerAd(final FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 121 reveals the ad bar. Returning false means the message is not
                // marked as handled, so the Handler's own handleMessage still runs.
                if (msg.what == 121)
                    adBar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(this.getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, adHandler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // The view is attached to the hidden frame before loading, so a loaded ad appears as soon
        // as the frame becomes visible.
        frame.addView(adView, params);
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        System.out.println("admob called");

    }

    public void getClassList(String trainopt) {
        // The device's ANDROID_ID is sent as DeviceId, with DeviceType fixed at 1 and mode fixed
        // at train_seat.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "train_seat");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trainopt", trainopt);

        Log.e("param",params+"");

        AsyncHttpClient client = new AsyncHttpClient();
        // Allows up to 60 seconds before the request fails and onFailure runs.
        client.setTimeout(60000);
        // The post returns at once; getClassListResponseHandler handles the reply and shows and
        // hides the loader around it.
        client.post(Constant.SEARCH_TRAIN, params, new getClassListResponseHandler());
        Log.e("TAG", "getClassListSEARCH_TRAIN "+Constant.SEARCH_TRAIN);
        Log.e("TAG", "getClassList:android_id== "+android_id);
        Log.e("TAG", "getClassList:trainopt== "+trainopt);
    }

    public class getClassListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // mView is created in init, and getClassList is called only from init, so it exists by
            // the time the request starts.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // onFinish closes the loader after both success and failure; onFailure also cancels
            // it, so cancel runs twice when a request fails.
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {

                // Decodes the body with the platform default charset before JSON parsing.
                String  response = new String(responseBody);
                Log.e("class", response + "");
                JSONObject json_data = new JSONObject(response);
                // A false Status leaves the list unchanged and shows the server's Message as a
                // toast.
                if(json_data.getBoolean("Status")){
                    // An empty stored string means no history has been saved yet, so an empty list
                    // is started instead of parsing.
                    if (!PrefUtils.getTrainListInfo(getApplicationContext()).equals(""))
                        historyDatas = new Gson().fromJson(PrefUtils.getTrainListInfo(getApplicationContext()), type);
                        else
                    historyDatas = new ArrayList<>();
                    JSONArray jsonArray = json_data.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                            // A probe object carrying only the train number. contains and indexOf
                            // find the matching train through SearchTrainData.equals, and trains
                            // in the reply that are not in the list are skipped.
                            SearchTrainData searchTrainData=new SearchTrainData();
                            searchTrainData.setTrainNumber(data.getString("TrainNumber"));
                            JSONArray jsonArraySeat = data.getJSONArray("TrainSeat");
                            if (searchTrainDatas.contains(searchTrainData)) {
                                int pos=searchTrainDatas.indexOf(searchTrainData);
                                if(pos!=-1){
                                    // copy seat availability onto the matching class of the known train
                                    for(int k=0;k<searchTrainDatas.get(pos).getClassListDatas().size();k++){
                                        for(int j=0;j<jsonArraySeat.length();j++){
                                            JSONObject dataSeat = jsonArraySeat.getJSONObject(j);
                                            // Each class of the known train is matched by name
                                            // against every seat entry. For example, if the train
                                            // lists SL and 3A and the reply's seat array has only
                                            // 3A, only 3A gets a new Seat string, and SL keeps its
                                            // earlier value.
                                            if(dataSeat.getString("Class").equals(searchTrainDatas.get(pos).getClassListDatas().get(k).getTrainAvailableClasses())){
                                                searchTrainDatas.get(pos).getClassListDatas().get(k).setSeatAvail(dataSeat.getString("Seat"));
                                            }
                                        }
                                    }
                                }
                        }
                    }

                    // Searches by train number create no history entry. Other searches are saved
                    // as All Class with the date as day-month-year.
                    if(!searchByTrain){
                        HistoryData historyData=new HistoryData();
                        historyData.setFrom(from);
                        historyData.setTo(to);
                        historyData.setTrainclass("All Class");
                        historyData.setSearchTrainDatas(searchTrainDatas);
                        historyData.setDate(day+"-"+month+"-"+year);
                        // Inserting at index 0 puts the newest search first. The whole history
                        // list is serialized again and overwrites the stored string.
                        historyDatas.add(0, historyData);
                        PrefUtils.setTrainListInfo(getApplicationContext(), new Gson().toJson(historyDatas));
                    }
                    // A new adapter is bound so that the rows show the seat values just written
                    // into the list.
                    trainListAdapter = new TrainListAdapter(SearchedTrainListActivity.this, searchTrainDatas,day,month,year);
                    trainList.setAdapter(trainListAdapter);
                }else{
                    Toast.makeText(getApplicationContext(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // A parse error or missing key is only logged. Seat values already copied before
                // the error stay in the list, but no history is saved and the adapter is not
                // replaced.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure gives the user no message. The list keeps whatever seat values it had
            // before.
            mView.cancelDialogue();
        }
    }
}
