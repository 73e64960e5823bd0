/*
 * Runs the Unity path. The activity is built, the bridge's static calls start the SDK, log in and
 * pay, and results are read back from the messages UnityPlayer collects rather than from a game
 * activity. Each call waits for its opcode before the next call is made.
 */
package com.tornenor.sdk.example;

import com.tornenor.sdk.platform.api.unity.UnityActivity;
import com.tornenor.sdk.platform.api.unity.UnityConfigBridge;
import com.tornenor.sdk.platform.api.unity.UnityGameBridge;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.stubs.PlatformServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Unity game's start under Robolectric against the platform-server stand-in: UnityActivity,
 * then what a scene calls through UnityGameBridge. The engine stand-in prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExampleRun {

    private static void awaitResult(String opcode) throws InterruptedException {
        // Matches text, not parsed JSON. The third field of a message must hold "opcode":"X with
        // no space after the colon. A prefix such as "PAY_" matches any opcode that begins with
        // it.
        ExampleRun.await(() -> UnityPlayer.MESSAGES.stream().anyMatch(m -> m[2].contains("\"opcode\":\"" + opcode)), 20);
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start(HOST.me().getSdkHost());
        try {
            UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
            UnityGameBridge.initSDK();
            awaitResult("INIT");
            UnityGameBridge.login();
            awaitResult("LOGIN_SUCCESS");
            System.out.println("Unity channelId: " + UnityConfigBridge.channelId());
            UnityGameBridge.pay("gold_60", "U1", "unity");
            awaitResult("PAY_");
            activity.onBackPressed();
        } finally {
            server.stop();
        }
    }
}
