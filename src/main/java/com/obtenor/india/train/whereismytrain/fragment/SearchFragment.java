/*
 * Runs the train search screen: the user either picks a source station, a destination station and
 * a travel date, or picks a train from a list, and the fragment posts a search to
 * Constant.SEARCH_TRAIN. It then opens SearchedTrainListActivity with the results. Each
 * autocomplete pick is stored in fromStation, ToStation or TrainNumber, and the search buttons
 * refuse to run while the pick they need is empty. Each click handler sets searchByTrain before it
 * posts, and the shared getTrainResponseHandler reads that flag to decide how it builds each
 * train's date, the trainopt string and the extras for the next screen. A banner ad and an
 * interstitial ad are also requested each time the view is created.
 */
package com.obtenor.india.train.whereismytrain.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.obtenor.india.train.whereismytrain.activity.BannerAdListner;
import com.obtenor.india.train.whereismytrain.activity.SearchedTrainListActivity;
import com.obtenor.india.train.whereismytrain.activity.ToastAdListener;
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

/**
 * The fields below are shared by the click listeners, the dropdown callbacks set up in init, and
 * getTrainResponseHandler, which runs later when the HTTP reply arrives.
 */
public class SearchFragment extends Fragment {
    View view;
    ClickDrawableAutoCompleteTextView etSourceStation, etDestiStation, etTrainNAme;
    TextView etDate, tvShowTrain, tvShowTrainbyName;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String[] mStaStrings, mTraintring;
    /**
     * fromStation, ToStation and TrainNumber hold the exact dropdown entry last picked. They stay
     * empty while the user only types, and that emptiness is what the search buttons test. day,
     * month and year are strings, and month here runs 1 to 12, one more than the 0-based value
     * that Calendar and the picker use.
     */
    String fromStation = "", ToStation = "", TrainNumber = "", month = "", day = "", year = "";
    CustomDialogueClass mView;
    AdView adView;
    Handler adHandler;
    Toolbar toolbar;
    String title;
    Date date;
    Calendar cal, cal1;
    long maxDate;
    FrameLayout adBar;
    /**
     * Holds the results of the last successful search. It is rebuilt on each reply and handed to
     * SearchedTrainListActivity.
     */
    ArrayList<SearchTrainData> searchTrainDatas;
    /**
     * Set by whichever button starts a search and read by the response handler. True means the
     * by-train path, which works out its own date for each train.
     */
    boolean searchByTrain = false;
    /**
     * Indexed by the picker's 0-based month, so index 0 is January. It is used only for the text
     * shown in etDate.
     */
    String[] monthstring = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Built on each reply with one entry per train, each ending in '~', and passed on as the
     * "trainopt" extra.
     */
    String trainopt = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated first because init and the ad setup look up every child through it.
        view = inflater.inflate(R.layout.fragment_search_train, container, false);
        init();
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        // The ad bar stays hidden until adHandler receives a message whose what is 121.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        // This runs on every onCreateView, so each time the view is created a new interstitial is
        // requested and then shown once it loads.
        AdGoogleLoard();
        return view;
    }

    /**
     * Order matters here. The station and train arrays must be loaded and the three fields found
     * before setAutoCompleteTextview builds adapters from them, and cal must exist before a click
     * on etDate reads it.
     */
    public void init() {
        cd = new ConnectionDetector(getActivity());
        // The value read here is replaced at each search click, so the connection state at click
        // time is what decides.
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(getActivity());
        mStaStrings = getResources().getStringArray(R.array.list_of_stations);
        mTraintring = getResources().getStringArray(R.array.list_of_train);
        etSourceStation = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etSourceStation);
        etDestiStation = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etDestiStation);
        etTrainNAme = (ClickDrawableAutoCompleteTextView) view.findViewById(R.id.etTrainNAme);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_light));
        etSourceStation.setTypeface(face);
        etDestiStation.setTypeface(face);
        etTrainNAme.setTypeface(face);
        tvShowTrain = (TextView) view.findViewById(R.id.tvShowTrain);
        tvShowTrainbyName = (TextView) view.findViewById(R.id.tvShowTrainbyName);
        etDate = (TextView) view.findViewById(R.id.etDate);
        setAutoCompleteTextview();
        // cal holds the moment init ran and is never moved afterwards, so the picker always opens
        // on the day the view was created.
        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();
        clickEvent();
    }

    public void clickEvent() {
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports a 0-based month. The shown text uses it as an index into
                // monthstring, while the field stores it plus one. For example, month 2 from the
                // picker shows "Mar" and stores "3".
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        etDate.setText(day + " - " + monthstring[month] + " - " + year);
                        SearchFragment.this.month = String.valueOf((month + 1));
                        SearchFragment.this.day = String.valueOf(day);
                        SearchFragment.this.year = String.valueOf(year);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                // Dates before the present moment cannot be picked. The upper bound set below
                // comes from a fresh calendar, so it moves with the current time instead of with
                // cal.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                // Latest selectable date is four months from now
                cal1 = Calendar.getInstance();
                cal1.add(Calendar.MONTH, 4);
                datePickerDialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        tvShowTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These tests check the stored picks, not the field text, so text that was typed
                // without choosing a dropdown entry counts as empty.
                if (fromStation.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid source station.", Toast.LENGTH_SHORT).show();
                } else if (ToStation.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid destination station.", Toast.LENGTH_SHORT).show();
                } else if (etDate.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter Date.", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked again at the click rather than relying on the value
                    // read in init.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Cleared before the request so that the response handler takes the
                        // station path.
                        searchByTrain = false;
                        getTrainList(fromStation, ToStation, day, month);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tvShowTrainbyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TrainNumber.equals("")) {
                    Toast.makeText(getActivity(), "Please select valid TrainNumber.", Toast.LENGTH_SHORT).show();
                } else {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Set before posting, because the response handler reads it only when the
                        // reply arrives.
                        searchByTrain = true;
                        getTrainListByName(TrainNumber);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Clears only the visible text, hides the close icons and turns focus back on. The stored
     * picks are left for the caller to clear.
     */
    public void resetfield() {
        etDestiStation.setText("");
        etSourceStation.setText("");
        etDate.setText("");
        etTrainNAme.setText("");
        etSourceStation.showEndCsDrawable(false);
        etSourceStation.enableFocusOnText(true);
        etDestiStation.showEndCsDrawable(false);
        etDestiStation.enableFocusOnText(true);
        etTrainNAme.showEndCsDrawable(false);
        etTrainNAme.enableFocusOnText(true);
    }

    public void setAutoCompleteTextview() {
        // Each field needs its own drawable instance. All three start hidden and are shown once an
        // entry is picked.
        CsDrawable csDrawable = new CsDrawable.Builder(getActivity(), R.drawable.iv_close).setDrawableDpSize(25, 25).setVisibility(false).build();
        CsDrawable csDrawable1 = new CsDrawable.Builder(getActivity(), R.drawable.iv_close).setDrawableDpSize(25, 25).setVisibility(false).build();
        CsDrawable csDrawable2 = new CsDrawable.Builder(getActivity(), R.drawable.iv_close).setDrawableDpSize(25, 25).setVisibility(false).build();
        etSourceStation.addEndCsDrawable(csDrawable);
        etDestiStation.addEndCsDrawable(csDrawable1);
        etTrainNAme.addEndCsDrawable(csDrawable2);
        // The source and destination fields share one adapter built over the station list.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mStaStrings);
        final ArrayAdapter<String> Trainadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTraintring);
        etSourceStation.setAdapter(adapter);
        etDestiStation.setAdapter(adapter);
        etTrainNAme.setAdapter(Trainadapter);
        etSourceStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem reads the adapter's current filtered list, the same list the dropdown
                // shows, so position i maps to the entry the user tapped. Storing that entry is
                // what makes the source pick count as valid for the search button.
                fromStation = adapter.getItem(i);
                etSourceStation.showEndCsDrawable(true);
                etSourceStation.disableFocusOnText(true, true);
            }
        });
        etDestiStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ToStation = adapter.getItem(i);
                etDestiStation.showEndCsDrawable(true);
                etDestiStation.disableFocusOnText(true, true);
            }
        });

        etTrainNAme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The whole entry is kept here. getTrainListByName later sends only the text
                // before its first space.
                TrainNumber = Trainadapter.getItem(i);
                etTrainNAme.showEndCsDrawable(true);
                etTrainNAme.disableFocusOnText(true, true);
            }
        });

        etSourceStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View v, DrawablePosition target) {
                switch (target) {

                    // Only the end drawable acts. It hides itself, turns focus on the text back
                    // on, and empties both the text and the pick, so the search button refuses
                    // until a new entry is chosen.
                    case END:
                        etSourceStation.showEndCsDrawable(false);
                        etSourceStation.enableFocusOnText(true);
                        etSourceStation.setText("");
                        fromStation = "";
                        break;
                    default:
                        break;
                }
            }
        });

        etDestiStation.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View v, DrawablePosition target) {
                switch (target) {

                    case END:
                        etDestiStation.showEndCsDrawable(false);
                        etDestiStation.enableFocusOnText(true);
                        etDestiStation.setText("");
                        ToStation = "";
                        break;
                    default:
                        break;
                }
            }
        });

        etTrainNAme.setOnDrawableClickListener(new OnDrawableClickListener() {
            @Override
            public void onClick(View v, DrawablePosition target) {
                switch (target) {

                    case END:
                        etTrainNAme.showEndCsDrawable(false);
                        etTrainNAme.enableFocusOnText(true);
                        etTrainNAme.setText("");
                        TrainNumber = "";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts a by-train search. Only the first space-separated token of the pick is sent as trnno;
     * for example, "12345 Some Express" sends "12345". The device id comes from
     * Settings.Secure.ANDROID_ID, and DeviceType is always "1".
     */
    public void getTrainListByName(String TrainNumber) {
        String[] fromst = TrainNumber.split(" ");
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", "" + fromst[0]);
        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 ms. The reply goes to a new getTrainResponseHandler, which shows
        // the loader while the request runs.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());
    }

    /**
     * Posts a station search for the picked date. Each pick is split on '-', and element 1 is sent
     * as the code; for example, "Alpha Junction-AJ" sends "AJ". A pick with no '-' throws
     * ArrayIndexOutOfBoundsException here, before any request is made.
     */
    public void getTrainList(String from, String to, String day, String month) {
        String[] fromst = from.split("-");
        String[] tost = to.split("-");
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("src_stncode", "" + fromst[1]);
        params.put("dstn_stncode", "" + tost[1]);
        // The class option is always the literal "ZZ". Only day and month are sent; year is not.
        params.put("classopt", "ZZ");
        params.put("day", day);
        params.put("month", month);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());
    }

    /**
     * Builds a smart-banner AdView in code and adds it to the given frame, centred horizontally.
     * The handler below changes the adBar field, not the frame parameter.
     */
    public void LoadBannerAd(FrameLayout frame) {

        // The callback returns false, so the message is not reported as handled. A message whose
        // what is 121 is the only one with an effect.
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        // The listener is given adHandler, so messages it sends can reach handleMessage above.
        adView.setAdListener(new BannerAdListner(getActivity(), adHandler));

        // Add the AdView to the view hierarchy.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);

        // Start loading the ad in the background.
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }

    /**
     * Requests an interstitial and shows it from onAdLoaded, after isLoaded confirms the ad is
     * ready. The anonymous listener extends ToastAdListener and calls its methods first.
     */
    public void AdGoogleLoard() {

        final InterstitialAd interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.Eye_Protector_intertial));
        AdRequest adRequests = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequests);
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only defers to ToastAdListener; nothing is retried.
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * A new instance is created for each request. The loader dialog opens in onStart and closes in
     * onFinish, and onFailure closes it as well.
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
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Any exception is caught at the end and only printed, for example from a missing JSON
            // key or a SyncDate in another format. In that case no screen opens and the picks are
            // kept.
            try {
                String response = new String(bytes);
                Log.e("search train", "" + response);
                JSONObject json_data = new JSONObject(response);
                // When Status is false, only the server's Message is shown, and the fields and
                // picks are left as they are.
                if (json_data.getBoolean("Status")) {
                    // This clears only the text views and drawables. fromStation and ToStation
                    // keep their values until the station branch below has split them for the
                    // "from" and "to" extras.
                    resetfield();
                    // The list and trainopt start empty on each reply so that results do not pile
                    // up across searches.
                    searchTrainDatas = new ArrayList<>();
                    trainopt = "";
                    JSONArray m_jArry = json_data.getJSONArray("Data");
                    for (int j = 0; j < m_jArry.length(); j++) {
                        JSONObject data = m_jArry.getJSONObject(j);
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
                        // pos is set to 0 for every train.
                        searchTrainData.setPos(0);
                        searchTrainData.setPantry(data.getString("Pantry"));
                        searchTrainData.setBoardCatering(data.getString("BoardCatering"));
                        searchTrainData.setECatering(data.getString("ECatering"));
                        searchTrainData.setDay(data.getString("Day"));
                        searchTrainData.setIsOnlyPassenger(data.getString("IsOnlyPassenger"));
                        searchTrainData.setFareFinder(data.getString("FareFinder"));
                        searchTrainData.setTrainclassesnum(data.getString("Trainclassesnum"));

                        // getJSONArray throws if ClassList is missing, and that ends handling of
                        // the whole reply in the catch below.
                        JSONArray m_jClassList = data.getJSONArray("ClassList");
                        // A by-train search has no picked date, so each train's date is worked out
                        // here from today and its RunsOn days. A station search keeps the picked
                        // day and month.
                        if (searchByTrain) {
                            String[] trainClass = data.getString("TrainAvailableClasses").split(",");
                            Calendar c = Calendar.getInstance();
                            // These lines overwrite the shared day, month and year with today's
                            // date. They keep that value unless a running day found below replaces
                            // them.
                            year = String.valueOf(c.get(Calendar.YEAR));
                            month = String.valueOf(c.get(Calendar.MONTH) + 1);
                            day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

                            // When no classes are listed, the date stays today even if the train
                            // does not run today.
                            if (!data.getString("TrainAvailableClasses").equals("")) {
                                int daysPassed = 0;
                                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                boolean dateDone = false;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                                // The calendar is set to the values just read from today, so it
                                // holds today's date.
                                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));//set the date here
                                calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);//set month, 0 is jan..Dec is 11
                                calendar.set(Calendar.YEAR, Integer.parseInt(year));//set year
                                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting one
                                // and mapping Sunday's 0 to 7 gives Monday 1 through Sunday 7, so
                                // day_of_week - 1 indexes a Monday-first RunsOn list. For example,
                                // Sunday gives 7 and index 6.
                                int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                                if (day_of_week == 0) {
                                    day_of_week = 7;
                                }
                                // Find the nearest day on which the train runs
                                String[] runsOnStatus = data.getString("RunsOn").split(",");
                                // Only "Y" counts as running. Any other value at today's index
                                // starts the search for another day.
                                if (!runsOnStatus[day_of_week - 1].equals("Y")) {
                                    // daysPassed counts days ahead of today. For example, on a
                                    // Wednesday (index 2) with RunsOn "N,N,N,N,Y,N,N", k=3 gives 1
                                    // and k=4 gives 2 and hits "Y", so the date becomes today plus
                                    // two days, a Friday.
                                    for (int k = 0; k < runsOnStatus.length; k++) {
                                        // Only indexes after today are counted, so daysPassed is
                                        // the distance ahead within the same week. The first "Y"
                                        // found wins because of the break.
                                        if (k > day_of_week - 1) {
                                            daysPassed++;
                                            if (runsOnStatus[k].equals("Y")) {
                                                Calendar currentCal = Calendar.getInstance();
                                                currentCal.add(Calendar.DAY_OF_MONTH, daysPassed);
                                                String toDate = dateFormat.format(currentCal.getTime());
                                                Log.e("todate", "" + toDate);
                                                day = String.valueOf(currentCal.get(Calendar.DAY_OF_MONTH));
                                                month = String.valueOf(currentCal.get(Calendar.MONTH) + 1);
                                                year = String.valueOf(currentCal.get(Calendar.YEAR));
                                                dateDone = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Reached only when no later day in the week runs.
                                    if (!dateDone) {
                                        daysPassed = 0;
                                        // daysPassed now counts days back from today. The week's
                                        // first running day, reached last, is moved a week
                                        // ahead. For example, on a Wednesday with RunsOn
                                        // "Y,N,N,N,N,N,N", k=1 gives 1 and k=0 gives 2, so the
                                        // date is today minus two days plus seven, the next
                                        // Monday.
                                        for (int k = runsOnStatus.length - 1; k >= 0; k--) {
                                            // Only indexes before today are counted, walking from
                                            // the day before today back to index 0.
                                            if (k < day_of_week - 1) {
                                                daysPassed++;
                                                if (runsOnStatus[k].equals("Y")) {
                                                    Log.e("ispassed", "" + daysPassed);
                                                    Calendar currentCal = Calendar.getInstance();
                                                    currentCal.add(Calendar.DAY_OF_MONTH, -daysPassed);
                                                    String toDate = dateFormat.format(currentCal.getTime());
                                                    Date date = null;
                                                    try {
                                                        // Formatting and then parsing with the same pattern
                                                        // gives the same moment, cut down to whole seconds.
                                                        date = dateFormat.parse(toDate);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }

                                                    Calendar setCal = Calendar.getInstance();
                                                    setCal.setTime(date);
                                                    // Adding seven days moves that past running day into
                                                    // the coming week.
                                                    setCal.add(Calendar.DATE, 7);
                                                    String nextsevDay = dateFormat.format(setCal.getTime());
                                                    day = String.valueOf(setCal.get(Calendar.DAY_OF_MONTH));
                                                    month = String.valueOf(setCal.get(Calendar.MONTH) + 1);
                                                    year = String.valueOf(setCal.get(Calendar.YEAR));
                                                    Log.e("todate", "" + nextsevDay);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The train runs today, so today's date is kept.
                                    day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                                    month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                                    year = String.valueOf(calendar.get(Calendar.YEAR));
                                }

                            }

                            // Each class is followed by '^'. For example, "SL,3A" gives "SL^3A^",
                            // and an empty class string gives "^".
                            String tClass = "";
                            for (int k = 0; k < trainClass.length; k++) {
                                tClass = tClass + trainClass[k] + "^";
                            }
                            // Each entry has the layout
                            // number_source_destination_day_month_classes~, using the date found
                            // above. For example, train 12345 from AAA to BBB on day 7 of month 3
                            // with classes SL,3A adds "12345_AAA_BBB_7_3_SL^3A^~".
                            trainopt = trainopt + "" + data.getString("TrainNumber") + "_" + data.getString("SourceStationCode") + "_" + data.getString("DestinationStationCode") + "_" + day + "_" + month + "_" + tClass + "~";
                        } else {
                            String[] trainClass = data.getString("TrainAvailableClasses").split(",");
                            String tClass = "";
                            for (int k = 0; k < trainClass.length; k++) {
                                tClass = tClass + trainClass[k] + "^";
                            }
                            // The layout is the same, but day and month are the ones picked in the
                            // date dialog.
                            trainopt = trainopt + "" + data.getString("TrainNumber") + "_" + data.getString("SourceStationCode") + "_" + data.getString("DestinationStationCode") + "_" + day + "_" + month + "_" + tClass + "~";
                        }

                        ArrayList<ClassListData> classListDatas = new ArrayList<>();
                        for (int k = 0; k < m_jClassList.length(); k++) {
                            JSONObject classdata = m_jClassList.getJSONObject(k);
                            ClassListData classListData = new ClassListData();
                            classListData.setFare(classdata.getString("Fare"));
                            classListData.setSeatAvail(classdata.getString("SeatAvail"));
                            classListData.setTrainAvailableClasses(classdata.getString("TrainAvailableClasses"));
                            classListDatas.add(classListData);
                        }
                        searchTrainData.setClassListDatas(classListDatas);
                        // SyncDate is written as day-month-year with no zero padding, taken from
                        // the shared fields as they stand for this train.
                        searchTrainData.setSyncDate(day + "-" + month + "-" + year);
                        searchTrainDatas.add(searchTrainData);
                    }

                    // An empty Data array opens no screen, although the fields have already been
                    // cleared and the picks are still cleared below.
                    if (searchTrainDatas.size() > 0) {
                        Intent intent = new Intent(getActivity(), SearchedTrainListActivity.class);
                        // The list is handed over through a static call, not through the intent.
                        SearchedTrainListActivity.setData(searchTrainDatas);
                        if (searchByTrain) {
                            DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            Calendar cal = Calendar.getInstance();
                            // On the by-train path, the date in the extras comes from the reply's
                            // SyncDate, parsed as dd-MM-yyyy HH:mm:ss, not from the per-train
                            // dates above.
                            cal.setTime(df.parse(json_data.getString("SyncDate")));
                            intent.putExtra("day", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                            intent.putExtra("month", String.valueOf(cal.get(Calendar.MONTH) + 1));
                            intent.putExtra("year", String.valueOf(cal.get(Calendar.YEAR)));
                            intent.putExtra("trainopt", trainopt);
                            // No stations were picked on this path, so from and to are taken from
                            // the first result.
                            intent.putExtra("from", "" + searchTrainDatas.get(0).getFrom());
                            intent.putExtra("to", "" + searchTrainDatas.get(0).getTo());
                            intent.putExtra("searchByTrain", searchByTrain);
                        } else {
                            intent.putExtra("day", day);
                            intent.putExtra("month", month);
                            intent.putExtra("year", year);
                            intent.putExtra("trainopt", trainopt);
                            // The extras use the part of each pick before its first '-', the
                            // counterpart of the code that getTrainList sent.
                            String[] fromst = fromStation.split("-");
                            String[] tost = ToStation.split("-");
                            intent.putExtra("from", "" + fromst[0]);
                            intent.putExtra("to", "" + tost[0]);
                            intent.putExtra("searchByTrain", searchByTrain);
                        }
                        startActivityForResult(intent, 1);
                    }
                    // The picks are used up, so a search refuses until new ones are made.
                    fromStation = ToStation = TrainNumber = "";
                } else {
                    Toast.makeText(getActivity(), json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // Closes the loader here as well as in onFinish.
            mView.cancelDialogue();
        }
    }
}
