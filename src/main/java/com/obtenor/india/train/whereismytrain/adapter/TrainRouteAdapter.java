/*
 * Shows one train's route as a list, with a header row at position 0 and station rows after it.
 * The header shows the train name and running days and has three actions: map, live status and
 * save route. Map and live status hand their data to the next activity through a static setData
 * call before starting it with request code 3. Live status first posts the train number to the
 * server and shows a loader dialog until the reply arrives. The JSON reply is parsed into a new
 * RouteData. The routeData field feeds both the header binding and that request.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.MapActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Route rows indexed by adapter position; index 0 is covered by the header, so its entry is
     * never bound as a station row.
     */
    ArrayList<RouteListData> data;
    RouteData routeData;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Activity mContext;
    /**
     * Index i matches the i-th comma-separated entry of the runs-on string, Monday first; the two
     * T and two S entries differ only by position.
     */
    String[] daystring = {"M", "T", "W", "T", "F", "S", "S"};
    ConnectionDetector cd;
    /**
     * Set once in the constructor and read again at each live-status click, so a connection lost
     * or regained after the list is built is still caught.
     */
    Boolean isInternetPresent = false;
    /**
     * Loader dialog that the response handler shows on start and dismisses on finish or failure.
     */
    CustomDialogueClass mView;

    public TrainRouteAdapter(Activity mContext, ArrayList<RouteListData> data, RouteData routeData) {
        this.data = data;
        this.routeData = routeData;
        this.mContext = mContext;
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so only 0 and 1 occur; any other value ends in the
        // exception below.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_route, parent, false);
            holder = new VHItem(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lout_route_header, parent, false);
            holder = new VHHeader(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            ((VHItem) holder).tvStationName.setText(data.get(position).getStationName() + "(" + data.get(position).getStationCode() + ")");
            ((VHItem) holder).tvArrival.setText(data.get(position).getArrivalTime());
            ((VHItem) holder).tvDeparture.setText(data.get(position).getDepartureTime());
            ((VHItem) holder).tvHalt.setText(data.get(position).getHaltTime());
            ((VHItem) holder).tvDistance.setText(data.get(position).getDistance());
            // Position 1 is the first station row shown, because position 0 is always the header;
            // the flag visibility is set in both branches so a recycled holder never keeps a flag
            // from an earlier row.
            if (position == 1) {
                ((VHItem) holder).ivStartFlag.setVisibility(View.VISIBLE);
            } else {
                ((VHItem) holder).ivStartFlag.setVisibility(View.GONE);
            }

            // The last adapter position is the final station, so only that row shows the end flag.
            if (position == data.size() - 1) {
                ((VHItem) holder).ivEndFlagFlag.setVisibility(View.VISIBLE);
            } else {
                ((VHItem) holder).ivEndFlagFlag.setVisibility(View.GONE);

            }
        } else if (holder instanceof VHHeader) {
            ((VHHeader) holder).tvTrainName.setText(routeData.getTrainName());
            // For example, "Y,N,Y,N,N,N,Y" gives i=0 " M", i=2 " M W", i=6 " M W S"; entries other
            // than "Y" add nothing.
            String runsOn[] = routeData.getRunsOn().split(",");
            String runsday = "";
            for (int i = 0; i < runsOn.length; i++) {
                if (runsOn[i].equals("Y"))
                    runsday = runsday + " " + daystring[i];
            }
            // When no day is marked "Y", setText is skipped and the view keeps whatever text it
            // already had.
            if (!runsday.equals(""))
                ((VHHeader) holder).tvRunsOn.setText(runsday);
            ((VHHeader) holder).lout_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    // The route rows go to MapActivity through a static setter before the intent
                    // starts, not through intent extras.
                    MapActivity.setData(routeData.getRouteListDatas());
                    mContext.startActivityForResult(intent, 3);
                }
            });
            ((VHHeader) holder).lout_live_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked again here, so the request only starts when the
                    // device reports a connection at click time.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getRouteList();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            ((VHHeader) holder).lout_save_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                    builder1.setMessage("Do you want to save the route?");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton(
                            "Save",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // This cast requires the adapter to be built with a
                                    // TrainRouteActivity; any other Activity throws
                                    // ClassCastException when Save is pressed.
                                    TrainRouteActivity trainRouteActivity = (TrainRouteActivity) mContext;
                                    trainRouteActivity.saveRoute(routeData.getTrainNumber());
                                }
                            });

                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel just closes the dialog; nothing is saved.
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // The count includes the header slot, so a list of n entries shows n-1 station rows, from
        // index 1 to n-1.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, which keeps onCreateViewHolder and onBindViewHolder in step
        // with the two holder classes.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Caches the station-row views once per inflated row, so binding does not repeat findViewById.
     */
    class VHItem extends RecyclerView.ViewHolder {
        TextView tvStationName, tvArrival, tvDeparture, tvHalt, tvDistance;
        ImageView ivStartFlag, ivEndFlagFlag;

        public VHItem(View itemView) {
            super(itemView);
            tvStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            tvArrival = (TextView) itemView.findViewById(R.id.tvArrival);
            tvDeparture = (TextView) itemView.findViewById(R.id.tvDeparture);
            tvHalt = (TextView) itemView.findViewById(R.id.tvHalt);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            ivStartFlag = (ImageView) itemView.findViewById(R.id.ivStartFlag);
            ivEndFlagFlag = (ImageView) itemView.findViewById(R.id.ivEndFlagFlag);
        }
    }

    /**
     * Holds the header views and the three clickable layouts that onBindViewHolder wires to the
     * map, live-status and save actions.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        TextView tvTrainName, tvRunsOn;
        LinearLayout lout_map, lout_live_status, lout_save_route;

        public VHHeader(View itemView) {
            super(itemView);
            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            tvRunsOn = (TextView) itemView.findViewById(R.id.tvRunsOn);
            lout_map = (LinearLayout) itemView.findViewById(R.id.lout_map);
            lout_live_status = (LinearLayout) itemView.findViewById(R.id.lout_live_status);
            lout_save_route = (LinearLayout) itemView.findViewById(R.id.lout_save_route);
        }
    }

    /**
     * Sends a form POST with the device's ANDROID_ID, a fixed device type "1" and the current
     * train number. The result arrives asynchronously in getRouteListResponseHandler, not as a
     * return value.
     */
    public void getRouteList() {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", routeData.getTrainNumber());
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is 60000 ms, so a stalled request ends after one minute and onFailure closes the
        // loader.
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * Callback chain for getRouteList: onStart shows the loader, then onSuccess or onFailure runs,
     * and onFinish dismisses the loader.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            // called before request is started;
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the loader closes even when parsing in
            // onSuccess throws.
            mView.cancelDialogue();
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the platform default charset before it is parsed as
                // JSON.
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                // Only a true "Status" leads to parsing; otherwise the server's "Message" is shown
                // as a toast.
                if (json_data.getBoolean("Status")) {
                    JSONObject m_dataObject = json_data.getJSONObject("Data");
                    // This local object shadows the routeData field, so the header keeps showing
                    // the old data while the fresh copy goes only to LiveStatusActivity.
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

                    // Each element becomes one RouteListData in array order. getString throws if a
                    // key is missing, which skips the catch-less rest of the parse, so no activity
                    // is started.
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
                    Intent intent = new Intent(mContext, LiveStatusActivity.class);
                    // The parsed route goes to LiveStatusActivity through its static setter before
                    // the activity is started with request code 3.
                    LiveStatusActivity.setData(routeData);
                    mContext.startActivityForResult(intent, 3);

                } else {
                    Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any JSON or parsing error is only printed; the user sees no message, and
                // onFinish still closes the loader.
                e.printStackTrace();

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Dismisses the loader on network or HTTP errors; no message is shown to the user.
            mView.cancelDialogue();
        }
    }

}
