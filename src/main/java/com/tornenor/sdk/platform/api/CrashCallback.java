/*
 * The callback passed to GameInterface.initCrash; it receives crash details as three strings.
 */
package com.tornenor.sdk.platform.api;

public interface CrashCallback {

    void onCrash(String msg, String url, String line);

}
