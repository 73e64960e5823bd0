/*
 * Base for Robolectric tests of the SDK. Before each test it clears what the plug-in recorded and
 * starts the platform server at the SDK's host, and after each test it stops the server.
 * Subclasses start the game with startGame and wait with the await helpers. These fail the test on
 * a 20-second timeout instead of returning false as ExampleRun's do. find and awaitDialog look for
 * views and alert dialogs.
 */
package com.tornenor.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.example.ExamplePlugin;
import com.tornenor.sdk.example.ExampleRun;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.stubs.PlatformServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example app started by Robolectric, with the platform-server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Application app;
    /**
     * Set by startGame and kept so subclasses can move the activity through later lifecycle steps.
     */
    protected ActivityController<ExampleGameActivity> controller;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The list is static and outlives a test, so it is emptied before the next one.
        ExamplePlugin.RECEIVED.clear();
        server = PlatformServer.start(HOST.me().getSdkHost());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue("waited for " + what, ExampleRun.await(condition, 20));
    }

    protected static void idle() {
        // Runs only the tasks already due, without moving the clock, unlike ExampleRun.await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The game activity started, once it has the result.
     */
    protected ExampleGameActivity startGame(Opcode until) throws InterruptedException {
        // The activity is built directly, skipping the splash that ExampleRun.launch goes through.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        await(until.name(), () -> game.result(until) != null);
        return game;
    }

    protected static JSONObject await(ExampleGameActivity game, Opcode opcode, int count) throws InterruptedException {
        // Returns the latest result with the opcode, which may be later than the count-th one.
        assertTrue("waited for " + count + " " + opcode, ExampleRun.awaitResult(game, opcode, count));
        return game.result(opcode);
    }

    /**
     * The first view of that type in the tree, or null.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and checks a view before its children, so the first match in
        // that order is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for an alert dialog with that title to show.
     */
    protected static AlertDialog awaitDialog(String title) throws InterruptedException {
        await("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Read again after the wait, which saw this same dialog showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
