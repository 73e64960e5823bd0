/*
 * Loads channel packaging data from assets/channelSdk.json and falls back to parent-package
 * defaults (channel 9999, sdk version 0, channel sdk version "0", isParent true) when the file
 * cannot be read or parsed. Instances are immutable and built only through newInstance.
 */
package com.tornenor.sdk.platform.model.config;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class SdkConfig {
    private final static int DEFAULT_CHANNEL_ID = 9999;
    private final boolean isParent;
    private final int channelId;
    private final int sdkVersion;
    private final String channelSdkVersion;

    private SdkConfig(boolean isParent, int channelId, int sdkVersion,
                      String channelSdkVersion) {
        this.isParent = isParent;
        this.channelId = channelId;
        this.sdkVersion = sdkVersion;
        this.channelSdkVersion = channelSdkVersion;
    }

    /**
     * Buffers the whole stream in 4096-byte chunks and decodes UTF-8 once at the end, so a
     * multibyte character split across two chunks still decodes correctly.
     */
    private static String inputStreamToString(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        while (true) {
            int read = inputStream.read(data, 0, data.length);
            if (-1 == read) {
                break;
            }
            bytes.write(data, 0, read);
        }
        return new String(bytes.toByteArray(), "utf-8");
    }

    public static SdkConfig newInstance(Context context, int channelId) {
        try (InputStream inputStream = context.getAssets().open("channelSdk.json")) {
            JSONObject object = new JSONObject(inputStreamToString(inputStream));
            // -9999 means "use the file's channelId"; any other argument overrides the file, e.g.
            // -9999 with {"channelId":105} gives 105, while 7 gives 7.
            if (-9999 == channelId) {
                channelId = object.getInt("channelId");
            }
            // getInt and getString throw JSONException for a missing or mistyped key, which leads
            // to the parent-package fallback below.
            int sdkVersion = object.getInt("sdkVersion");
            String channelSdkVersion = object.getString("channelSdkVersion");
            return new SdkConfig(false, channelId, sdkVersion, channelSdkVersion);
        } catch (Exception e) {
            // Any failure, including a missing asset, ends here: a toast is shown and the defaults
            // are returned.
            Toast.makeText(context, "读取到母包配置信息", Toast.LENGTH_SHORT).show();
        }
        return new SdkConfig(true, DEFAULT_CHANNEL_ID, 0, "0");
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public boolean isParent() {
        return isParent;
    }

    @Override
    public String toString() {
        return "SdkConfig{" +
                "isParent=" + isParent +
                ", channelId=" + channelId +
                ", sdkVersion=" + sdkVersion +
                ", channelSdkVersion='" + channelSdkVersion + '\'' +
                '}';
    }
}
