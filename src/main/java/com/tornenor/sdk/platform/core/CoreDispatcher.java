/*
 * Passes game, SDK and Activity lifecycle events on to one ordered list, which holds a channel
 * loaded by reflection plus any plugins added later. Almost every public method walks that list in
 * insertion order, calls the same-named method on each entry and logs the entry's name. When
 * loading succeeds the channel is always at index 0, so it sees each event before any plugin.
 * onCreate stores the Activity that pay and killGame read later, so those need onCreate to have
 * run first. init, onAppCreate and the close branch of pay use the channel field directly, so they
 * need the reflective load to have succeeded.
 */
package com.tornenor.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.base.AbstractBase;
import com.tornenor.sdk.platform.base.AbstractChannel;
import com.tornenor.sdk.platform.base.AbstractPlugin;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResultExpansion;
import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.bean.HandResult;
import com.tornenor.sdk.platform.model.bean.OrderPay;
import com.tornenor.sdk.platform.model.bean.Product;
import com.tornenor.sdk.platform.model.bean.launch.LaunchBean;
import com.tornenor.sdk.platform.model.config.PlatformConfig;
import com.tornenor.sdk.platform.model.manager.SwitcherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核心事件分发器
 */
public class CoreDispatcher {

    /**
     * Set only by the constructor and never reassigned; it stays null when the class can't be
     * loaded or instantiated, and the methods that use it directly need it non-null.
     */
    private AbstractChannel mChannel;

    /**
     * Order of entries is the order of delivery: the channel first, then plugins in the order
     * addPlugin was called. Nothing removes entries, and a plugin added twice gets every event
     * twice.
     */
    private List<AbstractBase> mAbstractBases = new ArrayList<>();

    /**
     * Null until onCreate runs; each later onCreate replaces it with the newer Activity.
     */
    private Activity activity;

    /**
     * Package-private, so instances come from within this package. The class is found by its fixed
     * name and built with its no-arg constructor; any failure, including a failed cast, is logged
     * and leaves both the field and the list without a channel.
     */
    CoreDispatcher() {
        try {
            Class<?> cls = Class.forName("com.tornenor.sdk.channel.ChannelImpl");
            Object T = cls.newInstance();
            mChannel = (AbstractChannel) T;
            mAbstractBases.add(mChannel);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("Platform实例化失败");
        }
    }

    /**
     * Appends with no null or duplicate check. Plugins added after a lifecycle event has passed
     * will not see that event again.
     */
    void addPlugin(AbstractPlugin abstractPlugin) {
        mAbstractBases.add(abstractPlugin);
    }

    public Activity getActivity() {
        return activity;
    }

    public AbstractChannel getChannel() {
        return mChannel;
    }

    /**
     * Each entry gets both the context and the Activity given here; the stored activity field is
     * not touched.
     */
    public void attachBaseContext(Context context, Activity activity) {
        for (AbstractBase base : mAbstractBases) {
            base.attachBaseContext(context, activity);
            PlatformLog.d("attachBaseContext:" + base.name());
        }
    }

    /**
     * Only the channel is initialised here; plugins are not called. Any exception from the channel
     * goes straight to the caller.
     */
    public void init(LaunchBean bean) throws Exception {
        mChannel.initSDK(bean);
    }

    public void login() {
        for (AbstractBase base : mAbstractBases) {
            base.login();
            PlatformLog.d("login:" + base.name());
        }
    }

    /**
     * With a non-null order that has a non-empty switcher list, SwitcherManager decides the path
     * using the stored activity; otherwise every entry gets the pay call at once. A null orderPay
     * takes the direct path and is passed on to each entry as null.
     */
    public void pay(OrderPay orderPay, final Product product) {
        if (orderPay != null && orderPay.getSwitchers() != null
                && !orderPay.getSwitchers().isEmpty()) {
            SwitcherManager.me().doSwitch(activity,
                    orderPay.getSwitchers(),
                    new SwitcherManager.ISwitcherListener() {
                        @Override
                        public void onClose() {
                            // Closing the switcher skips the plugins entirely and only asks the
                            // channel to verify this order id with the product.
                            mChannel.verifyOrder(true, orderPay.getOrderId(), product, false);
                        }

                        @Override
                        public void onOther() {
                            // Any other switcher outcome ends in the same fan-out as the direct
                            // path below.
                            for (AbstractBase base : mAbstractBases) {
                                base.pay(orderPay, product);
                                PlatformLog.d("pay:" + base.name());
                            }
                        }
                    });
        } else {
            for (AbstractBase base : mAbstractBases) {
                base.pay(orderPay, product);
                PlatformLog.d("pay:" + base.name());
            }
        }
    }

    public void gameStarted() {
        for (AbstractBase base : mAbstractBases) {
            base.gameStarted();
            PlatformLog.d("gameStarted:" + base.name());
        }
    }

    public void cafeStartHome() {
        for (AbstractBase base : mAbstractBases) {
            base.cafeStartHome();
            PlatformLog.d("cafeStartHome:" + base.name());
        }
    }

    public void userCenter() {
        for (AbstractBase base : mAbstractBases) {
            base.userCenter();
            PlatformLog.d("userCenter:" + base.name());
        }
    }

    public void roleCreate() {
        for (AbstractBase base : mAbstractBases) {
            base.roleCreate();
            PlatformLog.d("roleCreate:" + base.name());
        }
    }

    public void roleUpgrade() {
        for (AbstractBase base : mAbstractBases) {
            base.roleUpgrade();
            PlatformLog.d("roleUpgrade:" + base.name());
        }
    }

    public void vipUpgrade(int vipLevel) {
        for (AbstractBase base : mAbstractBases) {
            base.vipUpgrade(vipLevel);
            PlatformLog.d("balanceChange:" + base.name());
        }
    }

    public void balanceChange(int balance) {
        for (AbstractBase base : mAbstractBases) {
            base.balanceChange(balance);
            PlatformLog.d("balanceChange:" + base.name());
        }
    }

    public void battlePointsChange(int battlePoints) {
        for (AbstractBase base : mAbstractBases) {
            base.battlePointsChange(battlePoints);
            PlatformLog.d("balanceChange:" + base.name());
        }
    }

    public void serverSelected() {
        for (AbstractBase base : mAbstractBases) {
            base.serverSelected();
            PlatformLog.d("serverSelected:" + base.name());
        }
    }

    public void servers() {
        for (AbstractBase base : mAbstractBases) {
            base.servers();
            PlatformLog.d("servers:" + base.name());
        }
    }

    public void serviceCenter() {
        for (AbstractBase base : mAbstractBases) {
            base.serviceCenter();
            PlatformLog.d("serviceCenter:" + base.name());
        }
    }

    public void checkServer() {
        for (AbstractBase base : mAbstractBases) {
            base.checkServer();
            PlatformLog.d("checkServer:" + base.name());
        }
    }

    public void openThirdPartyServerList() {
        for (AbstractBase base : mAbstractBases) {
            base.openThirdPartyServerList();
            PlatformLog.d("openThirdPartyServerList:" + base.name());
        }
    }

    public void tripartiteEvent(String key, String value) {
        for (AbstractBase base : mAbstractBases) {
            base.tripartiteEvent(key, value);
            PlatformLog.d("tripartiteEvent:" + base.name());
        }
    }

    public void tripartiteShare(String platformName, String imageUrl) {
        for (AbstractBase base : mAbstractBases) {
            base.tripartiteShare(platformName, imageUrl);
            PlatformLog.d("tripartiteShare:" + base.name());
        }
    }

    public void verifySuccess(boolean newUser) {
        for (AbstractBase base : mAbstractBases) {
            base.verifySuccess(newUser);
            PlatformLog.d("verifySuccess:" + base.name());
        }
    }

    /**
     * Returns at once; the process kill runs on the main looper of the stored Activity about 1000
     * ms later. No entry is told beforehand, and getActivity must be non-null or the Handler can't
     * be built.
     */
    public void killGame() {
        Handler mHandler = new Handler(this.getActivity().getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    public void onlineDurationTips(ClientVerifyResultExpansion clientVerifyResult) {
        for (AbstractBase base : mAbstractBases) {
            base.onlineDurationTips(clientVerifyResult);
            PlatformLog.d("onlineDurationTips:" + base.name());
        }
    }

    public void verifyError(boolean isServer, int errorCode, String errorMsg) {
        for (AbstractBase base : mAbstractBases) {
            base.verifyError(isServer, errorCode, errorMsg);
            PlatformLog.d("verifyError:" + base.name());
        }
    }

    public void showChannelTipsDialog(HandResult handResult) {
        for (AbstractBase base : mAbstractBases) {
            base.showChannelTipsDialog(handResult);
            PlatformLog.d("handResult:" + base.name());
        }
    }

    /**
     * Like onPayResult, this loop writes no log line per entry.
     */
    public void onDeviceOk(DeviceInfo baseDevice) {
        for (AbstractBase base : mAbstractBases) {
            base.onDeviceOk(baseDevice);
        }
    }

    /**
     * Merges each entry's map into one result, in list order, so a later entry overwrites an
     * earlier one on a shared key. For example, a channel returning {a=1} and a plugin returning
     * {a=2, b=3} give {a=2, b=3}.
     */
    public Map<String, Object> prePay(Product product) {
        Map<String, Object> map = new HashMap<>();
        for (AbstractBase base : mAbstractBases) {
            Map<String, Object> list;
            list = base.prePay(product);
            // Null or empty maps are skipped, so the method returns an empty map, not null, when
            // no entry adds anything.
            if (list != null && list.size() > 0)
                map.putAll(list);
            PlatformLog.d("prePay:" + base.name());
        }
        return map;
    }

    /**
     * Only entries that are AbstractPlugin instances get the result; other entries, such as a
     * channel that does not extend AbstractPlugin, are passed over.
     */
    public void onPayResult(Opcode opCode, Product product, String msg) {
        for (AbstractBase base : mAbstractBases) {
            if (base instanceof AbstractPlugin)
                ((AbstractPlugin) base).onPayResult(opCode, product, msg);
        }
    }

    public void requestReview() {
        for (AbstractBase base : mAbstractBases) {
            base.requestReview();
            PlatformLog.d("requestReview:" + base.name());
        }

    }

    /**
     * All entries receive the same role id, name and level in list order.
     */
    public void saveRoleName(String roleId, String roleName, int level) {
        for (AbstractBase base : mAbstractBases) {
            base.saveRoleName(roleId, roleName, level);
            PlatformLog.d("saveRoleName:" + base.name());
        }
    }

    /**
     * The Activity is stored before the loop, so an entry can already read it through getActivity
     * during its own onCreate.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        for (AbstractBase base : mAbstractBases) {
            base.onCreate(activity, savedInstanceState);
            PlatformLog.d("onCreate:" + base.name());
        }
    }

    public void onNewIntent(Intent intent) {
        for (AbstractBase base : mAbstractBases) {
            base.onNewIntent(intent);
            PlatformLog.d("onNewIntent:" + base.name());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (AbstractBase base : mAbstractBases) {
            base.onRestoreInstanceState(savedInstanceState);
            PlatformLog.d("onRestoreInstanceState:" + base.name());
        }
    }

    public void onStart() {
        for (AbstractBase base : mAbstractBases) {
            base.onStart();
            PlatformLog.d("onStart:" + base.name());
        }
    }

    public void onResume() {
        for (AbstractBase base : mAbstractBases) {
            base.onResume();
            PlatformLog.d("onResume:" + base.name());
        }
    }

    public void onPause() {
        for (AbstractBase base : mAbstractBases) {
            base.onPause();
            PlatformLog.d("onPause:" + base.name());
        }
    }

    public void onStop() {
        for (AbstractBase base : mAbstractBases) {
            base.onStop();
            PlatformLog.d("onStop:" + base.name());
        }
    }

    /**
     * Every entry writes into the same outState bundle, so a later entry can overwrite a key set
     * by an earlier one.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (AbstractBase base : mAbstractBases) {
            base.onSaveInstanceState(outState);
            PlatformLog.d("onSaveInstanceState:" + base.name());
        }
    }

    public void onDestroy() {
        for (AbstractBase base : mAbstractBases) {
            base.onDestroy();
            PlatformLog.d("onDestroy:" + base.name());
        }
    }

    public void onRestart() {
        for (AbstractBase base : mAbstractBases) {
            base.onRestart();
            PlatformLog.d("onRestart:" + base.name());
        }
    }

    /**
     * Each result goes to every entry; matching the request code to the entry that made the
     * request is left to the entries.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbstractBase base : mAbstractBases) {
            base.onActivityResult(requestCode, resultCode, data);
            PlatformLog.d("onActivityResult:" + base.name());
        }
    }

    /**
     * Like activity results, each entry gets the same arrays and must check the request code
     * itself.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AbstractBase base : mAbstractBases) {
            base.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PlatformLog.d("onRequestPermissionsResult:" + base.name());
        }
    }

    public void onAttachedToWindow() {
        for (AbstractBase base : mAbstractBases) {
            base.onAttachedToWindow();
            PlatformLog.d("onAttachedToWindow:" + base.name());
        }
    }

    public void onDetachedFromWindow() {
        for (AbstractBase base : mAbstractBases) {
            base.onDetachedFromWindow();
            PlatformLog.d("onDetachedFromWindow:" + base.name());
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (AbstractBase base : mAbstractBases) {
            base.onWindowFocusChanged(hasFocus);
            PlatformLog.d("onWindowFocusChanged:" + base.name());
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (AbstractBase base : mAbstractBases) {
            base.onConfigurationChanged(newConfig);
            PlatformLog.d("onConfigurationChanged:" + base.name());
        }
    }

    /**
     * The handle goes only to the channel, and it is set before the loop so the channel already
     * has it inside its own onAppCreate. Plugins get the application, config and game info but not
     * the handle.
     */
    public void onAppCreate(Application application, ChannelHandle channelHandle, PlatformConfig platformConfig, GameInfo gameBean) {
        mChannel.setHandle(channelHandle);
        for (AbstractBase base : mAbstractBases) {
            base.onAppCreate(application, platformConfig, gameBean);
            PlatformLog.d("onAppCreate:" + base.name());
        }
    }

    /**
     * Entries are told in the same forward order as every other event; there is no reverse
     * teardown order.
     */
    public void onTerminate() {
        for (AbstractBase base : mAbstractBases) {
            base.onTerminate();
            PlatformLog.d("onTerminate:" + base.name());
        }
    }
}
