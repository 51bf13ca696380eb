/*
 * Lists the stations of a train's route with their arrival, departure and halt times, and fetches
 * live running status for a station on demand. Tapping a row's live-status label builds today's
 * date as day, short month and year, plus the short weekday name, and posts them with the train
 * number and station code to the search endpoint. The response handler turns the reply's Data
 * array into left/right text pairs, stores them in liveStatusArrayList under the row's position,
 * and triggers a full refresh. Binding then finds that entry by position and fills the row's
 * expandable status panel. The loader dialog is shown when a request starts and closed when it
 * ends.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.app.Activity;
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
import com.obtenor.india.train.whereismytrain.objects.LiveStatus;
import com.obtenor.india.train.whereismytrain.objects.LiveStatusData;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.CustomDialogueClass;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveStatuslistAdapter extends RecyclerView.Adapter<LiveStatuslistAdapter.ViewHolder> {
    /**
     * Route stations in display order. A row's index here is also the key under which its fetched
     * live status is stored.
     */
    ArrayList<RouteListData> data;
    Activity mContext;
    /**
     * Source of the train number sent with every live-status request.
     */
    RouteData routeData;
    /**
     * Set once in the constructor, then checked again on each tap, so a lost or restored
     * connection is noticed at tap time.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    CustomDialogueClass mView;
    /**
     * Holds fetched results, one LiveStatus per tapped row keyed by adapter position. It lives as
     * long as the adapter and is only added to, never cleared.
     */
    ArrayList<LiveStatus> liveStatusArrayList = new ArrayList<>();

    /**
     * Indexed directly by Calendar.MONTH, which is zero-based, so January is index 0.
     */
    String[] monthstring = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    String[] daystring = new String[]{
            "Sun",
            "Mon",
            "Tue",
            "Wed",
            "Thu",
            "Fri",
            "Sat"
    };

    /**
     * The connection check and loader dialog are built once from the activity and shared by all
     * rows and requests.
     */
    public LiveStatuslistAdapter(Activity mContext, ArrayList<RouteListData> data, RouteData routeData) {
        this.data = data;
        this.routeData = routeData;
        this.mContext = mContext;
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        mView = new CustomDialogueClass(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_live_status, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Shows the station name with its code in parentheses after it.
        holder.tvStationName.setText(data.get(position).getStationName() + "(" + data.get(position).getStationCode() + ")");
        holder.tvArrival.setText(data.get(position).getArrivalTime());
        holder.tvDeparture.setText(data.get(position).getDepartureTime());
        holder.tvHalt.setText(data.get(position).getHaltTime());
        // The status panel is shown only for rows whose position has a stored LiveStatus. Other
        // rows have the panel hidden.
        if (liveStatusArrayList != null) {
            if (liveStatusArrayList.size() > 0) {
                Log.e("asize", "" + liveStatusArrayList.size());
                // A probe carrying only the row position as id, used to look up the stored entry
                // for this row.
                LiveStatus liveStatus = new LiveStatus();
                liveStatus.setId(position);
                if (liveStatusArrayList.contains(liveStatus)) {
                    if (liveStatusArrayList.indexOf(liveStatus) != -1) {
                        int pos = liveStatusArrayList.indexOf(liveStatus);
                        holder.lout_liveStatus.setVisibility(View.VISIBLE);
                        // The layout has four left/right pairs, so entries past the fourth are not
                        // shown. Pairs past this station's entries are cleared, since a recycled
                        // holder may still show another station's.
                        holder.tvleft1.setText(""); holder.tvRight1.setText("");
                        holder.tvleft2.setText(""); holder.tvRight2.setText("");
                        holder.tvleft3.setText(""); holder.tvRight3.setText("");
                        holder.tvleft4.setText(""); holder.tvRight4.setText("");
                        // Each fetched entry's index picks which of the four left/right pairs it
                        // fills, in order.
                        for (int i = 0; i < liveStatusArrayList.get(pos).getLiveStatusDatas().size(); i++) {
                            if (i == 0) {
                                holder.tvleft1.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(0).getLeftpart());
                                holder.tvRight1.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(0).getRightpart());
                            } else if (i == 1) {
                                holder.tvleft2.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(1).getLeftpart());
                                holder.tvRight2.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(1).getRightpart());
                            } else if (i == 2) {
                                holder.tvleft3.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(2).getLeftpart());
                                holder.tvRight3.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(2).getRightpart());
                            } else if (i == 3) {
                                holder.tvleft4.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(3).getLeftpart());
                                holder.tvRight4.setText(liveStatusArrayList.get(pos).getLiveStatusDatas().get(3).getRightpart());
                            }
                        }

                    } else {
                        holder.lout_liveStatus.setVisibility(View.GONE);
                    }
                } else {
                    holder.lout_liveStatus.setVisibility(View.GONE);
                }
            }
        } else {
            holder.lout_liveStatus.setVisibility(View.GONE);
        }
        // Each tap sends a new request for this row, even if the row already has a stored status.
        holder.tvLiveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is re-read here rather than trusting the constructor value. With no
                // connection only a toast is shown and no request is sent.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Calendar now = Calendar.getInstance();
                    // Single-digit days are padded to two digits, so the 7th becomes "07".
                    String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
                    if (day.length() == 1) {
                        day = "0" + day;
                    }

                    // Calendar.MONTH is zero-based, so March gives 2 and monthstring[2] is "Mar".
                    // The date sent then looks like "07-Mar-" followed by the four-digit year.
                    String month = String.valueOf(now.get(Calendar.MONTH));
                    String year = String.valueOf(now.get(Calendar.YEAR));
                    String week_day = String.valueOf(now.get(Calendar.DAY_OF_WEEK));
                    String date = day + "-" + monthstring[Integer.parseInt(month)] + "-" + year;
                    // The row position is passed as the id, so the response can be filed under the
                    // row that was tapped.
                    getLiveStatus(routeData.getTrainNumber(), data.get(position).getStationCode(), date, daystring[Integer.parseInt(week_day) - 1], position);
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStationName, tvArrival, tvDeparture, tvHalt, tvLiveStatus, tvleft1, tvleft2, tvleft3, tvleft4, tvRight1, tvRight2, tvRight3, tvRight4;
        LinearLayout lout_liveStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStationName = itemView.findViewById(R.id.tvStationName);
            tvArrival = itemView.findViewById(R.id.tvArrival);
            tvDeparture = itemView.findViewById(R.id.tvDeparture);
            tvHalt = itemView.findViewById(R.id.tvHalt);
            tvLiveStatus = itemView.findViewById(R.id.tvLiveStatus);
            tvleft1 = itemView.findViewById(R.id.tvleft1);
            tvleft2 = itemView.findViewById(R.id.tvleft2);
            tvleft3 = itemView.findViewById(R.id.tvleft3);
            tvleft4 = itemView.findViewById(R.id.tvleft4);
            tvRight1 = itemView.findViewById(R.id.tvRight1);
            tvRight2 = itemView.findViewById(R.id.tvRight2);
            tvRight3 = itemView.findViewById(R.id.tvRight3);
            tvRight4 = itemView.findViewById(R.id.tvRight4);

            lout_liveStatus = itemView.findViewById(R.id.lout_liveStatus);
        }
    }

    /**
     * Sends the live-status query as form parameters. The mode value selects the live-status
     * action on the shared search endpoint, and the device id and device type go with it.
     */
    public void getLiveStatus(String trnno, String srcCode, String full_date, String week_day, int id) {
        // The per-device ANDROID_ID from Settings.Secure is sent as the device id.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "livestatus");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");
        params.put("trnno", trnno);
        params.put("srccode", srcCode);
        params.put("full_date", full_date);
        params.put("week_day", week_day);
        Log.e("param", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows up to 60 seconds, given in milliseconds, before the request fails.
        client.setTimeout(60 * 1000);
        // A new client is made for each request. The handler carries the row position, because the
        // reply itself does not say which row asked.
        client.post(Constant.SEARCH_TRAIN, params, new LiveStatuslistAdapter.getLiveStatusResponseHandler(id));
    }


    /**
     * One instance per request. It remembers the tapped row's position and drives the shared
     * loader dialog.
     */
    public class getLiveStatusResponseHandler extends AsyncHttpResponseHandler {
        int id;

        public getLiveStatusResponseHandler(int id) {
            this.id = id;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loader is shown before the network call starts. onFinish closes it whether the
            // call succeeds or fails.
            mView.showLoader();
        }

        @Override
        public void onFinish() {
            // Completed the request (either success or failure)
            mView.cancelDialogue();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                Log.e("fare", "" + response);
                JSONObject json_data = new JSONObject(response);
                if (json_data.getBoolean("Status")) {
                    LiveStatus liveStatus = new LiveStatus();
                    liveStatus.setId(id);
                    JSONArray m_jsonArray = json_data.getJSONArray("Data");
                    ArrayList<LiveStatusData> liveStatusDatas = new ArrayList<>();
                    for (int i = 0; i < m_jsonArray.length(); i++) {
                        JSONObject data = m_jsonArray.getJSONObject(i);
                        LiveStatusData liveStatusData = new LiveStatusData();
                        liveStatusData.setLeftpart(data.getString("Leftpart"));
                        liveStatusData.setRightpart(data.getString("Rightpart"));
                        liveStatusDatas.add(liveStatusData);
                    }
                    if (liveStatusArrayList.contains(liveStatus)) {

                        if (liveStatusArrayList.indexOf(liveStatus) != -1) {
                            int pos = liveStatusArrayList.indexOf(liveStatus);
                            liveStatus.setLiveStatusDatas(liveStatusDatas);
                            // The new entry is inserted at the old one's index, not in place of
                            // it, so the next indexOf lookup in onBindViewHolder returns this
                            // newer entry first.
                            liveStatusArrayList.add(pos, liveStatus);
                            notifyDataSetChanged();
                        }
                    } else {
                        liveStatus.setLiveStatusDatas(liveStatusDatas);
                        // The first result for a row is appended, and the refresh rebinds so the
                        // row's panel becomes visible.
                        liveStatusArrayList.add(liveStatus);
                        notifyDataSetChanged();
                    }
                } else {
                    // When Status is false, the server's Message text is shown as a toast and
                    // nothing is stored.
                    Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // A malformed reply or a missing key lands here. The error is only printed, and
                // the stored list and the display stay as they were.
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // On failure the loader is closed and no message is shown. The row keeps any status it
            // had before.
            mView.cancelDialogue();
        }
    }
}
