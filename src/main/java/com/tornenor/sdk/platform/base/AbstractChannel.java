/*
 * Base class for login and payment channels. The SDK calls setHandle and initSDK(LaunchBean),
 * after which login, order verification and order repair run through NetCenter requests whose
 * callbacks report back to the ChannelHandle. login is final and always asks preLogin first,
 * fetching server data before the subclass's login(JSONObject) when preLogin returns a bundle.
 * Order verification is posted to the main thread after a delay, with an optional loading dialog,
 * and maps failure codes to distinct handle callbacks. Subclasses must supply initSDK,
 * login(JSONObject), needCreateOrde, pay and the Activity lifecycle methods not given a body here.
 */
package com.tornenor.sdk.platform.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.platform.base.extend.OnConsumeListener;
import com.tornenor.sdk.platform.core.ChannelHandle;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResultExpansion;
import com.tornenor.sdk.platform.model.bean.HandResult;
import com.tornenor.sdk.platform.model.bean.Product;
import com.tornenor.sdk.platform.model.bean.launch.LaunchBean;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.platform.model.network.NetCenter;
import com.tornenor.sdk.platform.model.network.listener.OnRequestListener;
import com.tornenor.sdk.platform.ui.dialog.LoadingDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 各渠道继承此类,See {@link AbstractBase}
 * <pre>
 *   <code>
 *  public class YourChannel extends AbstractChannel {
 *        ...
 *        // 获取渠道配置的相关对象(更多在{@link LaunchBean} )
 *        LaunchBean   sdk = getLaunchBean();
 *     }
 *   </code>
 * </pre>
 *
 */
public abstract class AbstractChannel extends AbstractBase
{
    // 当前渠道事件处理器
    private ChannelHandle handle;
    /**
     * Bound to the main looper, so the delayed verification Runnable runs on the UI thread
     * whatever thread called verifyOrder.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 渠道初始化参数
    private LaunchBean launchBean;
    /**
     * sdk初始化
     *
     * @throws Exception 异常
     */
    public abstract void initSDK() throws Exception;

    public final void initSDK(LaunchBean launch) throws Exception {
        // Stored before initSDK() so the subclass can read it through getLaunchBean(); repairOrder
        // later reads its product map.
        this.launchBean = launch;
        initSDK();
    }

    /**
     * 登录前需要预登录
     * @return  返回预登录数据
     */
    public Bundle preLogin() {
        // Returning null skips the preLogin network request, and login() then passes an empty
        // JSONObject to login(JSONObject).
        return  null;
    }


    /**
     * 登录操作（或也可能是切换登录）
     */
    @Override
    public final void login() {
        Bundle bundle = preLogin();
        if (bundle != null) {
            // A non-null bundle is sent to the server first and the JSON response becomes the
            // login parameter; a request failure passes only its message to loginFailed.
            NetCenter.getInstance().preLogin(bundle, new OnRequestListener<JSONObject>() {

                @Override
                public void onSuccess(JSONObject p) {
                    // Exceptions thrown by the subclass's login are caught here and reported
                    // through loginFailed with the exception message instead of propagating out of
                    // the listener.
                    try {
                        login(p);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getHandle().loginFailed(e.getMessage());
                    }
                }
                @Override
                public void onFailed(boolean isServer, int code, String message) {
                    getHandle().loginFailed(message);
                }
                @Override
                public void onComplete() {
                }
            });
        } else {
            try {
                // Same failure handling as the server path: any exception from login(JSONObject)
                // is reported through loginFailed.
                login(new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
                getHandle().loginFailed(e.getMessage());
            }
        }
    }

    /**
     * 登录
     * @param param 预登陆参数
     * @throws Exception exception
     */
    public abstract void login(JSONObject param) throws Exception;

    /**
     * 设置当前渠道处理器，此方法由SDK自动调用！勿覆盖
     * @param h ChannelHandle
     */
    public final void setHandle(ChannelHandle h)
    {
        // Must be set before login, verification or repair callbacks fire, since they all call
        // getHandle() without a null check.
        handle = h;
    }

    /**
     * 获取当前渠道处理器
     * @return ChannelHandle
     */
    public ChannelHandle getHandle()
    {
        return handle;
    }

    /**
     * 是否需要创建订单
     * @return true or false
     */
    public abstract boolean needCreateOrde();

    /**
     * 获取创建订单URL
     * @return  URL
     */
    public String getCreateOrderUrl() {
        // The default endpoint is built from the configured gateway; a channel may override this
        // to use another order-creation path.
        return HOST.me().gateway("/service-order/client/create");
    }

    /**
     * 客户端验证订单
     * @param orderId   订单ID
     * @param p         支付商品
     */
    public void verifyOrder(String orderId, Product p) {
        // Shows the loading dialog, treats the payment as known, and passes no extra parameters
        // and no consume listener.
        verifyOrder(true, orderId, p);
    }

    /**
     * 客户端验证订单
     * @param dialog    是否显示
     * @param orderId   订单ID
     * @param p         支付商品
     */
    public void verifyOrder(boolean dialog, String orderId, Product p)
    {
        verifyOrder(dialog, orderId, p, false);
    }

    /**
     * 具体渠道请重载
     * @param dialog    是否显示
     * @param orderId   订单ID
     * @param p         支付商品
     * @param unknownPay    客户端未确定支付情况
     */
    public void verifyOrder(boolean dialog, String orderId, Product p, boolean unknownPay) {
        // Passes null extend and a null consume listener to the six-argument version, so no
        // consume step happens on any result.
        verifyOrder(dialog, orderId, p,null, unknownPay, null);
    }

    /**
     * 客户端验证订单
     * @param dialog    是否显示
     * @param orderId   订单ID
     * @param p         支付商品
     * @param extend    额外参数
     * @param unknownPay    未支付状况下验证
     * @param consumeListener 消耗回调
     */
    public void verifyOrder(boolean dialog, final String orderId, final Product p, final Map<String, Object> extend,
                            final boolean unknownPay, final OnConsumeListener consumeListener)
    {
        // The dialog is built even when dialog is false because onComplete refers to it; it is
        // only shown and dismissed when dialog is true.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        int cRes = ResKit.getString("umi_pay_verifying");
        // A zero resource id is treated as not found, and the loading text is then taken from the
        // platform's loading string instead.
        if (cRes != 0) {
            loadingDialog.setMessage(getActivity().getResources().getString(cRes));
        } else {
            loadingDialog.setMessage(ResKit.getRString("@android:string/loading"));
        }

        if (dialog)
        {
            loadingDialog.show();
        }

        // The request is sent 2000 ms after this call; when dialog is true, the loading dialog is
        // visible during that wait.
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                NetCenter.getInstance().requestVerifyOrder(orderId, unknownPay, extend, new OnRequestListener<Boolean>()
                {
                    @Override
                    public void onSuccess(Boolean result)
                    {
                        // Consuming happens before the handle is notified of success.
                        if (consumeListener != null) {
                            consumeListener.consume();
                        }

                        getHandle().paySuccess(p);
                    }

                    @Override
                    public void onFailed(boolean isServer, int code, String message)
                    {
                        // Code 1 is also treated as paid: the purchase is consumed, but the handle
                        // gets payVerifyNoDispatch instead of paySuccess. Code 2 consumes nothing
                        // and reports payVerifyHanding; any other code reports payFailed with the
                        // server message.
                        if (1 == code) {
                            // 订单支付
                            if (consumeListener != null) {
                                consumeListener.consume();
                            }

                            getHandle().payVerifyNoDispatch(p);
                        }
                        else if (2 == code) {
                            // 订单处理中
                            getHandle().payVerifyHanding(p);
                        }
                        else
                        {
                            // 其它失败
                            getHandle().payFailed(p, message);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        // Dismissal depends only on the dialog flag, which matches whether show()
                        // was called above.
                        if(dialog)
                        {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * 补单
     * @param channelProductId 渠道商品ID
     * @param extend        订单信息
     * @param consumeListener   消耗监听器
     */
    public void repairOrder(final String channelProductId, final Map<String, Object> extend, final OnConsumeListener consumeListener)
    {
        // channelProductId must be non-null: equalsIgnoreCase is called on it for each product.
        NetCenter.getInstance().requestRepairOrder(channelProductId, extend, new OnRequestListener<Boolean>()
        {
            // On success, every product in the launch bean's map whose channel product id matches,
            // ignoring case, gets repairPayed, so two entries sharing an id produce two calls.
            // With no launch bean or map, the purchase is consumed and nothing is reported.
            @Override
            public void onSuccess(Boolean p)
            {
                if (consumeListener != null) {
                    consumeListener.consume();
                }
                if (launchBean != null && launchBean.getProductMap() != null)
                {
                    Map<String, Product> pros = launchBean.getProductMap();
                    for (String name : pros.keySet())
                    {
                        Product o = pros.get(name);
                        if (o != null && channelProductId.equalsIgnoreCase(o.getChannelProductId())) {
                            getHandle().repairPayed(o);
                        }
                    }
                }

            }

            @Override
            public void onFailed(boolean isServer, int code, String message)
            {
                // Code 1 is handled exactly like success; any other failure code neither consumes
                // nor notifies the handle.
                if (1 == code)
                {   // 订单支付;补单
                    if (consumeListener != null) {
                        consumeListener.consume();
                    }
                    if (launchBean != null && launchBean.getProductMap() != null) {
                        Map<String, Product> pros = launchBean.getProductMap();
                        for (String name : pros.keySet())
                        {
                            Product o = pros.get(name);
                            if (o != null && channelProductId.equalsIgnoreCase(o.getChannelProductId())) {
                                getHandle().repairPayed(o);
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 退出SDK
     * @return ignore return, default false
     */
    public boolean exit(){return false;}

    /**
     * 注销
     */
    public void logout() {
        // Only forwards to the handle; a channel with its own logout flow overrides this.
        this.getHandle().logout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 腾讯问卷调查
     */
    public void tencentQuestionnaire() {

        // Falls back to the user id when the open id is null or empty, since TextUtils.isEmpty
        // checks both.
        String openId = getGameInfo().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            openId = getGameInfo().getUserId();
        }

        NetCenter.getInstance().requestTencentQuestionnaireUrl(openId, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String p) {
                PlatformLog.e("===================");
                // The response string is opened as a URI with an ACTION_VIEW intent from the
                // current Activity; on failure nothing is shown.
                Uri surveyUri = Uri.parse(p);
                Intent intent = new Intent(Intent.ACTION_VIEW, surveyUri);
                getActivity().startActivity(intent);
            }

            @Override
            public void onFailed(boolean isServer, int code, String message) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 当其它渠道第一次初始化后
     * @return  true or false
     */
    public boolean thirdPartySDKFirstInit() {
        return false;
    }

    /**
     * 删除账号
     */
    public void deleteAccount()
    {
    }


    public int replaceChannelId() {
        return -9999;
    }


    public LaunchBean getLaunchBean() {
        return launchBean;
    }

    public void chat(String channel, String content) {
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
    public void serverSelected() {
    }

    @Override
    public void cafeStartHome() {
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
    public void checkServer() {
    }

    @Override
    public void tripartiteEvent(String appId, String data) {}

    @Override
    public void tripartiteShare(String appId, String data) {}

    @Override
    public void saveRoleName(String roleId, String roleName, int level) {
    }

    @Override
    public Map<String, Object> prePay(Product product) {
        // Returns null by default; a channel that needs pre-payment data overrides this to return
        // a map.
        return null;
    }

    @Override
    public void verifyError(boolean isServer, int code, String message)
    {

    }

    @Override
    public void verifySuccess(boolean newUser) {

    }

    @Override
    public void showChannelTipsDialog(HandResult handResult) {
    }

    @Override
    public void onlineDurationTips(ClientVerifyResultExpansion clientVerifyResultExpansion) {
    }
}
