/*
 * Drives the example game end to end under Robolectric. launch() goes through the splash to the
 * game activity, then the test calls the SDK's game API one step at a time and waits for each
 * answer with awaitResult. await is the shared wait loop, also used by the engine runs and by
 * SdkTestBase. It alternates running the main looper with real sleeps, so that background work
 * such as network calls can finish while queued callbacks still get delivered.
 */
package com.tornenor.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.GameInterface;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.platform.ui.activity.BaseSplashActivity;
import com.tornenor.sdk.stubs.PlatformServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric, the Android host here, against the platform-server
 * stand-in: the launcher's splash, then the game activity, which starts the SDK and logs in, then
 * what the game calls once it is in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds; false
     * after the seconds have passed.
     */
    public static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // For 20 seconds, end is now plus 20000 ms; the long multiply keeps a large count from
        // overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 10 ms and runs whatever has come due, so posted
            // callbacks can change what the condition sees.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives other threads time to work between checks.
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * The launcher's splash, then the game activity it opens.
     */
    public static ExampleGameActivity launch() {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        // Moves the clock 2500 ms forward, so anything the splash has scheduled within that time,
        // such as starting the next activity, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The game is built from the very intent the splash started, not from a fresh one.
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ExampleGameActivity.class, main).setup().get();
    }

    /**
     * Waits until the game has had that many results with the opcode.
     */
    public static boolean awaitResult(ExampleGameActivity game, Opcode opcode, int count) throws InterruptedException {
        // Counts all results with the opcode, so a count of 2 waits for a second result even when
        // the first one is already there.
        return await(() -> game.results.stream().filter(json -> opcode.name().equals(json.optString("opcode"))).count() >= count, 20);
    }

    /**
     * The game's calls after login. The platform server's billing answers unpaid, so the pay ends
     * in PAY_FAILED.
     */
    @Test
    public void run() throws Exception {
        // The server listens at the SDK's host, so the SDK's requests during the run reach it. The
        // finally block stops it even when a step throws.
        PlatformServer server = PlatformServer.start(HOST.me().getSdkHost());
        try {
            final ExampleGameActivity game = launch();
            awaitResult(game, Opcode.LOGIN_SUCCESS, 1);
            GameInterface sdk = SDKPlatform.game();
            // servers() answers through the callback with a SERVERS result, which is awaited
            // before a server is picked.
            sdk.servers();
            awaitResult(game, Opcode.SERVERS, 1);
            sdk.serverSelected(1, "S1 Dawn");
            sdk.roleCreate("R1", "Hero", "mage", 1, 1, "2024-01-02 03:04:05");
            sdk.gameStarted("R1", "Hero", "mage", 1, 1, "P1", "Guild", 100, 0, "1200", "2024-01-02 03:04:05");
            sdk.roles();
            awaitResult(game, Opcode.ROLES, 1);
            // productAvailable answers directly, not through the callback.
            System.out.println("productAvailable(gold_60): " + sdk.productAvailable("gold_60"));
            sdk.pay("gold_60", "G1", "example");
            awaitResult(game, Opcode.PAY_FAILED, 1);
            sdk.maskVerify("no cheat here");
            awaitResult(game, Opcode.MASK_VERIFY, 1);
            sdk.logout();
            awaitResult(game, Opcode.LOGOUT, 1);
        } finally {
            server.stop();
        }
    }
}
