/*
 * Logs in before each test, then opens the web pages and checks the URLs the SDK loads. These
 * cover the notice, the service centre, questionnaires, the survey, and a page stacked over
 * another dialog. Share is also tested, including composing a QR into a screenshot and offering
 * the apps that accept images. Pages are found as the latest shown dialog of a given type, and
 * their URL is read from the WebView inside them.
 */
package com.tornenor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.channel.ChannelImpl;
import com.tornenor.sdk.common.sec.des.Des;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.platform.api.GameInterface;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.ui.dialog.BaseDialog;
import com.tornenor.sdk.platform.ui.dialog.BaseWebDialog;
import com.tornenor.sdk.platform.ui.dialog.NoticeDialog;
import com.tornenor.sdk.platform.ui.dialog.QuestionnaireDialog;
import com.tornenor.sdk.platform.ui.dialog.ServiceDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Notice, service centre, questionnaires, survey and share.
 */
public class PagesTest extends SdkTestBase {
    private ExampleGameActivity game;
    private GameInterface sdk;

    @Before
    public void login() throws Exception {
        game = startGame(Opcode.LOGIN_SUCCESS);
        sdk = SDKPlatform.game();
    }

    private <D extends Dialog> D awaitPage(Class<D> type) throws InterruptedException {
        // Waits until the newest dialog is of the requested type and is showing.
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String url(Dialog page) {
        // Returns the URL last loaded into the first WebView found in the dialog's views.
        return shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void noticeOpensTheLaunchDatasPage() throws Exception {
        assertTrue(sdk.noticeAvailable());
        sdk.notice();
        assertEquals("http://127.0.0.1:18931/page/notice", url(awaitPage(NoticeDialog.class)));
    }

    @Test
    public void serviceCentreNeedsARoleThenOpensWithTheEncryptedRole() throws Exception {
        assertTrue(sdk.serviceCenterAvailable());
        sdk.serviceCenter();
        // Before any role exists, the service centre only shows a toast.
        assertEquals("Unsupported operation，Please operate after the game starts", ShadowToast.getTextOfLatestToast());
        sdk.serverSelected(1, "S1 Dawn");
        sdk.roleCreate("R1", "Hero", "mage", 1, 3, "1704164000");
        sdk.serviceCenter();
        String url = url(awaitPage(ServiceDialog.class));
        String prefix = "http://127.0.0.1:18931/page/service?gameId=1001&encrypt=";
        assertTrue(url, url.startsWith(prefix));
        // The encrypt parameter is Des hex made with the game key. Decrypting it gives the role as
        // JSON.
        JSONObject role = new JSONObject(new Des("ex4mpleK3y").decrypt(url.substring(prefix.length())));
        assertEquals("R1", role.getString("roleId"));
        assertEquals("S1 Dawn", role.getString("serverName"));
        assertEquals(ChannelImpl.current.getGameInfo().getUserId(), role.getString("userId"));
    }

    @Test
    public void questionnairesOpenByActionWithACloseButton() throws Exception {
        assertTrue(sdk.questionnaireAvailable("level10"));
        sdk.questionnaire("level20");
        // An action with no questionnaire gives a toast instead of a page.
        assertEquals("No questionnaire for this action", ShadowToast.getTextOfLatestToast());
        sdk.questionnaire("level10");
        QuestionnaireDialog page = awaitPage(QuestionnaireDialog.class);
        assertEquals("http://127.0.0.1:18931/page/questionnaire/level10", url(page));
        Button close = find(page.getWindow().getDecorView(), Button.class);
        assertEquals("X", close.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(!page.isShowing());
    }

    @Test
    public void aPageOverAnotherKeepsUnhandledLinksInAndBringsItBackOnClose() {
        BaseDialog parent = new BaseDialog(game, null);
        parent.show();
        BaseWebDialog page = new BaseWebDialog(game, 0.75, 0.9, parent, "http://127.0.0.1:18931/page/notice");
        page.enableCloseButton();
        page.show();
        idle();
        // The parent is hidden while the page covers it.
        assertEquals(View.GONE, parent.getWindow().getDecorView().getVisibility());
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // With activity checks on, Robolectric throws when a started intent has no handler. So
        // this shows that the weixin link is handled inside the page without crashing and without
        // closing it.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertTrue(page.isShowing());
        find(page.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(page.isShowing());
        // Closing the page makes the parent visible again.
        assertEquals(View.VISIBLE, parent.getWindow().getDecorView().getVisibility());
    }

    @Test
    public void theSurveyOpensTheServersUrl() throws Exception {
        sdk.tencentQuestionnaire();
        await("the survey", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent survey = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        // The survey opens in an external viewer, with the user id as openid.
        assertEquals("http://127.0.0.1:18931/page/survey?openid=" + ChannelImpl.current.getGameInfo().getUserId(),
                survey.getDataString());
    }

    private File screenshot() throws Exception {
        // A 1000 by 600 solid red image, so any pixel that is not red was drawn by the SDK.
        Bitmap bitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void shareDrawsTheQrIntoTheCornerAndOffersTheListedApps() throws Exception {
        assertTrue(sdk.shareAvailable());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // Registers an activity that accepts image sends, so the chooser has an app to offer.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        File shot = screenshot();
        sdk.share("Join me", "Play with me", shot.getPath());
        await("the chooser", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(wechat, send.getComponent());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out through a content URI from the provider. The composed file is a new
        // file next to the shot, and its name ends in shot.png.
        assertEquals("com.tornenor.sdk.example.provider.ApkUpdateProvider", uri.getAuthority());
        File composed = new File(uri.getPath());
        assertEquals(shot.getParentFile(), composed.getParentFile());
        assertTrue(composed.getName().endsWith("shot.png"));
        assertNotEquals(shot, composed);

        // The QR, 10% of the longer side (100 px), sits 10 px in from the bottom-right corner.
        Bitmap image = BitmapFactory.decodeFile(composed.getPath());
        int black = 0;
        // The QR is 100 px (10% of 1000) and sits 10 px in from the corner, so it starts at
        // 1000-10-100=890 and 600-10-100=490. Every pixel in that square must be black or white.
        for (int x = 890; x < 990; x++) {
            for (int y = 490; y < 590; y++) {
                int pixel = image.getPixel(x, y);
                assertTrue(pixel == Color.BLACK || pixel == Color.WHITE);
                black += pixel == Color.BLACK ? 1 : 0;
            }
        }
        // More than 1000 of the 10000 pixels are black, so a code was actually drawn.
        assertTrue(black > 1000);
        // These three pixels lie just left of, just above, and just past the QR square, and they
        // stay red.
        assertEquals(Color.RED, image.getPixel(889, 540));
        assertEquals(Color.RED, image.getPixel(940, 489));
        assertEquals(Color.RED, image.getPixel(990, 590));
    }

    @Test
    public void shareWithoutAnAppOrAnImageToasts() throws Exception {
        // With no app registered for image sends, the share ends in a toast.
        sdk.share("Join me", "Play with me", screenshot().getPath());
        await("the toast", () -> "No app to share with".equals(ShadowToast.getTextOfLatestToast()));
        sdk.share("Join me", "Play with me", new File(app.getCacheDir(), "none.png").getPath());
        // A file that does not exist gives its toast straight away.
        assertEquals("Sharing failed, empty shared file", ShadowToast.getTextOfLatestToast());
    }
}
