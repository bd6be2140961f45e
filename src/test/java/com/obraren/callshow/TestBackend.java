package com.obraren.callshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the backend stand-in in-process on the api_host port, and waits for its answers. */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        BackendServer.start(URI.create(host).getPort());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
