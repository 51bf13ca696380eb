/*
 * Shows train search results in a RecyclerView and turns taps on each row into fare,
 * seat-availability, route and live-status screens. onBindViewHolder fills a row from one
 * SearchTrainData entry, colours seven weekday circles from the comma-separated RunsOn flags, and
 * rebuilds the row's per-class fare list. The fare and availability taps pass the row to the
 * target activity through a static setter and send the date as day, month and year string extras;
 * the fare tap first moves the date to the train's next running day. The route and live-status
 * taps post a form request, and an inner response handler shows a loader from onStart to onFinish,
 * parses the JSON reply into a RouteData with its station list, and calls startActivityForResult.
 * The route tap first checks a Gson list cached through PrefUtils, while each live-status reply is
 * put at the front of a second cached list that is saved again.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.FareActivity;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatQuotaActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.utils.CircularTextView;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds one SearchTrainData per row. day, month and year hold the search date as decimal strings
 * with a 1-based month. A fare click moves its own copy of them, so every click starts from the
 * search date.
 */
public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {
    LayoutInflater inflater;
    Activity ctx;
    private static final int TYPE_FEATURED = 1;
    private static final int TYPE_OTHER = 2;
    ArrayList<SearchTrainData> data;
    /**
     * Rebuilt from preferences on every route tap, so it always mirrors the stored JSON at the
     * moment of the tap, never an older in-memory list.
     */
    ArrayList<RouteData> savedRouteDatas;
    /**
     * Holds the last connectivity check; each network tap checks again before sending a request,
     * so the constructor's value is only the starting state.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String[] day_of_week = {"M", "T", "W", "T", "F", "S", "S"};
    String day, month, year;
    /**
     * One loader dialog serves both response handlers: onStart shows it and onFinish or onFailure
     * closes it, so overlapping requests share the same dialog.
     */
    CustomDialogueClass mView;
    /**
     * The anonymous TypeToken subclass keeps the generic type List<RouteData>, which Gson needs to
     * rebuild RouteData items rather than untyped maps; both the route cache and the live-status
     * cache are read with it.
     */
    final Type type = new TypeToken<List<RouteData>>() {
    }.getType();
    /**
     * Replaced with the stored live-status list on each successful live reply, then grown by one
     * entry and written back.
     */
    ArrayList<RouteData> routeDatas;


    /**
     * Builds the ConnectionDetector and the loader dialog once against the host activity;
     * startActivityForResult later calls that same activity, so results come back to it.
     */
    public TrainListAdapter(Activity c, ArrayList<SearchTrainData> data, String day, String month, String year) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.data = data;
        this.day = day;
        this.month = month;
        this.year = year;
        cd = new ConnectionDetector(ctx);
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(ctx);

    }


    /**
     * Looks up every child view once per inflated row so that binding a recycled row does no
     * further findViewById calls; tv1 to tv7 follow RunsOn index order 0 to 6.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrainNumber, tvTrainName, tvDepartureTime, tvArrivalTime, tvAvailability, tvAvailabilityDis;
        LinearLayout lout_runson, lout_Class_List, lout_availability, lout_train_route, lout_fare_enquiry, lout_live_status, lout_main;
        TextView tvTrainDis, tvTrainSpeed, tvTrainTime;
        CircularTextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;


        public ViewHolder(View v) {
            super(v);
            tvTrainNumber = (TextView) v.findViewById(R.id.tvTrainNumber);
            tvTrainName = (TextView) v.findViewById(R.id.tvTrainName);
            tvDepartureTime = (TextView) v.findViewById(R.id.tvDepartureTime);
            tvArrivalTime = (TextView) v.findViewById(R.id.tvArrivalTime);
            tvAvailability = (TextView) v.findViewById(R.id.tvAvailability);
            tvAvailabilityDis = (TextView) v.findViewById(R.id.tvAvailabilityDis);
            lout_runson = (LinearLayout) v.findViewById(R.id.lout_runson);
            lout_Class_List = (LinearLayout) v.findViewById(R.id.lout_Class_List);
            lout_availability = (LinearLayout) v.findViewById(R.id.lout_availability);
            lout_train_route = (LinearLayout) v.findViewById(R.id.lout_train_route);
            lout_fare_enquiry = (LinearLayout) v.findViewById(R.id.lout_fare_enquiry);
            lout_live_status = (LinearLayout) v.findViewById(R.id.lout_live_status);
            tvTrainDis = (TextView) v.findViewById(R.id.tvTrainDis);
            tvTrainSpeed = (TextView) v.findViewById(R.id.tvTrainSpeed);
            tvTrainTime = (TextView) v.findViewById(R.id.tvTrainTime);

            tv1 = (CircularTextView) v.findViewById(R.id.tv1);
            tv2 = (CircularTextView) v.findViewById(R.id.tv2);
            tv3 = (CircularTextView) v.findViewById(R.id.tv3);
            tv4 = (CircularTextView) v.findViewById(R.id.tv4);
            tv5 = (CircularTextView) v.findViewById(R.id.tv5);
            tv6 = (CircularTextView) v.findViewById(R.id.tv6);
            tv7 = (CircularTextView) v.findViewById(R.id.tv7);

        }
    }


    @Override
    public TrainListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_train_list, parent, false);
        TrainListAdapter.ViewHolder viewHolder = new TrainListAdapter.ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TrainListAdapter.ViewHolder holder, final int position) {
        // Any exception during binding stops the rest of this row, which may leave a recycled row
        // holding the earlier row's text or listeners; code inside the click listeners runs later
        // and is outside this try.
        try {
            holder.tvTrainDis.setText(data.get(position).getDistance());
            holder.tvTrainTime.setText(data.get(position).getTravelTime());
            holder.tvTrainSpeed.setText(data.get(position).getSpeed());
            holder.tvTrainNumber.setText(data.get(position).getTrainNumber());
            holder.tvTrainName.setText(data.get(position).getTrainName());
            // The arrow prefix and a space join the time and the station into one string, for
            // example "  ------>  06:10 NDLS".
            holder.tvDepartureTime.setText("  ------>  " + data.get(position).getDepartureTime() + " " + data.get(position).getFrom());
            holder.tvArrivalTime.setText("  ------>  " + data.get(position).getArrivalTime() + " " + data.get(position).getTo());
            // An empty class string shows the alternative text and hides tvAvailability; a GONE
            // view takes no clicks, so the availability tap can only fire for trains that list
            // classes, and the fare tap checks the same condition itself.
            if (!data.get(position).getTrainAvailableClasses().equals("")) {
                holder.tvAvailability.setVisibility(View.VISIBLE);
                holder.tvAvailabilityDis.setVisibility(View.GONE);
            } else {
                holder.tvAvailabilityDis.setVisibility(View.VISIBLE);
                holder.tvAvailability.setVisibility(View.GONE);
            }
            // All seven circles return to the base colour first because holders are recycled;
            // without this reset a row would keep the running days of whichever train used the
            // holder before.
            holder.tv1.setStrokeWidth(1);
            holder.tv1.setStrokeColor("#909090");
            holder.tv1.setSolidColor("#909090");
            holder.tv2.setStrokeWidth(1);
            holder.tv2.setStrokeColor("#909090");
            holder.tv2.setSolidColor("#909090");
            holder.tv3.setStrokeWidth(1);
            holder.tv3.setStrokeColor("#909090");
            holder.tv3.setSolidColor("#909090");
            holder.tv4.setStrokeWidth(1);
            holder.tv4.setStrokeColor("#909090");
            holder.tv4.setSolidColor("#909090");
            holder.tv5.setStrokeWidth(1);
            holder.tv5.setStrokeColor("#909090");
            holder.tv5.setSolidColor("#909090");
            holder.tv6.setStrokeWidth(1);
            holder.tv6.setStrokeColor("#909090");
            holder.tv6.setSolidColor("#909090");
            holder.tv7.setStrokeWidth(1);
            holder.tv7.setStrokeColor("#909090");
            holder.tv7.setSolidColor("#909090");
            // Flags are split on commas and only an exact "Y" marks a running day. Example:
            // "Y,N,Y,N,Y,N,N" colours tv1, tv3 and tv5. Entries past the seventh are ignored, and
            // a shorter list leaves the remaining circles at the base colour.
            String[] runsday = data.get(position).getRunsOn().split(",");
            for (int i = 0; i < runsday.length; i++) {
                if (runsday[i].equals("Y")) {
                    if (i == 0) {
                        holder.tv1.setStrokeColor("#3D193A");
                        holder.tv1.setSolidColor("#3D193A");
                    } else if (i == 1) {
                        holder.tv2.setStrokeColor("#3D193A");
                        holder.tv2.setSolidColor("#3D193A");
                    } else if (i == 2) {
                        holder.tv3.setStrokeColor("#3D193A");
                        holder.tv3.setSolidColor("#3D193A");
                    } else if (i == 3) {
                        holder.tv4.setStrokeColor("#3D193A");
                        holder.tv4.setSolidColor("#3D193A");
                    } else if (i == 4) {
                        holder.tv5.setStrokeColor("#3D193A");
                        holder.tv5.setSolidColor("#3D193A");
                    } else if (i == 5) {
                        holder.tv6.setStrokeColor("#3D193A");
                        holder.tv6.setSolidColor("#3D193A");
                    } else if (i == 6) {
                        holder.tv7.setStrokeColor("#3D193A");
                        holder.tv7.setSolidColor("#3D193A");
                    }
                }
            }

            // The recycled holder still contains the previous row's class views; without clearing
            // them, rows would pile up on every rebind.
            holder.lout_Class_List.removeAllViews();
            LayoutInflater layoutInflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < data.get(position).getClassListDatas().size(); i++) {
                // Inflating with a null root drops the layout params from the XML, which is why
                // they are set explicitly before addView.
                View view = layoutInflator.inflate(R.layout.lout_trainclass_list, null);
                TextView tvClass = (TextView) view.findViewById(R.id.tvClass);
                TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
                TextView tvSeat = (TextView) view.findViewById(R.id.tvSeat);
                tvClass.setText(data.get(position).getClassListDatas().get(i).getTrainAvailableClasses());
                // The prefix is the rupee sign followed by a space.
                tvMoney.setText("\u20B9 " + data.get(position).getClassListDatas().get(i).getFare());
                // The seat line is hidden only when the value is the literal text "null"; an empty
                // string still shows an empty line.
                if (data.get(position).getClassListDatas().get(i).getSeatAvail().equals("null")) {
                    tvSeat.setVisibility(View.GONE);
                } else {
                    tvSeat.setVisibility(View.VISIBLE);
                    tvSeat.setText(data.get(position).getClassListDatas().get(i).getSeatAvail());
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.lout_Class_List.addView(view);
            }
            // Listeners are set again on every bind and replace the previous ones, so a recycled
            // row never opens the earlier train's screens.
            holder.lout_fare_enquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fare screen opens only when the train lists classes; otherwise the tap
                    // does nothing.
                    if (!data.get(position).getTrainAvailableClasses().equals("")) {
                        String day = TrainListAdapter.this.day, month = TrainListAdapter.this.month, year = TrainListAdapter.this.year;
                        int daysPassed = 0;
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        Date date;
                        // getInstance starts from the current moment, so hour, minute and second
                        // keep the current time and only the date fields are replaced; the values
                        // must be decimal integers, or parseInt throws at tap time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                        // Calendar months are 0-based, so the stored 1-based month has 1
                        // subtracted: "3" sets March.
                        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        calendar.set(Calendar.YEAR, Integer.parseInt(year));
                        // 1 = Monday ... 7 = Sunday, matching the order of the RunsOn flags
                        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                        // DAY_OF_WEEK gives Sunday as 1, which becomes 0 after the subtraction, so
                        // Sunday is mapped to 7 and Monday stays 1.
                        if (day_of_week == 0) {
                            day_of_week = 7;
                        }
                        int i;
                        boolean dateDone = false;
                        String[] runsOnStatus = data.get(position).getRunsOn().split(",");
                        // Index day_of_week - 1 is the chosen weekday's flag; RunsOn needs an
                        // entry at that index, or the lookup throws at tap time.
                        if (!runsOnStatus[day_of_week - 1].equals("Y")) {
                            // Train doesn't run that day: pick its next running day
                            for (i = 0; i < runsOnStatus.length; i++) {
                                // Only indexes after the chosen day count, so daysPassed becomes
                                // the distance from it. Example: chosen Wednesday (day_of_week 3)
                                // with flags N,N,N,N,Y,N,N: index 3 gives 1, index 4 gives 2 and
                                // matches, so the date moves 2 days to Friday.
                                if (i > (day_of_week - 1)) {
                                    daysPassed = daysPassed + 1;
                                    if (runsOnStatus[i].equals("Y")) {
                                        // The clone leaves calendar on the chosen date, which the
                                        // backward search and the running-day branch both measure
                                        // from.
                                        Calendar currentCal = (Calendar) calendar.clone();
                                        currentCal.add(Calendar.DATE, daysPassed);
                                        String toDate = dateFormat.format(currentCal.getTime());
                                        Log.e("todate", "" + toDate);
                                        // add() has already carried the date into the next month
                                        // or year, so on 30 March, adding 2 days gives day "1",
                                        // month "4". DATE is the same field as DAY_OF_MONTH, and 1
                                        // is added back to make the month 1-based.
                                        day = String.valueOf(currentCal.get(Calendar.DATE));
                                        month = String.valueOf(currentCal.get(Calendar.MONTH) + 1);
                                        year = String.valueOf(currentCal.get(Calendar.YEAR));
                                        dateDone = true;
                                        break;
                                    }
                                }
                            }
                            // No running day falls later in the week, so this searches backwards
                            // to the week's first running day, steps back daysPassed days, then
                            // forward 7. Example: chosen Saturday (index 5) and only index 1 is
                            // "Y" gives daysPassed 4, so -4 + 7 moves the date 3 days ahead to the
                            // next Tuesday. If RunsOn holds no "Y" at all, neither search sets
                            // day, month or year and they keep their stored values.
                            if (dateDone == false) {
                                daysPassed = 0;
                                // This loop has no break, so every earlier running day overwrites
                                // day, month and year; the lowest index is visited last and its
                                // date is the one kept.
                                for (i = runsOnStatus.length - 1; i >= 0; i--) {
                                    // At a match, daysPassed equals (day_of_week - 1) - i, which
                                    // is the number of days back to that earlier weekday.
                                    if (i < (day_of_week - 1)) {
                                        daysPassed = daysPassed + 1;
                                        if (runsOnStatus[i].equals("Y")) {
                                            Log.e("ispassed", "" + daysPassed);
                                            Calendar currentCal = (Calendar) calendar.clone();
                                            currentCal.add(Calendar.DATE, -daysPassed);
                                            // The format-and-parse round trip gives a Date equal
                                            // to currentCal's time cut to whole seconds; setCal
                                            // then adds the week on top of that Date.
                                            String toDate = dateFormat.format(currentCal.getTime());
                                            date = null;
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
                        } else {
                            // The train runs on the chosen day, so the date is read back from
                            // calendar in normalised form: day "05" becomes "5", and a lenient day
                            // such as 31 with month 2 rolls into March.
                            day = String.valueOf(calendar.get(Calendar.DATE));
                            month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                            year = String.valueOf(calendar.get(Calendar.YEAR));
                        }
                        Intent intent = new Intent(ctx, FareActivity.class);
                        // The row object goes to FareActivity through a static setter, not through
                        // the intent; only the date travels as extras.
                        FareActivity.setclassData(data.get(position));
                        intent.putExtra("day", day);
                        intent.putExtra("month", month);
                        intent.putExtra("year", year);
                        // Request code 2 is shared with the availability tap, so the host activity
                        // cannot tell these two results apart by code alone.
                        ctx.startActivityForResult(intent, 2);
                    }
                }
            });
            // The availability screen receives the stored search date as it is, with no
            // running-day adjustment.
            holder.tvAvailability.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, SeatQuotaActivity.class);
                    SeatQuotaActivity.setclassData(data.get(position));
                    // day, month and year are the search date; a fare click moves only its own copy.
                    intent.putExtra("day", day);
                    intent.putExtra("month", month);
                    intent.putExtra("year", year);
                    ctx.startActivityForResult(intent, 2);
                }
            });

            // The route screen is served from the preference cache when the train is found there,
            // and is fetched from the network otherwise.
            holder.lout_train_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty preference string means nothing has been saved, and the cache
                    // starts as an empty list.
                    if (!PrefUtils.getRouteListInfo(ctx).equals("")) {
                        savedRouteDatas = new Gson().fromJson(PrefUtils.getRouteListInfo(ctx), type);
                    } else {
                        savedRouteDatas = new ArrayList<RouteData>();
                    }
                    // The probe RouteData carries only the train number, so contains and indexOf
                    // find a hit only if RouteData's equals treats such a probe as equal to a
                    // saved entry.
                    RouteData routeData = new RouteData();
                    routeData.setTrainNumber(data.get(position).getTrainNumber());
                    // A cache hit opens the saved route with request code 3 and sends no request.
                    if (savedRouteDatas.contains(routeData)) {
                        if (savedRouteDatas.indexOf(routeData) != -1) {
                            int index = savedRouteDatas.indexOf(routeData);
                            Intent intent = new Intent(ctx, TrainRouteActivity.class);
                            TrainRouteActivity.setData(savedRouteDatas.get(index));
                            ctx.startActivityForResult(intent, 3);
                        } else {
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                getRouteList(data.get(position).getTrainNumber());
                            } else {
                                Toast.makeText(ctx, ctx.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // On a cache miss, connectivity is checked now rather than taken from the
                        // constructor's value, so a connection that dropped after binding shows
                        // the toast instead of starting a request.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            getRouteList(data.get(position).getTrainNumber());
                        } else {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Live status skips the cache and always sends a request when the device is online.
            holder.lout_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getLiveStatus(data.get(position).getTrainNumber());
                    } else {
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {

        // A null list is treated as no rows rather than throwing.
        return ((data == null) ? 0 : data.size());
    }

    public void getRouteList(String trainNum) {
        // The device's ANDROID_ID is sent as DeviceId, together with the fixed DeviceType "1".
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainNum);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60000 ms, which is 60 seconds; a new client is created for each call.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN,params,new getRouteListResponseHandler());
    }

    /**
     * The parameters and the endpoint match getRouteList exactly; only the response handler
     * differs, and that alone decides whether the reply is cached and which screen opens.
     */
    public void getLiveStatus(String trnno) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trnno);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN,params,new getLiveStatusResponseHandler());

    }


    /**
     * Turns a live-status reply into a RouteData, saves it at the front of the cached live list,
     * and opens LiveStatusActivity with it.
     */
    public class getLiveStatusResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The loader appears when the request starts; onFinish closes it after either success
            // or failure.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
            try {
                // The bytes are decoded with the platform's default charset.
                String response = new String(responseBody);
                Log.e("fare", "" + response);

                JSONObject json_data = new JSONObject(response);
                // A missing Status key throws JSONException, which is caught below, so nothing
                // opens.
                if (json_data.getBoolean("Status")) {
                    // The cached list is loaded only for a successful reply, so a failed lookup
                    // leaves the stored list untouched.
                    if (!PrefUtils.getLiveTrainInfo(ctx).equals("")) {
                        routeDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(ctx), type);
                    } else {
                        routeDatas = new ArrayList<RouteData>();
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
                    // Each entry becomes one RouteListData in reply order; an empty array gives a
                    // route with no stations, and any missing key throws, so the whole reply is
                    // dropped.
                    JSONArray m_jsonArray = m_dataObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> routeListDatas = new ArrayList<RouteListData>();
                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        // This local name hides the adapter's data list inside the loop.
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
                    // The newest lookup goes to index 0; an earlier entry for the same train is
                    // not removed, so repeated lookups add duplicates.
                    routeDatas.add(0, routeData);
                    // The whole list is written back before the activity starts, so the cache
                    // holds the reply even if the screen is closed straight away.
                    PrefUtils.setLiveTrainInfo(ctx, new Gson().toJson(routeDatas));
                    Intent intent = new Intent(ctx, LiveStatusActivity.class);
                    LiveStatusActivity.setData(routeData);
                    ctx.startActivityForResult(intent, 3);

                } else {
                    // With Status false, the server's Message is shown as a toast and the loader
                    // is closed by onFinish.
                    Toast.makeText(ctx, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A malformed reply or a missing key ends here: no screen opens and nothing is
                // saved.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
            // A transport failure only closes the loader; unlike a Status false reply, the user
            // sees no message.
            mView.cancelDialogue();
        }
    }

    /**
     * Parses a route reply the same way as the live-status handler, but opens TrainRouteActivity
     * and writes nothing to preferences.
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
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                // A false Status skips parsing and goes to the Message toast; a missing key throws
                // and is caught below.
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
                    // The parsed route goes to the screen directly and is not added to the route
                    // cache that the route tap reads.
                    routeData.setRouteListDatas(routeListDatas);
                    Intent intent = new Intent(ctx, TrainRouteActivity.class);
                    TrainRouteActivity.setData(routeData);
                    // Request code 3 matches the cache-hit path, so the host handles both routes
                    // to this screen alike.
                    ctx.startActivityForResult(intent, 3);

                } else {
                    // The server's Message is shown as a toast; no screen opens.
                    Toast.makeText(ctx, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A JSON error leaves the user with no screen and no message, but onFinish still
                // closes the loader.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
            // Closes the loader on a transport failure; no toast is shown.
            mView.cancelDialogue();
        }
    }
}
