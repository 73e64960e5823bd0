/*
 * Progress and outcome of one APK download; sizes are in bytes and speed in bytes per second.
 */
package com.tornenor.sdk.update.callback;

/**
 * ApkDownloader's callbacks, all on the main thread.
 */
public interface DownloadCallBack {
    void onStart();

    void onLoading(long total, long current, long speed);

    void onComplete(String file);

    void onFail(Exception e);
}
