/*
 * Supplies two device ids: one generated by the SDK and kept in the private "sdk_device"
 * preferences, and the platform's ANDROID_ID setting.
 */
package com.tornenor.sdk.common.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdKit {
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * across starts.
     */
    public static synchronized String getDeviceID(Context context) {
        // The lock on the class keeps two threads from each making and storing a different id.
        SharedPreferences preferences = context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // A random UUID with the dashes removed, which leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // Committed before returning, so the next call, even after a restart, reads the same
            // id.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
