/*
 * showTabs finds the viewPager and tabs views in the activity's layout, sets an adapter over the
 * given arrays and links the TabLayout, so each page's title becomes a tab label. Both arrays are
 * read by the same index, so titles needs at least as many entries as fragments.
 */
package com.obtenor.india.train.whereismytrain.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.obtenor.india.train.whereismytrain.R;

/**
 * The tab screens of PNRActivity and AlarmActivity: one fragment and one title a tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    Fragment[] fragments;
    String[] titles;

    public TabPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Shows the tabs in the activity's viewPager and tabs views, and returns the pager.
     */
    public static ViewPager showTabs(AppCompatActivity activity, Fragment[] fragments, String[] titles) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only when the manager has no fragment for a position,
        // so after the activity is recreated the restored fragments are shown rather than the new
        // array entries.
        viewPager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), fragments, titles));
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The tab count comes from the fragments array alone.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
