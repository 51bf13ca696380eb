/*
 * Checks under Robolectric that the launcher reaches the home screen showing the search fragment,
 * and that every drawer entry leads to its screen. Five entries swap the fragment in
 * content_frame, and five others start an activity. Each pair of parallel arrays is matched by
 * index, so an entry and its expected class must be added or removed together. All steps run in
 * array order on one MainActivity, so each check sees the state left by the step before.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.NewsListActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatMapActivity;
import com.obtenor.india.train.whereismytrain.activity.StationStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainDetailActivity;
import com.obtenor.india.train.whereismytrain.fragment.HistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.LiveTrainHistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.SearchFragment;
import com.obtenor.india.train.whereismytrain.fragment.SeatHistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.TrainLiveStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWhoseDrawerReachesEveryScreen() {
        MainActivity main = home();
        assertEquals(SearchFragment.class, shownFragment(main).getClass());

        // Ending with nav_search checks that the first fragment comes back after the others have
        // replaced it.
        int[] fragmentItems = {R.id.nav_history, R.id.nav_live_status, R.id.nav_live_history, R.id.nav_seat_history, R.id.nav_search};
        Class<?>[] fragments = {HistoryFrgment.class, TrainLiveStatusFragment.class, LiveTrainHistoryFrgment.class,
                SeatHistoryFrgment.class, SearchFragment.class};
        for (int i = 0; i < fragmentItems.length; i++) {
            drawer(main, fragmentItems[i]);
            assertEquals(fragments[i], shownFragment(main).getClass());
        }
        int[] activityItems = {R.id.nav_pnr, R.id.nav_station_status, R.id.nav_train_detail, R.id.nav_seat_map, R.id.nav_news};
        Class<?>[] activities = {PNRActivity.class, StationStatusActivity.class, TrainDetailActivity.class,
                SeatMapActivity.class, NewsListActivity.class};
        for (int i = 0; i < activityItems.length; i++) {
            drawer(main, activityItems[i]);
            // asSubclass narrows the Class<?> element to an Activity subclass for opened. It
            // throws ClassCastException if an array entry is not an Activity.
            opened(main, activities[i].asSubclass(Activity.class));
        }
    }

    /**
     * Returns whatever fragment currently sits in content_frame, or null if there is none. On
     * null, the caller's getClass() call throws NullPointerException.
     */
    private static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
