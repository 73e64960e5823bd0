package com.tornenor.sdk.platform.base.extend;

import android.app.Dialog;

import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResult;
import com.tornenor.sdk.platform.model.bean.Product;

/**
 * ChannelHandle drives this interface. It dismisses the dialog returned by onShowLoadingDialog
 * without a null check, so that method must return a Dialog. Its init and login-verify calls
 * arrive on the main thread. onPayResult fires only for a non-null product, except in repairPayed.
 */
public interface OnHandleCallback
{
    /**
     * 本地验证失败的回调
     *
     * @param isServer 是否为服务端返回的错误
     * @param errorNo 错误码
     * @param errorMsg 提示信息
     */
    void onTokenVerifyFailed(boolean isServer, int errorNo, String errorMsg);

    /**
     * 本地验证成功的回调
     *
     * @param verifyResult 服务端验证token返回的数据
     */
     void onTokenVerifySuccess(ClientVerifyResult verifyResult);

    /**
     * 需要激活的操作
     * @param verifyResult 服务端验证token返回的数据
     */
    void onNeedActivate(ClientVerifyResult verifyResult);

    /**
     * 回传处理结果
     * @param json 处理完的消息json
     */
    void onResult(String json);

    /**
     *  提示错误信息
     * @param msg 提示信息
     */
    void onShowTipDialog(String msg);

    /**
     * 自定义渠道 sdk 初始化成功 一些特殊操作
     */
    void thirdPartyInitSuccess();

    /**
     *  初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     * @param msg  失败提示原因
     */
    void onInitFailed(String msg);

    /**
     * 显示一个loading框
     * @param msg 提示消息
     * @return dialog
     */
    Dialog onShowLoadingDialog(String msg);

    /**
     * 游戏需要知道支付状态
     * @param code sdk定义的 errcode
     * @param product product
     * @param msg 失败的提示信息
     */
    void onPayResult(Opcode code, Product product, String msg);
}
