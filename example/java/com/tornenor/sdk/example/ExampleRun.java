package com.tornenor.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
 * stand-in: the launcher's splash, then the game activity, which starts the SDK and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds; false
     * after the seconds have passed.
     */
    public static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * The launcher's splash, then the game activity it opens.
     */
    public static ExampleGameActivity launch() {
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ExampleGameActivity.class, main).setup().get();
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start(HOST.me().getSdkHost());
        try {
            final ExampleGameActivity game = launch();
            await(() -> game.result(Opcode.LOGIN_SUCCESS) != null, 20);
        } finally {
            server.stop();
        }
    }
}
