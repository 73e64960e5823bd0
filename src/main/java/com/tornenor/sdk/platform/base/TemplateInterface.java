/*
 * Declares the callbacks a channel or plugin receives: Application and Activity lifecycle events,
 * arrival of device info, login, game progress events such as role and server changes, payment,
 * and verification results. AbstractBase makes the three setup methods final and stores their
 * arguments. AbstractChannel and AbstractPlugin give most of the rest empty bodies.
 */
package com.tornenor.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.platform.model.bean.ClientVerifyResultExpansion;
import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.bean.HandResult;
import com.tornenor.sdk.platform.model.bean.OrderPay;
import com.tornenor.sdk.platform.model.bean.Product;
import com.tornenor.sdk.platform.model.config.PlatformConfig;

import java.util.Map;

/**
 * 模板策略
 *
 * 子类通过实现 {@link #onCreate(Activity, Bundle)} 方法作为初始化方法。
 */
public interface TemplateInterface {

    /**
     * AbstractBase implements this as final and stores all three arguments before calling its own
     * no-argument onAppCreate hook.
     */
    void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo);

    /**
     * @param instance SaveInstance
     */
    void onCreate(Activity activity, Bundle instance);

    /**
     * 设备信息回调
     * @param info DeviceInfo
     */
    void onDeviceOk(DeviceInfo info);

    /**
     * onStart through onRestoreInstanceState, plus onConfigurationChanged, have no body in
     * AbstractBase or AbstractChannel, so a concrete channel must implement them, while
     * AbstractPlugin supplies empty ones. onRequestPermissionsResult is the exception, with an
     * empty default in both classes.
     */
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onConfigurationChanged(Configuration configuration);

    void onTerminate();
    /**
     * Both tracking methods get empty defaults in AbstractBase, and nothing there calls them.
     */
    void customTrackingStart();
    void customTrackingStop();
    void serviceCenter();
    void userCenter();
    void serverSelected();
    void cafeStartHome();
    void aiHlepRPA();
    /**
     * Same signature as TripartiteEvent.tripartiteEvent, but this interface does not extend
     * TripartiteEvent.
     */
    void tripartiteEvent(String appId, String data);
    void tripartiteShare(String appId, String data);

    /**
     * 登录
     */
    void login();

    void roleCreate();

    void roleUpgrade();

    void vipUpgrade(int level);

    void servers();

    void checkServer();

    // 第一次进入游戏
    void gameStarted();

    void openThirdPartyServerList();

    // 战斗力变化
    void battlePointsChange(long battlePoints);// 战斗力

    // 游戏币变化
    void balanceChange(int balance);// 游戏币

    void requestReview();
    // 保存角色名
    void saveRoleName(String roleId, String roleName, int level);

    /**
     * 支付前处理
     *
     * @param payment 支付商品
     * @return map对象
     */
    Map<String, Object> prePay(Product payment);

    /**
     * 支付
     *
     * @param order   订单信息
     * @param payment 支付商品
     */
    void pay(OrderPay order, Product payment);

    /**
     * AbstractChannel and AbstractPlugin both give this and verifySuccess empty bodies, so a
     * subclass handles verification results only by overriding them.
     */
    void verifyError(boolean isServer, int httpApiVerifyCode, String message);

    void verifySuccess(boolean newUser);

    /**
     * 在线时长提示气泡
     *
     * @param clientVerifyResult 客户端验证结果
     */
    void onlineDurationTips(ClientVerifyResultExpansion clientVerifyResult);

    /**
     * 结果提示框
     *
     * @param p HandResult
     */
    void showChannelTipsDialog(HandResult p);
}
