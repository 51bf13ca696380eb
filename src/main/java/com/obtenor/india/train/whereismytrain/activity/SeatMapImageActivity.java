package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.obtenor.india.train.whereismytrain.R;

/**
 * Shows the seat map image whose drawable id comes in the "img" extra.
 */
public class SeatMapImageActivity extends ToolbarActivity {
    ImageView ivSeatMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_map_image, "Seat Map");
        ivSeatMap = (ImageView) findViewById(R.id.ivSeatMap);
        ivSeatMap.setImageResource(getIntent().getIntExtra("img", 0));
    }
}
