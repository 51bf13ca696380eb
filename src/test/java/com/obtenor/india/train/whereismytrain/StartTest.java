package com.obtenor.india.train.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.NewsListActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatMapActivity;
import com.obtenor.india.train.whereismytrain.activity.SplashActivity;
import com.obtenor.india.train.whereismytrain.activity.StationStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainDetailActivity;
import com.obtenor.india.train.whereismytrain.fragment.HistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.LiveTrainHistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.SearchFragment;
import com.obtenor.india.train.whereismytrain.fragment.SeatHistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.TrainLiveStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWhoseDrawerReachesEveryScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(SearchFragment.class, shownFragment(main).getClass());

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        int[] fragmentItems = {R.id.nav_history, R.id.nav_live_status, R.id.nav_live_history, R.id.nav_seat_history, R.id.nav_search};
        Class<?>[] fragments = {HistoryFrgment.class, TrainLiveStatusFragment.class, LiveTrainHistoryFrgment.class,
                SeatHistoryFrgment.class, SearchFragment.class};
        for (int i = 0; i < fragmentItems.length; i++) {
            menu.performIdentifierAction(fragmentItems[i], 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(main).getClass());
        }
        int[] activityItems = {R.id.nav_pnr, R.id.nav_station_status, R.id.nav_train_detail, R.id.nav_seat_map, R.id.nav_news};
        Class<?>[] activities = {PNRActivity.class, StationStatusActivity.class, TrainDetailActivity.class,
                SeatMapActivity.class, NewsListActivity.class};
        for (int i = 0; i < activityItems.length; i++) {
            menu.performIdentifierAction(activityItems[i], 0);
            RailStandIn.opened(main, activities[i].asSubclass(android.app.Activity.class));
        }
    }

    private static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
