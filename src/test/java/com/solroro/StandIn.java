package com.solroro;

import android.os.Looper;

import com.solroro.server.FreightServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once, points the app's two settings at it before the app reads them,
 * and waits for answers that Volley delivers through the main looper.
 */
public class StandIn {
    private static FreightServer server;

    /** The running stand-in, emptied. Call first in each test's setup. */
    public static synchronized FreightServer reset() throws Exception {
        if (server == null) {
            server = new FreightServer().start();
            System.setProperty("freight.api", server.url());
            System.setProperty("oss.endpoint", server.url().substring(0, server.url().length() - 1));
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
