/*
 * Starts the example app and game activity under Robolectric and checks what the SDK does around
 * them. It covers the config read from assets at app start, the order in which app and activity
 * callbacks reach ChannelImpl, the device id that appears after init, and the splash screen's
 * timing and hand-off. ChannelImpl.CALLS is the shared record that the assertions read, so tests
 * clear it before any sequence they compare exactly.
 */
package com.tornenor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.channel.ChannelImpl;
import com.tornenor.sdk.common.kit.DeviceIdKit;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.example.ExamplePlugin;
import com.tornenor.sdk.platform.api.ConfigInterface;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.core.Core;
import com.tornenor.sdk.platform.ui.activity.BaseSplashActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * App start, lifecycle forwarding, splash and config.
 */
public class StartTest extends SdkTestBase {

    @Test
    public void appStartReadsTheAssetsAndLoadsTheChannelAndPlugins() {
        ConfigInterface config = SDKPlatform.config();
        // These values come from the example's assets. mediaId is compared as the string "0", not
        // as a number.
        assertEquals(1000, config.channelId());
        assertEquals(1001, config.gameId());
        assertEquals("prod", config.mode());
        assertEquals("0", config.mediaId());
        assertTrue(config.isLog());
        assertTrue(ChannelImpl.CALLS.contains("onAppCreate"));
        // The check comes after idle(), because the event reaches the plugin through queued work
        // rather than within this call.
        SDKPlatform.game().tripartiteEvent("level_up", "10");
        idle();
        assertTrue(ExamplePlugin.RECEIVED.contains("tripartiteEvent level_up 10"));
    }

    @Test
    public void theChannelSeesTheActivitysCallbacks() throws Exception {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        await(game, Opcode.LOGIN_SUCCESS, 1);
        // Earlier calls such as onAppCreate may already be in CALLS, so the four expected
        // callbacks are compared from the position of attachBaseContext onward.
        int created = ChannelImpl.CALLS.indexOf("attachBaseContext");
        assertEquals(Arrays.asList("attachBaseContext", "onCreate", "onStart", "onResume"),
                ChannelImpl.CALLS.subList(created, created + 4));
        // Cleared so that the list after this sequence must equal exactly the forwarded callbacks.
        // onActivityResult passes the request code, 7, through.
        ChannelImpl.CALLS.clear();
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume()
                .newIntent(new Intent("again"));
        game.onConfigurationChanged(new Configuration());
        Intent pick = new Intent("pick");
        game.startActivityForResult(pick, 7);
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("onPause", "onSaveInstanceState", "onStop", "onRestart",
                        "onStart", "onResume", "onNewIntent", "onConfigurationChanged", "onActivityResult 7"),
                ChannelImpl.CALLS);
        // Back asks for confirmation before exiting, in a dialog titled SDK Example.
        game.onBackPressed();
        assertEquals("Exit the game?", String.valueOf(shadowOf(awaitDialog("SDK Example")).getMessage()));
    }

    @Test
    public void configGivesTheDeviceIdAfterInit() throws Exception {
        // The device id is null before any game activity has started. After login it equals what
        // DeviceIdKit computes, and the login result's bi object carries the same id.
        assertNull(SDKPlatform.config().deviceId());
        ExampleGameActivity game = startGame(Opcode.LOGIN_SUCCESS);
        String deviceId = SDKPlatform.config().deviceId();
        assertEquals(DeviceIdKit.getDeviceID(app), deviceId);
        assertEquals(deviceId, game.result(Opcode.LOGIN_SUCCESS).getJSONObject("data").getJSONObject("bi").getString("deviceId"));
    }

    @Test
    public void anUnreadableConfigStillLetsTheAppStart() {
        // An Application whose getAssets throws stands for a config that cannot be read. A fresh
        // Core must still reach the channel's onAppCreate and record nothing else.
        Application noAssets = new Application() {
            {
                attachBaseContext(app);
            }

            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        };
        ChannelImpl.CALLS.clear();
        Core core = new Core();
        core.attachBaseContext(noAssets);
        core.onAppCreate(noAssets);
        assertEquals(Arrays.asList("onAppCreate"), ChannelImpl.CALLS);
    }

    @Test
    public void splashShowsForTwoAndAHalfSecondsThenOpensTheGame() {
        // The idle time is measured from the start instant. At 2400 ms nothing has launched yet,
        // and 200 ms more brings the total to 2600 ms, past the 2.5 s delay.
        long start = SystemClock.uptimeMillis();
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2400 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = shadowOf(splash).getNextStartedActivity();
        // The game opens by the action game.action.Main, limited to this package, and the splash
        // then finishes.
        assertEquals("game.action.Main", main.getAction());
        assertEquals(app.getPackageName(), main.getPackage());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPushNotificationOpensTheGameAtOnce() {
        // With the push extra present, the game intent appears right after setup without any
        // idling. The extra is passed on unchanged.
        Intent push = new Intent().putExtra("tag.tpush.NOTIFIC", "reward");
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, push).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("game.action.Main", main.getAction());
        assertEquals("reward", main.getStringExtra("tag.tpush.NOTIFIC"));
    }
}
