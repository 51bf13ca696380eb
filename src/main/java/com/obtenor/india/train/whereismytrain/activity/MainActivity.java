/*
 * Routes every drawer pick through onNavigationItemSelected, after onCreate has set up the
 * toolbar, the drawer toggle and the navigation listener. Five items put a new fragment into
 * content_frame and set the bar title from the item. The rest start an activity and leave the
 * current fragment and title in place. On a fresh start the search item is selected in code so the
 * frame is not empty; after a recreation the fragment manager restores the last fragment instead.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.fragment.HistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.LiveTrainHistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.SearchFragment;
import com.obtenor.india.train.whereismytrain.fragment.SeatHistoryFrgment;
import com.obtenor.india.train.whereismytrain.fragment.TrainLiveStatusFragment;
import com.obtenor.india.train.whereismytrain.objects.NewsData;

import java.util.ArrayList;

/**
 * The home screen. Its drawer shows the search and history screens in the content frame, a new
 * fragment on each pick so that history lists are read fresh, and opens the other screens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    /**
     * Needed in onNavigationItemSelected to close the drawer after every pick, including the first
     * call made from onCreate.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState after registering it
        // sets the icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Only on a first creation: on recreation the manager restores the saved fragment, and
        // replacing it here would throw that state away.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_search));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawers();
        // Stays null for the items that start an activity, which is what skips the replace and the
        // title change below.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.nav_search:
                fragment = new SearchFragment();
                break;
            case R.id.nav_history:
                fragment = new HistoryFrgment();
                break;
            case R.id.nav_live_status:
                fragment = new TrainLiveStatusFragment();
                break;
            case R.id.nav_live_history:
                fragment = new LiveTrainHistoryFrgment();
                break;
            case R.id.nav_seat_history:
                fragment = new SeatHistoryFrgment();
                break;
            case R.id.nav_pnr:
                startActivity(new Intent(this, PNRActivity.class));
                break;
            case R.id.nav_station_status:
                startActivity(new Intent(this, StationStatusActivity.class));
                break;
            case R.id.nav_train_detail:
                startActivity(new Intent(this, TrainDetailActivity.class));
                break;
            case R.id.nav_seat_map:
                startActivity(new Intent(this, SeatMapActivity.class));
                break;
            case R.id.nav_news:
                // NewsListActivity gets its list through a static setter rather than the intent,
                // so a new empty list is set before it starts.
                NewsListActivity.setData(new ArrayList<NewsData>());
                startActivity(new Intent(this, NewsListActivity.class));
                break;
        }
        // The title only changes together with the frame, so it keeps naming the fragment that
        // stays behind a started activity.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            getSupportActionBar().setTitle(item.getTitle());
        }
        // Returning true tells the navigation view to show the item as selected, and this happens
        // for the activity items as well.
        return true;
    }
}
