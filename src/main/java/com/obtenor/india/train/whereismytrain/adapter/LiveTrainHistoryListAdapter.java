/*
 * A RecyclerView adapter that lists saved live-train history entries, each showing the train
 * number and name, departure time and source code, and arrival time and destination code. The
 * delete icon opens a confirmation dialog; on confirm, the JSON history in preferences is parsed,
 * the same position is removed from both the shown list and the stored list, and the result is
 * written back. Tapping a row while online posts a route-by-number request. The response handler
 * shows a loader, builds a RouteData with its RouteListData stops from the JSON reply, passes it
 * to LiveStatusActivity through a static setter and starts that activity for a result.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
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

public class LiveTrainHistoryListAdapter extends RecyclerView.Adapter<LiveTrainHistoryListAdapter.ViewHolder> {


    String[] monthstring = {"January","February","March","April","May","June","July","August","September","October","November","December"};
    ArrayList<RouteData> data;
    Activity mContext;
    CustomDialogueClass mView;
    /**
     * Replaced with a fresh parse of the stored history on each confirmed delete, so it reflects
     * preferences, not earlier state.
     */
    ArrayList<RouteData> historyDatas=new ArrayList<RouteData>();
    /**
     * Gson needs this captured generic type so fromJson returns a list of RouteData objects rather
     * than untyped maps.
     */
    final Type type = new TypeToken<List<RouteData>>() {}.getType();
    /**
     * Set once in the constructor and refreshed on every row tap, so connectivity is judged at
     * click time.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * The caller's list is kept by reference, so deletions below also change the list the caller
     * holds.
     */
    public LiveTrainHistoryListAdapter(Activity context, ArrayList<RouteData> array) {
        this.data = array;
        this.mContext=context;
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();
        // Shared loader dialog, shown and dismissed by the response handler around each route
        // request.
        mView=new CustomDialogueClass(mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_livetrain_history, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        viewHolder.tvTrainName.setText(data.get(i).getTrainNumber()+" "+data.get(i).getTrainName());
        viewHolder.tvDep.setText(data.get(i).getDepartureTime()+" "+data.get(i).getSourceStationCode());
        viewHolder.tvArr.setText(data.get(i).getArrivalTime()+" "+data.get(i).getDestinationStationCode());


        // Deletion goes through a confirmation dialog; the Cancel button simply dismisses it.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Are you sure?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The delete only happens when stored history exists; otherwise
                                // confirming leaves both lists untouched.
                                if(!PrefUtils.getLiveTrainInfo(mContext).equals(""))
                                {
                                    historyDatas = new Gson().fromJson(PrefUtils.getLiveTrainInfo(mContext), type);

                                    // Both removals use the row position, which assumes the stored
                                    // JSON list keeps the same order as the shown list; tapping
                                    // the third row (i = 2) removes element 2 from each.
                                    data.remove(i);
                                    historyDatas.remove(i);

                                    String jsonOfHistroy = new Gson().toJson(historyDatas);
                                    PrefUtils.setLiveTrainInfo(mContext, jsonOfHistroy);

                                    // A full refresh rebinds every row, so each click listener
                                    // captures its new position after the shift.
                                    notifyDataSetChanged();
                                }
                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });

        // Tapping anywhere on the row opens that train's live status.
        viewHolder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again here; when offline the tap does nothing and shows
                // no message.
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent)
                {
                    getRouteList(data.get(i).getTrainNumber());
                }

            }
        });

    }




    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Builds a POST with the mode, the device's secure Android ID, device type and train number,
     * and sends it with a new client that allows up to 60 seconds. The reply is handled
     * asynchronously by the handler below.
     */
    public  void getRouteList(String trainNo)
    {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        RequestParams params=new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1"); //For android 1
        params.put("trnno",trainNo);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }
    /**
     * Callbacks for the route request: the loader brackets the request, and a successful reply
     * opens the live status screen.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // called when request is finished
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded with the platform default charset before JSON parsing.
                String response = new String(responseBody);
                Log.e("fare", "" + response);

                JSONObject json_data=new JSONObject(response);

                // The boolean Status flag picks the path: true parses Data and opens the screen,
                // false shows the server's Message as a toast.
                if(json_data.getBoolean("Status"))
                {
                    // Each field is read with getString, so a missing key throws and is caught
                    // below, and no screen opens.
                    JSONObject m_dataObject=json_data.getJSONObject("Data");
                    RouteData routeData=new RouteData();
                    routeData.setTrainName(m_dataObject.getString("TrainName"));
                    routeData.setTrainNumber( m_dataObject.getString("TrainNumber"));
                    routeData.setTrainType( m_dataObject.getString("TrainType"));
                    routeData.setTrainGroup( m_dataObject.getString("TrainGroup"));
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

                    // Each element of RouteListObjectsList becomes one stop, added in array order.
                    JSONArray m_jsonArray=m_dataObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData> routeListDatas=new ArrayList<>();
                    for (int i = 0; (i < m_jsonArray.length()); i++) {
                        JSONObject data = m_jsonArray.getJSONObject(i);
                        RouteListData routeListData =new RouteListData();
                        routeListData.setStationName(data.getString("StationName"));
                        routeListData.setStationCode(data.getString("StationCode"));
                        routeListData.setSerialNumber( data.getString("SerialNumber"));
                        routeListData.setArrivalTime( data.getString("ArrivalTime"));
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

                    Intent intent=new Intent(mContext, LiveStatusActivity.class);
                    // The route is handed over through a static setter before the activity starts,
                    // not through intent extras.
                    LiveStatusActivity.setData(routeData);
                    // Request code 3 routes the result to the hosting activity's onActivityResult.
                    mContext.startActivityForResult(intent,3);
                }
                else
                {
                    Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On a failed request the loader is dismissed and the user gets no message.
            mView.cancelDialogue();
        }
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated and reused on each
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTrainName,tvDep,tvArr;
        ImageView ivDelete;
        LinearLayout lout_main;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvTrainName=(TextView)itemLayoutView.findViewById(R.id.tvTrainName);
            tvDep=(TextView)itemLayoutView.findViewById(R.id.tvDep);
            tvArr=(TextView)itemLayoutView.findViewById(R.id.tvArr);
            ivDelete=(ImageView)itemLayoutView.findViewById(R.id.ivDelete);
            lout_main=(LinearLayout) itemLayoutView.findViewById(R.id.lout_main);

        }
    }


}
