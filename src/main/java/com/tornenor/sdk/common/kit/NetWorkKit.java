/*
 * Reads the active network from ConnectivityManager to tell whether there is a connection, whether
 * it is Wi-Fi, and what its type name is.
 */
package com.tornenor.sdk.common.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkKit {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no network, so every check below gives false or
        // "NONE".
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return the connected network's type name, such as "WIFI" or "MOBILE", or "NONE"
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Even a known network gives "NONE" until it is connected.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
