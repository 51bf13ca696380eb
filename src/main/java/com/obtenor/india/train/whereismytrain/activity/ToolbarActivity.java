package com.obtenor.india.train.whereismytrain.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obtenor.india.train.whereismytrain.R;

/**
 * A screen whose layout holds a toolbar with a title and an up arrow that closes the screen.
 */
public class ToolbarActivity extends AppCompatActivity {
    Toolbar toolbar;

    public void setContentView(int layoutResID, String title) {
        setContentView(layoutResID);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
