/*
 * Shows a seat availability history: row 0 is a header with the train label and Route, fare and
 * ticket tap areas, and every later row shows one departure date with both class names and their
 * two statuses. The Route tap posts the train number to Constant.SEARCH_TRAIN with
 * AsyncHttpClient. While the request runs, its response handler shows the CustomDialogueClass
 * loader. On success it parses the JSON into a RouteData with its station list, hands that to
 * TrainRouteActivity through the static setData and starts the activity. The ticket tap opens
 * WebViewActivity. Header and item rows are told apart purely by position.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.activity.WebViewActivity;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.objects.SeatAvailableData;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatAvailableHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Indexed by the numeric month text minus one, so "11" selects "November".
     */
    String[] monthstring = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    String[] daystring = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    LayoutInflater inflater;
    Activity ctx;
    ArrayList<SeatAvailableData> data;
    String classOne;
    String classTwo;
    /**
     * Shown in the header, and also the source of the route lookup, which sends only its first
     * space-separated token.
     */
    String TrainNumber;

    /**
     * Loader dialog shared by every route request; the response handler shows and dismisses it.
     */
    CustomDialogueClass mView;

    public SeatAvailableHistoryListAdapter(Activity c, ArrayList<SeatAvailableData> data, String classOne, String classTwo,
                                           String TrainNumber) {
        inflater = (LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
        ctx = c;
        this.data = data;
        this.classOne = classOne;
        this.classTwo = classTwo;
        this.TrainNumber = TrainNumber;
        mView = new CustomDialogueClass(ctx);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the two codes throws, so a new row type must be added both here
        // and in getItemViewType.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seat_available, parent, false);
            holder = new VHItem(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lout_history_seat_header, parent, false);
            holder = new VHHeader(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Item rows read data at their own adapter position; position 0 belongs to the header, so
        // the element at index 0 never appears as an item row.
        if (holder instanceof VHItem) {
            // Dates are expected as dd-MM-yyyy: the parsed Date gives the weekday, while day,
            // month and year text come from splitting the same string on hyphens.
            SimpleDateFormat regularDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = regularDateFormat.parse(data.get(position).getTrainDateOfDeparture());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            System.out.println("day of week: " + calendar.get(Calendar.DAY_OF_WEEK));
            // For a departure string "07-11-" plus a year, the label reads the weekday, then "07 -
            // November - " and the year; the day keeps its leading zero because it is copied as
            // text.
            String[] separated = data.get(position).getTrainDateOfDeparture().split("-");
            String month = separated[1];

            ((VHItem) holder).tvDate.setText(daystring[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " +
                    separated[0] + " - " + monthstring[Integer.parseInt(month.trim()) - 1] + " - " + separated[2]);

            ((VHItem) holder).tvclassOne.setText(classOne);
            ((VHItem) holder).tvClassTwo.setText(classTwo);
            ((VHItem) holder).tvTrainStatus.setText(data.get(position).getTrainStatus());
            ((VHItem) holder).tvSecondTrainStatus.setText(data.get(position).getSecondTrainStatus());

        } else if (holder instanceof VHHeader) {
            ((VHHeader) holder).tvTrainName.setText(TrainNumber);
            ((VHHeader) holder).lout_fare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ((VHHeader) holder).lout_Route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the network lookup only; the route screen opens later, from the
                    // response handler, if the server reports success.
                    getRouteList(TrainNumber);
                }
            });
            ((VHHeader) holder).lout_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the web view screen with no extras attached.
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    ctx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header shares this count, so a list of n entries shows one header plus n - 1 item
        // rows.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Only position 0 is a header; every other position is an item.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Posts mode, the device's ANDROID_ID as DeviceId, DeviceType and trnno; for a label "12345
     * Some Express" trnno is "12345". The timeout is 60 × 1000 ms, i.e. 60 seconds, and each call
     * creates its own client.
     */
    public void getRouteList(String trainno) {
        String[] fromst = trainno.split(" ");
        String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", fromst[0]);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * The loader appears in onStart and is dismissed in onFinish, so it covers the whole request
     * whatever the outcome.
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
                // The body is decoded with the platform default charset and must be a JSON object
                // with a boolean Status. A missing key or malformed JSON throws, which the catch
                // below prints, so no screen opens and nothing is shown.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {
                    // Every Data field is read with getString, so each RouteData value is kept as
                    // text, numbers included.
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

                    // Each element of RouteListObjectsList becomes one RouteListData, kept in the
                    // server's order.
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

                    Intent intent = new Intent(ctx, TrainRouteActivity.class);
                    // The route is handed over through a static setter before the activity starts,
                    // so it is in place when the activity reads it; the result returns to this
                    // adapter's Activity under request code 3.
                    TrainRouteActivity.setData(routeData);
                    ctx.startActivityForResult(intent, 3);
                } else {

                    // When Status is false, the server's Message text is shown as a short toast.
                    Toast.makeText(ctx, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // On failure only the loader is dismissed; the user gets no message.
            mView.cancelDialogue();
        }
    }

    /**
     * Holds the train label and the Route, fare and ticket tap areas from
     * lout_history_seat_header.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        TextView tvTrainName;
        LinearLayout lout_Route, lout_fare, lout_ticket;

        public VHHeader(View itemView) {
            super(itemView);

            this.tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            this.lout_Route = (LinearLayout) itemView.findViewById(R.id.lout_Route);
            this.lout_fare = (LinearLayout) itemView.findViewById(R.id.lout_fare);
            this.lout_ticket = (LinearLayout) itemView.findViewById(R.id.lout_ticket);
        }


    }

    /**
     * Uses the same row layout and view ids as the holder in SeatAvailableListAdapter, looked up
     * once per inflated row.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvclassOne;
        TextView tvTrainStatus;
        TextView tvClassTwo, tvSecondTrainStatus;
        LinearLayout lout_main;

        public VHItem(View v) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvclassOne = (TextView) v.findViewById(R.id.tvclassOne);
            tvTrainStatus = (TextView) v.findViewById(R.id.tvTrainStatus);
            tvClassTwo = (TextView) v.findViewById(R.id.tvClassTwo);
            tvSecondTrainStatus = (TextView) v.findViewById(R.id.tvSecondTrainStatus);
            lout_main = (LinearLayout) v.findViewById(R.id.lout_main);
        }
    }

}
