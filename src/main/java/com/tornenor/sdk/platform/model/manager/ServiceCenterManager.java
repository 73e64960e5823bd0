/*
 * Singleton that stores the service settings, the PlatformConfig and the GameInfo passed to init,
 * then opens a customer-service page on request. open encrypts role data with RoleEncrypt, appends
 * it and the game id to the service URL and shows a ServiceDialog. Activity results are forwarded
 * to that dialog only while it is open, because its reference is cleared on dismiss.
 */
package com.tornenor.sdk.platform.model.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.platform.model.RoleEncrypt;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.bean.launch.GameService;
import com.tornenor.sdk.platform.model.config.PlatformConfig;
import com.tornenor.sdk.platform.ui.dialog.ServiceDialog;

/**
 * 客服中心管理
 */
public class ServiceCenterManager {
    private final static ServiceCenterManager CENTER_MANAGER = new ServiceCenterManager();
    private GameService gameService;
    private PlatformConfig config;
    private GameInfo gameInfo;
    private ServiceDialog serviceDialog;

    private ServiceCenterManager() {
    }

    public static ServiceCenterManager me() {
        return CENTER_MANAGER;
    }

    public boolean canShow() {
        // All three values come from init, so before init, or when init receives a null, open only
        // shows a toast.
        return null != gameService && null != config && null != gameInfo;
    }

    public void init(GameService gameService, PlatformConfig config, GameInfo gameInfo) {
        this.gameService = gameService;
        this.config = config;
        this.gameInfo = gameInfo;
    }

    /**
     * Dropped when no dialog is open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != serviceDialog) {
            serviceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void open(final Activity activity) {
        if (canShow()) {
            // A null or empty result shows an error toast and opens no dialog.
            String encrypt = new RoleEncrypt(activity, config, gameInfo).encrypt();
            if (TextUtils.isEmpty(encrypt)) {
                Toast.makeText(activity, ResKit.getRString("umi_error"), Toast.LENGTH_LONG).show();
            } else {
                // Yields "<serviceUrl>?gameId=1001&encrypt=<value>" for game id 1001; each call
                // builds a new dialog and replaces the stored reference.
                String url = gameService.getServiceUrl() + "?gameId=" + config.getGameId() + "&encrypt=" + encrypt;
                serviceDialog = new ServiceDialog(activity, gameService.getServiceWidthRatio(),
                        gameService.getServiceHeightRatio(), url);
                serviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        serviceDialog = null;
                    }
                });
                serviceDialog.show();
            }
        } else {
            Toast.makeText(activity, "Unable to open service, no permission to open", Toast.LENGTH_SHORT).show();
        }
    }
}
