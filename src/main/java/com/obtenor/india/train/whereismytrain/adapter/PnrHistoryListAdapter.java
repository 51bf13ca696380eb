/*
 * Displays saved PNR booking records as RecyclerView rows and wires four actions on each row plus
 * a delete button. Tapping route or live status first re-checks connectivity, then POSTs the row's
 * train number to the search endpoint. Those handlers show a shared loader, parse the JSON reply
 * into a RouteData with its ordered station list, hand it to the target activity through a static
 * setter, and then start that activity. Live status also prepends the parsed train to a JSON list
 * kept in preferences. Refund rules fetches a file URL and passes it as an intent extra, while
 * delete removes a row from both the adapter list and the stored PNR history at the same index.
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
import com.obtenor.india.train.whereismytrain.activity.AlarmActivity;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.RefunRulesActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.objects.PNRData;
import com.obtenor.india.train.whereismytrain.objects.PNRStatusData;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.objects.StationStatusData;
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

public class PnrHistoryListAdapter extends RecyclerView.Adapter<PnrHistoryListAdapter.ViewHolder>
{
    /**
     * Kept as an Activity, not a plain Context, because the response handlers call
     * startActivityForResult on it.
     */
    Activity mContext;
    /**
     * The rows on screen, held by reference as passed in; bind positions index it, and delete
     * removes from it directly.
     */
    ArrayList<PNRData> data;

    /**
     * Working copy of the stored PNR history, decoded from preferences on each delete and written
     * back after one element is removed.
     */
    ArrayList<PNRData> historyDatas=new ArrayList<>();

    /**
     * Gson loses generic element types at runtime, so this token lets fromJson build PNRData
     * objects for the stored history list.
     */
    final Type type = new TypeToken<List<PNRData>>() {}.getType();
    /**
     * Created once per adapter; each click asks it again instead of trusting an older reading.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * One loader dialog shared by all three response handlers: onStart shows it, and onFinish or
     * onFailure dismiss it.
     */
    CustomDialogueClass mView;

    /**
     * Element type for decoding the stored live-train list into RouteData objects.
     */
    final Type type1 = new TypeToken<List<RouteData>>() {}.getType();
    /**
     * Stored live-train history plus the newest result, rebuilt inside the live-status handler
     * before it is saved again.
     */
    ArrayList<RouteData>routeDatas;

    ArrayList<StationStatusData>statusDataArrayList;


    /**
     * The connection checker and loader dialog are built once here and reused for every row and
     * request.
     */
    public  PnrHistoryListAdapter(Activity mContext,ArrayList<PNRData> data)
    {
        this.data=data;
        this.mContext=mContext;
        cd = new ConnectionDetector(mContext);
        mView=new CustomDialogueClass(mContext);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pnr_history, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.tvPnr.setText("PNR # "+data.get(position).getPnr());
        holder.tvTrainName.setText(data.get(position).getNumber()+ " "+data.get(position).getTrainName());
        holder.tvSoureStation.setText(data.get(position).getBoardingName());
        holder.tvDestinationStation.setText(data.get(position).getDestinationName());
        holder.tvSoureCode.setText(data.get(position).getFromStation());
        holder.tvDestinationCode.setText(data.get(position).getToStation());
        // Date and time are joined with one space, so a date value D and a time value T show as "D
        // T".
        holder.tvSoureDate.setText(data.get(position).getBoardingDate()+" "+data.get(position).getBoardingTime());
        holder.tvDestinationDate.setText(data.get(position).getArrivalDate()+" "+data.get(position).getArrivalTime());

        holder.tvSoureHalt.setText(data.get(position).getDepartureHaltTime());
        holder.tvDestinationHalt.setText(data.get(position).getArrivalHaltTime());

        holder.tvFare.setText("Fare $ "+data.get(position).getTotalFare());
        holder.tvDisance.setText("Dist : "+data.get(position).getTravelDistance());
        holder.tvClass.setText("Class "+data.get(position).getClasss());

        // getPantry must not be null; only the exact string "0" shows No, and any other value,
        // including an empty string, shows Yes.
        if (data.get(position).getPantry().equals("0"))
        {
            holder.tvPantry.setText("Pantry No");
        }
        else
        {
            holder.tvPantry.setText("Pantry Yes");
        }
        // Only the first passenger status entry is shown, so each record needs a non-empty status
        // list or get(0) throws.
        holder.tvBooking.setText((data.get(position).getPnrStatusDatas().get(0).getBookingStatus()));
        holder.tvCurrent.setText((data.get(position).getPnrStatusDatas().get(0).getStatus()));
        holder.tvSeat.setText((data.get(position).getPnrStatusDatas().get(0).getDetail()));
        holder.tvChart.setText(data.get(position).getChartPrepair());
        holder.tvCoach.setText("Coach "+data.get(position).getCoachPosition());


        // This reading is only a starting value; both click handlers below read connectivity again
        // before they act on it.
        isInternetPresent = cd.isConnectingToInternet();

        // position is captured as final, so the click reads the train number of the row as it
        // stood when this holder was bound.
        holder.lout_route.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity can change between binding and tapping, so it is checked again at
                // click time.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {
                    getRouteList(data.get(position).getNumber());
                }
                else
                {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });


        holder.lout_live_status.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Same click-time check as the route button; with no connection a toast is shown
                // and no request is sent.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {
                   getLiveStatusList(data.get(position).getNumber());
                }
                else
                {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.lout_refund_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No connectivity check here; if the request fails, the handler only dismisses the
                // loader.
                getRefundRulesList();
            }
        });

        holder.lout_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, AlarmActivity.class);
                // The record goes to AlarmActivity through a static setter, so this call must come
                // before startActivity for the new screen to see it.
                AlarmActivity.setData(data.get(position));
                mContext.startActivity(intent);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setMessage("Are you sure?");
                // Cancelable, so pressing back or tapping outside closes the dialog without
                // deleting anything.
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // An empty stored string means there is no saved history; then
                                // neither list is changed and the row stays.
                                if (!PrefUtils.getPnrListInfo(mContext).equals(""))
                                {
                                    // The history is read again from preferences at delete time,
                                    // so changes made elsewhere since binding are included.
                                    historyDatas=new Gson().fromJson(PrefUtils.getPnrListInfo(mContext), type);

                                    // The same index is removed from both lists, which assumes the
                                    // adapter list and stored list have the same order; deleting
                                    // row 2 drops the third element of each.
                                    data.remove(position);
                                    historyDatas.remove(position);

                                    // The whole shortened list is written back as JSON, replacing
                                    // the previous stored value.
                                    PrefUtils.setPnrListInfo(mContext, new Gson().toJson(historyDatas));

                                    // Every row is rebound, so each listener captures a position
                                    // that matches the shortened list.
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

    }

    @Override
    public int getItemCount()
    {
        // The row count follows the shared list directly, so removals made in the delete handler
        // are reflected at once.
        return data.size();
    }

    /**
     * Looks up every view of a row once at inflation, so binding only sets text and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPnr,tvTrainName,tvSoureStation,tvDestinationStation,tvSoureCode,tvDestinationCode,tvSoureDate,tvDestinationDate,tvSoureHalt,tvDestinationHalt;
        TextView tvFare,tvDisance,tvClass,tvPantry,tvBooking,tvCurrent,tvSeat,tvChart,tvCoach;
        ImageView ivDelete;
        LinearLayout lout_route,lout_live_status,lout_refund_rules,lout_alarm;


        public ViewHolder(View itemView) {
            super(itemView);
            tvPnr = (TextView) itemView.findViewById(R.id.tvPnr);
            tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
            tvSoureStation = (TextView) itemView.findViewById(R.id.tvSoureStation);
            tvDestinationStation = (TextView) itemView.findViewById(R.id.tvDestinationStation);
            tvSoureCode = (TextView) itemView.findViewById(R.id.tvSoureCode);
            tvDestinationCode = (TextView) itemView.findViewById(R.id.tvDestinationCode);
            tvSoureDate = (TextView) itemView.findViewById(R.id.tvSoureDate);
            tvDestinationDate = (TextView) itemView.findViewById(R.id.tvDestinationDate);
            tvSoureHalt = (TextView) itemView.findViewById(R.id.tvSoureHalt);
            tvDestinationHalt = (TextView) itemView.findViewById(R.id.tvDestinationHalt);
            tvFare = (TextView) itemView.findViewById(R.id.tvFare);
            tvDisance = (TextView) itemView.findViewById(R.id.tvDisance);
            tvClass = (TextView) itemView.findViewById(R.id.tvClass);
            tvPantry = (TextView) itemView.findViewById(R.id.tvPantry);
            tvBooking = (TextView) itemView.findViewById(R.id.tvBooking);
            tvCurrent = (TextView) itemView.findViewById(R.id.tvCurrent);
            tvSeat = (TextView) itemView.findViewById(R.id.tvSeat);
            tvChart = (TextView) itemView.findViewById(R.id.tvChart);
            tvCoach = (TextView) itemView.findViewById(R.id.tvCoach);

            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);

            lout_route = (LinearLayout) itemView.findViewById(R.id.lout_route);
            lout_live_status = (LinearLayout) itemView.findViewById(R.id.lout_live_status);
            lout_refund_rules = (LinearLayout) itemView.findViewById(R.id.lout_refund_rules);
            lout_alarm = (LinearLayout) itemView.findViewById(R.id.lout_alarm);
        }
    }


    // search train route by number
    public void getRouteList(String number)
    {
        // The device's Android ID is sent as DeviceId, together with DeviceType "1" and the train
        // number as trnno.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", number);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 60000 allows 60 seconds before the failure callback
        // runs.
        client.setTimeout(60000);
        // A new client and handler are made per call, so two quick taps can send two requests and
        // start two screens.
        client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    /**
     * Route lookup reply: the library calls onStart before sending and onFinish after either
     * success or failure, so the loader is shown and hidden around every request.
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
        public void onSuccess(int i, Header[] headers, byte[] responseBody) {

            try {
                // Bytes are decoded with the platform's default charset.
                String response = new String(responseBody);
                Log.e("fare", response + "");
                JSONObject json_data = new JSONObject(response);

                // A missing Status key throws and is caught below; Status false shows the server's
                // Message text as a toast.
                if (json_data.getBoolean("Status"))
                {
                    // Every key read here is required; getString throws JSONException if one is
                    // missing, and then no screen opens.
                    JSONObject m_dataObject = json_data.getJSONObject("Data");
                    RouteData routeData=new RouteData();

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



                    // Each element of RouteListObjectsList becomes one RouteListData, kept in
                    // array order, so an empty array gives an empty station list.
                    JSONArray m_jsonArray=m_dataObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData>routeListDatas=new ArrayList<>();
                    for (int l=0;l<m_jsonArray.length();l++)
                    {
                        JSONObject data=m_jsonArray.getJSONObject(l);
                        RouteListData routeListData=new RouteListData();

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

                    Intent intent = new Intent(mContext, TrainRouteActivity.class);
                    // The route goes to the screen through a static setter that has to run before
                    // the activity starts; request code 3 comes back to the hosting activity's
                    // result callback.
                    TrainRouteActivity.setData(routeData);
                    mContext.startActivityForResult(intent, 3);
                }
                else
                {
                    Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // Parse errors are only printed; the user gets no message beyond the loader
                // closing.
                e.printStackTrace();
            }

        }
        @Override
        public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable error)
        {
            // onFinish still runs after this and dismisses the loader a second time.
            mView.cancelDialogue();
        }
    }

    // search live status
    public void getLiveStatusList(String number)
    {
        // The parameters match the route lookup exactly; only the response handler, and so what is
        // done with the reply, differs.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", number);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getLiveResponseHandler());
    }

    /**
     * Live status reply: parses the same train payload as the route handler, also saves it to the
     * stored live-train list, and opens the live screen.
     */
    public class getLiveResponseHandler extends AsyncHttpResponseHandler {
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
        public void onSuccess(int i, Header[] headers, byte[] responseBody) {

            try {
                String response = new String(responseBody);
                Log.e("fare", response + "");
                JSONObject json_data = new JSONObject(response);

                if (json_data.getBoolean("Status"))
                {

                    // An empty stored string starts a fresh list, so the first saved entry creates
                    // the history.
                    if (!PrefUtils.getLiveTrainInfo(mContext).equals(""))
                    {
                        // The stored history is read only after Status is true, so a rejected
                        // reply leaves it untouched.
                        routeDatas=new Gson().fromJson(PrefUtils.getLiveTrainInfo(mContext), type1);
                    }
                    else
                    {
                        routeDatas=new ArrayList<>();
                    }

                    JSONObject m_dataObject = json_data.getJSONObject("Data");
                    RouteData routeData=new RouteData();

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


                    JSONArray m_jsonArray=m_dataObject.getJSONArray("RouteListObjectsList");
                    ArrayList<RouteListData>routeListDatas=new ArrayList<>();
                    for (int l=0;l<m_jsonArray.length();l++)
                    {
                        JSONObject data=m_jsonArray.getJSONObject(l);
                        RouteListData routeListData=new RouteListData();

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

                    // Inserting at index 0 keeps the newest lookup first; entries are not
                    // compared, so the same train fetched twice is stored twice.
                    routeDatas.add(0,routeData);
                    // The history is saved before the screen starts, so it is kept even if the
                    // user leaves that screen at once.
                    PrefUtils.setLiveTrainInfo(mContext, new Gson().toJson(routeDatas));
                    Intent intent = new Intent(mContext, LiveStatusActivity.class);
                    LiveStatusActivity.setData(routeData);
                    mContext.startActivityForResult(intent, 3);
                }
                else
                {
                    Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // A parse failure happens before the history is written back, so preferences stay
                // unchanged.
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable error)
        {
            // Dismisses the loader on network or HTTP errors; no message is shown to the user.
            mView.cancelDialogue();
        }
    }

    // refund rules
    public void getRefundRulesList()
    {
        // Sends mode "setting" with the device ID under lowercase keys deviceid and devicetype; no
        // train number goes with it.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "setting");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(Constant.SEARCH_TRAIN, params, new getRefundRulesResponseHandler());
    }

    /**
     * Refund rules reply: pulls one file URL from the reply and opens the refund rules screen with
     * it.
     */
    public class getRefundRulesResponseHandler extends AsyncHttpResponseHandler
    {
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

            try {

                String response = new String(bytes);
                Log.e("station train", response + "");
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {

                    // Only the first element of RefundRulesData is used; an empty array throws and
                    // is caught below, so no screen opens.
                    JSONObject data = json_data.getJSONObject("Data").getJSONArray("RefundRulesData").getJSONObject(0);
                    Intent intent = new Intent(mContext, RefunRulesActivity.class);
                    // The URL goes in as the "url" extra, which is how the refund rules screen
                    // receives it.
                    intent.putExtra("url", data.getString("File_Url"));
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable error) {

            // Like the other handlers, failure only closes the loader, and onFinish closes it
            // again.
            mView.cancelDialogue();
        }
    }
}
