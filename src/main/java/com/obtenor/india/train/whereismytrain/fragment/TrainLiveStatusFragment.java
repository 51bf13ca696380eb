/*
 * Lets the user pick a train from an autocomplete list and fetch its route from a server. The
 * result is then shown in LiveStatusActivity and added to a stored history. Picking a suggestion
 * sets TrainNumber and locks the text field, and the clear icon undoes both. The search button
 * checks that a train is picked and that the device is online, then getRouteList posts the
 * request. On a good reply, getRouteListResponseHandler turns the JSON into a RouteData, puts it
 * first in the history kept in PrefUtils, and opens LiveStatusActivity with it. A banner ad uses
 * the same hidden-frame pattern as the other fragments.
 */
package com.obtenor.india.train.whereismytrain.fragment;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.matpag.clickdrawabletextview.ClickDrawableAutoCompleteTextView;
import com.matpag.clickdrawabletextview.CsDrawable;
import com.matpag.clickdrawabletextview.DrawablePosition;
import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.BannerAdListner;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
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

public class TrainLiveStatusFragment extends Fragment {
    ClickDrawableAutoCompleteTextView etTrainName;
    TextView tvSearch;

    CustomDialogueClass mView;
    ConnectionDetector cd;
    /**
     * Refreshed on every search click, because the value read in init can be out of date by the
     * time the user searches.
     */
    Boolean isInternetPresent = false;
    ArrayList<RouteData> routeDatas;
    /**
     * Holds the full suggestion text the user picked, not just the number. An empty string means
     * no valid pick, and the search button refuses to send in that case.
     */
    String TrainNumber = "";
    String[] mTrainStrings;
    View view;
    Handler adHandler;
    FrameLayout adBar;
    AdView adView;
    /**
     * The TypeToken keeps the List<RouteData> element type, so the stored history parses back into
     * RouteData objects.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_running_status, container, false);
        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        return view;
    }

    /**
     * Order matters: the dialog and connection helpers and the suggestion strings must exist
     * before the widgets are wired, because setAutoCompleteTextview feeds mTrainStrings to the
     * adapter.
     */
    public void init() {
        mView = new CustomDialogueClass(getActivity());
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        mTrainStrings = getResources().getStringArray(R.array.list_of_train);
        etTrainName = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etTrainName);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        setAutoCompleteTextview();
        clickEvent();
    }

    public void clickEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typing text without choosing a suggestion leaves TrainNumber empty, so only a
                // pick from the list makes search possible.
                if (TrainNumber.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    // When the device is offline, the click does nothing and shows no message.
                    if (isInternetPresent) {
                        getRouteList();
                    }
                }
            }
        });
    }

    /**
     * Called after a successful lookup. It resets the widget and TrainNumber, so search refuses
     * until a new pick.
     */
    public void resetfield() {
        TrainNumber = "";
        etTrainName.setText("");
        etTrainName.showEndCsDrawable(false);
        etTrainName.enableFocusOnText(true);
    }

    /**
     * Attaches a hidden close icon at the end of the field, and an adapter over the train strings.
     * A pick shows the icon and disables text focus, so the choice cannot be edited. Tapping the
     * icon restores the empty, editable state.
     */
    public void setAutoCompleteTextview() {
        final CsDrawable csDrawable = new CsDrawable.Builder(getActivity(), R.drawable.iv_close)
                .setDrawableDpSize(25, 25)
                .setVisibility(false).build();

        etTrainName.addEndCsDrawable(csDrawable);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mTrainStrings);
        etTrainName.setAdapter(adapter);
        etTrainName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The item comes from the adapter, so TrainNumber matches a list entry exactly,
                // which is the text getRouteList later splits.
                TrainNumber = adapter.getItem(pos);
                etTrainName.showEndCsDrawable(true);
                etTrainName.disableFocusOnText(true, true);
            }
        });
        etTrainName.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View target, DrawablePosition drawablePosition) {
                // Only the END icon is attached here, so the default branch covers positions that
                // have no drawable.
                switch (drawablePosition) {
                    case END:
                        etTrainName.showEndCsDrawable(false);
                        etTrainName.enableFocusOnText(true);
                        etTrainName.setText("");
                        TrainNumber = "";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends the first space-separated token of the picked text as trnno. For example, a pick of
     * "12345 Some Express" sends trnno "12345"; text with no space is sent whole. The device's
     * ANDROID_ID and DeviceType "1" go with each request.
     */
    public void getRouteList() {
        String[] fromst = TrainNumber.split(" ");
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", "" + fromst[0]);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 ms, which is 60 seconds, before the client gives up and onFailure
        // runs.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * Puts a banner AdView into the given frame and starts a load. The frame becomes visible only
     * when the handler passed to BannerAdListner receives a message with what equal to 121.
     */
    public void LoadBannerAd(final FrameLayout frame) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's default handleMessage run, which does nothing
                // here.
                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
        System.out.println("admob called");
    }

    /**
     * Handles the route list response
     **/
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {

        public getRouteListResponseHandler() {
            super();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loader is shown when the request starts; onFinish closes it whether the call
            // succeeded or failed.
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
                // Logs the raw reply body under the tag "fare".
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                // A false Status leads to the toast of the server's Message. A missing key or
                // malformed JSON throws, and the catch below only prints it, so the user sees
                // nothing.
                if (json_data.getBoolean("Status")) {
                    // The field is cleared before Data is parsed, so a parse error later in this
                    // block still clears the picked train.
                    resetfield();
                    if (!PrefUtils.getLiveTrainInfo(getActivity()).equals("")) {
                        routeDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(getActivity()), type);
                    } else {
                        routeDatas = new ArrayList<>();
                    }
                    // Each field read with getString throws if the key is absent, which ends the
                    // whole block in the catch with nothing saved.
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
                    // Stations are added in the same order as the array, so the route order
                    // follows the server's list.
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
                    // Index 0 puts the newest lookup first. This code trims nothing, so the stored
                    // list grows by one entry for each successful search.
                    routeDatas.add(0, routeData);
                    // The history is written back before the activity starts, so it is already
                    // saved when LiveStatusActivity opens.
                    PrefUtils.setLiveTrainInfo(getActivity(), new Gson().toJson(routeDatas));
                    Intent intent = new Intent(getActivity(), LiveStatusActivity.class);
                    // LiveStatusActivity receives the route through a static setter, not the
                    // Intent, so this call must come before the activity reads it.
                    LiveStatusActivity.setData(routeData);
                    // The call goes through the host activity, so request code 3 returns to the
                    // activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 3);
                } else {
                    String msg = json_data.getString("Message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure the loader is closed and nothing else happens: no message, and the picked
            // train stays in the field.
            mView.cancelDialogue();
        }

    }
}
