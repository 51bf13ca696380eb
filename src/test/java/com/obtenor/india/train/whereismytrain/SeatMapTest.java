package com.obtenor.india.train.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatMapActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatMapImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeatMapTest {

    /** Job 17: the drawer's Seat Maps lists the coach types; a row opens that coach's own image. */
    @Test
    public void seatMapRowOpensItsCoachImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_seat_map, 0);
        SeatMapActivity seatMaps = RailStandIn.opened(main, SeatMapActivity.class);
        RailStandIn.idle();
        RecyclerView list = seatMaps.findViewById(R.id.seatList);
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("3 Tier Sleeper", ((TextView) row.findViewById(R.id.tvSeat)).getText().toString());
        row.performClick();
        SeatMapImageActivity image = RailStandIn.opened(seatMaps, SeatMapImageActivity.class);
        ImageView view = image.findViewById(R.id.ivSeatMap);
        assertEquals(R.drawable.iv_three_tier, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
