package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.obtenor.india.train.whereismytrain.R;

/**
 * Shows the seat map image whose drawable id comes in the "img" extra.
 */
public class SeatMapImageActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView ivSeatMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_map_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Seat Map");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivSeatMap = (ImageView) findViewById(R.id.ivSeatMap);
        ivSeatMap.setImageResource(getIntent().getIntExtra("img", 0));
    }
}
