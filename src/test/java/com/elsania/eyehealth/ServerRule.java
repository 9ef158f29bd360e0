/*
 * JUnit rule that runs a local ScreeningServer from the stubs directory for each test and stops it
 * afterwards. It also offers await, the polling wait the tests use for asynchronous replies.
 */
package com.elsania.eyehealth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsania.common.util.Utils;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.ScreeningServer;

/**
 * Runs the screening-server stand-in on 127.0.0.1 for a test and points the app's API client at
 * it, as a passed server check does.
 */
public class ServerRule extends ExternalResource {
    public ScreeningServer server;

    @Override
    protected void before() throws Throwable {
        // start returns the running server; it is kept in the public field so tests can read the
        // requests it received and so after can stop it.
        server = new ScreeningServer(new File("stubs/standin")).start(ScreeningServer.PORT);
        ((SgApp) Utils.getApp()).initService(String.format(Api.DOMAIN, "127.0.0.1"));
    }

    @Override
    protected void after() {
        try {
            // A failure while stopping is ignored so it does not hide the test's own result.
            server.stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on io threads and are
     * delivered on the main thread); fails after five seconds.
     */
    public static void await(BooleanSupplier condition) {
        // Deadline of five seconds from the first call.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each round checks the deadline, runs the main looper and then sleeps 20 ms to give
            // io threads time to post. A condition already true returns at once without idling.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
