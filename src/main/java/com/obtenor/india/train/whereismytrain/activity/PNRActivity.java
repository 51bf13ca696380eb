package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.TabPagerAdapter;
import com.obtenor.india.train.whereismytrain.fragment.PNRStatusFragment;
import com.obtenor.india.train.whereismytrain.fragment.PnrHistoryFrgment;

/**
 * Two tabs: the PNR Status form and the PNR History saved by it.
 */
public class PNRActivity extends AppCompatActivity {
    Toolbar toolbar;
    PnrHistoryFrgment pnrHistoryFrgment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PNR Status");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
