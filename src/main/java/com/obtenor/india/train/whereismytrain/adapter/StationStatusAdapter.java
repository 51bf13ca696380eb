/*
 * Shows the status of each train at a station: source and destination, scheduled and expected
 * arrival and departure, and delays. Tapping a row opens TrainRouteActivity for that train's
 * number. The route is taken from the JSON route list cached in PrefUtils when that list holds a
 * matching RouteData. Otherwise, if the device is online, getRouteList posts a request. Its
 * response handler parses the route with all its stops and opens the same activity. A
 * CustomDialogueClass loader stays on screen from the start to the end of each request.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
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

public class StationStatusAdapter extends RecyclerView.Adapter<StationStatusAdapter.ViewHolder> {
	ArrayList<StationStatusData> data;
	Activity mContext;
	ArrayList<RouteData> savedRouteDatas;
	/**
	 * Records List<RouteData> for Gson, because a generic type argument is erased at runtime.
	 */
	final Type type = new TypeToken<List<RouteData>>() {
	}.getType();
	/**
	 * First read in the constructor, then read again on each tap that needs a network fetch, so a
	 * connection change after creation is noticed.
	 */
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	/**
	 * One loader dialog is shared by every request this adapter starts.
	 */
	CustomDialogueClass mView;

	public StationStatusAdapter(Activity mContext, ArrayList<StationStatusData> data) {
		this.data = data;
		this.mContext = mContext;

		cd = new ConnectionDetector(mContext);
		isInternetPresent = cd.isConnectingToInternet();

		mView = new CustomDialogueClass(mContext);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_station_status, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.tvTrainName.setText(data.get(position).getTrainName());
		holder.tvsrc_dest.setText("Src - Dstn "+data.get(position).getSrcDstn());
		holder.tvArDelay.setText(data.get(position).getArrDelay());
		holder.tvDeDelay.setText(data.get(position).getDepDelay());
		holder.tvArSch.setText(data.get(position).getSchArr());
		holder.tvDeSch.setText(data.get(position).getSchDep());
		holder.tvArExp.setText(data.get(position).getExpArr());
		holder.tvDeExp.setText(data.get(position).getExpDep());

		holder.lout_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!PrefUtils.getRouteListInfo(mContext).equals("")) {
					savedRouteDatas = new Gson().fromJson(PrefUtils.getRouteListInfo(mContext), type);
				} else {
					// With nothing cached, the list starts empty, so the tap always falls through
					// to the network path.
					savedRouteDatas = new ArrayList<>();
				}
				// A probe that holds only the train number; contains and indexOf use
				// RouteData.equals, so a cache hit needs equals to match a saved entry by that
				// number.
				RouteData routeData = new RouteData();
				routeData.setTrainNumber(data.get(position).getTrainNumber());
				if (savedRouteDatas.contains(routeData)) {
					int index = savedRouteDatas.indexOf(routeData);
					Intent intent = new Intent(mContext , TrainRouteActivity.class);
					// The route goes through a static setter before the activity starts, rather
					// than as an intent extra.
					TrainRouteActivity.setData(savedRouteDatas.get(index));
					mContext.startActivityForResult(intent, 3);
				} else {
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						getRouteList(data.get(position).getTrainNumber());
					} else {
						// Offline with no cached route, the user only sees a toast and no request
						// is made.
						Toast.makeText(mContext, mContext.getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvTrainName, tvsrc_dest, tvArDelay, tvDeDelay, tvArSch, tvDeSch, tvArExp, tvDeExp;
		LinearLayout lout_main;

		public ViewHolder(View itemView) {
			super(itemView);
			tvTrainName = (TextView) itemView.findViewById(R.id.tvTrainName);
			tvsrc_dest = (TextView) itemView.findViewById(R.id.tvsrc_dest);
			tvArDelay = (TextView) itemView.findViewById(R.id.tvArDelay);
			tvDeDelay = (TextView) itemView.findViewById(R.id.tvDeDelay);
			tvArSch = (TextView) itemView.findViewById(R.id.tvArSch);
			tvDeSch = (TextView) itemView.findViewById(R.id.tvDeSch);
			tvArExp = (TextView) itemView.findViewById(R.id.tvArExp);
			tvDeExp = (TextView) itemView.findViewById(R.id.tvDeExp);
			lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
		}
	}

	/**
	 * Builds form parameters: the mode, the device's ANDROID_ID, DeviceType "1" and the train
	 * number. It then posts them asynchronously to Constant.SEARCH_TRAIN. The method returns at
	 * once, and the outcome arrives through getRouteListResponseHandler callbacks.
	 */
	public void getRouteList(String trainNum) {
		String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		RequestParams params = new RequestParams();
		params.put("mode", "routebynumber");
		params.put("DeviceId", android_id);
		params.put("DeviceType", "1");
		params.put("trnno", trainNum);

		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds, so 60 * 1000 = 60000 gives one minute.
		client.setTimeout(60 * 1000);
		client.post(Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
	}

	/**
	 * onStart shows the shared loader and onFinish dismisses it, so the loader frames each request
	 * whatever its outcome.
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
				// new String(byte[]) decodes with the platform's default charset.
				String response = new String(responseBody);
				Log.e("fare", "" + response);
				JSONObject json_data = new JSONObject(response);

				// If Status is false, the server's Message is shown as a toast. A missing Status
				// key throws and ends in the catch block, so nothing is shown.
				if (json_data.getBoolean("Status")) {
					// Every field is read with getString, which throws when a key is missing. One
					// absent field aborts the whole parse, and the activity does not open.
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
					// This list holds only the stops of this one train.
					ArrayList<RouteListData> routeListDatas = new ArrayList<>();

					// Stops are added in the order the server's array lists them.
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

					// Opens the same screen as a cache hit, with request code 3.
					Intent intent = new Intent(mContext , TrainRouteActivity.class);
					TrainRouteActivity.setData(routeData);
					mContext.startActivityForResult(intent, 3);

				}else {
					Toast.makeText(mContext, json_data.getString("Message"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failed request only dismisses the loader; no error is shown to the user.
			mView.cancelDialogue();
		}
	}
}
