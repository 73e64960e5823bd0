/*
 * Immutable pair of share settings, a target URL and a QR value, which parserJson builds from
 * JSON.
 */
package com.tornenor.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享配置文件信息
 */
public class ShareConfig {

    private final String targetUrl;
    private final String qr;

    public ShareConfig(String targetUrl, String qr) {
        this.targetUrl = targetUrl;
        this.qr = qr;
    }

    /**
     * Both keys are required: getString throws JSONException when either is missing, and turns
     * non-string values into text.
     */
    public static ShareConfig parserJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        String url_text = o.getString("targetUrl");
        String url_qr = o.getString("qr");
        return new ShareConfig(url_text, url_qr);
    }

    public String getQr() {
        return qr;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String toString() {
        return "ShareConfig{" +
                "targetUrl='" + targetUrl + '\'' +
                ", qr='" + qr + '\'' +
                '}';
    }
}
