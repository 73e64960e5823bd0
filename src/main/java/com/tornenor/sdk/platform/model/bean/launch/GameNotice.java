/*
 * Carries a notice's URL and its width and height ratios, read from the launch JSON by parserJson
 * and exposed through getters; all three fields are final, so an instance never changes once
 * built.
 */
package com.tornenor.sdk.platform.model.bean.launch;

import org.json.JSONException;
import org.json.JSONObject;

public class GameNotice {
    private final String noticeUrl;
    private final double noticeWidthRatio;
    private final double noticeHeightRatio;

    public GameNotice(String noticeUrl, double noticeWidthRatio, double noticeHeightRatio) {
        this.noticeUrl = noticeUrl;
        this.noticeWidthRatio = noticeWidthRatio;
        this.noticeHeightRatio = noticeHeightRatio;
    }

    /**
     * All three keys are read with required getters, so a JSON object lacking noticeUrl,
     * noticeWidthRatio or noticeHeightRatio throws JSONException and no instance is returned.
     */
    public static GameNotice parserJson(JSONObject jsonObject) throws JSONException {
        String noticeUrl = jsonObject.getString("noticeUrl");
        double noticeWidthRatio = jsonObject.getDouble("noticeWidthRatio");
        double noticeHeightRatio = jsonObject.getDouble("noticeHeightRatio");
        return new GameNotice(noticeUrl, noticeWidthRatio, noticeHeightRatio);
    }

    public double getNoticeHeightRatio() {
        return noticeHeightRatio;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public double getNoticeWidthRatio() {
        return noticeWidthRatio;
    }

    @Override
    public String toString() {
        return "GameNotice{" +
                "noticeUrl='" + noticeUrl + '\'' +
                ", noticeWidthRatio=" + noticeWidthRatio +
                ", noticeHeightRatio=" + noticeHeightRatio +
                '}';
    }
}
