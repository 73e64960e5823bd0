/*
 * Appends each lifecycle, role and billing call it receives to the shared CALLS list and to the
 * platform log, and points current at the most recently constructed instance; preLogin and
 * needCreateOrde record nothing. initSDK reports success at once. preLogin sends only this
 * device's ID, and login hands the openId from its parameter back through loginSuccess, throwing
 * JSONException if that key is absent. pay records the order and channel product IDs and goes
 * straight to verifyOrder, so the outcome rests on what the platform server reports for that
 * order.
 */
package com.tornenor.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.platform.base.AbstractChannel;
import com.tornenor.sdk.platform.model.bean.OrderPay;
import com.tornenor.sdk.platform.model.bean.Product;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for a channel's sign-in and billing SDK, loaded by CoreDispatcher under the name it
 * looks up. Init succeeds; login signs in the guest account that the platform server's pre-login
 * gives this device; orders are created on the platform server, and pay asks it to verify the
 * order. It records each call that reaches it in {@link #CALLS}.
 */
public class ChannelImpl extends AbstractChannel {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    public static ChannelImpl current;

    public ChannelImpl() {
        current = this;
    }

    private void record(String call) {
        CALLS.add(call);
        PlatformLog.d("ChannelImpl: " + call);
    }

    @Override
    public void initSDK() {
        record("initSDK");
        getHandle().initSuccess();
    }

    @Override
    public Bundle preLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", getDeviceInfo().getDeviceId());
        return bundle;
    }

    @Override
    public void login(JSONObject param) throws Exception {
        record("login");
        Bundle extend = new Bundle();
        extend.putString("openId", param.getString("openId"));
        getHandle().loginSuccess(extend);
    }

    @Override
    public boolean needCreateOrde() {
        return true;
    }

    @Override
    public void pay(OrderPay order, Product product) {
        record("pay " + order.getOrderId() + " " + product.getChannelProductId());
        verifyOrder(order.getOrderId(), product);
    }

    @Override
    public void attachBaseContext(Context base, Activity activity) {
        record("attachBaseContext");
    }

    @Override
    protected void onAppCreate() {
        record("onAppCreate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        record("onCreate");
    }

    @Override
    public void onStart() {
        record("onStart");
    }

    @Override
    public void onStop() {
        record("onStop");
    }

    @Override
    public void onPause() {
        record("onPause");
    }

    @Override
    public void onResume() {
        record("onResume");
    }

    @Override
    public void onRestart() {
        record("onRestart");
    }

    @Override
    public void onDestroy() {
        record("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        record("onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        record("onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        record("onConfigurationChanged");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        record("onWindowFocusChanged " + hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        record("onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        record("onDetachedFromWindow");
    }

    @Override
    public void onTerminate() {
        record("onTerminate");
    }

    @Override
    public void gameStarted() {
        record("gameStarted " + getGameInfo().getRoleId());
    }

    @Override
    public void roleCreate() {
        record("roleCreate " + getGameInfo().getRoleId());
    }

    @Override
    public void roleUpgrade() {
        record("roleUpgrade " + getGameInfo().getRoleLevel());
    }

    @Override
    public void vipUpgrade(int level) {
        record("vipUpgrade " + level);
    }

    @Override
    public void balanceChange(int balance) {
        record("balanceChange " + balance);
    }

    @Override
    public void battlePointsChange(long battlePoints) {
        record("battlePointsChange " + battlePoints);
    }

    @Override
    public void serverSelected() {
        record("serverSelected " + getGameInfo().getServerId());
    }

    @Override
    public void saveRoleName(String roleId, String roleName, int level) {
        record("saveRoleName " + roleId + " " + roleName + " " + level);
    }

    @Override
    public void tripartiteEvent(String appId, String data) {
        record("tripartiteEvent " + appId + " " + data);
    }

    @Override
    public void tripartiteShare(String appId, String data) {
        record("tripartiteShare " + appId + " " + data);
    }

    @Override
    public void userCenter() {
        record("userCenter");
    }

    @Override
    public void cafeStartHome() {
        record("cafeStartHome");
    }

    @Override
    public void aiHlepRPA() {
        record("aiHlepRPA");
    }

    @Override
    public void customTrackingStart() {
        record("customTrackingStart");
    }

    @Override
    public void customTrackingStop() {
        record("customTrackingStop");
    }

    @Override
    public void deleteAccount() {
        record("deleteAccount");
    }

    @Override
    public void requestReview() {
        record("requestReview");
    }

    @Override
    public void chat(String channel, String content) {
        record("chat " + channel + " " + content);
    }

    @Override
    public void checkServer() {
        record("checkServer");
    }

    @Override
    public void openThirdPartyServerList() {
        record("openThirdPartyServerList");
    }
}
