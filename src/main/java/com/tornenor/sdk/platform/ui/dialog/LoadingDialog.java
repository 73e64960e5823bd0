/*
 * A spinner-style progress dialog the user cannot dismiss: it is indeterminate, cannot be
 * cancelled by the back key or an outside touch, and hides the system bars each time it is shown.
 */
package com.tornenor.sdk.platform.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private void hideBottomUIMenu() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    /**
     * Left empty so the back key does nothing, on top of setCancelable(false).
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        super.show();
        hideBottomUIMenu();
    }
}
