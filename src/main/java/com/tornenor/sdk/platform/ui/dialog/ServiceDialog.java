/*
 * Web dialog that forwards activity, size and url to BaseWebDialog without changes.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;

public class ServiceDialog extends BaseWebDialog {

    public ServiceDialog(Activity activity, double width, double height, String url) {
        super(activity, width, height, url);
    }

}
