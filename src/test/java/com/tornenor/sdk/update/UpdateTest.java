/*
 * Launches the example while the test server offers an update and walks through the update
 * dialogs. The cases are a store update, an APK download with pause and continue, a partial APK
 * left over from before, and the exit from a forced update. Every test runs on a mobile
 * connection, which is why each APK download first asks for confirmation in a Mobile data dialog.
 * The checks read the intents the game starts, the dialogs' text and buttons, and the file written
 * under the app's files directory.
 */
package com.tornenor.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.common.kit.InstallKit;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.example.ExampleRun;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.model.network.HOST;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/**
 * Launch data with an update.
 */
public class UpdateTest extends SdkTestBase {

    @Before
    public void onMobileData() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile one, which brings up the Mobile data prompt
        // in the download tests.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void click(AlertDialog dialog, int button) {
        // idle() follows each click, so the work the click queues has run before the test looks at
        // the result.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void aStoreUpdateOpensItsPageAndNextTimeGoesOnWithInit() throws Exception {
        // With offerUpdate(false, true), the positive button opens the store page for the example
        // package. The negative button then dismisses the update, and init completes.
        server.offerUpdate(false, true);
        ExampleGameActivity game = ExampleRun.launch();
        AlertDialog dialog = awaitDialog("New version");
        assertEquals("Version 1.1 is out", String.valueOf(shadowOf(dialog).getMessage()));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.tornenor.sdk.example", store.getDataString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        await(game, Opcode.INIT, 1);
    }

    @Test
    public void anApkDownloadsWithPauseAndContinueThenInstalls() throws Exception {
        // With offerUpdate(false, false), the APK downloads in a ProgressDialog whose neutral
        // button switches between Pause and Continue.
        server.offerUpdate(false, false);
        ExampleGameActivity game = ExampleRun.launch();
        click(awaitDialog("New version"), DialogInterface.BUTTON_POSITIVE);
        click(awaitDialog("Mobile data"), DialogInterface.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Button pause = progress.getButton(DialogInterface.BUTTON_NEUTRAL);
        pause.performClick();
        assertEquals("Continue", pause.getText().toString());
        assertEquals("Download paused", String.valueOf(shadowOf(progress).getMessage()));
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());

        // The installer intent shows the download finished after the continue. It points through
        // the ApkUpdateProvider authority at a file of the full 262144 bytes, and progress ends at
        // 100.
        await("the installer", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.tornenor.sdk.example.provider.ApkUpdateProvider", install.getData().getAuthority());
        File apk = new File(install.getData().getPath());
        assertEquals(262144, apk.length());
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void aPartialFileIsResumedOrRestarted() throws Exception {
        // The file is named from InstallKit.md5 of the download URL plus .apk, under files/apk, so
        // these three bytes sit where the downloader looks.
        File partial = new File(new File(app.getFilesDir(), "apk"), InstallKit.md5(HOST.me().getSdkHost() + "/download/game-1.1.apk") + ".apk");
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(new byte[]{1, 2, 3});
        }
        server.offerUpdate(false, false);
        ExampleGameActivity game = ExampleRun.launch();
        click(awaitDialog("New version"), DialogInterface.BUTTON_POSITIVE);
        click(awaitDialog("Mobile data"), DialogInterface.BUTTON_POSITIVE);
        // The downloader finds the partial file and asks what to do. The negative button restarts
        // the download, so the final file is whole and its first byte matches the served file, not
        // the 1 written here.
        AlertDialog resume = awaitDialog("Resume download");
        assertEquals("Continue", resume.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(resume, DialogInterface.BUTTON_NEGATIVE);
        await("the installer", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(262144, partial.length());
        assertEquals((byte) 7, java.nio.file.Files.readAllBytes(partial.toPath())[0]);
    }

    @Test
    public void aForcedUpdatesExitKillsTheGame() throws Exception {
        // offerUpdate(true, false) forces the update, so the negative button reads Exit. After a
        // second of main-looper time, the process must have been killed.
        server.offerUpdate(true, false);
        ExampleRun.launch();
        AlertDialog dialog = awaitDialog("New version");
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
