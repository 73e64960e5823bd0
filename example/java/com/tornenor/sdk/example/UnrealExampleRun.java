/*
 * Runs the Unreal path. After the activity is built, the window calls an engine makes are replayed
 * in order, then initSDK and login go through UeGameBridge. Results are matched in
 * UnrealEngine.RESULTS. The config getters are only printed, and only once login has been awaited.
 */
package com.tornenor.sdk.example;

import com.tornenor.sdk.platform.api.ue.UeActivity;
import com.tornenor.sdk.platform.api.ue.UeConfigBridge;
import com.tornenor.sdk.platform.api.ue.UeGameBridge;
import com.tornenor.sdk.platform.api.ue.UeLifecycleBridge;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.stubs.PlatformServer;
import com.tornenor.sdk.stubs.UnrealEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An Unreal game's start under Robolectric against the platform-server stand-in: UeActivity, the
 * engine's lifecycle calls through UeLifecycleBridge, then UeGameBridge. The engine stand-in prints
 * what its native onResult receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnrealExampleRun {

    private static void awaitResult(String opcode) throws InterruptedException {
        // This is the same text match as the Unity run: "opcode":"X with no space. A timeout only
        // ends the wait, and the run then goes on.
        ExampleRun.await(() -> UnrealEngine.RESULTS.stream().anyMatch(r -> r.contains("\"opcode\":\"" + opcode)), 20);
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start(HOST.me().getSdkHost());
        try {
            Robolectric.buildActivity(UeActivity.class).setup();
            // Attach and then focus come before initSDK, in the order a window receives them.
            UeLifecycleBridge.onAttachedToWindow();
            UeLifecycleBridge.onWindowFocusChanged(true);
            UeGameBridge.initSDK();
            awaitResult("INIT");
            UeGameBridge.login();
            awaitResult("LOGIN_SUCCESS");
            System.out.println("Unreal isparentAPK: " + UeGameBridge.isparentAPK());
            System.out.println("Unreal config: channelId=" + UeConfigBridge.channelId() + " mode=" + UeConfigBridge.mode()
                    + " mediaId=" + UeConfigBridge.mediaId() + " isLog=" + UeConfigBridge.isLog()
                    + " deviceId=" + UeConfigBridge.deviceId());
        } finally {
            server.stop();
        }
    }
}
