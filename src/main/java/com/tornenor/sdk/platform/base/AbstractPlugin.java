/*
 * Gives plugins an empty body for every TemplateInterface method that AbstractBase does not
 * already handle, including the onAppCreate and onCreate hooks, so a plugin overrides only the
 * callbacks it needs. Unlike AbstractChannel, login here is not final and has no preLogin step,
 * and pay is a no-op instead of being left to the subclass. Every method now has a body, yet the
 * class stays abstract and must be subclassed. onPayResult is an extra hook outside
 * TemplateInterface.
 */
package com.tornenor.sdk.platform.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResultExpansion;
import com.tornenor.sdk.platform.model.bean.HandResult;
import com.tornenor.sdk.platform.model.bean.OrderPay;
import com.tornenor.sdk.platform.model.bean.Product;

import java.util.Map;

/**
 * 插件类要继承此类
 * See {@link AbstractBase}
 *
 */
public abstract class AbstractPlugin extends AbstractBase
{

    /**
     * Not declared in TemplateInterface, so callers can reach it only through an AbstractPlugin
     * reference; empty by default.
     */
    public void onPayResult(Opcode opCode, Product product, String msg) {
    }

    @Override
    public void pay(OrderPay order, Product payment) {
    }

    @Override
    public Map<String, Object> prePay(Product product) {
        // Null is the default result; a plugin that contributes pre-payment data returns a map
        // instead.
        return null;
    }

    @Override
    public void showChannelTipsDialog(HandResult handResult) {
    }

    /**
     * The abstract hook gets an empty body, so a plugin needs no setup code; AbstractBase still
     * stores the Application, config and game info before calling it.
     */
    @Override
    protected void onAppCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * A plain overridable no-op with none of the preLogin request that AbstractChannel's final
     * login performs.
     */
    @Override
    public void login() {
    }

    /* Activity */
    @Override
    public void onResume() {
    }

    /* Activity */
    @Override
    public void onPause() {
    }

    /* Activity */
    @Override
    public void onDestroy() {
    }

    /* Activity */
    @Override
    public void onStart() {
    }

    /* Activity */
    @Override
    public void onRestart() {
    }

    /* Activity */
    @Override
    public void onStop() {
    }

    /* Activity */
    @Override
    public void onNewIntent(Intent arg0) {
    }

    /* Activity */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /* Activity */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

     @Override
     public void onConfigurationChanged(Configuration newConfig)
    {
    }

    /* Activity */
     @Override
     public void onRestoreInstanceState(Bundle savedInstanceState)
     {
     }

     /* Activity */
     @Override
     public void onSaveInstanceState(Bundle outState)
    {
     }

    @Override
    public void gameStarted() {
    }

    @Override
    public void servers() {
    }

    @Override
    public void openThirdPartyServerList() {
    }

    @Override
    public void cafeStartHome() {
    }

    @Override
    public void serverSelected() {
    }

    @Override
    public void serviceCenter() {
    }


    @Override
    public void userCenter() {
    }

    @Override
    public void roleCreate() {
    }

    @Override
    public void roleUpgrade() {
    }

    @Override
    public void vipUpgrade(int level) {
    }

    @Override
    public void battlePointsChange(long battlePoints) {
    }

    @Override
    public void balanceChange(int balance) {
    }

    @Override
    public void requestReview() {
    }

    @Override
    public void saveRoleName(String roleId, String roleName, int level) {
    }

    @Override
    public void checkServer() {
    }

    @Override
    public void verifyError(boolean isServer ,int code, String message) {
    }

    @Override
    public void verifySuccess(boolean newUser) {
    }

    @Override
    public void onlineDurationTips(ClientVerifyResultExpansion verifyResult) {
    }

    @Override
    public void tripartiteEvent(String appId, String data) {
    }

    @Override
    public void tripartiteShare(String appId, String data) {
    }
}
