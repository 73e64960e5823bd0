/*
 * Reports whether InstallKit managed to open the package installer.
 */
package com.tornenor.sdk.common.kit;

public interface InstallCallBack {
    void onSuccess();

    void onFail(Exception e);
}
