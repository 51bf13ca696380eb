/*
 * Drives the app under Robolectric from the home screen through the drawer's Seat Maps entry to
 * the coach image screen. It checks the label of row 3 in the seat list, clicks that row and
 * checks which drawable the image screen loaded. Each screen is reached from the one before it.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatMapActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatMapImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeatMapTest {

    /** The drawer's Seat Maps lists the coach types; a row opens that coach's own image. */
    @Test
    public void seatMapRowOpensItsCoachImage() throws Exception {
        MainActivity main = home();
        drawer(main, R.id.nav_seat_map);
        SeatMapActivity seatMaps = opened(main, SeatMapActivity.class);
        settle();
        View row = row(seatMaps, R.id.seatList, 3);
        assertEquals("3 Tier Sleeper", text(row, R.id.tvSeat));
        row.performClick();
        SeatMapImageActivity image = opened(seatMaps, SeatMapImageActivity.class);
        ImageView view = image.findViewById(R.id.ivSeatMap);
        // Robolectric's drawable shadow reports the resource id the drawable was created from, so
        // this compares resource ids rather than pixels.
        assertEquals(R.drawable.iv_three_tier, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
