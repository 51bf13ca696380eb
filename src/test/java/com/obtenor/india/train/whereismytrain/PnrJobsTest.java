/*
 * Covers PNR status against the local rail server. Entering a PNR on PNRActivity and pressing Go
 * either opens PNRDetailActivity, which saves the booking to preferences, or shows a toast. The
 * history tab lists saved bookings, its rows open the route, live status, refund rules and alarm
 * screens, and delete asks before it removes. goPnr waits for whichever comes first, a started
 * activity or a new toast, so both outcomes can be asserted; refundRulesUrl derives the expected
 * document address from the rail.api property.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obtenor.india.train.whereismytrain.activity.AlarmActivity;
import com.obtenor.india.train.whereismytrain.activity.LiveStatusActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRDetailActivity;
import com.obtenor.india.train.whereismytrain.activity.RefunRulesActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PnrJobsTest {

    @Before
    public void standIn() throws Exception {
        startRailStandIn();
    }

    /** Types the PNR into the PNR Status tab and presses Go; returns what the lookup opened, or null. */
    private static Intent goPnr(PNRActivity screen, String pnr) throws Exception {
        ((EditText) screen.findViewById(R.id.etPnr)).setText(pnr);
        // The toast count is taken before the click, so only a toast shown by this lookup, not an
        // earlier one, ends the wait.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.tvGo).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // getNextStartedActivity also consumes the recorded intent, so later calls see only later
        // starts; null means the lookup was refused.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String inDays(int days) {
        // Gives today's date plus the given days in the dd-MM-yyyy form the detail screen shows,
        // so the expected journey date follows the current day.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** A known PNR opens its booking, is saved, and the history tab shows it on return. */
    @Test
    public void pnrLookupShowsBookingAndRefreshesHistoryOnReturn() throws Exception {
        PNRActivity screen = pnrScreen();
        Intent opened = goPnr(screen, "2415367890");
        // The detail is built from the captured intent instead of through next, because goPnr has
        // already consumed it.
        PNRDetailActivity detail = Robolectric.buildActivity(PNRDetailActivity.class, opened).setup().get();
        assertEquals("PNR # 2415367890", text(detail, R.id.tvPnr));
        assertEquals("12951 MUMBAI RAJDHANI", text(detail, R.id.tvTrainName));
        assertEquals("MUMBAI CENTRAL", text(detail, R.id.tvSoureStation));
        assertEquals("NEW DELHI", text(detail, R.id.tvDestinationStation));
        assertEquals(inDays(5) + " 17:00", text(detail, R.id.tvSoureDate));
        assertEquals("Class 3A", text(detail, R.id.tvClass));
        assertEquals("CNF", text(detail, R.id.tvCurrent));
        // The stored list is JSON text, in which the PNR appears as a quoted string value.
        assertTrue(PrefUtils.getPnrListInfo(detail).contains("\"2415367890\""));

        detail.onBackPressed();
        // Robolectric does not hand the detail's result back to the caller by itself, so it is
        // delivered here, after which the history tab shows the saved booking.
        shadowOf(screen).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        View saved = row(screen, R.id.historyList, 0);
        assertEquals("PNR # 2415367890", text(saved, R.id.tvPnr));
        assertEquals("12951 MUMBAI RAJDHANI", text(saved, R.id.tvTrainName));
    }

    /** An empty or 9-digit PNR is refused locally; an unknown PNR shows the server's message. */
    @Test
    public void pnrFormRefusesWrongLengthAndUnknownPnr() throws Exception {
        PNRActivity screen = pnrScreen();
        // An empty entry gets its own message, separate from the wrong-length message for nine
        // digits.
        assertNull(goPnr(screen, ""));
        assertEquals("Please enter valid PNR Number.", ShadowToast.getTextOfLatestToast());
        assertNull(goPnr(screen, "241536789"));
        assertEquals("Please enter valid 10 digit PNR Number.", ShadowToast.getTextOfLatestToast());
        // A ten-digit PNR the server does not know passes the local check, and the toast carries
        // the server's message.
        assertNull(goPnr(screen, "1111111111"));
        assertEquals("PNR 1111111111 is not valid or not found", ShadowToast.getTextOfLatestToast());
        // None of the refused lookups saved anything, so the stored list is still empty text.
        assertEquals("", PrefUtils.getPnrListInfo(screen));
    }

    /** The history lists saved bookings newest first; its rows open route, live status, refund
     *  rules and alarm, and delete asks, then drops the booking from list and preferences. */
    @Test
    public void pnrHistoryRowsOpenTheirScreensAndDeleteAsks() throws Exception {
        PNRActivity first = pnrScreen();
        lookUpPnr(first, "2415367890");
        lookUpPnr(first, "8830142765");
        // Opening the PNR screen again shows both saved bookings, the later lookup at row 0.
        PNRActivity screen = pnrScreen();
        assertEquals("12002 BHOPAL SHATABDI", text(row(screen, R.id.historyList, 0), R.id.tvTrainName));
        View rajdhani = row(screen, R.id.historyList, 1);
        assertEquals("12951 MUMBAI RAJDHANI", text(rajdhani, R.id.tvTrainName));

        rajdhani.findViewById(R.id.lout_route).performClick();
        TrainRouteActivity route = next(screen, TrainRouteActivity.class);
        // Row 0 of the route list is the train header, so row 1 holds the first stop.
        assertEquals("MUMBAI CENTRAL(MMCT)", text(row(route, R.id.routeList, 1), R.id.tvStationName));

        rajdhani.findViewById(R.id.lout_live_status).performClick();
        assertEquals("MUMBAI RAJDHANI", text(next(screen, LiveStatusActivity.class), R.id.tvTrainName));
        // Opening live status from a history row also records the train in the live lookup
        // history.
        assertTrue(PrefUtils.getLiveTrainInfo(screen).contains("MUMBAI RAJDHANI"));

        rajdhani.findViewById(R.id.lout_refund_rules).performClick();
        RefunRulesActivity rules = next(screen, RefunRulesActivity.class);
        assertEquals(refundRulesUrl(), shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());

        rajdhani.findViewById(R.id.lout_alarm).performClick();
        // The alarm screen opens without waiting for a server answer, so opened is used instead of
        // next.
        assertEquals("2415367890", text(opened(screen, AlarmActivity.class), R.id.tvPnr));

        row(screen, R.id.historyList, 0).findViewById(R.id.ivDelete).performClick();
        answer("Delete");
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.historyList)).getAdapter().getItemCount());
        assertEquals("12951 MUMBAI RAJDHANI", text(row(screen, R.id.historyList, 0), R.id.tvTrainName));
        // Delete drops only that row's booking from preferences and keeps the other PNR.
        assertFalse(PrefUtils.getPnrListInfo(screen).contains("8830142765"));
        assertTrue(PrefUtils.getPnrListInfo(screen).contains("2415367890"));
    }

    /** Refund rules on the PNR detail asks `setting` and shows the document it names. */
    @Test
    public void refundRulesShowTheDocumentTheServiceNames() throws Exception {
        // A third PNR is looked up so refund rules are reached from the detail screen, not from a
        // history row.
        PNRDetailActivity detail = lookUpPnr(pnrScreen(), "4562781309");
        detail.findViewById(R.id.lout_refund_rules).performClick();
        RefunRulesActivity rules = next(detail, RefunRulesActivity.class);
        assertEquals(refundRulesUrl(), shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static String refundRulesUrl() {
        // The document sits on the same server as rail.api with the API path replaced, so a base
        // ending in /base/api/rail3x/ ends in /refund-rules.html instead.
        return System.getProperty("rail.api").replace("/base/api/rail3x/", "/refund-rules.html");
    }
}
