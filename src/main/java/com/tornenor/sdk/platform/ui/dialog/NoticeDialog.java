/*
 * Web dialog that passes activity, size and url unchanged to BaseWebDialog and adds nothing.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.Activity;

public class NoticeDialog extends BaseWebDialog {

    public NoticeDialog(Activity activity, double width, double height, String url) {
        super(activity, width, height, url);
    }
}
