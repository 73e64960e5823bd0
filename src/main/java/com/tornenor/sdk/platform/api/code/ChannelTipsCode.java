package com.tornenor.sdk.platform.api.code;

/**
 * 渠道扩展提示错误码。
 */
public enum ChannelTipsCode {

    /**
     * Inserting a constant before an existing one shifts every later ordinal() value.
     */
    DEFAULT, // 默认错误。
    ON_TOKEN_VERIFY_FAILED // 令牌认证失败。
}
