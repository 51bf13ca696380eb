/*
 * Parses each station of the route passed to setData into a GeoPoint, adds one titled marker per
 * station and collects the points. Once the map has its first layout, it zooms to the box around
 * all points. onResume and onPause are passed on to the MapView so it pauses and resumes with the
 * activity.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

/**
 * The stations of a route on a map, one marker each in route order, handed over through setData
 * before launch.
 */
public class MapActivity extends ToolbarActivity {
    /**
     * Static, so it must be set before launch; if it is null, the loop in onCreate throws.
     */
    static ArrayList<RouteListData> routeListDatas;
    MapView mapView;

    public static void setData(ArrayList<RouteListData> routeListDatas1) {
        routeListDatas = routeListDatas1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid's configuration is loaded before the map view is inflated. The user agent is
        // set to the package name because OpenStreetMap tile servers expect an identifying agent.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_map, "Route Map");
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.setMultiTouchControls(true);
        final ArrayList<GeoPoint> points = new ArrayList<>();
        for (RouteListData station : routeListDatas) {
            // Coordinates are stored as text; a blank or non-numeric value throws
            // NumberFormatException and ends onCreate.
            GeoPoint point = new GeoPoint(Double.parseDouble(station.getLattitude()), Double.parseDouble(station.getLongitude()));
            Marker marker = new Marker(mapView);
            marker.setPosition(point);
            marker.setTitle(station.getStationName());
            mapView.getOverlays().add(marker);
            points.add(point);
        }
        // The zoom waits for the first layout because fitting a box needs the view's size, which
        // is zero before layout.
        mapView.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener() {
            @Override
            public void onFirstLayout(View v, int left, int top, int right, int bottom) {
                // false means no animation, and 50 is the border in pixels kept around the box.
                mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(points), false, 50);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
