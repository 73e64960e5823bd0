/*
 * Tests the common helpers against the test app from SdkTestBase. It covers string and drawable
 * lookup by name, preferences that outlive the ShareConfig object, the Des cipher with the MD5
 * signing helpers, and reading PlatformConfig and SdkConfig from the assets. The last test takes
 * the assets away to force the config fallback.
 */
package com.tornenor.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.common.assist.ShareConfig;
import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.common.sec.des.Des;
import com.tornenor.sdk.common.sec.kit.SignKit;
import com.tornenor.sdk.platform.api.code.Mode;
import com.tornenor.sdk.platform.model.config.PlatformConfig;
import com.tornenor.sdk.platform.model.config.SdkConfig;

import org.junit.Test;

public class KitTest extends SdkTestBase {

    @Test
    public void resKitLooksUpAppPlatformAndMissingNames() {
        assertEquals("Retry", ResKit.getRString("umi_retry"));
        // A name in the "@android:string/..." form resolves to the platform's own string.
        assertEquals(Resources.getSystem().getString(android.R.string.ok), ResKit.getRString("@android:string/ok"));
        // A name with no matching resource comes back unchanged, and an empty name stays empty.
        assertEquals("Device Id", ResKit.getRString("Device Id"));
        assertEquals("", ResKit.getRString(""));
        assertNotEquals(0, ResKit.getString("umi_pay_verifying"));
        // getString and getDrawable return resource ids, and 0 when the name does not exist.
        assertEquals(0, ResKit.getString("umi_missing"));
        assertNotEquals(0, ResKit.getDrawable("splash_horizontal_1"));
        assertEquals(0, ResKit.getDrawable("splash_vertical_1"));
    }

    @Test
    public void shareConfigKeepsValuesAcrossInstances() {
        // Each value is committed through its own instance, and a third instance reads both back.
        // This shows the values live in the named preferences file, not in the object.
        new ShareConfig(app, "kit_test", Context.MODE_PRIVATE).commitLong("lag", 1234L);
        new ShareConfig(app, "kit_test", Context.MODE_PRIVATE).commitBoolean("log", true);
        ShareConfig again = new ShareConfig(app, "kit_test", Context.MODE_PRIVATE);
        assertEquals(1234L, again.getLong("lag", 0));
        assertTrue(again.getBoolean("log", false));
        // A key never written gives back the default passed in.
        assertFalse(again.getBoolean("other", false));
    }

    @Test
    public void desRoundTripAndSigns() throws Exception {
        Des des = new Des("ex4mpleK3y");
        String encrypted = des.encrypt("{\"deviceId\":\"abc\"}");
        // The cipher text is lowercase hex only.
        assertTrue(encrypted.matches("[0-9a-f]+"));
        assertEquals("{\"deviceId\":\"abc\"}", des.decrypt(encrypted));
        // A key with extra characters after "ex4mpleK3y" decrypts the same text, so those extra
        // characters do not change the result.
        assertEquals("{\"deviceId\":\"abc\"}", new Des("ex4mpleK3y-longer").decrypt(encrypted));
        // This is the well-known MD5 vector for "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignKit.stringToMD5("abc"));
        // md5("1001ex4mpleK3ybody1700000000000"), characters 11 to 20
        assertEquals("1bea865262", SignKit.createGatewaySign(1001, "ex4mpleK3y", "body", 1700000000000L));
    }

    @Test
    public void platformConfigReadsTheAssets() throws Exception {
        // With -9999 as the third argument, the channel id read from the assets (1000) is kept.
        // The last assertion shows that passing 3001 replaces it.
        PlatformConfig config = new PlatformConfig(app, false, -9999);
        assertEquals(1001, config.getGameId());
        assertEquals("ex4mpleK3y", config.getGameKey());
        assertEquals(Mode.prod, config.getMode());
        assertEquals("http://127.0.0.1:18931", config.getSdkHost());
        assertEquals(1000, config.getChannelId());
        assertEquals(100, config.getSdkVersion());
        assertEquals("1.0.0", config.getChannelSdkVersion());
        assertTrue(config.isLog());
        assertFalse(config.isParentApk());
        assertEquals(3001, new PlatformConfig(app, false, 3001).getChannelId());
    }

    @Test
    public void sdkConfigFallsBackToTheParentChannel() {
        // This wrapper hands out the system assets, so the app's SDK config asset cannot be found.
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        SdkConfig config = SdkConfig.newInstance(noAssets, -9999);
        // Without the asset, the channel id is the negation of the value passed in: -9999 gives
        // 9999. The config is also marked as parent, with channel SDK version "0".
        assertEquals(9999, config.getChannelId());
        assertTrue(config.isParent());
        assertEquals("0", config.getChannelSdkVersion());
    }
}
