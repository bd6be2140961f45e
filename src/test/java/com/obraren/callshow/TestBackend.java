/*
 * Starts BackendServer on the port of the app's api_host, then polls conditions while advancing
 * the main looper, so tests can wait for backend answers to reach the UI.
 */
package com.obraren.callshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the backend stand-in in-process on the api_host port, and waits for its answers. */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        // The port comes from the same api_host resource the app uses, so its requests reach this
        // server; URI.getPort gives -1 if api_host names no port.
        BackendServer.start(URI.create(host).getPort());
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before each check, so the condition sees work that was posted
            // since the last pass; each pass adds 20 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still succeeds.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
