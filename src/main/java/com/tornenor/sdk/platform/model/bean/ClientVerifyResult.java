/*
 * Immutable result of a channel login verification: an activation flag and link, the user and open
 * IDs, a token and a new-user flag. parserJson builds it from a JSON string, and the getters
 * return the stored values unchanged.
 */
package com.tornenor.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道的登录验证信息的结果类
 */
public class ClientVerifyResult {


    /**
     * 激活状态以及激活地址
     */
    private final boolean activate;
    private final String activateUrl;

    /**
     * 渠道获取到用户用户ID
     */
    private final String userId;
    private final String openId;

    /**
     * 渠道token
     */
    private final String token;

    /**
     * 是否新用户
     */
    private final boolean newUser;


    /**
     * Stores all six values as given, with no checks for null or empty strings.
     */
    public ClientVerifyResult(boolean activate, String activateUrl, String userId, String openId, String token, boolean newUser) {
        this.activate = activate;
        this.activateUrl = activateUrl;
        this.userId = userId;
        this.openId = openId;
        this.token = token;
        this.newUser = newUser;
    }


    /**
     * Every key is read with a strict getter, so a missing key or a value of the wrong type throws
     * JSONException instead of yielding a default. For example, JSON that lacks "newUser" fails
     * the whole parse. getString also turns non-string values, such as numbers, into their text.
     */
    public static ClientVerifyResult parserJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new ClientVerifyResult(
                o.getBoolean("activate"),
                o.getString("activateUrl"),
                o.getString("userId"),
                o.getString("openId"),
                o.getString("token"),
                o.getBoolean("newUser")
        );
    }

    public String getActivateUrl() {
        return activateUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isActivate() {
        return activate;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Builds a single-line text of the stored fields, including the token.
     */
    @Override
    public String toString() {
        return "ClientVerifyResult{" +
                "activate=" + activate +
                ", activateUrl='" + activateUrl + '\'' +
                ", userId='" + userId + '\'' +
                ", openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
