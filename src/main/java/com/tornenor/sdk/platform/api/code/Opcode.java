package com.tornenor.sdk.platform.api.code;

/**
 * 返回操作码。
 */
public enum Opcode {

    /**
     * Inserting or reordering constants changes every later ordinal(), so append new codes at the
     * end.
     */
    INIT, // 初始化。
    LOGIN_SUCCESS, // 登录成功。
    LOGIN_FAILED, // 登录失败。
    PAY_SUCCESS, // 支付成功。
    PAY_FAILED, // 支付失败。
    LOGOUT, // 注销（退出登录）。
    SERVERS, // 服务器列表。
    ROLES, // 角色。
    SELECTED_SERVER, // 已选服务器。
    MASK_VERIFY, // 实名认证
    EXIT // 退出。
}
