package com.obtenor.india.train.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import railstub.RailServer;

/**
 * Runs the rail service stand-in (stubs/rail) on the port that the rail.api setting names, lets
 * the main looper run until the app's answers have arrived, and follows the app to its next screen.
 */
public final class RailStandIn {
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            try {
                server = RailServer.start(URI.create(System.getProperty("rail.api")).getPort());
            } catch (BindException alreadyRunning) {
                // started by an earlier sandbox of this test run
            }
        }
    }

    /** Builds and shows the activity that the given one started last. */
    public static <T extends Activity> T opened(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs what the main looper has, until nothing more arrives for a moment. */
    public static void idle() throws InterruptedException {
        waitFor(() -> false, 300);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
