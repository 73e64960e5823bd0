/*
 * Drives login through startGame against the test server. It checks the LOGIN_SUCCESS data, the
 * activation dialog that appears when the server requires activation, the failure paths, and the
 * delayed kill after exit. The server flags must be set before the game starts, because init leads
 * straight into login.
 */
package com.tornenor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.platform.api.code.Opcode;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Login with verify and activation, logout, exit.
 */
public class LoginTest extends SdkTestBase {

    @Test
    public void loginGivesTheServersTokenAndTheBiBlock() throws Exception {
        ExampleGameActivity game = startGame(Opcode.LOGIN_SUCCESS);
        JSONObject data = game.result(Opcode.LOGIN_SUCCESS).getJSONObject("data");
        String deviceId = SDKPlatform.config().deviceId();
        // The token has a fixed length of 36 characters.
        assertEquals(36, data.getString("token").length());
        JSONObject bi = data.getJSONObject("bi");
        assertEquals(1001, bi.getInt("gameId"));
        assertEquals(1000, bi.getInt("channelId"));
        assertEquals(deviceId, bi.getString("deviceId"));
        assertEquals("1.0", bi.getString("versionName"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/service-user/client/pre/login ")));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/service-user/client/verify ")
                && r.contains("\"openId\":\"guest_" + deviceId + "\"")));
    }

    @Test
    public void anInactiveAccountIsActivatedWithACodeOfSixCharacters() throws Exception {
        server.requireActivation(true);
        ExampleGameActivity game = startGame(Opcode.INIT);
        AlertDialog dialog = awaitDialog("Enter the activation code");
        // The code field is the first child of the dialog's custom view.
        EditText code = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);

        // Five characters are rejected on the device with a toast, and no activate request is
        // sent.
        code.setText("ABC12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The activation code has at least 6 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/service-user/client/activate")));

        // Six characters pass the length check, but the server refuses this code, and the dialog
        // stays open for another try.
        code.setText("WRONG1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("refusal", () -> "Invalid activation code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        code.setText("TORN01");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The accepted code finishes the login and dismisses the dialog.
        await(game, Opcode.LOGIN_SUCCESS, 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheActivationFailsTheLogin() throws Exception {
        server.requireActivation(true);
        ExampleGameActivity game = startGame(Opcode.INIT);
        awaitDialog("Enter the activation code").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling reports "Login failed:Cancel" as the LOGIN_FAILED msg.
        assertEquals("Login failed:Cancel", await(game, Opcode.LOGIN_FAILED, 1).getString("msg"));
    }

    @Test
    public void aVerifyFailureGivesLoginFailed() throws Exception {
        server.fail("/service-user/client/verify", 1003, "Account banned");
        ExampleGameActivity game = startGame(Opcode.LOGIN_FAILED);
        assertEquals("Account banned", game.result(Opcode.LOGIN_FAILED).getString("msg"));
        // The server's msg appears both in the result and in the verification dialog.
        assertEquals("Account banned", String.valueOf(shadowOf(awaitDialog("Login verification failed")).getMessage()));
    }

    @Test
    public void logoutAndExit() throws Exception {
        ExampleGameActivity game = startGame(Opcode.LOGIN_SUCCESS);
        SDKPlatform.game().logout();
        await(game, Opcode.LOGOUT, 1);
        SDKPlatform.game().exit();
        AlertDialog dialog = awaitDialog("SDK Example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming exit does not kill the process at once. The kill happens only after the main
        // looper has idled for a second.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
