/*
 * Holds the update section of the launch JSON as five final values read by parserJson; LaunchBean
 * builds it only when an update key is present, so getUpdateInfo returns null otherwise.
 */
package com.tornenor.sdk.platform.model.bean.launch;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    private final int updateId;
    private final String updateMsg;
    private final boolean forceUpdate;
    private final boolean storeUpdate;
    private final String downloadUrl;

    public UpdateInfo(int updateId, String updateMsg, boolean forceUpdate, boolean storeUpdate, String downloadUrl) {
        this.updateId = updateId;
        this.updateMsg = updateMsg;
        this.forceUpdate = forceUpdate;
        this.storeUpdate = storeUpdate;
        this.downloadUrl = downloadUrl;
    }

    /**
     * All five keys are required: unlike the optional flags in OfficialConfig, a missing
     * forceUpdate or storeUpdate throws JSONException instead of defaulting to false, and that
     * aborts the whole LaunchBean parse.
     */
    public static UpdateInfo parserJson(JSONObject jsonObject) throws JSONException {
        int updateId = jsonObject.getInt("updateId");
        String updateMsg = jsonObject.getString("updateMsg");
        boolean forceUpdate = jsonObject.getBoolean("forceUpdate");
        boolean storeUpdate = jsonObject.getBoolean("storeUpdate");
        String downloadUrl = jsonObject.getString("downloadUrl");
        return new UpdateInfo(updateId, updateMsg, forceUpdate, storeUpdate, downloadUrl);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getUpdateId() {
        return updateId;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isStoreUpdate() {
        return storeUpdate;
    }

}
