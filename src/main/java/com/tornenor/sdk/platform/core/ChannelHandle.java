/*
 * Turns channel events such as init, login, logout, payment, server and role lists into JSON
 * result strings shaped as opcode, msg and data, and hands them to OnHandleCallback.onResult.
 * Login success first verifies the token through NetCenter.clientVerify behind a loading dialog,
 * then reports success, a need to activate, or failure. Methods that show UI or call init hooks
 * re-post themselves onto the main looper when called from another thread. updateDevice and
 * updateGateway supply the device info and gateway object that the login and init results later
 * read, so they need to run before those events.
 */
package com.tornenor.sdk.platform.core;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.common.kit.ResKit;
import com.tornenor.sdk.platform.api.code.Opcode;
import com.tornenor.sdk.platform.base.extend.OnHandleCallback;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResult;
import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.bean.Product;
import com.tornenor.sdk.platform.model.config.PlatformConfig;
import com.tornenor.sdk.platform.model.network.NetCenter;
import com.tornenor.sdk.platform.model.network.listener.OnRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelHandle
{
    private final PlatformConfig config;

    /**
     * Receives every result string and hook call; only buildPayResult and repairPayed check it for
     * null, so the other public methods require it to be set.
     */
    private final OnHandleCallback onHandleCallback;

    /**
     * Set only through updateDevice and null until then; loginJson reads its device ID.
     */
    private DeviceInfo deviceInfo;

    /**
     * Bound to the main looper, so each self-post below runs the same method again on the UI
     * thread, where the looper check then passes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Starts as an empty object, so initSuccess sends empty data when updateGateway was never
     * called; updateGateway replaces it rather than merging.
     */
    private JSONObject gatewayObject = new JSONObject();

    protected ChannelHandle(PlatformConfig config, OnHandleCallback onHandleCallback)
    {
        this.config = config;
        this.onHandleCallback = onHandleCallback;
    }

    /**
     * 支付结果json封装 除了生成json 还会回调onPayResult
     *
     * @param opcode 自定义的状态码
     * @param product 支付信息
     * @param msg 提示消息 如果支付成功传null
     * @return 支付结果json
     */
    private String buildPayResult(Opcode opcode, Product product, String msg)
    {
        //hook,给子渠道,用以支付结果处理
        if (onHandleCallback != null && null != product)
        {
            // The hook fires before the JSON is built and is skipped when product is null, though
            // the result string is still produced.
            onHandleCallback.onPayResult(opcode,product,msg);
        }
        JSONObject object = new JSONObject();
        try
        {
            // msg and data are put even when null; Android's JSONObject.put removes the key for a
            // null value, so a result with a null msg serializes with only the opcode key.
            object.put("opcode", opcode.toString());
            object.put("msg", msg);
            object.put("data", null);
        } catch (Exception e)
        {
            PlatformLog.e(e);
        }
        return object.toString();
    }

    /**
     * 构建一个json格式的  这里并不会执行oncallback
     */
    private String json(Opcode opcode, Object json, String msg)
    {
        // An empty or null msg falls back to the opcode's text, so every result from these
        // overloads carries a msg; for example logout() sends the LOGOUT text as its message.
        if (TextUtils.isEmpty(msg))
        {
            msg = opcode.toString();
        }
        JSONObject object = new JSONObject();
        try
        {
            // The enum is stored as is; org.json writes values that are not JSON types using their
            // toString text, which matches the string buildPayResult puts.
            object.put("opcode", opcode);
            object.put("msg", msg);
            // The three overloads differ only in the data type; Java picks the JSONObject or
            // JSONArray version when the argument's static type matches and this Object version
            // otherwise. A null data removes the key.
            object.put("data", json);
        } catch (Exception e)
        {
            PlatformLog.e(e);
        }
        return object.toString();
    }

    /**
     * 构建一个json格式的  这里并不会执行oncallback
     */
    private String json(Opcode opcode, JSONArray array, String msg)
    {
        if (TextUtils.isEmpty(msg))
        {
            msg = opcode.toString();
        }
        JSONObject object = new JSONObject();
        try
        {
            object.put("opcode", opcode);
            object.put("msg", msg);
            // Arrays reach this overload from serversSuccess and rolesSuccess.
            object.put("data", array);
        } catch (Exception e)
        {
            PlatformLog.e(e);
        }
        return object.toString();
    }

    /**
     * 构建一个json格式的  这里并不会执行oncallback
     */
    private String json(Opcode opcode, JSONObject data, String msg)
    {
        if (TextUtils.isEmpty(msg))
        {
            msg = opcode.toString();
        }
        JSONObject object = new JSONObject();
        try
        {
            object.put("opcode", opcode);
            object.put("msg", msg);
            object.put("data", data);
        } catch (Exception e)
        {
            PlatformLog.e(e);
        }
        return object.toString();
    }

    //构建登录成功的json
    private String loginJson(String token)
    {
        // bi groups config and device fields that travel with the token; the result is opcode
        // LOGIN_SUCCESS, a localized msg, and data holding token and bi.
        JSONObject bi = new JSONObject();

        JSONObject object = new JSONObject();

        JSONObject data = new JSONObject();
        try
        {
            bi.put("gameId", config.getGameId());
            bi.put("channelId", config.getChannelId());
            bi.put("mediaId", config.getMediaId());

            // Requires updateDevice to have run: with a null deviceInfo this throws inside the
            // try, the catch logs it, and since object is still empty the method returns "{}".
            bi.put("deviceId", deviceInfo.getDeviceId());
            bi.put("versionName", config.getAppVersionName());
            bi.put("versionCode", config.getAppVersionCode());

            object.put("opcode", Opcode.LOGIN_SUCCESS);
            object.put("msg", ResKit.getRString("umi_login_success"));
            data.put("token", token);
            data.put("bi", bi);
            object.put("data", data);
        } catch (Exception e)
        {
            PlatformLog.e(e);
        }
        return object.toString();
    }

    /**
     * 登录成功的通知接口,由渠道回调触发,在本方法中,通过本地验证 最后将登录状态通知给游戏
     *
     * @param extend      需要提交的参数
     * @param jsonObject 登陆 直接进入游戏 (onResult 方法会回传此数据给游戏)
     */
    public void ThirdpartyloginSuccess(final Bundle extend, final JSONObject jsonObject)
    {
        // Off the main thread the call is re-posted and returns at once; the dialog and the
        // callbacks then run on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ThirdpartyloginSuccess(extend,jsonObject);
                }
            });
        } else
        {
            // onShowLoadingDialog must return a non-null dialog, since onComplete dismisses it
            // without a check.
            final Dialog loadingDialog = onHandleCallback.onShowLoadingDialog(ResKit.getRString("umi_login_verifying"));

            NetCenter.getInstance().clientVerify(extend, new OnRequestListener<ClientVerifyResult>()
            {
                @Override
                public void onSuccess(ClientVerifyResult data)
                {
                    // Only an activated account gets the login result; otherwise the game is told
                    // to activate, and activateSuccess later delivers the same login JSON.
                    if (data.isActivate())
                    {

                        onHandleCallback.onTokenVerifySuccess(data);
                        // After the login JSON, a second onResult with opcode SELECTED_SERVER
                        // carries the jsonObject passed in, so the game receives login and server
                        // selection in that order.
                        onHandleCallback.onResult(loginJson(data.getToken()));
                        //自定义的赠送一个selectedServer
                        ChannelHandle.this.onHandleCallback.onResult(ChannelHandle.this.json(Opcode.SELECTED_SERVER, jsonObject, null));
                    } else
                    {
                        onHandleCallback.onNeedActivate(data);
                    }
                }

                @Override
                public void onFailed(boolean isServer, int errorNo, String errorMsg)
                {
                    // The failure is reported twice: to the verify hook with the server flag and
                    // code, then to the game as a LOGIN_FAILED result whose msg is errorMsg, or
                    // the opcode text when that is empty.
                    onHandleCallback.onTokenVerifyFailed(isServer, errorNo, errorMsg);
                    loginFailed(errorMsg);
                }

                @Override
                public void onComplete()
                {
                    // The only place the dialog opened before the request is closed.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 账号激活流程完成之后的 通知，将激活的状态通过此方法通知游戏，也是走登录方法 ，已让游戏知道已激活过，
     *
     * @param verifyResult 激活成功后 服务端返回的数据
     */
    public void activateSuccess(ClientVerifyResult verifyResult)
    {
        // Repeats the activated branch of loginSuccess without the network call or dialog, and
        // without the extra SELECTED_SERVER result that ThirdpartyloginSuccess sends.
        onHandleCallback.onTokenVerifySuccess(verifyResult);
        onHandleCallback.onResult(loginJson(verifyResult.getToken()));
    }


    public void exit(JSONObject data)
    {
        // data may be null, in which case the EXIT result has no data key.
        String json = json(Opcode.EXIT, data, null);
        onHandleCallback.onResult(json);
    }

    public void initFailed()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    initFailed();
                }
            });
        } else
        {
            // Failure carries only a localized message; no onResult JSON is sent, unlike
            // initSuccess.
            onHandleCallback.onInitFailed(ResKit.getRString("umi_channel_init_failed"));
        }
    }

    public void initSuccess()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    initSuccess();
                }
            });
        } else
        {
            // The INIT result carries the object last given to updateGateway; onInitSuccess is
            // called before that result is delivered.
            String json = json(Opcode.INIT, gatewayObject, null);
            onHandleCallback.onInitSuccess();
            onHandleCallback.onResult(json);
        }
    }

    public void loginCancel()
    {
        // The msg joins two resource strings with a colon, login-failed text then cancel text;
        // data is an empty object rather than absent.
        String failed = ResKit.getRString("umi_login_failed") + ":" + ResKit.getRString("@android:string/cancel");
        String json = json(Opcode.LOGIN_FAILED, new JSONObject(), failed);
        onHandleCallback.onResult(json);
    }

    public void loginFailed(String msg)
    {
        String json = json(Opcode.LOGIN_FAILED, new JSONObject(), msg);
        onHandleCallback.onResult(json);
    }

    /**
     * Same verification flow as ThirdpartyloginSuccess, but no SELECTED_SERVER result follows the
     * login JSON.
     */
    public void loginSuccess(final Bundle extend)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    loginSuccess(extend);
                }
            });
        } else
        {
            final Dialog loadingDialog = onHandleCallback.onShowLoadingDialog(ResKit.getRString("umi_login_verifying"));

            NetCenter.getInstance().clientVerify(extend, new OnRequestListener<ClientVerifyResult>()
            {
                @Override
                public void onSuccess(ClientVerifyResult data)
                {
                    if (data.isActivate())
                    {

                        onHandleCallback.onTokenVerifySuccess(data);
                        onHandleCallback.onResult(loginJson(data.getToken()));

                    } else
                    {
                        onHandleCallback.onNeedActivate(data);
                    }
                }

                @Override
                public void onFailed(boolean isServer, int errorNo, String errorMsg)
                {
                    onHandleCallback.onTokenVerifyFailed(isServer, errorNo, errorMsg);
                    loginFailed(errorMsg);
                }

                @Override
                public void onComplete()
                {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    public void logout()
    {
        // Sent synchronously on the caller's thread, like the other methods without a looper
        // check.
        String json = json(Opcode.LOGOUT, new JSONObject(), null);
        onHandleCallback.onResult(json);
    }

    public void maskVerifySuccess(JSONObject data)
    {
        onHandleCallback.onResult(json(Opcode.MASK_VERIFY, data, null));
    }

    public void payCancel(Product product)
    {
        // Cancel is reported as PAY_FAILED with a joined message, so onPayResult sees the same
        // opcode as a real failure.
        String failed = ResKit.getRString("umi_pay_failed") + ":" + ResKit.getRString("@android:string/cancel");
        onHandleCallback.onResult(buildPayResult(Opcode.PAY_FAILED, product, failed));
    }

    /**
     * 服务端创建订单失败 对外
     * @param product 支付的product
     * @param msg 失败原因
     */
    public void payCreateFailed(Product product, String msg)
    {
        // Produces the same result as payFailed; the two differ only in the message the caller
        // gives.
        onHandleCallback.onResult(buildPayResult(Opcode.PAY_FAILED, product, msg));
    }

    /**
     * 渠道支付失败 对外
     * @param product 支付的product
     * @param msg 失败原因
     */
    public void payFailed(Product product, String msg)
    {
        String json = buildPayResult(Opcode.PAY_FAILED, product, msg);
        onHandleCallback.onResult(json);
    }


    public void paySuccess(Product product)
    {
        // The only method here that passes PAY_SUCCESS to buildPayResult; repairPayed reports
        // success through the hook alone.
        String json = buildPayResult(Opcode.PAY_SUCCESS, product, null);
        onHandleCallback.onResult(json);
    }

    public void payVerifyHanding(Product product)
    {
        String failed = ResKit.getRString("umi_pay_failed") + ":" + ResKit.getRString("umi_pay_handling");
        // The tip is shown to the user before the game receives PAY_FAILED, and both use the same
        // joined message.
        onHandleCallback.onShowTipDialog(failed);
        onHandleCallback.onResult(buildPayResult(Opcode.PAY_FAILED, product, failed));
    }

    public void payVerifyNoDispatch(Product product)
    {
        String failed = ResKit.getRString("umi_pay_failed") + ":" + ResKit.getRString("umi_pay_no_dispatch");
        onHandleCallback.onShowTipDialog(failed);
        onHandleCallback.onResult(buildPayResult(Opcode.PAY_FAILED, product, failed));
    }

    /**
     * 后台充值成功付给游戏
     */
    public void repairPayed(Product product)
    {

        if (null != onHandleCallback)
        {

            // Only the onPayResult hook is called: no JSON reaches onResult, and unlike
            // buildPayResult a null product is still passed on.
            onHandleCallback.onPayResult(Opcode.PAY_SUCCESS, product, null);
        }
    }


    public void rolesSuccess(JSONArray data)
    {
        // ROLES and SERVERS results wrap an array as data, while SELECTED_SERVER wraps an object.
        onHandleCallback.onResult(json(Opcode.ROLES, data, null));
    }

    public void serverSelectSuccess(JSONObject data)
    {
        onHandleCallback.onResult(json(Opcode.SELECTED_SERVER, data, null));
    }

    public void serversSuccess(JSONArray data)
    {
        onHandleCallback.onResult(json(Opcode.SERVERS, data, null));
    }



    public void thirdPartyInitSuccess()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    thirdPartyInitSuccess();
                }
            });
        } else
        {
            // Reaches the hook for custom channel setup; no result JSON is sent.
            onHandleCallback.thirdPartyInitSuccess();
        }
    }

    public void updateDevice(DeviceInfo deviceInfo)
    {
        // Replaces any earlier value; loginJson reads it when the verify response arrives, not
        // when login starts.
        this.deviceInfo = deviceInfo;
    }

    public void updateGateway(JSONObject gatewayObject)
    {
        // A null argument makes initSuccess send an INIT result with no data key.
        this.gatewayObject = gatewayObject;
    }
}
