package com.obtenor.india.train.whereismytrain;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

import railstub.RailServer;

/**
 * Runs the rail service stand-in (stubs/rail) on the port that the rail.api setting names, and
 * lets the main looper run until the app's answers have arrived.
 */
public final class RailStandIn {
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = RailServer.start(URI.create(System.getProperty("rail.api")).getPort());
        }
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
