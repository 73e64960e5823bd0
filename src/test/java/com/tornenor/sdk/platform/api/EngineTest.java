package com.tornenor.sdk.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tornenor.sdk.channel.ChannelImpl;
import com.tornenor.sdk.example.UnityExampleRun;
import com.tornenor.sdk.example.UnrealExampleRun;
import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.ue.UeConfigBridge;
import com.tornenor.sdk.platform.api.ue.UeGameBridge;
import com.tornenor.sdk.platform.api.ue.UeLifecycleBridge;
import com.tornenor.sdk.platform.api.unity.UnityConfigBridge;
import com.tornenor.sdk.stubs.UnrealEngine;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Unity and Unreal runs, through the engines' bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * Keeps the results' order so that assertions compare the exact sequence of opcodes. It throws
     * if a result is not JSON or has no opcode.
     */
    private static List<String> opcodes(List<String> results) throws Exception {
        List<String> opcodes = new ArrayList<>();
        for (String result : results) {
            opcodes.add(new JSONObject(result).getString("opcode"));
        }
        return opcodes;
    }

    @Test
    public void unityReceivesTheResultsOnItsSdkPlatformObject() throws Exception {
        ChannelImpl.CALLS.clear();
        new UnityExampleRun().run();
        // CALLS is cleared first, so the activity's first four callbacks sit at the head of the
        // list.
        assertEquals(Arrays.asList("attachBaseContext", "onCreate", "onStart", "onResume"), ChannelImpl.CALLS.subList(0, 4));
        for (String[] message : UnityPlayer.MESSAGES) {
            assertEquals("SDKPlatform.onResult", message[0] + "." + message[1]);
        }
        List<String> results = UnityPlayer.MESSAGES.stream().map(m -> m[2]).collect(Collectors.toList());
        assertEquals(Arrays.asList("INIT", "LOGIN_SUCCESS", "PAY_FAILED"), opcodes(results));
        // The third result is the unpaid-order failure, the same one the plain pay flow gets.
        assertEquals("Order not paid", new JSONObject(results.get(2)).getString("msg"));
        assertEquals(1000, UnityConfigBridge.channelId());
        assertEquals(SDKPlatform.config().deviceId(), UnityConfigBridge.deviceId());
        // The Unity run ends on the exit confirmation.
        assertEquals("Exit the game?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void unrealReceivesTheResultsThroughItsNativeSide() throws Exception {
        new UnrealExampleRun().run();
        assertEquals(Arrays.asList("INIT", "LOGIN_SUCCESS"), opcodes(UnrealEngine.RESULTS));
        // The Unreal run also forwards window attachment and focus.
        assertTrue(ChannelImpl.CALLS.containsAll(Arrays.asList("onAttachedToWindow", "onWindowFocusChanged true")));
        assertTrue(UeGameBridge.isparentAPK());
        assertEquals(1000, UeConfigBridge.channelId());
        assertEquals("prod", UeConfigBridge.mode());
        assertEquals("0", UeConfigBridge.mediaId());
        assertTrue(UeConfigBridge.isLog());

        // Cleared so that only the bridge calls form the list, in the order they were made.
        ChannelImpl.CALLS.clear();
        UeLifecycleBridge.onPause();
        UeLifecycleBridge.onStop();
        UeLifecycleBridge.onRestart();
        UeLifecycleBridge.onDetachedFromWindow();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onDetachedFromWindow"), ChannelImpl.CALLS);
    }
}
