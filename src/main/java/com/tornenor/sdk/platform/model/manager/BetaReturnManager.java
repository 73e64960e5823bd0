/*
 * Runs the beta-return query through NetCenter and, when it succeeds, shows the server's message
 * in a dialog that cannot be cancelled. Choosing the positive button sends the beta-return
 * request, whose result or error appears as a toast. Choosing the negative button only closes the
 * dialog.
 */
package com.tornenor.sdk.platform.model.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tornenor.sdk.common.kit.DisplayKit;
import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.platform.model.network.NetCenter;
import com.tornenor.sdk.platform.model.network.listener.OnRequestListener;

/**
 * 测试返利管理器
 */
public class BetaReturnManager {
    private final Activity activity;

    public BetaReturnManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reached only from the dialog's positive button; errors show as a short toast and the success
     * message as a long toast.
     */
    private void betaReturn() {
        NetCenter.getInstance().betaReturn(new OnRequestListener<String>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailed(boolean isServer, int errorCode, String errorMsg) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void betaQuery() {
        // A failed query is ignored: no dialog and no toast are shown.
        NetCenter.getInstance().betaQuery(new OnRequestListener<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailed(boolean isServer, int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(String msg) {
                // The title and button labels are string resources looked up by name through
                // ResKit.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                        .setTitle(ResKit.getRString("umi_fan_feedback"))
                        .setMessage(msg);
                builder.setPositiveButton(ResKit.getRString("umi_receive_now"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        betaReturn();
                    }
                });
                // Does nothing beyond the dialog's default dismissal.
                builder.setNegativeButton(ResKit.getRString("umi_receive_next"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                // Both flags are cleared, so neither an outside touch nor the back key closes the
                // dialog; the user must pick a button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                DisplayKit.hideBottomUIMenu(dialog.getWindow());
            }
        });
    }
}
