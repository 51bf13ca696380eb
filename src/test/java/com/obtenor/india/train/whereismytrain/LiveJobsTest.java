/*
 * Drives the live-status flow against the local rail server started before each test. The drawer's
 * live-status search picks a train and opens LiveStatusActivity, whose station rows expand their
 * live lines when tapped. Each lookup is kept as a JSON list of RouteData in preferences, which
 * the live-history drawer entry lists, reopens on a tap and deletes after a confirmation dialog.
 * lookUp holds the drawer, pick and Search steps, history parses the stored list, and assertLookup
 * checks the three texts of a history row.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.SearchedTrainListActivity;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @Before
    public void standIn() throws Exception {
        // The server is started once per JVM; later calls find it already running or its port
        // already bound, so every test can ask again.
        startRailStandIn();
    }

    @Test
    public void liveStatusListsTheStationsAndAStationShowsItsLiveLines() throws Exception {
        MainActivity main = home();
        LiveStatusActivity live = lookUp(main, "12951 MUMBAI RAJDHANI");
        assertEquals("MUMBAI RAJDHANI", text(live, R.id.tvTrainName));
        RecyclerView stations = live.findViewById(R.id.LiveStatusList);
        assertEquals(6, stations.getAdapter().getItemCount());
        View kota = row(stations, 4);
        assertEquals("KOTA JN(KOTA)", text(kota, R.id.tvStationName));
        assertEquals("10 min", text(kota, R.id.tvHalt));

        kota.findViewById(R.id.tvLiveStatus).performClick();
        // The row is looked up again on each poll rather than reusing kota, so the check reads
        // whichever view currently shows position 4 once the looper has run the expansion.
        assertTrue(waitFor(() -> row(stations, 4).findViewById(R.id.lout_liveStatus).getVisibility() == View.VISIBLE));
        View lines = row(stations, 4);
        assertEquals("Scheduled Arr / Dep", text(lines, R.id.tvleft1));
        assertEquals("04:40 / 04:50", text(lines, R.id.tvRight1));
        assertEquals("Expected Arr / Dep", text(lines, R.id.tvleft2));
        assertEquals("Delay", text(lines, R.id.tvleft3));
        // The expected arrival is the scheduled 04:40 moved by the delay shown: with "1h 5m late",
        // late gives 05:45, so tvRight2 must start with "05:45 / ".
        assertTrue(text(lines, R.id.tvRight2).startsWith(late("04:40", text(lines, R.id.tvRight3)) + " / "));
        assertEquals("Platform", text(lines, R.id.tvleft4));
        assertTrue(text(lines, R.id.tvRight4).matches("[1-6]"));
        // Only the tapped station expands; its neighbour at position 3 keeps its live lines gone.
        assertEquals(View.GONE, row(stations, 3).findViewById(R.id.lout_liveStatus).getVisibility());

        // The finished lookup is stored as the first entry of the saved list.
        assertEquals("12951", history(main).get(0).getTrainNumber());

        ((TextView) main.findViewById(R.id.etTrainName)).setText("12002");
        main.findViewById(R.id.tvSearch).performClick();
        // A number typed without picking a suggestion is refused with a toast, and no screen is
        // started.
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void liveHistoryListsLookupsAskingAgainOnATapAndDeletes() throws Exception {
        MainActivity main = home();
        lookUp(main, "12002 BHOPAL SHATABDI");
        SearchedTrainListActivity results = searchByNumber("12951 MUMBAI RAJDHANI");
        row(results.findViewById(R.id.trainList), 0).findViewById(R.id.lout_live_status).performClick();
        next(results, LiveStatusActivity.class);

        drawer(main, R.id.nav_live_history);
        RecyclerView lookups = main.findViewById(R.id.historyList);
        // Both lookups reached the history, the drawer search and the result row's live-status
        // button alike, with the later one at row 0.
        assertEquals(2, lookups.getAdapter().getItemCount());
        assertLookup(row(lookups, 0), "12951 MUMBAI RAJDHANI", "17:00 MMCT", "08:32 NDLS");
        assertLookup(row(lookups, 1), "12002 BHOPAL SHATABDI", "06:00 NDLS", "14:40 BPL");

        row(lookups, 1).performClick();
        LiveStatusActivity live = next(main, LiveStatusActivity.class);
        assertEquals("BHOPAL SHATABDI", text(live, R.id.tvTrainName));

        row(lookups, 0).findViewById(R.id.ivDelete).performClick();
        // answer presses the dialog's positive button, which must read Delete, and settles the
        // looper before the list and storage are read.
        answer("Delete");
        assertEquals(1, lookups.getAdapter().getItemCount());
        assertLookup(row(lookups, 0), "12002 BHOPAL SHATABDI", "06:00 NDLS", "14:40 BPL");
        List<RouteData> stored = history(main);
        assertEquals(1, stored.size());
        assertEquals("12002", stored.get(0).getTrainNumber());
    }

    private static LiveStatusActivity lookUp(MainActivity main, String train) throws Exception {
        drawer(main, R.id.nav_live_status);
        // pick types the first word, waits for the exact suggestion and clicks it, so the field
        // holds a chosen train before Search.
        pick(main.findViewById(R.id.etTrainName), train);
        main.findViewById(R.id.tvSearch).performClick();
        return next(main, LiveStatusActivity.class);
    }

    private static List<RouteData> history(Activity activity) {
        // The TypeToken keeps the element type, so Gson builds RouteData objects rather than maps.
        return new Gson().fromJson(PrefUtils.getLiveTrainInfo(activity), new TypeToken<List<RouteData>>() {}.getType());
    }

    private static void assertLookup(View row, String train, String departure, String arrival) {
        assertEquals(train, text(row, R.id.tvTrainName));
        assertEquals(departure, text(row, R.id.tvDep));
        assertEquals(arrival, text(row, R.id.tvArr));
    }
}
