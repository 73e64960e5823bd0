/*
 * Carries a service page's URL and its width and height ratios, parsed from JSON by parserJson in
 * the same way as the notice data; fields are final and set once.
 */
package com.tornenor.sdk.platform.model.bean.launch;

import org.json.JSONException;
import org.json.JSONObject;

public class GameService {
    private final String serviceUrl;
    private final double serviceWidthRatio;
    private final double serviceHeightRatio;

    public GameService(String serviceUrl, double serviceWidthRatio, double serviceHeightRatio) {
        this.serviceUrl = serviceUrl;
        this.serviceWidthRatio = serviceWidthRatio;
        this.serviceHeightRatio = serviceHeightRatio;
    }

    /**
     * Every key is required: a missing serviceUrl or ratio makes the getter throw JSONException,
     * which propagates to the caller.
     */
    public static GameService parserJson(JSONObject jsonObject) throws JSONException {
        String serviceUrl = jsonObject.getString("serviceUrl");
        double serviceWRatio = jsonObject.getDouble("serviceWidthRatio");
        double serviceHRatio = jsonObject.getDouble("serviceHeightRatio");
        return new GameService(serviceUrl, serviceWRatio, serviceHRatio);
    }

    public double getServiceHeightRatio() {
        return serviceHeightRatio;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public double getServiceWidthRatio() {
        return serviceWidthRatio;
    }

    @Override
    public String toString() {
        // Builds JSON-shaped text nested under a GameService key with the ratios quoted, so a
        // width ratio of 0.5 appears as "serviceWidthRatio":"0.5" rather than as a number.
        return "{\"GameService\":{" +
                "\"serviceUrl\":\"" + serviceUrl + '"' +
                ", \"serviceWidthRatio\":\"" + serviceWidthRatio + '"' +
                ", \"serviceHeightRatio\":\"" + serviceHeightRatio + '"' +
                '}' +
                '}';
    }
}
