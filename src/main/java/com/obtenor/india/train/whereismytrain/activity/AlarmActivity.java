/*
 * Shows the reminders of one PNR in two tabs. The PNR reaches both fragments only through the
 * static setData, not through the intent, so setData must be called before the activity starts.
 * onCreate builds the pager through TabPagerAdapter.showTabs and keeps the history fragment in a
 * field. Each time tab 1 is selected, that fragment's view is rebuilt.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.TabPagerAdapter;
import com.obtenor.india.train.whereismytrain.fragment.AlarmHistoryFragment;
import com.obtenor.india.train.whereismytrain.fragment.ReminderFragment;
import com.obtenor.india.train.whereismytrain.objects.PNRData;

/**
 * The reminders of one PNR, handed over through setData before launch: a Reminder tab that sets
 * them and an Alarm History tab that lists them, read afresh each time it is selected.
 */
public class AlarmActivity extends ToolbarActivity {
    /**
     * Kept in a field so the page listener can detach and reattach the exact instance the pager
     * holds; a new fragment would not be the one on screen.
     */
    AlarmHistoryFragment alarmHistoryFragment;

    public static void setData(PNRData pnrData) {
        ReminderFragment.setData(pnrData);
        AlarmHistoryFragment.setData(pnrData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs, "Reminder");
        alarmHistoryFragment = new AlarmHistoryFragment();
        ViewPager viewPager = TabPagerAdapter.showTabs(this, new Fragment[]{new ReminderFragment(), alarmHistoryFragment},
                new String[]{"Reminder", "Alarm History"});
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Detaching and attaching in one transaction destroys and recreates the
                    // fragment's view without removing the fragment, so its list is built again
                    // from current data; position 1 is the history tab because of the order of the
                    // arrays above.
                    getSupportFragmentManager().beginTransaction().detach(alarmHistoryFragment).attach(alarmHistoryFragment).commit();
                }
            }
        });
    }
}
