/*
 * Covers train routes, station status and news against the local rail server. A route is reached
 * from a search result, a station-status row or a saved entry; it shows a header row followed by
 * the stops, can be saved to preferences, and opens a map with one marker per station and the live
 * status. Station status needs a station picked from the suggestions and lists the trains stopping
 * there, each row opening that train's route. The news list loads pages of five posts as it is
 * scrolled to its end, keeps its contents when a page fetch fails, and a row opens its story.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.MapActivity;
import com.obtenor.india.train.whereismytrain.activity.NewsDetailActivity;
import com.obtenor.india.train.whereismytrain.activity.NewsListActivity;
import com.obtenor.india.train.whereismytrain.activity.SearchedTrainListActivity;
import com.obtenor.india.train.whereismytrain.activity.StationStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    @Before
    public void standIn() throws Exception {
        // Starts the shared server if no earlier test has done so.
        startRailStandIn();
    }

    @Test
    public void routeFromResultRowListsStopsAndIsSavedForTheNextOpen() throws Exception {
        SearchedTrainListActivity results = searchByNumber("12951 MUMBAI RAJDHANI");
        RecyclerView trainList = results.findViewById(R.id.trainList);
        row(trainList, 0).findViewById(R.id.lout_train_route).performClick();
        TrainRouteActivity route = next(results, TrainRouteActivity.class);
        RecyclerView stops = route.findViewById(R.id.routeList);
        // Seven rows: the header at position 0 and six stops, which is why the saved route holds
        // six entries.
        assertEquals(7, stops.getAdapter().getItemCount());
        assertEquals("MUMBAI RAJDHANI", text(row(stops, 0), R.id.tvTrainName));
        // The first stop shows "Source" as its arrival and the last shows "Destination" as its
        // departure, with "--" as the halt at both ends; the distance is cumulative from the
        // source.
        assertStop(row(stops, 1), "MUMBAI CENTRAL(MMCT)", "Source", "17:00", "--", "0");
        assertStop(row(stops, 2), "SURAT(ST)", "19:55", "20:00", "5 min", "263");
        assertStop(row(stops, 6), "NEW DELHI(NDLS)", "08:32", "Destination", "--", "1384");

        row(stops, 0).findViewById(R.id.lout_save_route).performClick();
        answer("Save");
        assertEquals("Train Route saved..", ShadowToast.getTextOfLatestToast());
        // Saved routes are a JSON list of RouteData in preferences, the new one at index 0.
        List<RouteData> saved = new Gson().fromJson(PrefUtils.getRouteListInfo(route), new TypeToken<List<RouteData>>() {}.getType());
        assertEquals("12951", saved.get(0).getTrainNumber());
        assertEquals(6, saved.get(0).getRouteListDatas().size());

        // From the store the route opens at once, with no answer awaited.
        TrainRouteActivity.setData(null);
        // opened, not next, is used: the start must already be recorded, with no server answer
        // awaited.
        row(trainList, 0).findViewById(R.id.lout_train_route).performClick();
        RecyclerView again = opened(results, TrainRouteActivity.class).findViewById(R.id.routeList);
        assertStop(row(again, 6), "NEW DELHI(NDLS)", "08:32", "Destination", "--", "1384");
    }

    @Test
    public void routeHeaderMapMarksEveryStationAndLiveStatusOpens() throws Exception {
        TrainRouteActivity route = routeOf("12002 BHOPAL SHATABDI");
        row(route.findViewById(R.id.routeList), 0).findViewById(R.id.lout_map).performClick();
        MapActivity map = opened(route, MapActivity.class);
        List<Overlay> markers = ((MapView) map.findViewById(R.id.mapView)).getOverlays();
        // Expected names and coordinates in route order; markers are compared by index, so their
        // order matters, and positions must agree to within 1e-9 degrees.
        String[][] stations = {{"NEW DELHI", "28.6430", "77.2194"}, {"AGRA CANTT", "27.1577", "77.9900"},
                {"JHANSI JN", "25.4484", "78.5685"}, {"BHOPAL JN", "23.2665", "77.4130"}};
        // There must be exactly one overlay per station and no other overlays on the map.
        assertEquals(stations.length, markers.size());
        for (int i = 0; i < stations.length; i++) {
            Marker marker = (Marker) markers.get(i);
            assertEquals(stations[i][0], marker.getTitle());
            assertEquals(Double.parseDouble(stations[i][1]), marker.getPosition().getLatitude(), 1e-9);
            assertEquals(Double.parseDouble(stations[i][2]), marker.getPosition().getLongitude(), 1e-9);
        }

        row(route.findViewById(R.id.routeList), 0).findViewById(R.id.lout_live_status).performClick();
        LiveStatusActivity live = next(route, LiveStatusActivity.class);
        assertEquals("BHOPAL SHATABDI", text(live, R.id.tvTrainName));
        // The live list has four rows, one for each station on the map.
        assertEquals(4, ((RecyclerView) live.findViewById(R.id.LiveStatusList)).getAdapter().getItemCount());
    }

    @Test
    public void stationStatusListsTheTrainsThereAndARowOpensItsRoute() throws Exception {
        MainActivity main = home();
        drawer(main, R.id.nav_station_status);
        StationStatusActivity status = opened(main, StationStatusActivity.class);
        status.findViewById(R.id.tvGo).performClick();
        // Go with no station picked is refused at once with a toast.
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());

        pick(status.findViewById(R.id.etStation), "KOTA JN-KOTA");
        status.findViewById(R.id.tvGo).performClick();
        RecyclerView trains = status.findViewById(R.id.StationStatusList);
        // The adapter is only set when the answer arrives, so its presence marks the loaded list;
        // idle then runs what that answer posted.
        assertTrue(waitFor(() -> trains.getAdapter() != null));
        idle();
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The summary counts the trains stopping at the station and those running today, with
        // today's date in dd-MM-yyyy form.
        assertEquals("Trains stopping at KOTA JN (KOTA): 3, running today " + today + ": 3", text(status, R.id.tvMessage));
        String[][] rows = {{"MUMBAI RAJDHANI", "MMCT - NDLS", "04:40", "04:50"}, {"AUGUST KRANTI RAJDHANI", "MMCT - NDLS", "05:05", "05:15"},
                {"NEW DELHI RAJDHANI", "NDLS - MMCT", "21:40", "21:50"}};
        assertEquals(rows.length, trains.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(trains, i);
            assertEquals(rows[i][0], text(row, R.id.tvTrainName));
            assertEquals("Src - Dstn " + rows[i][1], text(row, R.id.tvsrc_dest));
            assertEquals(rows[i][2], text(row, R.id.tvArSch));
            assertEquals(rows[i][3], text(row, R.id.tvDeSch));
            // Expected arrival is the scheduled one moved by the shown delay: 04:40 with "Right
            // Time" stays 04:40, and with "15m late" becomes 04:55.
            assertEquals(late(rows[i][2], text(row, R.id.tvArDelay)), text(row, R.id.tvArExp));
        }
        ((TextView) status.findViewById(R.id.etStation)).setText("AGRA");
        status.findViewById(R.id.tvGo).performClick();
        // Text typed but not picked from the suggestions is refused as well; the count of two
        // shows that no other toast came between the first refusal and this one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());

        // The tapped Rajdhani's route puts KOTA at row 5, after the header and four earlier stops.
        row(trains, 0).performClick();
        TrainRouteActivity route = next(status, TrainRouteActivity.class);
        RecyclerView stops = route.findViewById(R.id.routeList);
        assertStop(row(stops, 5), "KOTA JN(KOTA)", "04:40", "04:50", "10 min", "918");
        row(stops, 0).findViewById(R.id.lout_save_route).performClick();
        answer("Save");
        // Cleared as in the first test, so the route reopened without waiting must come from the
        // saved entry.
        TrainRouteActivity.setData(null);
        row(trains, 0).performClick();
        RecyclerView again = opened(status, TrainRouteActivity.class).findViewById(R.id.routeList);
        assertEquals("MUMBAI RAJDHANI", text(row(again, 0), R.id.tvTrainName));
    }

    @Test
    public void newsShowsTheFirstPageMoreOnScrollingAndARowOpensItsStory() throws Exception {
        MainActivity main = home();
        drawer(main, R.id.nav_news);
        NewsListActivity news = opened(main, NewsListActivity.class);
        RecyclerView posts = news.findViewById(R.id.routeList);
        String[] titles = {"Luggage allowance by class", "Summer specials between Delhi and Mumbai", "Cancel on time, get more back",
                "Travelling with children", "Shatabdi trains get new chair cars", "Senior citizen concession explained",
                "Reading your PNR status", "Platform changes at Bhopal during yard work", "Tatkal booking hours",
                "How the waiting list moves", "Extra AC coach on the Tamil Nadu Express", "Fog season: northern trains run with caution orders"};
        // The first page must bring at least five posts before they are checked.
        assertTrue(waitFor(() -> posts.getAdapter().getItemCount() >= 5));
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(row(posts, i), R.id.tvTitle));
        }
        String feed = Constant.NEWS_LIST;
        // The feed address is pointed at each of two other paths on the same server for one load
        // attempt, then restored in finally even if that attempt throws, so later pages and tests
        // use the real feed.
        for (String failing : new String[] {"/thumb/101.png?json=none", "/gone?json=none"}) {
            Constant.NEWS_LIST = URI.create(feed).resolve(failing).toString();
            try {
                posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
                // idleFor moves the main looper's clock on a second so delayed scroll work runs,
                // and the repeated settles give the failed fetch time to come back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                for (int i = 0; i < 6; i++) settle();
            } finally {
                Constant.NEWS_LIST = feed;
            }
            // Scrolled back to the top so the next attempt scrolls to the end afresh.
            posts.scrollToPosition(0);
            idle();
        }
        for (int page = 2; page <= 3; page++) {
            posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Pages hold five posts up to the twelve titles: page 2 expects 10 rows and page 3
            // expects min(15, 12) = 12.
            int count = Math.min(5 * page, titles.length);
            assertTrue(waitFor(() -> posts.getAdapter().getItemCount() == count));
        }
        // Every title appears once and in order, so the failed attempts neither added nor repeated
        // posts.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(posts, i), R.id.tvTitle));
        }

        View plain = row(posts, 4);
        // Position 4 is checked because its row image is the default news drawable, and the story
        // header uses the same drawable as a background.
        assertEquals(R.drawable.iv_default_news, shadowOf(((ImageView) plain.findViewById(R.id.ivNews)).getDrawable()).getCreatedFromResId());
        plain.performClick();
        NewsDetailActivity story = opened(news, NewsDetailActivity.class);
        assertEquals(titles[4], story.getSupportActionBar().getTitle());
        assertEquals(R.drawable.iv_default_news, shadowOf(story.findViewById(R.id.ivImg).getBackground()).getCreatedFromResId());
        // The story body is passed to the WebView as HTML data rather than loaded from a URL.
        assertEquals("<p>The Bhopal and Ahmedabad Shatabdi trains now run with new chair cars with wider seats and charging points.</p>",
                shadowOf((WebView) story.findViewById(R.id.myWebView)).getLastLoadData().data);
    }

    /**
     * Searches by train number and opens the route from the first result row's route button,
     * waiting for the answer.
     */
    private static TrainRouteActivity routeOf(String train) throws Exception {
        SearchedTrainListActivity results = searchByNumber(train);
        row(results.findViewById(R.id.trainList), 0).findViewById(R.id.lout_train_route).performClick();
        return next(results, TrainRouteActivity.class);
    }

    /**
     * Checks a stop row's station, arrival, departure, halt and distance texts.
     */
    private static void assertStop(View row, String station, String arrival, String departure, String halt, String km) {
        assertEquals(station, text(row, R.id.tvStationName));
        assertEquals(arrival, text(row, R.id.tvArrival));
        assertEquals(departure, text(row, R.id.tvDeparture));
        assertEquals(halt, text(row, R.id.tvHalt));
        assertEquals(km, text(row, R.id.tvDistance));
    }
}
