/*
 * Connects the game, the host application's lifecycle and the channel layer. It takes app and
 * activity lifecycle calls and game API calls, passes them on to a CoreDispatcher, and turns the
 * channel's callbacks into dialogs, toasts and JSON results for the game. Startup has a fixed
 * order: attachBaseContext creates the dispatcher, onAppCreate loads configuration, the channel
 * handle and plugins, and onCreate records the activity. initSDK then either waits for the
 * channel's own SDK or calls startInit, which gathers device info, fetches launch data and finally
 * initializes the channel. One shared GameInfo is filled from game calls and login results and
 * handed to the dispatcher and NetCenter, so their later work reads the values stored here.
 * Because the class is a Handler, most public methods re-post themselves to the main thread before
 * touching UI or the channel, and most game calls first pass the isInitFailed gate.
 */
package com.tornenor.sdk.platform.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.tornenor.sdk.common.kit.DeviceIdKit;
import com.tornenor.sdk.common.kit.DisplayKit;
import com.tornenor.sdk.common.kit.NetWorkKit;
import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.common.kit.SystemKit;
import com.tornenor.sdk.common.kit.TipsKit;
import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.AppInterfaces;
import com.tornenor.sdk.platform.api.ConfigInterface;
import com.tornenor.sdk.platform.api.CrashCallback;
import com.tornenor.sdk.platform.api.GameInterface;
import com.tornenor.sdk.platform.api.LifecycleInterface;
import com.tornenor.sdk.platform.api.ResultCallback;
import com.tornenor.sdk.platform.api.code.ChannelTipsCode;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.base.AbstractPlugin;
import com.tornenor.sdk.platform.base.TripartiteEvent;
import com.tornenor.sdk.platform.base.extend.OnHandleCallback;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResult;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResultExpansion;
import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.bean.HandResult;
import com.tornenor.sdk.platform.model.bean.OrderPay;
import com.tornenor.sdk.platform.model.bean.Product;
import com.tornenor.sdk.platform.model.bean.ShareConfig;
import com.tornenor.sdk.platform.model.bean.launch.Gateway;
import com.tornenor.sdk.platform.model.bean.launch.LaunchBean;
import com.tornenor.sdk.platform.model.bean.launch.UpdateInfo;
import com.tornenor.sdk.platform.model.config.DebugDeviceConfig;
import com.tornenor.sdk.platform.model.config.PlatformConfig;
import com.tornenor.sdk.platform.model.manager.BetaReturnManager;
import com.tornenor.sdk.platform.model.manager.BiManager;
import com.tornenor.sdk.platform.model.manager.DurationManager;
import com.tornenor.sdk.platform.model.manager.NoticeManager;
import com.tornenor.sdk.platform.model.manager.ServiceCenterManager;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.platform.model.network.NetCenter;
import com.tornenor.sdk.platform.model.network.listener.OnRequestListener;
import com.tornenor.sdk.platform.ui.dialog.GpuDialog;
import com.tornenor.sdk.platform.ui.dialog.QuestionnaireDialog;
import com.tornenor.sdk.update.UpdateListener;
import com.tornenor.sdk.update.UpdateUIManager;
import com.tornenor.sdk.update.provider.ApkUpdateProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * SDK内部实现层
 * <p>
 * 职责说明：
 * 1.SDK生命周期回调、GameInterface的实现、AppInterfaces的实现
 * 2.UI层逻辑处理（弹窗、Toast等）
 * 3.处理渠道Handle的回调值，返回游戏层
 * 4.处理渠道Pay逻辑
 * 5.维护CoreDispatcher
 * <p>
 */
public class Core extends Handler implements GameInterface, AppInterfaces, LifecycleInterface {

    /**
     * Created once in the constructor and handed by reference to the dispatcher in onAppCreate and
     * to NetCenter in startInit. The setters in this class change that same object. Callers that
     * take no arguments, such as dispatcher.serverSelected() or pushUserInfo(), read what was
     * stored here, so fields must be set before those calls.
     */
    private final GameInfo gameInfo;
    /**
     * Filled from the launch response by clearing and re-adding every entry, and keyed by game
     * product id. pay() looks products up here, so until launch data arrives, or if it carries no
     * products, every pay request fails before any order is created.
     */
    private final Map<String, Product> productMap;
    /**
     * Maps a questionnaire action to the value the questionnaire dialog is opened with. It is
     * replaced from launch data only when the response carries a non-null map; otherwise the
     * entries from the previous launch stay.
     */
    private final Map<String, String> questionnaireMap;
    /**
     * Set only in onCreate. Most dialogs, the GpuDialog in startInit and the share flow take their
     * context from this field, so those flows need onCreate to have run first.
     */
    private Activity activity;
    //调试设备配置
    private DebugDeviceConfig debugDeviceConfig;
    /**
     * Set in onAppCreate once the process passes the main-process check. It is used for network
     * checks and for toasts that must work without an activity, as in showToast and
     * onShowTipDialog.
     */
    private Application application;
    /**
     * Built by initHandle during onAppCreate. It carries the OnHandleCallback through which the
     * channel layer reports init, login, activation, pay and JSON results back into this class.
     */
    private ChannelHandle channelHandle;
    /**
     * Stored by initSDK. onResult passes channel JSON to it on the main thread; while it is still
     * null, results are only logged and then dropped.
     */
    private ResultCallback resultCallback;
    /**
     * Stays null when constructing PlatformConfig throws in onAppCreate. In that case startInit
     * shows a non-retry error and isInitFailed reports failure for every gated game call.
     */
    private PlatformConfig config;
    /**
     * A ConfigImpl over config, created before the channel handle. startInit later casts it back
     * to ConfigImpl to add the device info.
     */
    private ConfigInterface configInterface;
    private CoreDispatcher dispatcher;
    /**
     * Created only when the launch response includes update info. It is kept so that onDestroy can
     * destroy it.
     */
    private UpdateUIManager uiManager;
    /**
     * False until launch data arrives, then copied from the launch response. shareAvailable()
     * reports this value to the game.
     */
    private boolean shareAvailable;
    /*
     * true：第三方SDK在核心SDK之前初始化，startInit()将在第三方SDK初始化完成后回调
     * false：直接调用startInit()
     */
    private boolean thirdPartySDKFirstInit = false;
    /**
     * Holds the last loaded plugin that implements TripartiteEvent. When it is set,
     * tripartiteEvent() sends events here instead of using the channel-id fallback.
     */
    private TripartiteEvent tripartiteEvent;
    /**
     * Taken from the latest launch response. It is checked for maintenance and pushed to the
     * channel handle as JSON.
     */
    private Gateway gateway;

    /**
     * Handler's no-argument constructor binds this object to the looper of the thread that creates
     * it. The main-thread checks in this class only reach the main thread when Core is constructed
     * there, because every post() runs on that looper.
     */
    public Core() {
        this.gameInfo = new GameInfo();
        this.productMap = new HashMap<>();
        this.questionnaireMap = new HashMap<>();
        this.shareAvailable = false;
    }

    @Override
    public void onAppCreate(Application application) {
        // In any process where SystemKit.shouldInit returns false, all setup is skipped. The log
        // calls this the non-main-process case, and the fields here stay null.
        if (!SystemKit.shouldInit(application)) {
            Log.e(application.getPackageName(), "Current Process is not Application Main Process");
            return;
        }
        PlatformLog.d("onAppCreate() -> Start");

        this.application = application;

        //Step 1. 初始化工具类
        ResKit.init(application);

        //Step 2. 初始化配置类
        try {
            //初始化Debug配置需要在前，平台配置依赖debug配置
            debugDeviceConfig=new DebugDeviceConfig(application);
            //获取平台初始化配置
            config = new PlatformConfig(application, debugDeviceConfig.isLog(),dispatcher.getChannel().replaceChannelId());
            //初始化HOST
            HOST.me().init(config.getMode(), config.getSdkHost());
            //初始化Config接口，先于Handle前使用
            configInterface = new ConfigImpl(config);
            //初始化渠道Handle回调
            channelHandle = initHandle(config);

        } catch (Exception e) {
            // Each step in the try above depends on the one before it. A throw leaves config,
            // configInterface or channelHandle null from that point on. The steps also read
            // dispatcher, so attachBaseContext(Context) must have run first. When config was
            // already built, its init state is set to the failure text through setInit, the same
            // setter the handle later uses with "OK".
            e.printStackTrace();
            PlatformLog.e("初始化参数失败" + e.getMessage());
            if (config != null) {
                config.setInit("INIT CONFIG FAILED");
            }
        }

        //Step 3. 处理其他插件
        try {
            //初始化其他插件，此处设置的插件在dispatcher内部
            String pluginClass = config.getProperties().getProperty("pluginClass");
            // pluginClass is a JSON array of fully qualified class names. Each name is loaded by
            // reflection, created with its no-argument constructor, cast to AbstractPlugin and
            // added to the dispatcher in array order. The whole loop sits inside one try, so the
            // first class that fails to load, instantiate or cast stops every later one from being
            // added. A null config also ends up in the catch.
            if (!TextUtils.isEmpty(pluginClass)) {
                JSONArray jsonArray = new JSONArray(pluginClass);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String unit = jsonArray.getString(i);
                    Class<?> pluginClz = Class.forName(unit);
                    PlatformLog.d("获取到插件：" + unit);
                    AbstractPlugin plugin = (AbstractPlugin) pluginClz.newInstance();
                    dispatcher.addPlugin(plugin);
                    // A later TripartiteEvent plugin replaces an earlier one, so only the last one
                    // listed receives events.
                    if (plugin instanceof TripartiteEvent)
                        tripartiteEvent = (TripartiteEvent) plugin;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when configuration or plugin loading failed, passing on whichever handle,
        // config and GameInfo exist at this point.
        dispatcher.onAppCreate(application, channelHandle, config, gameInfo);
        PlatformLog.d("onAppCreate() -> Complete");
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // The activity is stored before dispatching. Dialogs, startInit's GpuDialog and the share
        // flow all read it from this field.
        this.activity = activity;
        PlatformLog.d("onCreate() -> Start");
        PlatformConfig.config(activity);
        dispatcher.onCreate(activity, bundle);
        PlatformLog.d("onCreate() -> Complete");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PlatformLog.d("onWindowFocusChanged -> Start");
        dispatcher.onWindowFocusChanged(hasFocus);
        PlatformLog.d("onWindowFocusChanged -> Complete");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        PlatformLog.d("onSaveInstanceState() -> Start");
        dispatcher.onSaveInstanceState(bundle);
        PlatformLog.d("onSaveInstanceState() -> Complete");
    }

    @Override
    public void onRestart() {
        PlatformLog.d("onRestart() -> Start");
        dispatcher.onRestart();
        PlatformLog.d("onRestart() -> Complete");
    }

    @Override
    public void onResume() {
        PlatformLog.d("onResume() -> Start");
        dispatcher.onResume();
        // BI and duration tracking resume only after the dispatcher has delivered onResume to the
        // channel and plugins.
        BiManager.onResume();
        DurationManager.onResume();
        PlatformLog.d("onResume() -> Complete");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformLog.d("onRequestPermissionsResult() -> Start");
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformLog.d("onRequestPermissionsResult() -> Complete");
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        PlatformLog.d("onRestoreInstanceState() -> Start");
        dispatcher.onRestoreInstanceState(bundle);
        PlatformLog.d("onRestoreInstanceState() -> Complete");
    }

    @Override
    public void onPause() {
        PlatformLog.d("onPause() -> Start");
        dispatcher.onPause();
        PlatformLog.d("onPause() -> Complete");
        // User info is pushed only when both a role id and a user id are present, meaning after
        // login and role data have both arrived. logout and exit use the same check.
        if (!TextUtils.isEmpty(gameInfo.getRoleId())&&!TextUtils.isEmpty(gameInfo.getUserId())){
            NetCenter.getInstance().pushUserInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.d("onConfigurationChanged() -> Start");
        dispatcher.onConfigurationChanged(newConfig);
        PlatformLog.d("onConfigurationChanged() -> Complete");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformLog.d("onActivityResult() -> Start");
        dispatcher.onActivityResult(requestCode, resultCode, data);
        // The service center manager sees every activity result after the dispatcher, whatever the
        // request code.
        ServiceCenterManager.me().onActivityResult(requestCode, resultCode, data);
        PlatformLog.d("onActivityResult() -> Complete");
    }

    @Override
    public void onStop() {
        PlatformLog.d("onStop() -> Start");
        dispatcher.onStop();
        BiManager.onStop();
        PlatformLog.d("onStop() -> Complete");
    }

    @Override
    public void onStart() {
        PlatformLog.d("onStart() -> Start");
        dispatcher.onStart();
        PlatformLog.d("onStart() -> Complete");
    }

    @Override
    public void onDestroy() {
        PlatformLog.d("onDestroy() -> Start");
        // The update UI is torn down before the dispatcher, and only if a launch response created
        // it.
        if (uiManager!=null)
            uiManager.destroy();
        dispatcher.onDestroy();
        BiManager.onDestroy();
        PlatformLog.d("onDestroy() -> Complete");
    }

    @Override
    public void onNewIntent(Intent intent) {
        PlatformLog.d("onNewIntent() -> Start");
        dispatcher.onNewIntent(intent);
        PlatformLog.d("onNewIntent() -> Complete");
    }

    @Override
    public void onAttachedToWindow() {
        PlatformLog.d("onAttachedToWindow -> Start");
        dispatcher.onAttachedToWindow();
        PlatformLog.d("onAttachedToWindow -> Complete");
    }

    @Override
    public void onDetachedFromWindow() {
        PlatformLog.d("onDetachedFromWindow -> Start");
        dispatcher.onDetachedFromWindow();
        PlatformLog.d("onDetachedFromWindow -> Complete");
    }

    @Override
    public void onTerminate() {
        PlatformLog.d("onTerminate() -> Start");
        dispatcher.onTerminate();
        PlatformLog.d("onTerminate() -> Complete");
    }

    @Override
    public void attachBaseContext(Context base) {
        PlatformLog.d("attachBaseContext() -> Start");
        try {
            // MultiDex.install failures are caught as Error, so a failed install is only printed
            // and startup goes on.
            MultiDex.install(base);
        } catch (Error e) {
            e.printStackTrace();
        }

        // The dispatcher is created here once, and later calls to this overload keep the same
        // instance. onAppCreate, every lifecycle forwarder and initSDK dereference it, so this
        // method has to run before any of them.
        if (dispatcher == null) {
            dispatcher = new CoreDispatcher();
        }
        PlatformLog.d("attachBaseContext() -> Complete");
    }

    @Override
    public void attachBaseContext(Context base, Activity activity) {
        // This overload relies on the dispatcher created by attachBaseContext(Context).
        dispatcher.attachBaseContext(base,activity);
    }

    /**
     * Both accessors return this same object, so game calls and lifecycle calls share one instance
     * and all of its state.
     */
    public GameInterface getGameInterface() {
        return this;
    }

    public LifecycleInterface getLifecycleInterface() {
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initSDK(final ResultCallback callback) {
        // The callback is stored before the thread hop. A re-posted call stores the same value
        // again, and channel JSON goes to whichever callback was stored last.
        resultCallback = callback;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("initSDK(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    initSDK(callback);
                }
            });
            return;
        }
        PlatformLog.d("initSDK() -> Start");
        // 首先确保第三方SDK初始化成功.再初始化核心SDK
        thirdPartySDKFirstInit = dispatcher.getChannel().thirdPartySDKFirstInit();
        // When the channel says its own SDK must start first, startInit is deferred until the
        // handle's thirdPartyInitSuccess callback fires; otherwise startInit runs right away.
        // Either way this method returns before the launch request completes.
        if (thirdPartySDKFirstInit) {
            firstInitThirdPartySDK();
        } else {
            startInit();
        }

        PlatformLog.d("initSDK() -> Complete");
    }

    @Override
    public void initCrash(final CrashCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("initCrash(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    initCrash(callback);
                }
            });
            return;
        }
        PlatformLog.d("initCrash() -> Start");
        // Only stores the crash callback on the CoreHandle singleton, on the main thread.
        CoreHandle.me().setCrashCallback(callback);
        PlatformLog.d("initCrash() -> Complete");
    }

    private void firstInitThirdPartySDK() {
        try {
            // Without a network connection the channel SDK is never started and an error dialog
            // with retry is shown. Retry calls startInit, not this method.
            boolean connected = NetWorkKit.isNetworkConnected(application);
            if (!connected) {
                PlatformLog.e("SDK初始化失败：网络未连接");
                showInitErrorDialog(true, ResKit.getRString("umi_network_init_failed"));
                return;
            }
            // Exceptions from the channel's initSDK are only printed; this path shows no dialog
            // for them.
            dispatcher.getChannel().initSDK();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建渠道Handle，处理渠道层的各类回调
     */
    private ChannelHandle initHandle(final PlatformConfig config) {
        // The callbacks below connect the channel layer to the UI and the game. Init results
        // update config's init state. Verify results update GameInfo and go to the dispatcher. Pay
        // results go to the dispatcher. JSON results go to the game's ResultCallback on the main
        // thread.
        return new ChannelHandle(config, new OnHandleCallback() {
            @Override
            public void onInitFailed(String msg) {
                // The failure text is stored in config before the dialog opens. The dialog allows
                // retry, which reruns startInit.
                config.setInit("INIT CHANNEL FAILED");
                Core.this.showInitErrorDialog(true, msg);
            }

            @Override
            public void onInitSuccess() {
                config.setInit("OK");
            }

            @Override
            public void onNeedActivate(final ClientVerifyResult verifyResult) {
                // Builds the activation-code dialog: one EditText inside a padded LinearLayout,
                // with OK and Cancel, plus a help button only when the verify result carries an
                // activation URL. Cancel reports a cancelled login to the channel handle.
                Toast.makeText(Core.this.getActivity(), ResKit.getRString("umi_account_need_activation"), Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(Core.this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                        .setTitle(ResKit.getRString("umi_enter_activation_code"));
                LinearLayout layout = new LinearLayout(Core.this.getActivity());
                layout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = DisplayKit.dip2px(Core.this.getActivity(), 20f);
                layout.setPadding(padding, padding, padding, padding);
                // The EditText uses the builder's themed context so it matches the dialog theme.
                final EditText editText = new EditText(builder.getContext());
                editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Plain text input with capital letters switched on by default.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                layout.addView(editText);
                //确定按钮的点击事件在对话框显示后设置，避免点击后对话框自动关闭
                builder.setView(layout)
                        .setPositiveButton(ResKit.getRString("@android:string/ok"), null)
                        .setNegativeButton(ResKit.getRString("@android:string/cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Core.this.channelHandle.loginCancel();
                            }
                        });
                // The help button is added with a null listener here. Its real click handler is
                // attached after show(), like the OK button's.
                if (!TextUtils.isEmpty(verifyResult.getActivateUrl())) {
                    builder.setNeutralButton(ResKit.getRString("umi_how_to_get"), null);
                }
                // The dialog can't be closed with back or an outside touch, so the user must
                // activate, press Cancel or use the help link.
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                // Buttons can only be fetched with getButton after show(). A listener set directly
                // on the button view does not close the dialog by itself, unlike a builder
                // listener.
                DisplayKit.hideBottomUIMenu(alertDialog.getWindow());
                if (!TextUtils.isEmpty(verifyResult.getActivateUrl())) {
                    // Opens the activation URL with ACTION_VIEW from the stored activity and
                    // leaves the activation dialog open.
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(verifyResult.getActivateUrl()));
                            intent.setAction(Intent.ACTION_VIEW);
                            Core.this.activity.startActivity(intent);
                        }
                    });
                }
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String activationCode = editText.getText().toString();
                        // Codes shorter than six characters, including empty ones, get a format
                        // toast and no request. For example "ABC12" is rejected and "ABC123" is
                        // sent.
                        if (!TextUtils.isEmpty(activationCode) && activationCode.length() >= 6) {
                            String loadingMsg = ResKit.getRString("umi_activate_account");
                            // onComplete closes the loading dialog. On failure the activation
                            // dialog stays open for another try. On success it closes and the
                            // channel handle is told which verify result is now active.
                            final Dialog loadingDialog = onShowLoadingDialog(loadingMsg);
                            NetCenter.getInstance().activate(verifyResult, activationCode, new OnRequestListener<String>() {
                                @Override
                                public void onComplete() {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailed(boolean isServer, int errorNo, String errorMsg) {
                                    Toast.makeText(Core.this.getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    alertDialog.dismiss();
                                    Core.this.channelHandle.activateSuccess(verifyResult);
                                    Toast.makeText(Core.this.getActivity(), ResKit.getRString("umi_activate_success"), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(Core.this.getActivity(), ResKit.getRString("umi_format_activation_code"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onPayResult(Opcode opcode, Product product, String msg) {
                // Pay results from the channel go straight to the dispatcher without any UI here.
                Core.this.dispatcher.onPayResult(opcode, product, msg);
            }

            @Override
            public void onResult(final String json) {
                PlatformLog.d("onResult = " + json);
                // Channel results can arrive on any thread. This re-posts the same call so the
                // game's callback always runs on the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    PlatformLog.d("onResult(),this is work thread,post to main thread");
                    Core.this.post(new Runnable() {
                        @Override
                        public void run() {
                            onResult(json);
                        }
                    });
                    return;
                }
                if (Core.this.resultCallback != null) {
                    Core.this.resultCallback.onResult(json);
                } else {
                    PlatformLog.e("resultCallback is Null,skip json:" + json);
                }
            }

            @Override
            public Dialog onShowLoadingDialog(String msg) {
                // Returns the dialog it has shown, so the caller must dismiss it, as the
                // activation flow does in onComplete.
                ProgressDialog dialog = new ProgressDialog(Core.this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
                dialog.setTitle(ResKit.getRString("@android:string/loading"));
                dialog.setMessage(msg);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                DisplayKit.hideBottomUIMenu(dialog.getWindow());
                return dialog;
            }

            @Override
            public void onShowTipDialog(String msg) {
                Activity currentActivity = Core.this.getActivity();
                // With no activity yet, the message falls back to an application toast.
                if (currentActivity != null) {
                    AlertDialog dialog = new AlertDialog.Builder(currentActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setTitle(ResKit.getRString("umi_information"))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage(msg)
                            .setPositiveButton(ResKit.getRString("@android:string/ok"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    DisplayKit.hideBottomUIMenu(dialog.getWindow());
                } else {
                    Toast.makeText(Core.this.application, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTokenVerifyFailed(boolean isServer, int errorNo, String errorMsg) {
                // Server-side failures get a dialog: the dispatcher's channel tips dialog for
                // channels in TipsKit's list, otherwise an alert whose only button logs out.
                // Client-side failures only show a toast. In every case the failure then goes to
                // the dispatcher, unless isInitFailed stops it, which also shows the init error
                // dialog.
                if (isServer) {
                    if (TipsKit.isContain(Integer.toString(config.getChannelId()))) {
                        Core.this.dispatcher.showChannelTipsDialog(HandResult.newInstance()
                                .setCode(ChannelTipsCode.ON_TOKEN_VERIFY_FAILED)
                                .setTitle(ResKit.getRString("umi_tokenverify_failed"))
                                .setContent(errorMsg));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Core.this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                                .setTitle(ResKit.getRString("umi_login_verification_failed"))
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(errorMsg);
                        builder.setNegativeButton(ResKit.getRString("@android:string/cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logging out through the public game API gives this button the
                                // same thread hop and user-info push as a logout from the game.
                                SDKPlatform.game().logout();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        DisplayKit.hideBottomUIMenu(dialog.getWindow());
                    }
                } else {
                    Toast.makeText(Core.this.getApplication(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                if (Core.this.isInitFailed("verifyError")) {
                    return;
                }
                PlatformLog.d("verifyError() -> Start:" + String.format(Locale.getDefault(), "code=%d, msg=%s", errorNo, errorMsg));
                PlatformLog.d(Core.this.gameInfo.toString());
                Core.this.dispatcher.verifyError(isServer, errorNo, errorMsg);
                PlatformLog.d("verifyError() -> Complete");
            }

            @Override
            public void onTokenVerifySuccess(ClientVerifyResult result) {
                // For channel 3001, a Login_sdk event goes through tripartiteEvent before the
                // result is processed.
                if (config.getChannelId() == 3001) {
                    Core.this.tripartiteEvent("Login_sdk", "Login_sdk");
                }
                // The cast requires the channel to pass a ClientVerifyResultExpansion. Any other
                // ClientVerifyResult throws ClassCastException here, before GameInfo is updated.
                ClientVerifyResultExpansion expansion = (ClientVerifyResultExpansion) result;
                String msg = expansion.getMsg();
                // Tips are shown only for listed channels and only when the message is neither
                // "ok" nor empty. A msg of "ok" skips them; any other non-empty text goes to
                // onlineDurationTips.
                if (TipsKit.isContain(Integer.toString(config.getChannelId())) && !"ok".equals(msg) && !"".equals(msg)) {
                    PlatformLog.d("onTokenVerifySuccess show start msg:" + msg);
                    Core.this.dispatcher.onlineDurationTips(expansion);
                    PlatformLog.d("onTokenVerifySuccess show end msg:" + msg);
                }
                // User id, open id and token are written to the shared GameInfo before
                // verifySuccess, so the dispatcher and NetCenter see the new login.
                Core.this.gameInfo.setUserId(result.getUserId())
                        .setOpenId(result.getOpenId())
                        .setToken(result.getToken());
                PlatformLog.d(Core.this.gameInfo.toString());
                Core.this.dispatcher.verifySuccess(result.isNewUser());
            }

            @Override
            public void thirdPartyInitSuccess() {
                // Second half of the deferred startup that firstInitThirdPartySDK begins.
                Core.this.startInit();
            }
        });
    }

    /**
     * Every retry button in the init flow comes back here. Each retry repeats the GPU dialog,
     * device info, the network check and the launch request from the beginning.
     */
    private void startInit() {
        if (config == null) {
            PlatformLog.e("SDK初始化失败：Config为NULL");
            showInitErrorDialog(false, ResKit.getRString("umi_init_failed"));
            return;
        }
        //调试状态展示Toast
        if (config.getChannelId() == 9999) {
            // For channel 9999 a long toast shows the configured mode and log flag.
            Toast.makeText(application, "Mode:" + config.getMode() + "\tLog:" + config.isLog(), Toast.LENGTH_LONG).show();
        }

        try {
            PlatformLog.d("Platform sdk Version:");
        } catch (Error e) {
            e.printStackTrace();
        }

        // GpuDialog supplies the GPU string through its listener, and all later init work runs
        // inside onGPU after the dialog is shown.
        new GpuDialog(activity, new GpuDialog.GPUListener() {
            @Override
            public void onGPU(String gpu) {
                //构建并初始化设备信息
                final DeviceInfo deviceInfo = new DeviceInfo(activity, gpu);
                ((ConfigImpl) configInterface).initDeviceInfo(deviceInfo);
                // Device info reaches ConfigImpl, the dispatcher and the channel handle before the
                // network check, so they have it even when init stops for lack of a network.
                dispatcher.onDeviceOk(deviceInfo);
                channelHandle.updateDevice(deviceInfo);
                Log.d("SDKPlatform", deviceInfo.toString());
                // With no network, init stops with an error dialog that allows retry. Retry reruns
                // startInit, including the GPU dialog.
                boolean connected = NetWorkKit.isNetworkConnected(application);
                if (!connected) {
                    PlatformLog.e("SDK初始化失败：网络未连接");
                    showInitErrorDialog(true, ResKit.getRString("umi_network_init_failed"));
                    return;
                }
                /*
                  0.初始化配置
                 */
                NetCenter.getInstance().initialize(application, gameInfo, config, deviceInfo);

                /*
                  1.游戏初始化
                 */
                NetCenter.getInstance().launch(new OnRequestListener<LaunchBean>() {
                    @Override
                    public void onSuccess(final LaunchBean launchBean) {
                        // The launch response feeds, in order: the notice manager, the service
                        // center manager, the channel's gateway info, the share flag, the
                        // server-side log switch, questionnaires and products. All of this happens
                        // before the maintenance and update checks, so it is refreshed even when
                        // init stops at either one.
                        gateway = launchBean.getGateway();

                        /*
                          2.游戏公告
                         */
                        NoticeManager.me().init(activity, launchBean.getGameNotice());
                        /*
                          3.游戏客服
                         */
                        ServiceCenterManager.me().init(launchBean.getGameService(), config, gameInfo);

                        //向渠道层更新网关信息
                        channelHandle.updateGateway(gateway.toJsonObject());

                        // The share flag and the debug log switch take the server's values on
                        // every launch, including retries.
                        shareAvailable = launchBean.isShareAvailable();
                        debugDeviceConfig.update(launchBean.isLog());
                        Map<String, String> questionnaire = launchBean.getQuestionnaire();
                        if (questionnaire != null) {
                            // Clear then putAll replaces the whole set, so questionnaires removed
                            // on the server disappear. A null map keeps the old set.
                            questionnaireMap.clear();
                            questionnaireMap.putAll(questionnaire);
                        }

                        Map<String, Product> productMap = launchBean.getProductMap();
                        if (productMap != null) {
                            // The local productMap shadows the field, hence Core.this. The same
                            // rule applies as for questionnaires: a non-null map replaces every
                            // product, and null keeps the previous ones.
                            Core.this.productMap.clear();
                            Core.this.productMap.putAll(productMap);
                        }

                        /*
                          4.维护中
                         */
                        // Maintenance ends init here: neither the update check nor secondInit()
                        // runs. Retry reruns startInit() from the GPU dialog, and Exit kills the
                        // game.
                        if (gateway.isMaintenance()) {
                            // Retry and Exit close the dialog. The notice button is attached after
                            // show(), so pressing it opens the notice and the maintenance dialog
                            // stays up.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                                    .setTitle(ResKit.getRString("umi_game_maintenance"))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setMessage(gateway.getMaintenanceMsg())
                                    .setPositiveButton(ResKit.getRString("umi_retry"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            startInit();
                                        }
                                    })
                                    .setNegativeButton(ResKit.getRString("umi_exit"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            SDKPlatform.game().killGame();
                                        }
                                    });

                            //检测是否有公告可用
                            if (NoticeManager.me().canShow())
                                builder.setNeutralButton(ResKit.getRString("umi_notice"), null);
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            DisplayKit.hideBottomUIMenu(dialog.getWindow());
                            //检测是否有公告可用
                            if (NoticeManager.me().canShow()) {
                                // The notice button exists only when NoticeManager could show a
                                // notice at build time, and this same check decides whether its
                                // handler is attached.
                                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NoticeManager.me().open(activity);
                                    }
                                });
                            }
                            //长按两次退出按钮显示设备ID
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // The first long press only swaps in a second listener and
                                    // consumes the event. The device id dialog appears on the next
                                    // long press and every long press after that.
                                    v.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            // The id is read from the pressed view's context and
                                            // shown in a dialog that can't be cancelled with back,
                                            // with one copy button.
                                            String deviceId = DeviceIdKit.getDeviceID(view.getContext());
                                            Dialog dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                                                    .setTitle(ResKit.getRString("Device Id"))
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .setMessage(deviceId)
                                                    .setCancelable(false)
                                                    .setPositiveButton("Click Copy", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                // Copies the id as plain text. A missing clipboard
                                                                // service or any exception shows "Failed" instead.
                                                                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                                ClipData clip = ClipData.newPlainText("Label", deviceId);
                                                                if (cmb != null) {
                                                                    cmb.setPrimaryClip(clip);
                                                                    Toast.makeText(activity,"Success",Toast.LENGTH_LONG).show();
                                                                }else {
                                                                    Toast.makeText(activity,"Failed",Toast.LENGTH_LONG).show();
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(activity,"Failed",Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }).create();
                                            dialog.show();
                                            return true;
                                        }
                                    });
                                    return true;
                                }
                            });
                            return;
                        }

                        /*
                          5.强制更新
                         */
                        UpdateInfo info = launchBean.getUpdateInfo();
                        // Update info stops the rest of init here. secondInit runs only when
                        // UpdateUIManager calls onNextTimes, and the manager is kept for
                        // onDestroy.
                        if (info != null) {
                            uiManager = new UpdateUIManager(activity, info.isForceUpdate(), info.getUpdateMsg(), info.isStoreUpdate(), info.getDownloadUrl(), new UpdateListener() {
                                @Override
                                public void onNextTimes() {
                                    secondInit(launchBean);
                                }
                            });
                            return;
                        }
                        /*
                          6.其他可用性获取
                         */
                        secondInit(launchBean);
                    }

                    @Override
                    public void onFailed(boolean isServer, int errorNo, String errorMsg) {
                        // The title ends with "-" and the error number. Retry reruns all of
                        // startInit and Exit kills the game.
                        AlertDialog dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                                .setTitle((isServer ? ResKit.getRString("") : "ERROR") + "-" + errorNo)
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage(errorMsg)
                                .setPositiveButton(ResKit.getRString("umi_retry"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        startInit();
                                    }
                                })
                                .setNegativeButton(ResKit.getRString("umi_exit"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SDKPlatform.game().killGame();
                                    }
                                })
                                .create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        DisplayKit.hideBottomUIMenu(dialog.getWindow());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }).show();
    }

    /**
     * 启动信息获取成功后初始化渠道
     *
     * @param launchBean
     */
    private void secondInit(LaunchBean launchBean) {
        try {
            // Channel init receives the launch data. A throw here shows a retryable error, and
            // retry reruns startInit from the GPU dialog.
            dispatcher.init(launchBean);
        } catch (Exception e) {
            e.printStackTrace();
            showInitErrorDialog(true, ResKit.getRString("umi_channel_init_failed"));
        }
    }

    @Override
    public boolean shareAvailable() {
        return shareAvailable;
    }

    @Override
    public void share(final String title, final String text, final String imagePath) {
        PlatformLog.d("share() -> start:" + String.format(Locale.getDefault(), "title=%s,text=%s, imagePath=%s", title, text, imagePath));
        //读取分享图片
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // The image is decoded first only to reject unreadable paths and to size the QR code from
        // its longer side.
        if (bitmap==null){
            Toast.makeText(getActivity(),"Sharing failed, empty shared file",Toast.LENGTH_SHORT).show();
            return;
        }
        double maxLength = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // qrSide is 10% of the longer side, truncated. A 720x1280 image asks the server for a
        // 128-pixel code.
        final int qrSide=(int)(maxLength* 0.1);
        NetCenter.getInstance().shareConfig(qrSide, new OnRequestListener<ShareConfig>() {
            @Override
            public void onSuccess(ShareConfig shareConfig) {
                // The server returns the QR image as hex text. An empty value shares the original
                // image unchanged.
                String qr = shareConfig.getQr();
                if (TextUtils.isEmpty(qr)) {
                    toShare(title, text, imagePath);
                } else {
                    //将十六进制字符转化为Bitmap
                    byte[] bytes = qr.getBytes();
                    int length = bytes.length;
                    // Each pair of hex characters becomes one byte, so the text must have even
                    // length. For example "0AFF" gives 0x0A and 0xFF, stored as the signed byte
                    // -1.
                    byte[] bytesResult = new byte[length / 2];
                    for (int i = 0; i < length; i += 2) {
                        String s = new String(bytes, i, 2);
                        bytesResult[i / 2] = (byte) Integer.parseInt(s, 16);
                    }
                    float density = getActivity().getResources().getDisplayMetrics().density;
                    // 10 dp rounded to pixels by adding 0.5 and truncating. Density 2.0 gives
                    // 20.5, so the margin is 20.
                    int marginDistance = (int) (10 * density + 0.5f);
                    // The decoded bytes must form an image format BitmapFactory can read.
                    Bitmap qrBitmap = BitmapFactory.decodeByteArray(bytesResult, 0, bytesResult.length);
                    //向分享图片中拼接二维码
                    Bitmap originImage = BitmapFactory.decodeFile(imagePath);
                    //创建一个空位图(原图)
                    Bitmap composeBitmap = Bitmap.createBitmap(originImage.getWidth(), originImage.getHeight(), originImage.getConfig());
                    // The result is drawn onto a new bitmap with the source's size and config, so
                    // the file on disk stays untouched.
                    Canvas canvas = new Canvas(composeBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(originImage, new Matrix(), paint);
                    // The QR sits in the bottom-right corner, inset by the margin. For 1080x1920
                    // with side 192 and margin 30 it is drawn at (858, 1698). The placement
                    // assumes the decoded QR is qrSide pixels wide.
                    canvas.drawBitmap(qrBitmap, originImage.getWidth() - qrSide - marginDistance, originImage.getHeight() - qrSide - marginDistance, paint);
                    //销毁原始图片
                    originImage.recycle();
                    // Both source bitmaps are recycled right after drawing. Only composeBitmap
                    // stays alive for compression.
                    qrBitmap.recycle();
                    try {
                        //构建存储文件名
                        File tempFile=new File(imagePath);
                        // The output is written next to the source, with the current milliseconds
                        // put in front of its name. For example shot.png becomes <millis>shot.png
                        // in the same folder, so each share writes a new file.
                        File destFile = new File(tempFile.getParent(), System.currentTimeMillis() + tempFile.getName());
                        //获取输出流
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
                        //将图片压缩输出
                        composeBitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
                        // For PNG the quality argument has no effect. The stream is flushed and
                        // closed before the new path goes to toShare. An I/O failure shows a toast
                        // with the exception message.
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                        //调用分享
                        toShare(title, text, destFile.getPath());
                    } catch (Exception e) {
                        Toast.makeText(getActivity(),"Share Error:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(boolean isServer, int errorNo, String errorMsg) {
                Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
        PlatformLog.d("biEvent() -> Complete");
    }

    private void toShare(final String title, final String text, final String imagePath) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("share(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    share(title, text, imagePath);
                }
            });
            return;
        }
        // Only share targets matching five fixed package and activity name pairs are kept, and
        // each gets its own explicit ACTION_SEND intent with the image as EXTRA_STREAM.
        List<Intent> intentList = new ArrayList<>();
        //创建分享的Intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        //获得手机中已经安装的可分享应用
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        if (resInfo.size() > 0) {
            for (final ResolveInfo info : resInfo) {
                //判断包名
                if (("com.tencent.mobileqq".equals(info.activityInfo.packageName)
                        && "com.tencent.mobileqq.activity.JumpActivity".equals(info.activityInfo.name))
                        || ("com.tencent.mm".equals(info.activityInfo.packageName)
                        && "com.tencent.mm.ui.tools.ShareImgUI".equals(info.activityInfo.name)||
                        ("com.tencent.mm".equals(info.activityInfo.packageName)
                                && "com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(info.activityInfo.name))
                        || ("com.qzone".equals(info.activityInfo.packageName)
                                && "com.qzonex.module.operation.ui.QZonePublishMoodActivity".equals(info.activityInfo.name))
                        || ("com.sina.weibo".equals(info.activityInfo.packageName)
                                && "com.sina.weibo.composerinde.ComposerDispatchActivity".equals(info.activityInfo.name)))) {
                    // 为了兼容7.0
                    File file=new File(imagePath);
                    Uri uri=null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        String authority=getActivity().getPackageName()+".provider.ApkUpdateProvider";
                        uri = ApkUpdateProvider.getUriForFile(getActivity(), authority, file);
                        getActivity().grantUriPermission(getActivity().getPackageName(), uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent();
                    // The read-grant flag lets the chosen app open the content URI that is passed
                    // in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    intentList.add(intent);
                }
            }
        }

        // The first matching intent becomes the chooser's main target and the rest are added as
        // initial intents, so every whitelisted app is offered once. With no match, a toast says
        // no sharing app is available.
        if (!intentList.isEmpty()) {
            //选择器
            Intent chooseIntent = Intent.createChooser(intentList.remove(0), title);
            //追加剩下的
            chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            getActivity().startActivity(chooseIntent);
        } else {
            Toast.makeText(getActivity(), ResKit.getRString("umi_no_share_software"), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void balanceChange(final int balance) {
        PlatformLog.d("balanceChange() -> start:" + String.format(Locale.getDefault(), "balance=%d", balance));
        // GameInfo is updated on the caller's thread before the hop, and again when the re-posted
        // call runs. Only the channel call waits for the main thread.
        gameInfo.setBalance(balance);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    balanceChange(balance);
                }
            });
            return;
        }
        dispatcher.getChannel().balanceChange(balance);
    }

    @Override
    public void vipUpgrade(final int vipLevel) {
        PlatformLog.d("vipUpgrade() -> start:" + String.format(Locale.getDefault(), "vipUpgrade=%d", vipLevel));
        // Same pattern as balanceChange: GameInfo first on the calling thread, then the channel on
        // the main thread.
        gameInfo.setVipLevel(vipLevel);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    vipUpgrade(vipLevel);
                }
            });
            return;
        }
        dispatcher.getChannel().vipUpgrade(vipLevel);
    }

    @Override
    public void battlePointsChange(final String battlePoints) {
        PlatformLog.d("battlePointsChange() -> start:" + String.format(Locale.getDefault(), "battlePoints=%s", battlePoints));
        try {
            // A value that is not a whole number, such as "12.5" or null, makes parseLong throw.
            // Nothing is stored, the channel is not told, and the value is only logged.
            long battlePointsLong = Long.parseLong(battlePoints);
            gameInfo.setBattlePoints(battlePointsLong);
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        battlePointsChange(battlePoints);
                    }
                });
                return;
            }
            dispatcher.getChannel().battlePointsChange(battlePointsLong);
        } catch (Exception e) {
            PlatformLog.e("battlePoints parse error:" + battlePoints);
        }
    }

    @Override
    public void login() {
        // Gated calls run isInitFailed before the thread hop. showInitErrorDialog re-posts itself,
        // so the error dialog still opens on the main thread.
        if (isInitFailed("login")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("login(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
            return;
        }
        PlatformLog.d("login() -> Start");
        dispatcher.login();
        PlatformLog.d("login() -> Complete");
    }

    @Override
    public void logout() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            });
            return;
        }
        PlatformLog.d("logout(),this is work thread,post to main thread");
        // User info is pushed before the init check, so a logout sends role data even when
        // isInitFailed then stops the channel logout.
        if (!TextUtils.isEmpty(gameInfo.getRoleId())&&!TextUtils.isEmpty(gameInfo.getUserId()))
            NetCenter.getInstance().pushUserInfo();
        if (isInitFailed("logout")) {
            return;
        }
        PlatformLog.d("logout() -> start");
        dispatcher.getChannel().logout();
        PlatformLog.d("logout() -> Complete");
    }

    @Override
    public void pay(final String gameProductId, final String gameOrderId, final String pushInfo) {
        // Order of checks: init state, main thread, a non-empty product id, a non-empty product
        // map, a known product, then either a server order or a direct channel pay.
        if (isInitFailed("pay")) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("pay(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    pay(gameProductId, gameOrderId, pushInfo);
                }
            });
            return;
        }

        PlatformLog.d("pay() -> start:" + String.format(Locale.getDefault(), "gameProductId=%s, gameOrderId=%s,pushInfo=%s",
                gameProductId, gameOrderId, pushInfo));

        PlatformLog.d(gameInfo.toString());

        /*
          1.检查商品ID是否为空
         */
        if (TextUtils.isEmpty(gameProductId)) {
            PlatformLog.e("下单的游戏商品ID不能为空");
            // Failures before a product is found pass a null product to payCreateFailed.
            channelHandle.payCreateFailed(null, ResKit.getRString("umi_pay_null_product_id"));
            return;
        }
        /*
          2.商品数据是否存在
         */
        if (productMap.isEmpty()) {
            PlatformLog.e("商品不存在或者已下架:productMap is empty");
            channelHandle.payCreateFailed(null, ResKit.getRString("umi_pay_not_available_product"));
            return;
        }
        // With products "p1" and "p2" loaded, pay("p3", ...) stops here with the not-available
        // message.
        final Product product = productMap.get(gameProductId);
        if (product == null) {
            PlatformLog.e("商品不存在或者已下架:product is null");
            channelHandle.payCreateFailed(null, ResKit.getRString("umi_pay_not_available_product"));
            return;
        }

        /*
          3.Http创建订单
         */
        if (dispatcher.getChannel().needCreateOrde()) {
            //获取渠道下单URL
            String channelUrl = dispatcher.getChannel().getCreateOrderUrl();
            //渠道透传参数
            Map<String, Object> channelData = dispatcher.prePay(product);
            // Channels that need a server order get one first. The channel's order URL, the game
            // order id, pushInfo and the dispatcher's prePay data go to NetCenter, and
            // dispatcher.pay runs only with the returned OrderPay.
            NetCenter.getInstance().requestCreateOrder(channelUrl,
                    product.getGameProductId(),
                    gameOrderId,
                    pushInfo,
                    channelData,
                    new OnRequestListener<OrderPay>() {
                        @Override
                        public void onSuccess(OrderPay orderPay) {
                            dispatcher.pay(orderPay, product);
                        }

                        @Override
                        public void onFailed(boolean isServer, int errorNo, String errorMsg) {
                            AlertDialog dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                                    .setTitle(ResKit.getRString(isServer ? "umi_information" : "umi_error"))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setMessage(errorMsg)
                                    .setPositiveButton(ResKit.getRString("@android:string/ok"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .create();

                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            DisplayKit.hideBottomUIMenu(dialog.getWindow());
                            // After the order failure dialog is shown, the handle is told which
                            // product failed, with the server's message.
                            channelHandle.payCreateFailed(product, errorMsg);
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        } else {

            // Channels without server orders pay directly with a null OrderPay. Products of type 2
            // are the exception: they are refused as unavailable on this path.
            if (product.getProductType() == 2) {
                PlatformLog.e("商品不存在或者已下架:product is null");
                channelHandle.payCreateFailed(null, ResKit.getRString("umi_pay_not_available_product"));
                return;
            }
            dispatcher.pay(null, product);
        }
        PlatformLog.d("pay() -> Complete");
    }

    @Override
    public void betaUserVerify(String realAccount,int accountType) {
        PlatformLog.d("betaUserVerify()->start");
        // Goes straight to NetCenter, with no init check and no thread hop.
        NetCenter.getInstance().betaUserVerify(realAccount,accountType);
        PlatformLog.d("betaUserVerify()->Complete");
    }

    @Override
    public void saveRoleName(final String roleId, final String roleName, final int roleLevel) {
        if (isInitFailed("saveRoleName")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("saveRoleName(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    saveRoleName(roleId, roleName, roleLevel);
                }
            });
            return;
        }
        PlatformLog.d("saveRoleName() -> start");
        // Role values go only to the dispatcher; GameInfo is not changed here.
        dispatcher.saveRoleName(roleId, roleName, roleLevel);
        PlatformLog.d("saveRoleName() -> Complete");
    }

    @Override
    public void event(String name, String extend) {
        PlatformLog.d("event() -> start:" + String.format(Locale.getDefault(), "code=%s, extend=%s", name, extend));
        // BI events skip both the init check and the thread hop.
        BiManager.log(name, extend);
        PlatformLog.d("event() -> Complete");
    }

    @Override
    public void aiHlepRPA() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("aiHlepRPA(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    aiHlepRPA();
                }
            });
            return;
        }
        PlatformLog.d("aiHlepRPA() -> start");
        dispatcher.getChannel().aiHlepRPA();
        PlatformLog.d("aiHlepRPA() -> Complete");
    }

    @Override
    public void tripartiteEvent(final String event, final String extend) {
        PlatformLog.d("tripartiteEvent() -> start:" + String.format(Locale.getDefault(), "event=%s, extend=%s", event, extend));

        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("showToast(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    tripartiteEvent(event, extend);
                }
            });
            PlatformLog.d("tripartiteEvent() -> Complete");
            return;
        }
        // With the parent-APK flag set, every event is also shown as a toast.
        if (config.isParentApk())
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "TripartiteEvent:%s-%s", event, extend), Toast.LENGTH_SHORT).show();
        // Routing order: a loaded TripartiteEvent plugin wins. Otherwise channels 3001, 3002, 3003
        // and 1000 send the event to the dispatcher, and any other channel only logs it. The
        // single | evaluates all four comparisons and gives the same result as ||.
        if (tripartiteEvent != null) {
            tripartiteEvent.tripartiteEvent(event, extend);
        } else if (3001 == config.getChannelId() | 3002 == config.getChannelId() | 3003 == config.getChannelId() | 1000 == config.getChannelId()) {
            dispatcher.tripartiteEvent(event, extend);
        } else {
            PlatformLog.e("tripartiteEvent is null,skip it");
        }

        PlatformLog.d("tripartiteEvent() -> Complete");
    }

    @Override
    public void tripartiteShare(final String title, final String content) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("tripartiteShare(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    tripartiteShare(title, content);
                }
            });
            return;
        }
        PlatformLog.d("tripartiteShare() -> start");
        dispatcher.tripartiteShare(title, content);
        PlatformLog.d("tripartiteShare() -> Complete");
    }

    @Override
    public void questionnaire(final String action) {
        PlatformLog.d("questionnaire() -> start");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("questionnaire(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    questionnaire(action);
                }
            });
        } else {
            // The action must be a key in questionnaireMap from launch data. Its value is what the
            // dialog is opened with.
            if (!questionnaireAvailable(action)) {
                Toast.makeText(getActivity(), ResKit.getRString("umi_no_questionnaire"), Toast.LENGTH_SHORT).show();
                return;
            }
            new QuestionnaireDialog(getActivity(), 1.0, 1.0, questionnaireMap.get(action)).show();
        }

        PlatformLog.d("questionnaire() -> Complete");
    }

    /**
     * Returns false when config exists and either isInit() is false or isOK() is true. Otherwise
     * it logs the caller's tag and shows a non-retry error whose message ends in "-" plus that
     * tag. For example, pay() with a null config shows "<init failed text>-pay" and stops.
     */
    private boolean isInitFailed(String from) {
        //程序还未初始化，异常调用
        if (config != null && (!config.isInit() || config.isOK())) {
            return false;
        }
        PlatformLog.e("InitFailed:" + from);
        showInitErrorDialog(false, ResKit.getRString("umi_init_failed") + "-" + from);
        return true;
    }

    @Override
    public void notice() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("notice(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    notice();
                }
            });
        } else {
            PlatformLog.d("notice()->Start");
            // Opens the notice only when NoticeManager reports one can be shown; otherwise a short
            // toast.
            if (noticeAvailable())
                NoticeManager.me().open(activity);
            else
                Toast.makeText(activity, "notice invisible", Toast.LENGTH_SHORT).show();
            PlatformLog.d("notice()->Complete");
        }
    }

    @Override
    public void tencentQuestionnaire() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("tencentQuestionnaire(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    tencentQuestionnaire();
                }
            });
        } else {
            PlatformLog.d("tencentQuestionnaire()->start");
            dispatcher.getChannel().tencentQuestionnaire();
            PlatformLog.d("tencentQuestionnaire()->Complete");
        }
    }

    @Override
    public void maskVerify(final String text) {
        PlatformLog.d("Core maskVerify() -> enter");
        if (isInitFailed("maskVerify")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("maskVerify(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    maskVerify(text);
                }
            });
            return;
        }
        PlatformLog.d("maskVerify() -> Start");
        // Only a successful mask verification reaches the channel handle. Failures and completion
        // are ignored.
        NetCenter.getInstance().maskVerify(new OnRequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                channelHandle.maskVerifySuccess(result);
            }

            @Override
            public void onFailed(boolean isServer, int errorNo, String errorMsg) {
            }

            @Override
            public void onComplete() {

            }

        }, text);
        PlatformLog.d("maskVerify() -> Complete");
    }

    @Override
    public void exit() {
        if (isInitFailed("exit")) {
            return;
        }
        // Combined with isInitFailed, exit proceeds only when config.isInit() and config.isOK()
        // are both true. With isInit() false it returns quietly, without a dialog.
        if (config == null || !config.isInit()) {
            PlatformLog.d("not init,skip exit()");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
            return;
        }
        PlatformLog.d("exit() -> start");
        // User info is pushed before the channel is asked to exit, when both role and user ids are
        // known.
        if (!TextUtils.isEmpty(gameInfo.getRoleId())&&!TextUtils.isEmpty(gameInfo.getUserId()))
            NetCenter.getInstance().pushUserInfo();
        // When the channel's exit() returns false, this class shows its own confirmation: OK kills
        // the game and Cancel just closes the dialog.
        if (!dispatcher.getChannel().exit()) {
            AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(config.getAppName())
                    .setMessage(ResKit.getRString("umi_exit_game"))
                    .setPositiveButton(ResKit.getRString("@android:string/ok"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SDKPlatform.game().killGame();
                        }
                    })
                    .setNegativeButton(ResKit.getRString("@android:string/cancel"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        PlatformLog.d("exit() -> Complete");
    }

    @Override
    public void killGame() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("killGame(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    killGame();
                }
            });
            return;
        }
        PlatformLog.d("killGame() -> start");
        // Killing the game is left entirely to the dispatcher, on the main thread.
        dispatcher.killGame();
        PlatformLog.d("killGame() -> Complete");
    }

    @Override
    public void servers() {
        if (isInitFailed("servers")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("servers(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    servers();
                }
            });
            return;
        }
        PlatformLog.d("servers() -> Start");
        //渠道3001由渠道层获取服务器列表
        if (3001 == config.getChannelId()) {
            // Channel 3001 gets its server list through the dispatcher. Other channels fetch it
            // from NetCenter and pass the array to the handle; a failure shows a dialog whose
            // retry calls servers() again.
            dispatcher.servers();
        } else {
            NetCenter.getInstance().servers(new OnRequestListener<JSONArray>() {
                @Override
                public void onSuccess(JSONArray array) {
                    channelHandle.serversSuccess(array);
                }

                @Override
                public void onFailed(boolean isServer, int errorNo, String errorMsg) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                            .setTitle(ResKit.getRString(isServer ? "umi_information" : "umi_error"))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage(errorMsg)
                            .setPositiveButton(ResKit.getRString("umi_retry"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    servers();
                                }
                            })
                            .setNegativeButton(ResKit.getRString("umi_exit"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SDKPlatform.game().killGame();
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    DisplayKit.hideBottomUIMenu(dialog.getWindow());
                }

                @Override
                public void onComplete() {

                }
            });
            PlatformLog.d(gameInfo.toString());
            PlatformLog.d("servers() -> Complete");
        }
    }

    @Override
    public void serverSelected(final int serverId, final String serverName) {
        if (isInitFailed("serverSelected")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("serverSelected(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    serverSelected(serverId, serverName);
                }
            });
            return;
        }
        // dispatcher.serverSelected() takes no arguments, so the server id and name must be in
        // GameInfo before it is called.
        gameInfo.setServerId(serverId);
        gameInfo.setServerName(serverName);
        PlatformLog.d("serverSelected() -> Start:" + String.format(Locale.getDefault(), "serverId=%d, serverName=%s", serverId, serverName));
        PlatformLog.d(gameInfo.toString());
        dispatcher.serverSelected();
        PlatformLog.d("serverSelected() -> Complete");
    }

    @Override
    public void roles() {
        if (isInitFailed("roles")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("roles(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    roles();
                }
            });
            return;
        }
        PlatformLog.d("roles() -> Start");
        // Same flow as servers(): success passes the array to the handle, and failure offers retry
        // through roles() or exit.
        NetCenter.getInstance().roles(new OnRequestListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                channelHandle.rolesSuccess(array);
            }

            @Override
            public void onFailed(boolean isServer, int errorNo, String errorMsg) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                        .setTitle(ResKit.getRString(isServer ? "umi_information" : "umi_error"))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(errorMsg)
                        .setPositiveButton(ResKit.getRString("umi_retry"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                roles();
                            }
                        })
                        .setNegativeButton(ResKit.getRString("umi_exit"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SDKPlatform.game().killGame();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                DisplayKit.hideBottomUIMenu(dialog.getWindow());
            }

            @Override
            public void onComplete() {

            }
        });

        PlatformLog.d("roles() -> Complete");
    }

    @Override
    public void roleCreate(final String roleId, final String roleName, final String roleType, final int roleGender, final int roleLevel, final String roleCreateTime) {
        if (isInitFailed("roleCreate")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("roleCreate(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    roleCreate(roleId, roleName, roleType, roleGender, roleLevel,roleCreateTime);
                }
            });
            return;
        }
        try {
            long timestamp;
            // Text containing '-' is parsed as yyyy-MM-dd HH:mm:ss in the default time zone and
            // turned into whole seconds. Text that does not match makes parse throw, which the
            // catch below logs.
            if (roleCreateTime.contains("-")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = formatter.parse(roleCreateTime);
                if (date==null){
                    Toast.makeText(getActivity(),"roleCreateTime:format error; support yyyy-MM-dd HH:mm:ss or timestamp",Toast.LENGTH_LONG).show();
                    return;
                }
                timestamp = date.getTime()/1000;
            } else {
                // Text without '-' is read as an epoch number. Values above 10000000000 are
                // treated as milliseconds and divided by 1000, so 1234567890123 becomes 1234567890
                // while 1234567890 stays as it is.
                timestamp = Long.parseLong(roleCreateTime);
                //毫秒时间戳转换为秒
                if (timestamp>10000000000L){
                    timestamp/=1000L;
                }
            }
            gameInfo.setRoleCreateTime(timestamp);
            gameInfo.setRoleType(roleType);
            gameInfo.setRoleGender(roleGender);
            // All role fields are stored before the report and the dispatcher call, which read
            // them from GameInfo.
            gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setRoleCreateTime(timestamp);
            PlatformLog.d("roleCreate() -> start:" + String.format(Locale.getDefault(), "roleId=%s, roleName=%s,roleType=%s, roleGender=%d, roleLevel=%d, roleCreateTime=%s", roleId, roleName, roleType, roleGender, roleLevel, roleCreateTime));
            PlatformLog.d(gameInfo.toString());
            // The role-create report ignores every outcome, and the dispatcher is told right after
            // the request is sent, not when it finishes.
            NetCenter.getInstance().roleCreate(new OnRequestListener<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFailed(boolean isServer, int errorNo, String errorMsg) {

                }

                @Override
                public void onComplete() {

                }
            });
            dispatcher.roleCreate();
        } catch (Exception e) {
            // Any parse failure skips the GameInfo update, the report and the dispatcher call, and
            // is only logged.
            PlatformLog.e("roleCreateTime parse error:"+roleCreateTime);
        }
        PlatformLog.d("roleCreate() -> Complete");
    }

    @Override
    public void roleUpgrade(final int newRoleLevel) {
        if (isInitFailed("roleUpgrade")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("roleUpgrade(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    roleUpgrade(newRoleLevel);
                }
            });
            return;
        }
        PlatformLog.d("roleUpgrade() -> start");
        // The new level is stored before dispatcher.roleUpgrade(), which takes no arguments and
        // reads GameInfo.
        gameInfo.setRoleLevel(newRoleLevel);
        dispatcher.roleUpgrade();
        PlatformLog.d(gameInfo.toString());
        PlatformLog.d("roleUpgrade() -> Complete");
    }

    @Override
    public void roleOtherInfo(String chapter, String totalPayAmount, int totalPayTimes, String lastLoginTime, String firstPayTime, String lastPayTime) {
        PlatformLog.d("roleOtherInfo() -> start");
        // Only stores these values. There is no init check, thread hop or dispatcher call.
        gameInfo.setChapter(chapter)
                .setTotalPayAmount(totalPayAmount)
                .setTotalPayTimes(totalPayTimes)
                .setLastPayTime(lastPayTime)
                .setFirstPayTime(firstPayTime)
                .setLastLoginTime(lastLoginTime);

        PlatformLog.e("roleOtherInfo() -> Complete");
    }

    @Override
    public void gameStarted(String roleId, String roleName, String roleType, int roleGender, int roleLevel, String partyId, String partyName, int balance, int vipLevel, String battlePoints, String roleCreateTime) {
        if (isInitFailed("gameStarted")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("gameStarted(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    // The parameters are effectively final, so the re-posted call can capture
                    // them.
                    gameStarted(roleId,roleName,roleType,roleGender,roleLevel,partyId,partyName,balance,vipLevel,battlePoints,roleCreateTime);
                }
            });
            return;
        }
        PlatformLog.d("gameStarted() -> Start:" + String.format(Locale.getDefault(), "roleId=%s, roleName=%s,roleGender=%s, roleLevel=%d, roleLevel=%d, partyId=%s, partyName=%s, balance=%d, vipLevel=%d,battlePoints=%s, roleCreateTime=%s",
                roleId, roleName, roleType, roleGender, roleLevel, partyId, partyName, balance, vipLevel,battlePoints, roleCreateTime));
        gameInfo.setRoleId(roleId)
                .setRoleName(roleName)
                .setRoleType(roleType)
                .setRoleGender(roleGender)
                .setRoleLevel(roleLevel)
                .setPartyId(partyId)
                .setPartyName(partyName)
                .setBalance(balance)
                .setVipLevel(vipLevel);
        // A battle points value that fails to parse is only logged; the rest of gameStarted still
        // runs.
        try{
            gameInfo.setBattlePoints(Long.parseLong(battlePoints));
        }catch (Exception e){
            PlatformLog.e("battlePoints parse error:"+battlePoints);
        }

        try {
            long timestamp;
            // The time is converted as in roleCreate. A parse exception is only logged, but a null
            // parse result returns early with a toast and skips the beta query, tracking, the
            // dispatcher and the GameStart report.
            if (roleCreateTime.contains("-")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = formatter.parse(roleCreateTime);
                if (date==null){
                    Toast.makeText(getActivity(),"roleCreateTime:format error; support yyyy-MM-dd HH:mm:ss or timestamp",Toast.LENGTH_LONG).show();
                    return;
                }
                timestamp = date.getTime()/1000;
            } else {
                timestamp = Long.parseLong(roleCreateTime);
                //毫秒时间戳转换为秒
                if (timestamp>10000000000L){
                    timestamp/=1000L;
                }
            }
            gameInfo.setRoleCreateTime(timestamp);
        }catch (Exception e){
            PlatformLog.e("roleCreateTime parse error:"+roleCreateTime);
        }

        PlatformLog.d(gameInfo.toString());

        //获取是否在公测名单中
        BetaReturnManager betaReturnManager = new BetaReturnManager(activity);
        // Once GameInfo holds the role, these run in order: beta list query, BI and duration
        // tracking start, the channel is notified, and a GameStart report is sent.
        betaReturnManager.betaQuery();

        //事件管理
        BiManager.start();
        //时长管理
        DurationManager.start();
        dispatcher.gameStarted();

        //GameStart事件上报
        NetCenter.getInstance().gameStart();
        PlatformLog.d("gameStarted() -> Complete");
    }

    @Override
    public void cafeStartHome() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("cafeStartHome(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    cafeStartHome();
                }
            });
            return;
        }
        dispatcher.getChannel().cafeStartHome();
    }

    @Override
    public void customTrackingStart() {
        PlatformLog.d("customTrackingStart()---CoreStart");
        // The tracking calls go to the channel on the caller's thread, with no init check.
        dispatcher.getChannel().customTrackingStart();
        PlatformLog.d("customTrackingStart()---CoreComplete");
    }

    @Override
    public void customTrackingStop() {
        PlatformLog.d("customTrackingStop()---CoreStop");
        dispatcher.getChannel().customTrackingStop();
        PlatformLog.d("customTrackingStop()---CoreComplete");
    }

    @Override
    public void userCenter() {
        if (isInitFailed("userCenter")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("userCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    userCenter();
                }
            });
            return;
        }
        PlatformLog.d("userCenter() -> start");
        // Runs only when the init gate passes, on the main thread.
        dispatcher.userCenter();
        PlatformLog.d("userCenter() -> Complete");
    }

    @Override
    public void serviceCenter() {
        if (isInitFailed("serviceCenter")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("serviceCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    serviceCenter();
                }
            });
            return;
        }
        PlatformLog.d("serviceCenter() -> start");
        // Channels 3001 and 3002 open their own service center through the dispatcher. Other
        // channels need both a user id and a role id, meaning after login and game start, before
        // ServiceCenterManager opens.
        if (config.getChannelId() == 3001 | config.getChannelId() == 3002) {
            dispatcher.serviceCenter();
        } else {
            if (TextUtils.isEmpty(gameInfo.getUserId()) || TextUtils.isEmpty(gameInfo.getRoleId())) {
                Toast.makeText(getActivity(), "Unsupported operation，Please operate after the game starts", Toast.LENGTH_SHORT).show();
                return;
            }
            ServiceCenterManager.me().open(activity);
        }
        PlatformLog.d("serviceCenter() -> Complete");
    }

    @Override
    public boolean productAvailable(String productID) {
        // An exact-id lookup in the launch product map; false until launch data has arrived.
        return productMap.containsKey(productID);
    }

    @Override
    public boolean noticeAvailable() {
        return NoticeManager.me().canShow();
    }

    @Override
    public boolean serviceCenterAvailable() {
        return ServiceCenterManager.me().canShow();
    }

    @Override
    public boolean questionnaireAvailable(String action) {
        // Checks the same map questionnaire() reads, so a true result means the dialog has a value
        // to open with.
        boolean b = questionnaireMap.containsKey(action);
        PlatformLog.d("questionnaire() -> " + b);
        return b;
    }

    @Override
    public boolean userCenterAvailable() {
        // Always true, whatever the channel or init state.
        return true;
    }

    @Override
    public void requestReview() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("requestReview(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    requestReview();
                }
            });
            return;
        }
        dispatcher.getChannel().requestReview();
    }

    @Override
    public void chat(final String type,final String content){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("chat(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    chat(type,content);
                }
            });
            return;
        }
        dispatcher.getChannel().chat(type,content);
    }

    @Override
    public void deleteAccount() {
        // Goes straight to the channel on the caller's thread, with no init check.
        dispatcher.getChannel().deleteAccount();
    }

    @Override
    public void openThirdPartyServerList() {
        if (isInitFailed("openThirdPartyServerList")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("openThirdPartyServerList(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    openThirdPartyServerList();
                }
            });
            return;
        }
        PlatformLog.d("openThirdPartyServerList() -> start");
        dispatcher.openThirdPartyServerList();
        PlatformLog.d("openThirdPartyServerList() -> Complete");
    }

    @Override
    public void checkServer() {
        if (isInitFailed("checkServer")) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("checkServer(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    checkServer();
                }
            });
            return;
        }
        PlatformLog.d("checkServer() -> start");
        dispatcher.checkServer();
        PlatformLog.d("checkServer() -> Complete");
    }

    @Override
    public void showToast(final String toast) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlatformLog.d("showToast(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    // Uses the application context, so toasts also work before onCreate and
                    // without an activity.
                    Toast.makeText(application,toast,Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(application,toast,Toast.LENGTH_SHORT).show();
    }

    /*
      自定义逻辑实现
     */

    /**
     * 渠道ID不为9999时返回true
     */
    @Override
    public boolean isparentAPK() {
        return config.getChannelId() != 9999;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    public Map<String, Product> getProductMap() {
        return productMap;
    }

    public ConfigInterface getConfigInterface() {
        // Logs an error when onAppCreate has not built the interface, and still returns null in
        // that case.
        if (configInterface==null){
            PlatformLog.e("SDK初始化失败，请检查Application和activity的生命周期方法");
        }
        return configInterface;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Can be called from any thread, because it re-posts itself to the main thread. The dialog
     * cannot be cancelled, so the user must press one of its buttons.
     */
    public void showInitErrorDialog(final boolean allowRetry, final String errorMsg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    showInitErrorDialog(allowRetry, errorMsg);
                }
            });
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog)
                .setTitle(ResKit.getRString("umi_init_failed"))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(errorMsg);

        // Only errors that allow retry get a button that reruns startInit. isInitFailed always
        // passes false here, so those dialogs offer only Exit.
        if (allowRetry) {
            builder.setPositiveButton(ResKit.getRString("umi_retry"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    startInit();
                }
            });
        }

        // Every variant has Exit, which kills the game through the public API.
        builder.setNegativeButton(ResKit.getRString("umi_exit"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SDKPlatform.game().killGame();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        DisplayKit.hideBottomUIMenu(dialog.getWindow());
    }
}
