package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.TabPagerAdapter;
import com.obtenor.india.train.whereismytrain.fragment.PNRStatusFragment;
import com.obtenor.india.train.whereismytrain.fragment.PnrHistoryFrgment;

/**
 * Two tabs: the PNR Status form and the PNR History saved by it.
 */
public class PNRActivity extends ToolbarActivity {
    PnrHistoryFrgment pnrHistoryFrgment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs, "PNR Status");
        pnrHistoryFrgment = new PnrHistoryFrgment();
        TabPagerAdapter.showTabs(this, new Fragment[]{new PNRStatusFragment(), pnrHistoryFrgment},
                new String[]{"PNR Status", "PNR History"});
    }

    /**
     * Builds the history tab's view again, which reads the saved PNR list afresh.
     */
    public void RefreshHistoryList() {
        getSupportFragmentManager().beginTransaction().detach(pnrHistoryFrgment).attach(pnrHistoryFrgment).commit();
    }
}
