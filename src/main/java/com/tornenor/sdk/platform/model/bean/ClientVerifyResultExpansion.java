/*
 * Extends the channel verification result with an extra message string. The caller supplies that
 * message alongside the JSON; it is not read from the JSON.
 */
package com.tornenor.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道的登录验证信息的结果类
 */
public class ClientVerifyResultExpansion extends ClientVerifyResult {


    /**
     * Stays null when the six-argument constructor is used.
     */
    private String msg;

    public ClientVerifyResultExpansion(boolean activate, String activateUrl, String userId, String openId, String token, boolean newUser) {
        super(activate, activateUrl, userId, openId, token, newUser);
    }

    /**
     * 结构定义扩充处理
     */
    public ClientVerifyResultExpansion(boolean activate, String activateUrl, String userId, String openId, String token, boolean newUser,String msg) {
        super(activate, activateUrl, userId, openId, token, newUser);
        this.msg=msg;
    }



    /**
     * 结构定义扩充处理
     */
    public static ClientVerifyResultExpansion parserJsonExpansion(String json,String msg) throws JSONException {
        // Reads the same keys with the same strict getters as the base parser, so the same
        // missing-key failures apply. The msg argument is passed through unchanged.
        JSONObject o = new JSONObject(json);
        return new ClientVerifyResultExpansion(
                o.getBoolean("activate"),
                o.getString("activateUrl"),
                o.getString("userId"),
                o.getString("openId"),
                o.getString("token"),
                o.getBoolean("newUser"),
                msg
        );
    }

    public String getMsg() {
        return msg;
    }
}
