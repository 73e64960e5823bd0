/*
 * Logs in through startGame before each test, then drives the GameInterface. Results are checked
 * in three places: the channel's GameInfo fields, the ChannelImpl.CALLS log, and the test server's
 * request log. Each entry in that log starts with the path, then a space, then the request text.
 * Server failures are switched on with server.fail and switched off again with code 0. Core fields
 * are replaced by reflection to pick a different route for events.
 */
package com.tornenor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.channel.ChannelImpl;
import com.tornenor.sdk.example.ExampleGameActivity;
import com.tornenor.sdk.example.ExamplePlugin;
import com.tornenor.sdk.example.ExampleRun;
import com.tornenor.sdk.platform.api.GameInterface;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.config.PlatformConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Role and game data, servers and roles, beta rebate and reports,
 * events, mask verify, toast, crash capture and the channel hooks.
 */
public class GameDataTest extends SdkTestBase {
    private ExampleGameActivity game;
    private GameInterface sdk;
    private GameInfo info;

    @Before
    public void login() throws Exception {
        game = startGame(Opcode.LOGIN_SUCCESS);
        sdk = SDKPlatform.game();
        // This is the GameInfo held by the current channel, so the tests read what the SDK
        // actually stored.
        info = ChannelImpl.current.getGameInfo();
    }

    private boolean requested(String path, String text) {
        // The path must be followed by a space, so "/x" does not also match "/x/y". The text may
        // appear anywhere in the entry.
        return server.requests.stream().anyMatch(r -> r.startsWith(path + " ") && r.contains(text));
    }

    private void awaitRequest(String path, String text) throws InterruptedException {
        await(path + " with " + text, () -> requested(path, text));
    }

    @Test
    public void roleCreateStoresItsTimeInSecondsAndReportsTheRole() throws Exception {
        // Using UTC makes the date string map to a fixed epoch. 2024-01-01 00:00 is 1704067200;
        // adding one day and 03:04:05 (97245 s) gives 1704164645.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        sdk.roleCreate("R1", "Hero", "mage", 1, 3, "2024-01-02 03:04:05");
        assertEquals(1704164645L, info.getRoleCreateTime());
        assertEquals("R1", info.getRoleId());
        assertTrue(ChannelImpl.CALLS.contains("roleCreate R1"));
        awaitRequest("/service-user/client/role/create", "\"roleName\":\"Hero\"");
        // A plain seconds value is stored as it is.
        sdk.roleCreate("R2", "Hero", "mage", 1, 3, "1704164000");
        assertEquals(1704164000L, info.getRoleCreateTime());
        // A 13-digit millisecond value is cut down to seconds: 1704165000123 becomes 1704165000.
        sdk.roleCreate("R3", "Hero", "mage", 1, 3, "1704165000123");
        assertEquals(1704165000L, info.getRoleCreateTime());

        server.requests.clear();
        // A time that cannot be read rejects the whole call. The role id and time keep their R3
        // values, and neither the server nor the channel hears of R4.
        sdk.roleCreate("R4", "Hero", "mage", 1, 3, "tomorrow");
        assertEquals("R3", info.getRoleId());
        assertEquals(1704165000L, info.getRoleCreateTime());
        assertFalse(ExampleRun.await(() -> requested("/service-user/client/role/create", "R4"), 1));
        assertFalse(ChannelImpl.CALLS.contains("roleCreate R4"));
    }

    @Test
    public void gameDataReachesGameInfoTheServerAndTheChannel() throws Exception {
        sdk.serverSelected(2, "S2 Dusk");
        sdk.gameStarted("R1", "Hero", "mage", 1, 10, "P1", "Guild", 500, 2, "9000", "1704164000");
        assertEquals(2, info.getServerId());
        assertEquals("Guild", info.getPartyName());
        assertEquals(9000L, info.getBattlePoints());
        awaitRequest("/service-user/client/start", "\"roleId\":\"R1\"");
        sdk.roleUpgrade(11);
        sdk.vipUpgrade(3);
        sdk.balanceChange(700);
        sdk.battlePointsChange("12345");
        // "12.5" is not accepted as battle points. The value stays 12345 and the channel never
        // sees "battlePointsChange 12".
        sdk.battlePointsChange("12.5");
        sdk.saveRoleName("R1", "Hero", 11);
        sdk.roleOtherInfo("chapter 3", "60", 2, "2024-01-03", "2024-01-01", "2024-01-02");
        assertEquals(11, info.getRoleLevel());
        assertEquals(3, info.getVipLevel());
        assertEquals(700, info.getBalance());
        assertEquals(12345L, info.getBattlePoints());
        assertEquals("chapter 3", info.getChapter());
        assertEquals(2, info.getTotalPayTimes());
        for (String call : new String[]{"serverSelected 2", "gameStarted R1", "roleUpgrade 11", "vipUpgrade 3",
                "balanceChange 700", "battlePointsChange 12345", "saveRoleName R1 Hero 11"}) {
            assertTrue(call, ChannelImpl.CALLS.contains(call));
        }
        assertFalse(ChannelImpl.CALLS.contains("battlePointsChange 12"));

        // Pausing the activity pushes the current role data. Logout and exit push again. The
        // request log is cleared before each step, so every wait needs a new request.
        controller.pause();
        awaitRequest("/service-user/client/push", "\"battlePoints\":12345");
        server.requests.clear();
        sdk.logout();
        awaitRequest("/service-user/client/push", "\"roleId\":\"R1\"");
        server.requests.clear();
        sdk.exit();
        awaitRequest("/service-user/client/push", "\"vipLevel\":3");
    }

    @Test
    public void serversAndRolesComeFromTheServer() throws Exception {
        sdk.serverSelected(1, "S1 Dawn");
        sdk.roleCreate("R1", "Hero", "mage", 1, 3, "1704164000");
        awaitRequest("/service-user/client/role/create", "R1");
        sdk.servers();
        // The last argument counts results for that opcode, which is why the retry further down
        // waits for the second SERVERS result.
        JSONArray servers = await(game, Opcode.SERVERS, 1).getJSONArray("data");
        assertEquals("S2 Dusk", servers.getJSONObject(1).getString("serverName"));
        sdk.roles();
        JSONObject role = await(game, Opcode.ROLES, 1).getJSONArray("data").getJSONObject(0);
        assertEquals("R1", role.getString("roleId"));
        // The role carries the name of the server chosen before roleCreate.
        assertEquals("S1 Dawn", role.getString("serverName"));

        server.fail("/service-user/client/servers", 5003, "Servers busy");
        sdk.servers();
        // A failed server list shows the server's msg in a dialog. Clearing the failure before
        // pressing the positive button lets the retry succeed.
        AlertDialog dialog = awaitDialog("Information");
        assertEquals("Servers busy", String.valueOf(shadowOf(dialog).getMessage()));
        server.fail("/service-user/client/servers", 0, null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(game, Opcode.SERVERS, 2);
    }

    @Test
    public void afterGameStartedTheRebateIsOfferedAndReportsAreSent() throws Exception {
        sdk.serverSelected(1, "S1 Dawn");
        sdk.gameStarted("R1", "Hero", "mage", 1, 10, "P1", "Guild", 500, 2, "9000", "1704164000");
        // Starting the game offers the beta rebate. Pressing the positive button claims it, and a
        // toast names the role. After that the online and duration reports are sent.
        AlertDialog dialog = awaitDialog("Beta rebate");
        assertEquals("Your beta top-ups earned a rebate of 600 gold", String.valueOf(shadowOf(dialog).getMessage()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the claim", () -> "Rebate claimed for Hero".equals(ShadowToast.getTextOfLatestToast()));
        awaitRequest("/service-user/client/online", "\"roleId\":\"R1\"");
        awaitRequest("/service-user/client/duration", "\"serverId\":1");
        sdk.betaUserVerify("R1", 1);
        awaitRequest("/service-order/clientGW/totalPrice", "\"roleId\":\"R1\"");
    }

    private static void setCoreField(String name, Object value) throws Exception {
        // Reads and writes a private field on the object from SDKPlatform.app(), so a test can
        // change how the core routes calls.
        Field field = SDKPlatform.app().getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(SDKPlatform.app(), value);
    }

    @Test
    public void eventsAndSharesAreRouted() throws Exception {
        sdk.event("tutorial", "done");
        awaitRequest("/agent-log/client/event", "\"code\":\"tutorial\"");
        // While the core holds its tripartiteEvent field, events go to the plugin and not the
        // channel. Shares go to both.
        sdk.tripartiteEvent("purchase", "60");
        assertTrue(ExamplePlugin.RECEIVED.contains("tripartiteEvent purchase 60"));
        assertFalse(ChannelImpl.CALLS.contains("tripartiteEvent purchase 60"));
        sdk.tripartiteShare("wechat", "invite");
        assertTrue(ExamplePlugin.RECEIVED.contains("tripartiteShare wechat invite"));
        assertTrue(ChannelImpl.CALLS.contains("tripartiteShare wechat invite"));

        // With that field cleared, the event falls back to the channel.
        setCoreField("tripartiteEvent", null);
        sdk.tripartiteEvent("level", "20");
        assertTrue(ChannelImpl.CALLS.contains("tripartiteEvent level 20"));
        // With a config for channel 5 in place, the channel no longer gets the event.
        setCoreField("config", new PlatformConfig(app, false, 5));
        sdk.tripartiteEvent("level", "21");
        assertFalse(ChannelImpl.CALLS.contains("tripartiteEvent level 21"));
    }

    @Test
    public void maskVerifyGivesTheServersAnswerOrItsError() throws Exception {
        sdk.maskVerify("you cheat");
        JSONObject data = await(game, Opcode.MASK_VERIFY, 1).getJSONObject("data");
        // The server masks the word "cheat" and reports that the text did not pass.
        assertEquals("you *****", data.getString("text"));
        assertFalse(data.getBoolean("pass"));
        server.fail("/service-operate/client/mask/verify", 1301, "Text too long");
        sdk.maskVerify("hello");
        JSONObject error = await(game, Opcode.MASK_VERIFY, 2).getJSONObject("data");
        // A business error comes back as MASK_VERIFY data with bizError set, plus the server's
        // code and msg.
        assertTrue(error.getBoolean("bizError"));
        assertEquals(1301, error.getInt("code"));
        assertEquals("Text too long", error.getString("msg"));
    }

    @Test
    public void toastAndChannelHooks() {
        sdk.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        sdk.userCenter();
        sdk.cafeStartHome();
        sdk.aiHlepRPA();
        sdk.customTrackingStart();
        sdk.customTrackingStop();
        sdk.deleteAccount();
        sdk.requestReview();
        sdk.chat("world", "hello");
        sdk.checkServer();
        sdk.openThirdPartyServerList();
        // Each hook reaches the channel as its name followed by its arguments. The names are used
        // exactly as the API spells them.
        for (String call : new String[]{"userCenter", "cafeStartHome", "aiHlepRPA", "customTrackingStart",
                "customTrackingStop", "deleteAccount", "requestReview", "chat world hello", "checkServer",
                "openThirdPartyServerList"}) {
            assertTrue(call, ChannelImpl.CALLS.contains(call));
        }
    }

    @Test
    public void anUncaughtExceptionIsReportedThenHandedOn() throws Exception {
        List<String> handedOn = new ArrayList<>();
        // The handler installed here stands in for the one the SDK hands crashes on to, so the
        // test can record what gets passed along.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e.getMessage()));
        // Even with a null callback, a crash still reaches the earlier handler.
        sdk.initCrash(null);
        crash("no callback");
        List<String> crashes = new ArrayList<>();
        sdk.initCrash((msg, url, line) -> crashes.add(msg + " @" + url + ":" + line));
        crash("boom");
        assertEquals(1, crashes.size());
        // The callback gets "exception class: message", then the file name and line of the throw.
        assertTrue(crashes.get(0), crashes.get(0).matches("java.lang.IllegalStateException: boom @GameDataTest.java:\\d+"));
        assertEquals("[no callback, boom]", handedOn.toString());
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // Joining the thread ensures the handlers have run before the assertions.
        thread.join();
    }
}
