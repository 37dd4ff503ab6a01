/*
 * Shared by the Robolectric tests: startServer serves the puzzle file stubs/server/games.json, and
 * waitFor drives the paused main looper while the app's own threads finish their work.
 */
package com.ralritec.appchinesewordcross;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Test helpers: the game-server stand-in on its configured port, and waiting for work that the app
 * does on its own threads.
 */
public class AppTest {
    public static GameServer startServer() throws Exception {
        return GameServer.start(18093, new File("stubs/server/games.json"));
    }

    /** Runs the main looper (and its delayed messages) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        // At most 400 rounds, about 4 s of real sleeping and 40 s of looper time, after which the
        // assertion fails.
        for (int i = 0; i < 400 && !reached; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }
}
