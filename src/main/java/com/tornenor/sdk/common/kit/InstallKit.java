/*
 * Helpers for installing a downloaded update. md5 names the file, and installAPK shares the file
 * through ApkUpdateProvider and asks the system installer to open it.
 */
package com.tornenor.sdk.common.kit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tornenor.sdk.common.sec.kit.SignKit;
import com.tornenor.sdk.update.provider.ApkUpdateProvider;

import java.io.File;

public class InstallKit {

    /**
     * The md5 hex of the text, used as the APK's file name.
     */
    public static String md5(String text) {
        try {
            return SignKit.stringToMD5(text);
        } catch (Exception e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the package installer on the file through ApkUpdateProvider.
     */
    public static void installAPK(Activity activity, String file, InstallCallBack callBack) {
        try {
            // This is the provider's authority, the package name plus a fixed suffix. The URI is
            // only built here, not checked.
            String authority = activity.getPackageName() + ".provider.ApkUpdateProvider";
            Uri uri = ApkUpdateProvider.getUriForFile(activity, authority, new File(file));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // onSuccess means the installer was started, not that the APK got installed. Anything
            // thrown, including by onSuccess itself, goes to onFail.
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }
}
