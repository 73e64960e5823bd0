/*
 * Runs initSDK through ExampleRun and SdkTestBase.startGame and checks the INIT result against the
 * test server's launch data. It also covers the error paths: no network, a refused launch, and
 * maintenance. The first two show a dialog whose positive button retries after the test restores
 * the condition. Maintenance never gives INIT, and its negative button ends the process.
 */
package com.tornenor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.example.ExampleRun;
import com.tornenor.sdk.platform.api.code.Opcode;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/**
 * initSDK, from the GPU probe to the INIT result, and its error paths.
 */
public class InitTest extends SdkTestBase {

    @Test
    public void initCarriesTheGatewayOfTheLaunchData() throws Exception {
        ExampleGameActivity game = startGame(Opcode.INIT);
        JSONObject gateway = game.result(Opcode.INIT).getJSONObject("data");
        assertEquals("127.0.0.1", gateway.getString("commonHost"));
        assertEquals(7001, gateway.getInt("commonPort"));
        assertEquals("http://127.0.0.1:18931/res/", gateway.getString("resUrl"));
        // The launch request carries this device's id.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/service-user/client/launch ")
                && r.contains(SDKPlatform.config().deviceId())));
    }

    @Test
    public void noNetworkGivesTheInitErrorWithRetry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network counts as no network. The original info is saved so the retry can
        // succeed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExampleGameActivity game = ExampleRun.launch();
        AlertDialog dialog = awaitDialog("Initialization failed");
        assertEquals("No network: check the connection and retry", String.valueOf(shadowOf(dialog).getMessage()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(game, Opcode.INIT, 1);
    }

    @Test
    public void aFailedLaunchOffersRetryAndExit() throws Exception {
        server.fail("/service-user/client/launch", 5001, "Launch refused");
        ExampleGameActivity game = ExampleRun.launch();
        // The dialog title is the negated server code: 5001 gives "-5001".
        AlertDialog dialog = awaitDialog("-5001");
        assertEquals("Launch refused", String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clearing the failure before pressing retry lets the second launch succeed.
        server.fail("/service-user/client/launch", 0, null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(game, Opcode.INIT, 1);
    }

    @Test
    public void maintenanceStopsInitWithItsDialog() throws Exception {
        server.maintenance("Back at 10:00");
        ExampleGameActivity game = ExampleRun.launch();
        AlertDialog dialog = awaitDialog("Game under maintenance");
        assertEquals("Back at 10:00", String.valueOf(shadowOf(dialog).getMessage()));
        // Maintenance stops init before any INIT result is produced.
        assertFalse(ExampleRun.await(() -> game.result(Opcode.INIT) != null, 1));
        assertNull(game.result(Opcode.INIT));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The process is only killed after the main looper has run for a second, so the kill comes
        // from a delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
