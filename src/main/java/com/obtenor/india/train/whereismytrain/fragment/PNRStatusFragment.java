/*
 * Lets the user enter a PNR, fetches its status from the server, saves it into the PNR history
 * kept in preferences and opens a detail screen, with a banner ad below. A tap on Go checks the
 * input and the connection before getPnrStatus posts the request. The response handler shows a
 * loader while the request runs, then parses the JSON into a PNRData. It adds or replaces that
 * record in the saved list, hands it to PNRDetailActivity through setData and starts that screen
 * with request code 4. When the screen returns RESULT_OK, onActivityResult asks the host
 * PNRActivity to refresh its history list.
 */
package com.obtenor.india.train.whereismytrain.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.obtenor.india.train.whereismytrain.activity.BannerAdListner;
import com.obtenor.india.train.whereismytrain.activity.PNRActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRDetailActivity;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.objects.PNRStatusData;
import com.obtenor.india.train.whereismytrain.objects.Time;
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

public class PNRStatusFragment extends Fragment {

    TextView tvGo, tvMessage;
    EditText etPnr;
    View view;
    CustomDialogueClass mView;
    ArrayList<PNRData> pnrDatas;
    ConnectionDetector cd;
    /**
     * Filled in by init, then read again on each tap so that the check reflects the connection at
     * that moment.
     */
    Boolean isInternetPresent = false;
    FrameLayout adBar;
    AdView adView;
    /**
     * Reflected generic type so that Gson parses the saved history into a list of PNRData.
     */
    final Type type = new TypeToken<List<PNRData>>() {
    }.getType();

    Handler adHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pnrstatus, container, false);

        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        return view;
    }

    public void init() {
        // The loader dialog is created once here and reused by every request's response handler.
        mView = new CustomDialogueClass(getActivity());
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvGo = (TextView) view.findViewById(R.id.tvGo);
        etPnr = (EditText) view.findViewById(R.id.etPnr);

        // The light font is loaded from the asset path named by the font_light string resource and
        // is applied only to the PNR field.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_light));
        etPnr.setTypeface(face);
        clickEvent();
    }

    public void clickEvent() {

        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets its own message, and any length other than 10 falls to the
                // last branch. For example, "123456789" (9 characters) fails the middle test and
                // shows the 10-digit message.
                if (etPnr.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter valid PNR Number.", Toast.LENGTH_SHORT).show();
                } else if (etPnr.getText().length() <= 10 && etPnr.getText().length() >= 10) {
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        getPnrStatus(etPnr.getText().toString());
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter valid 10 digit PNR Number.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getPnrStatus(String pnr) {
        // The device's ANDROID_ID is sent with the request as DeviceId.
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params = new RequestParams();
        params.put("mode", "pnrstatus");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("PnrNumber", pnr);
        Log.e("param", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 milliseconds, that is, 60 seconds.
        client.setTimeout(60000);
        // The post is asynchronous, so this method returns at once and the result arrives in
        // getPnrStatusResponseHandler.
        client.post(Constant.SEARCH_TRAIN, params, new getPnrStatusResponseHandler());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled detail screen, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // 4 is the request code passed to startActivityForResult in onSuccess.
                case 4:
                    // The cast requires the host activity to be a PNRActivity; any other host
                    // would throw ClassCastException.
                    PNRActivity pnrActivity = (PNRActivity) getActivity();
                    pnrActivity.RefreshHistoryList();
                    break;
                default:
                    break;
            }
        }
    }

    public class getPnrStatusResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The loader is shown before the request goes out, and onFinish and onFailure close
            // it.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // loopj calls this once the request completes, after onSuccess or onFailure, so the
            // loader closes in either case.
            if (mView != null) {
                mView.cancelDialogue();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The bytes are decoded with the platform default charset.
                String response = new String(responseBody);
                Log.e("pnr", "" + response);
                JSONObject json_data = new JSONObject(response);

                // A false Status skips all parsing and shows the server's Message text instead.
                if (json_data.getBoolean("Status")) {
                    // The field is cleared only after a successful lookup, so a PNR the server
                    // rejects stays in the box for editing.
                    etPnr.setText("");
                    pnrDatas = new ArrayList<>();
                    // The saved history is reloaded from preferences on each success, so the
                    // update starts from the latest stored list.
                    if (!PrefUtils.getPnrListInfo(getActivity()).equals("")) {
                        pnrDatas = new Gson().fromJson(PrefUtils.getPnrListInfo(getActivity()), type);
                    } else {
                        pnrDatas = new ArrayList<>();
                    }
                    PNRData pnrData = new PNRData();
                    // Each getString or getJSONObject throws if its key is missing. That aborts
                    // the whole update into the catch block, with nothing saved and no screen
                    // opened.
                    JSONObject m_jobObject = json_data.getJSONObject("Data");

                    pnrData.setPnr(m_jobObject.getString("Pnr"));
                    pnrData.setNumber(m_jobObject.getString("Number"));
                    pnrData.setTrainName(m_jobObject.getString("TrainName"));
                    pnrData.setDate(m_jobObject.getString("Date"));
                    pnrData.setFromStation(m_jobObject.getString("FromStation"));
                    pnrData.setToStation(m_jobObject.getString("ToStation"));
                    pnrData.setClasss(m_jobObject.getString("Classs"));
                    pnrData.setClassName(m_jobObject.getString("ClassName"));
                    pnrData.setChartPrepair(m_jobObject.getString("ChartPrepair"));
                    pnrData.setBoardingCode(m_jobObject.getString("BoardingCode"));
                    pnrData.setBoardingName(m_jobObject.getString("BoardingName"));
                    pnrData.setBoardingDate(m_jobObject.getString("BoardingDate"));
                    pnrData.setBoardingTime(m_jobObject.getString("BoardingTime"));
                    pnrData.setDepartureHaltTime(m_jobObject.getString("DepartureHaltTime"));
                    pnrData.setDeparturePlatform(m_jobObject.getString("DeparturePlatform"));
                    pnrData.setDestinationCode(m_jobObject.getString("DestinationCode"));
                    pnrData.setDestinationName(m_jobObject.getString("DestinationName"));
                    pnrData.setArrivalDate(m_jobObject.getString("ArrivalDate"));
                    pnrData.setArrivalTime(m_jobObject.getString("ArrivalTime"));
                    pnrData.setArrivalHaltTime(m_jobObject.getString("ArrivalHaltTime"));

                    pnrData.setArrivalPlatform(m_jobObject.getString("ArrivalPlatform"));
                    pnrData.setCoachPosition(m_jobObject.getString("CoachPosition"));
                    pnrData.setTotalFare(m_jobObject.getString("TotalFare"));
                    pnrData.setTrainType(m_jobObject.getString("TrainType"));
                    pnrData.setPantry(m_jobObject.getString("Pantry"));
                    pnrData.setTravelDistance(m_jobObject.getString("TravelDistance"));

                    JSONObject t_jobObject = m_jobObject.getJSONObject("Time");
                    Time time = new Time();
                    time.setSourceTime(t_jobObject.getString("SourceTime"));
                    time.setDestinationTime(t_jobObject.getString("DestinationTime"));
                    pnrData.setTime(time);

                    // Each StatusList entry becomes one PNRStatusData holding booking status,
                    // current status and detail, kept in server order.
                    JSONArray m_jobArray = m_jobObject.getJSONArray("StatusList");

                    ArrayList<PNRStatusData> pnrStatusDatas = new ArrayList<>();
                    for (int j = 0; j < m_jobArray.length(); j++) {
                        JSONObject data = m_jobArray.getJSONObject(j);
                        PNRStatusData pnrStatusData = new PNRStatusData();
                        pnrStatusData.setBookingStatus(data.getString("BookingStatus"));
                        pnrStatusData.setStatus(data.getString("Status"));
                        pnrStatusData.setDetail(data.getString("Detail"));
                        pnrStatusDatas.add(pnrStatusData);
                    }
                    pnrData.setPnrStatusDatas(pnrStatusDatas);

                    // Membership is decided by PNRData's equals. A new PNR goes to the front, and
                    // a known one is replaced at its old index so its position stays. For example,
                    // with [A, B, C] and a fresh B, the list becomes [A, B', C].
                    if (!pnrDatas.contains(pnrData)) {
                        pnrDatas.add(0, pnrData);
                        PrefUtils.setPnrListInfo(getActivity(), new Gson().toJson(pnrDatas));
                    } else {
                        if (pnrDatas.indexOf(pnrData) != -1) {
                            int index = pnrDatas.indexOf(pnrData);
                            pnrDatas.remove(index);
                            pnrDatas.add(index, pnrData);
                            PrefUtils.setPnrListInfo(getActivity(), new Gson().toJson(pnrDatas));
                        }
                    }
                    Intent intent = new Intent(getActivity(), PNRDetailActivity.class);
                    // The record reaches the detail screen through a static setter called before
                    // the activity starts, not through the intent.
                    PNRDetailActivity.setData(pnrData);
                    // Request code 4 is the value onActivityResult matches to refresh the history.
                    startActivityForResult(intent, 4);
                } else {
                    Toast.makeText(getActivity(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (mView != null) {
                mView.cancelDialogue();
            }
        }
    }

    public void LoadBannerAd(FrameLayout frame) {
        // As on the other screens, only message code 121 reveals the ad bar. Returning false lets
        // default handling continue.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        // This prints to standard output right after the load is requested, not when the ad
        // arrives.
        System.out.println("admob called");

    }

}
