package com.obtenor.india.train.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRActivity;
import com.obtenor.india.train.whereismytrain.activity.PNRDetailActivity;
import com.obtenor.india.train.whereismytrain.activity.SearchedTrainListActivity;
import com.obtenor.india.train.whereismytrain.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import railstub.RailServer;

/**
 * Drives the app in the tests: runs the rail service stand-in (stubs/rail) on the port that the
 * rail.api setting names, runs the main looper until the app's answers have arrived, and works the
 * app's screens as a user does.
 */
public final class AppDriver {
    private static HttpServer server;

    public static synchronized void startRailStandIn() throws Exception {
        if (server == null) {
            try {
                server = RailServer.start(URI.create(System.getProperty("rail.api")).getPort());
            } catch (BindException alreadyRunning) {
                // started by an earlier sandbox of this test run
            }
        }
    }

    /** Runs what the main looper has now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has, until nothing more arrives for a moment. */
    public static void settle() throws InterruptedException {
        waitFor(() -> false, 300);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Builds and shows the activity that the given one started last. */
    public static <T extends Activity> T opened(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the answer that starts the next screen, and shows that screen. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        assertTrue(expected.getSimpleName() + " did not open", waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        T next = opened(from, expected);
        idle();
        return next;
    }

    /** The home screen, as the launcher opens it. */
    public static MainActivity home() {
        return opened(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    public static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Types the item's first word and picks the item from the suggestions the adapter then offers. */
    public static void pick(AutoCompleteTextView field, String item) throws InterruptedException {
        field.setText(item.split(" ")[0]);
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < field.getAdapter().getCount(); i++) if (field.getAdapter().getItem(i).equals(item)) at[0] = i;
            return at[0] >= 0;
        });
        assertTrue("not offered: " + item, at[0] >= 0);
        field.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
    }

    /** Presses the latest dialog's positive button, which must say what is given. */
    public static void answer(String label) throws InterruptedException {
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(label, button.getText().toString());
        button.performClick();
        settle();
    }

    /** The row at that position of the list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The same, from the list that the screen shows once what it has posted has run. */
    public static View row(Activity screen, int listId, int position) {
        idle();
        return row((RecyclerView) screen.findViewById(listId), position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The home screen's search by train number: the list of results. */
    public static SearchedTrainListActivity searchByNumber(String train) throws Exception {
        MainActivity main = home();
        pick(main.findViewById(R.id.etTrainNAme), train);
        main.findViewById(R.id.tvShowTrainbyName).performClick();
        return next(main, SearchedTrainListActivity.class);
    }

    /** The home screen's drawer entry "PNR Status". */
    public static PNRActivity pnrScreen() {
        MainActivity main = home();
        drawer(main, R.id.nav_pnr);
        return opened(main, PNRActivity.class);
    }

    /** Types the PNR into the PNR Status tab, presses Go and shows the booking it opens. */
    public static PNRDetailActivity lookUpPnr(PNRActivity screen, String pnr) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etPnr)).setText(pnr);
        screen.findViewById(R.id.tvGo).performClick();
        return next(screen, PNRDetailActivity.class);
    }

    /** A scheduled time moved on by a delay such as "Right Time" or "1h 5m late". */
    public static String late(String scheduled, String delay) {
        Matcher m = Pattern.compile("(?:(\\d+)h )?(\\d+)m late").matcher(delay);
        int minutes = Integer.parseInt(scheduled.substring(0, 2)) * 60 + Integer.parseInt(scheduled.substring(3));
        if (m.matches()) {
            minutes += (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)) * 60) + Integer.parseInt(m.group(2));
        } else {
            assertEquals("Right Time", delay);
        }
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }
}
