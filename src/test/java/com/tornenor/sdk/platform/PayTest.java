/*
 * Drives payments through SDKPlatform.game() after a login that every test starts with, and checks
 * each outcome three ways: the result the game activity receives for an opcode, the calls that
 * ChannelImpl and ExamplePlugin record, and the requests the test server logs. Orders are created
 * on the server, and the tests then mark them paid or give them a state, so a pay call succeeds or
 * fails according to the server's answer. The channel's repairOrder path is checked on its own,
 * once with a matching channel product id and once with an unknown one.
 */
package com.tornenor.sdk.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.channel.ChannelImpl;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.example.ExamplePlugin;
import com.tornenor.sdk.example.ExampleRun;
import com.tornenor.sdk.platform.api.code.Opcode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay, from the order to the verification, and the channel's repair.
 */
public class PayTest extends SdkTestBase {
    private ExampleGameActivity game;

    /**
     * Runs before every test, so each test pays as a signed-in player from a game activity that
     * has already received LOGIN_SUCCESS.
     */
    @Before
    public void login() throws Exception {
        game = startGame(Opcode.LOGIN_SUCCESS);
    }

    /**
     * Polls until the server has created an order and returns its id. A later order replaces that
     * id, which is why the tests compare ids to spot a second order.
     */
    private String awaitOrder() throws InterruptedException {
        await("the order", () -> server.lastOrderId() != null);
        return server.lastOrderId();
    }

    @Test
    public void unknownProductsAreRefused() throws Exception {
        // An empty id and an id missing from the catalog both fail with different messages. The
        // count passed to await grows with each PAY_FAILED this activity has received, first 1 and
        // then 2.
        SDKPlatform.game().pay("", "G1", "ext");
        assertEquals("The product id is empty", await(game, Opcode.PAY_FAILED, 1).getString("msg"));
        SDKPlatform.game().pay("gold_999", "G2", "ext");
        assertEquals("The product does not exist or is no longer on sale", await(game, Opcode.PAY_FAILED, 2).getString("msg"));
        assertTrue(SDKPlatform.game().productAvailable("gold_60"));
        assertFalse(SDKPlatform.game().productAvailable("gold_999"));
        // No order reached the server, so both refusals happened before any create request.
        assertNull(server.lastOrderId());
    }

    @Test
    public void anOrderPaysOnceTheServerHasItPaid() throws Exception {
        SDKPlatform.game().pay("gold_60", "G1", "ext");
        String unpaid = awaitOrder();
        // The channel stub verifies at once, before the server has marked anything paid, so the
        // first order fails as unpaid. The channel is given ch.gold60 for the game's gold_60.
        assertEquals("Order not paid", await(game, Opcode.PAY_FAILED, 1).getString("msg"));
        assertTrue(ChannelImpl.CALLS.contains("pay " + unpaid + " ch.gold60"));
        assertTrue(ExamplePlugin.RECEIVED.contains("onPayResult PAY_FAILED gold_60"));

        SDKPlatform.game().pay("gold_60", "G2", "ext");
        // The second pay creates a new order, and the lambda waits until the last id differs from
        // the unpaid one.
        await("a new order", () -> !unpaid.equals(server.lastOrderId()));
        server.markPaid(server.lastOrderId());
        JSONObject success = await(game, Opcode.PAY_SUCCESS, 1);
        // A success result carries no msg field.
        assertFalse(success.has("msg"));
        assertTrue(ExamplePlugin.RECEIVED.contains("onPayResult PAY_SUCCESS gold_60"));
        // The create request must carry the game's order id as gameOrderId and the third pay
        // argument as pushInfo.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/service-order/client/create ")
                && r.contains("\"gameOrderId\":\"G2\"") && r.contains("\"pushInfo\":\"ext\"")));
    }

    @Test
    public void paidButUndeliveredAndHandlingOrdersShowATip() throws Exception {
        SDKPlatform.game().pay("gold_60", "G1", "ext");
        // With the order in state 1, the failure reads as paid but undelivered. The same text also
        // appears in an Information dialog.
        server.setOrderState(awaitOrder(), 1);
        String noDispatch = "Payment failed:the order is paid but not delivered yet";
        assertEquals(noDispatch, await(game, Opcode.PAY_FAILED, 1).getString("msg"));
        assertEquals(noDispatch, String.valueOf(shadowOf(awaitDialog("Information")).getMessage()));

        String first = server.lastOrderId();
        SDKPlatform.game().pay("gold_60", "G2", "ext");
        await("a new order", () -> !first.equals(server.lastOrderId()));
        // State 2 gives the processing message. It is this test's second PAY_FAILED.
        server.setOrderState(server.lastOrderId(), 2);
        assertEquals("Payment failed:the order is being processed", await(game, Opcode.PAY_FAILED, 2).getString("msg"));
    }

    @Test
    public void aRefusedOrderFails() throws Exception {
        // The create endpoint answers with code 2001 and a message. That message reaches both the
        // game's result and the dialog unchanged.
        server.fail("/service-order/client/create", 2001, "Sold out");
        SDKPlatform.game().pay("gold_60", "G1", "ext");
        assertEquals("Sold out", await(game, Opcode.PAY_FAILED, 1).getString("msg"));
        assertEquals("Sold out", String.valueOf(shadowOf(awaitDialog("Information")).getMessage()));
    }

    @Test
    public void switchersOpenTheWebPayPageWhoseCloseVerifiesTheOrder() throws Exception {
        // gold_300 goes to a list of payment ways instead of to the channel. Its order is still
        // created, but the last assertion shows that the channel's pay never ran.
        SDKPlatform.game().pay("gold_300", "G1", "ext");
        String orderId = awaitOrder();
        await("the switcher list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertArrayEquals(new CharSequence[]{"Alipay", "WeChat Pay", "Other ways"}, shadowOf(list).getItems());

        // Index 1, WeChat Pay, has no app installed on the test device, so choosing it only shows
        // a toast.
        shadowOf(list).clickOnItem(1);
        assertEquals("The payment app is not installed", ShadowToast.getTextOfLatestToast());

        // Index 0, Alipay, opens a dialog holding a WebView that loads the web pay page for this
        // order.
        shadowOf(list).clickOnItem(0);
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18931/pay/ali?order=" + orderId, shadowOf(web).getLastLoadedUrl());
        // The order is paid on the server first. The page is then made to navigate to the return
        // callback, which must close the dialog and start a verification that succeeds.
        server.markPaid(orderId);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18931/callback/return");
        assertFalse(page.isShowing());
        await(game, Opcode.PAY_SUCCESS, 1);
        assertFalse(ChannelImpl.CALLS.contains("pay " + orderId + " ch.gold300"));
    }

    @Test
    public void theChannelsRepairPaysMatchingProducts() throws Exception {
        // Repairing ch.gold60 pays gold_60 and reports PAY_SUCCESS to the plugin, even with both
        // other arguments null.
        ChannelImpl.current.repairOrder("ch.gold60", null, null);
        await("the repair", () -> ExamplePlugin.RECEIVED.contains("onPayResult PAY_SUCCESS gold_60"));
        ExamplePlugin.RECEIVED.clear();
        // An unknown channel product still reaches the server in a request that names it. RECEIVED
        // was cleared just before, so the final short wait expects no new plugin result at all.
        ChannelImpl.current.repairOrder("ch.unknown", null, null);
        await("the refusal", () -> server.requests.stream().anyMatch(r -> r.contains("ch.unknown")));
        assertFalse(ExampleRun.await(() -> !ExamplePlugin.RECEIVED.isEmpty(), 1));
    }

}
