/*
 * Describes the server a client connects to for one region: its host, port and resource URL, plus
 * a maintenance flag and message. parser builds it from JSON, and toJsonObject writes back only
 * the connection part. Fields are final and set once.
 */
package com.tornenor.sdk.platform.model.bean.launch;

import org.json.JSONException;
import org.json.JSONObject;

public class Gateway {
    private final int prefectureId;
    private final String prefectureName;
    private final String commonHost;
    private final int commonPort;
    private final String resUrl;
    /**
     * Read together with maintenanceMsg; parser requires both keys even when maintenance is false.
     */
    private final boolean maintenance;
    private final String maintenanceMsg;

    public Gateway(int prefectureId, String prefectureName, String commonHost, int commonPort, String resUrl, boolean maintenance, String maintenanceMsg) {
        this.prefectureId = prefectureId;
        this.prefectureName = prefectureName;
        this.commonHost = commonHost;
        this.commonPort = commonPort;
        this.resUrl = resUrl;
        this.maintenance = maintenance;
        this.maintenanceMsg = maintenanceMsg;
    }

    /**
     * The JSON keys regionId and regionName fill the prefectureId and prefectureName fields; all
     * seven keys are required, so any missing one throws JSONException.
     */
    public static Gateway parser(JSONObject jsonObject) throws JSONException {
        int prefectureId = jsonObject.getInt("regionId");
        String config = jsonObject.getString("regionName");
        String host = jsonObject.getString("commonHost");
        int port = jsonObject.getInt("commonPort");
        String resUrl = jsonObject.getString("resUrl");
        boolean maintenance = jsonObject.getBoolean("maintenance");
        String maintenanceMsg = jsonObject.getString("maintenanceMsg");
        return new Gateway(prefectureId, config, host, port, resUrl, maintenance, maintenanceMsg);
    }

    public String getCommonHost() {
        return commonHost;
    }

    public int getCommonPort() {
        return commonPort;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public int getPrefectureId() {
        return prefectureId;
    }

    public String getPrefectureName() {
        return prefectureName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    /**
     * Only host, port and resource URL are written; the region and maintenance fields are left
     * out, so the result cannot be fed back into parser, which requires regionId.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commonHost", commonHost);
            jsonObject.put("commonPort", commonPort);
            jsonObject.put("resUrl", resUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "Gateway{" +
                "prefectureId=" + prefectureId +
                ", prefectureName='" + prefectureName + '\'' +
                ", commonHost='" + commonHost + '\'' +
                ", commonPort=" + commonPort +
                ", resUrl='" + resUrl + '\'' +
                ", maintenance=" + maintenance +
                ", maintenanceMsg='" + maintenanceMsg + '\'' +
                '}';
    }
}
