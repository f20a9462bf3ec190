package com.ixvadex.testsupport;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work (fetches, redraws on their own threads), idling the main looper meanwhile.
 */
public final class Await {

    private Await() {
    }

    /**
     * This polls for up to 20 s of wall time. A condition that already holds returns at once,
     * without idling the looper.
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes unchecked, since callers pass a BooleanSupplier and declare
                // nothing.
                throw new IllegalStateException(e);
            }
        }
    }
}
