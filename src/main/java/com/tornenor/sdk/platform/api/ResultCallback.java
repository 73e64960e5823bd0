package com.tornenor.sdk.platform.api;

/**
 * 返回信息Callback
 */
public interface ResultCallback {

    /**
     *  SDK获取回传的数据通过此方法回调
     * @param result 回传的数据
     */
    void onResult(String result);

}
