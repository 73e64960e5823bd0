package com.tornenor.sdk.platform.api.code;

/**
 * 模式。
 */
public enum Mode {

    /**
     * valueOf is case sensitive, so only lowercase names such as "prod" match these constants.
     */
    prod, // 生产版模式。
    test, // 测试版模式。
    dev // 开发版模式。
}
