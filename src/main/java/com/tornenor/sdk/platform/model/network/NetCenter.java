/*
 * Builds and sends every platform HTTP request of the SDK through one eagerly created singleton.
 * Each call pairs a JsonRequest with an anonymous NetListener that supplies headers, turns the raw
 * reply into a typed value and forwards results to the caller's OnRequestListener. initialize must
 * run first: it stores the config, game and device objects that nearly every method reads, and it
 * sets up Net and Sec. Every request follows the same path: build a JSON body or a RequestParam
 * query, Des-encrypt some bodies with the game key, ask Sec for headers over exactly the string
 * that is sent, then hand the request to Net.me().execute. Bodies read the shared gameInfo at call
 * time, so they carry whatever values it holds when a method is invoked.
 */
package com.tornenor.sdk.platform.model.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.common.network.Net;
import com.tornenor.sdk.common.network.listener.NetListener;
import com.tornenor.sdk.common.network.param.RequestParam;
import com.tornenor.sdk.common.network.request.JsonRequest;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.ClearCacheRequest;
import com.tornenor.sdk.common.sec.Sec;
import com.tornenor.sdk.common.sec.des.Des;
import com.tornenor.sdk.common.sec.kit.SignKit;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResult;
import com.tornenor.sdk.platform.model.bean.ClientVerifyResultExpansion;
import com.tornenor.sdk.platform.model.bean.DeviceInfo;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.bean.OrderPay;
import com.tornenor.sdk.platform.model.bean.ShareConfig;
import com.tornenor.sdk.platform.model.bean.Switcher;
import com.tornenor.sdk.platform.model.bean.launch.LaunchBean;
import com.tornenor.sdk.platform.model.config.PlatformConfig;
import com.tornenor.sdk.platform.model.manager.DurationManager;
import com.tornenor.sdk.platform.model.network.listener.OnRequestListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求中心
 */
public class NetCenter {

    // 单例模式
    private static final NetCenter NET_CENTER = new NetCenter();
    // 平台配置
    private PlatformConfig config;
    // 游戏信息
    private GameInfo gameInfo;
    /**
     * Device data read by launch, clientVerify and initialize. Like config and gameInfo, it stays
     * null until initialize runs, so launch or clientVerify called earlier would fail inside their
     * try blocks and end in their catch paths.
     */
    private DeviceInfo deviceInfo;

    /**
     * Private, so NET_CENTER is the only instance and all shared state lives in that one object.
     */
    private NetCenter() {
    }

    /**
     * Returns the instance built at class load, so the result is never null. Its fields, however,
     * are usable only after initialize.
     */
    public static NetCenter getInstance() {
        return NET_CENTER;
    }

    /**
     * 激活码接口
     *
     * @param result 验证接口的返回结果
     * @param requestListener 请求回调
     */
    public void activate(final ClientVerifyResult result, String activateCode, final OnRequestListener<String> requestListener) {
        // The body is plain JSON, not Des-encrypted as in clientVerify. The token and userId come
        // from the verify result passed in rather than from gameInfo.
        JSONObject param = new JSONObject();
        try {
            param.put("token", result.getToken());
            param.put("activateCode", activateCode);
            param.put("userId", result.getUserId());
            JsonRequest<String> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.CLIENT_ACTIVATE), //
                    param.toString(), //
                    new NetListener<String>() {

                        @Override
                        public Map<String, String> onHeader() {
                            // Headers are computed over param.toString(), the same text sent as
                            // the body. param is not changed after construction, so both calls
                            // produce identical strings.
                            return Sec.getInstance().getHeader(param.toString());
                        }

                        @Override
                        public String onParser(final String response, String data) throws Exception {
                            // Hands the raw response text to the caller unchanged.
                            return response;
                        }

                        @Override
                        public void onResponse(final String response) {
                            requestListener.onSuccess(response);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            requestListener.onFailed(bizError, code, msg);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }
                    });
            // Any exception while building, including a null result argument, is caught below and
            // only logged. On that path requestListener receives no callback at all.
            Net.me().execute(jsonRequest);

        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }
    /**
     * 内测查询
     * @param requestListener
     */
    public Object betaQuery(final OnRequestListener<String> requestListener) {
        // There is no try block here. If gameInfo is still null because initialize has not run,
        // the NullPointerException reaches the caller.
        RequestParam param = new RequestParam();
        param.put("serverId", gameInfo.getServerId());
        param.put("userId", gameInfo.getUserId());
        // The header is signed over param.url(false) while the URL carries param.url(true). Both
        // come from the same param, so the signature and the query describe the same values.
        final String signData = param.url(false);
        String url =HOST.me().gateway(HOST.OPERATE_BETA + "?" + param.url(true));
        // This constructor takes only URL and listener: all parameters travel in the query string
        // and there is no body.
        JsonRequest<String> jsonRequest = new JsonRequest<String>(url, new NetListener<String>() {
            @Override
            public Map<String, String> onHeader() {
                return Sec.getInstance().getHeader(signData);
            }

            @Override
            public String onParser(String response, String data) throws Exception {
                return response;
            }

            @Override
            public void onResponse(String response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onError(boolean bizError, int code, String msg) {
                requestListener.onFailed(bizError, code, msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
        // Returns whatever Net.me().execute returns, unchanged, to the caller.
        return Net.me().execute(jsonRequest);
    }

    /**
     * 领取内测奖励
     * @param requestListener
     */
    public Object betaReturn(final OnRequestListener<String> requestListener) {
        // All five values come from the shared gameInfo at call time, so role and server must
        // already be set there for the reward request to name them.
        RequestParam param = new RequestParam();
        param.put("serverId", gameInfo.getServerId());
        param.put("serverName", gameInfo.getServerName());
        param.put("roleId", gameInfo.getRoleId());
        param.put("roleName", gameInfo.getRoleName());
        param.put("userId", gameInfo.getUserId());
        final String signData = param.url(false);
        String url = HOST.me().gateway(HOST.OPERATE_BETA_RETURN + "?" + param.url(true));
        JsonRequest<String> jsonRequest = new JsonRequest<String>(url, new NetListener<String>() {
            @Override
            public Map<String, String> onHeader() {
                return Sec.getInstance().getHeader(signData);
            }

            @Override
            public String onParser(String response, String data) throws Exception {
                // Unlike betaQuery, this delivers the parser's data argument to onSuccess instead
                // of the raw response text.
                return data;
            }

            @Override
            public void onResponse(String response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onError(boolean bizError, int code, String msg) {
                requestListener.onFailed(bizError, code, msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
        return Net.me().execute(jsonRequest);
    }
    /**
     *
     *上传用户角色信息,到充值接口
     */
    public void betaUserVerify(String roleId,int serverId) {
        // Runs fire-and-forget. roleId and serverId come from the caller while openId comes from
        // gameInfo, and there is no listener: the outcome is only logged.
        PlatformLog.d("betaUserVerify()");
        try {
            JSONObject object = new JSONObject();
            // serverId is an int here, so it is serialized as a JSON number rather than a string.
            object.put("serverId", serverId);
            object.put("roleId", roleId);
            object.put("openId", gameInfo.getOpenId());
            JsonRequest<String> userRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.BETA_USER_VERIFY),
                    object.toString(),
                    new NetListener<String>() {
                        @Override
                        public Map<String, String> onHeader() {
                            // Signed over object.toString(), the same text passed as the body two
                            // lines above.
                            return Sec.getInstance().getHeader(object.toString());
                        }

                        @Override
                        public String onParser(String response, String data) throws Exception {
                            return response;
                        }

                        @Override
                        public void onResponse(final String response) {
                            PlatformLog.d("NetCenter:betaUserVerify_success,response=" + response);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            PlatformLog.e("NetCenter:betaUserVerify_error,code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            Net.me().execute(userRequest);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * 取消请求
     *
     * @param request
     */
    public void cancel(Request request) {
        // Delegates straight to Net.me().cancel with the Volley request object.
        Net.me().cancel(request);
    }

    /**
     * 取消指定标签的请求
     *
     * @param label
     */
    public void cancelAllByLabel(Object label) {
        // Delegates to Net.me().cancelAll using label as the tag. clearCache tags its request with
        // the caller's label, so the same label can cancel that request too.
        Net.me().cancelAll(label);
    }

    /**
     * 清除缓存
     *
     * @param label
     * @param listener
     */
    public void clearCache(Object label, Runnable listener) {
        // Volley's ClearCacheRequest clears the given cache when the queue dispatches it and then
        // posts listener to the main thread. listener therefore serves as the completion signal.
        ClearCacheRequest clearCacheRequest = new ClearCacheRequest(
                Net.me().getRequestQueue().getCache(), listener);
        // Tagging with label lets cancelAllByLabel(label) drop the clear before it runs.
        clearCacheRequest.setTag(label);
        Net.me().execute(clearCacheRequest);
    }

    /**
     * 客户端验证
     *
     * @param bundle
     * @param requestListener
     */
    public void clientVerify(final Bundle bundle, final OnRequestListener<ClientVerifyResult> requestListener) {
        // Gathers app, SDK and device identity, adds caller-supplied entries, then sends the
        // Des-encrypted result. The caller gets a parsed ClientVerifyResultExpansion on success.
        JSONObject jsonObject = new JSONObject();
        try {
            // 主动提交的认证信息
            jsonObject.put("versionName", config.getAppVersionName());
            jsonObject.put("versionCode", config.getAppVersionCode());
            jsonObject.put("sdkVersion", config.getSdkVersion());
            jsonObject.put("channelSdkVersion", config.getChannelSdkVersion());
            jsonObject.put("mediaId", config.getMediaId());
            jsonObject.put("mode", config.getMode());

            jsonObject.put("deviceId", deviceInfo.getDeviceId());
            // 其他待提交的认证信息
            if (bundle != null) {
                // Every bundle value is stored as its String.valueOf text, so numbers become
                // strings and a null value becomes "null". For example, a bundle entry "deviceId"
                // -> "abc" replaces the id taken from deviceInfo with "abc".
                Iterator<String> iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String iKey = iterator.next();
                    jsonObject.put(iKey, String.valueOf(bundle.get(iKey)));
                }
            }

            // 服务器验证
            final String serverValidate = new Des(config.getGameKey())
                    .encrypt(jsonObject.toString());

            // The whole JSON is Des-encrypted with the game key. The ciphertext is both the
            // request body and the input to getHeader, so those two must remain the same string.
            JsonRequest<ClientVerifyResultExpansion> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.CLIENT_VERIFY), serverValidate, //
                    new NetListener<ClientVerifyResultExpansion>() {

                        @Override
                        public Map<String, String> onHeader() {
                            return Sec.getInstance().getHeader(serverValidate);
                        }

                        @Override
                        public ClientVerifyResultExpansion onParser(final String response, String data) throws Exception {
                            // Parses from both response and data. onSuccess takes a
                            // ClientVerifyResult, so this only compiles because
                            // ClientVerifyResultExpansion is assignable to it.
                            return ClientVerifyResultExpansion.parserJsonExpansion(response, data);
                        }

                        @Override
                        public void onResponse(final ClientVerifyResultExpansion result) {
                            requestListener.onSuccess(result);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            requestListener.onFailed(bizError, code, msg);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }

                    });
            Net.me().execute(jsonRequest);

        } catch (Exception e) {
            PlatformLog.e(e);
            // Build failures such as JSON, encryption or null-field errors report onFailed with
            // bizError true and code -1. This happens synchronously on the calling thread, and
            // onComplete is not called on this path.
            requestListener.onFailed(true, -1, "验证信息出错");
        }
    }

    /**
     * 上报游戏时长
     */
    public void duration() {
        // Reports userId and serverId, Des-encrypted with the game key. Success is discarded and
        // errors are only logged, so callers learn nothing about the outcome.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", gameInfo.getUserId());
            jsonObject.put("serverId", gameInfo.getServerId());

            final String str = new Des(config.getGameKey()).encrypt(jsonObject.toString());
            JsonRequest<String> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.DURATION), //
                    str, //
                    new NetListener<String>() {

                        @Override
                        public Map<String, String> onHeader() {
                            return Sec.getInstance().getHeader(str);
                        }

                        @Override
                        public String onParser(final String response, String data) throws Exception {
                            return data;
                        }

                        @Override
                        public void onResponse(final String response) {

                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            PlatformLog.e("NetCenter:online,code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            Net.me().execute(jsonRequest);

        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * 事件上报
     *
     * @param code
     * @param extent
     */
    public void event(String code, String extent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("extent", extent);
            // With org.json, putting a null value removes the key. An empty userId or roleId is
            // therefore left out of the payload instead of being sent as an empty string. Example:
            // roleId "" with userId "u1" yields a body holding only code, extent, userId and
            // serverId.
            jsonObject.put("userId", TextUtils.isEmpty(gameInfo.getUserId()) ? null : gameInfo.getUserId());
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("roleId", TextUtils.isEmpty(gameInfo.getRoleId()) ? null : gameInfo.getRoleId());
            // Logs the plaintext body at error level before encryption.
            PlatformLog.e(jsonObject.toString());
            final String str = new Des(config.getGameKey()).encrypt(jsonObject.toString());
            JsonRequest<String> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.EVENT), //
                    str, //
                    new NetListener<String>() {

                        @Override
                        public Map<String, String> onHeader() {
                            // Signed over the ciphertext str, matching the body passed above.
                            return Sec.getInstance().getHeader(str);
                        }

                        @Override
                        public String onParser(final String response, String data) throws Exception {
                            return data;
                        }

                        @Override
                        public void onResponse(final String response) {

                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            PlatformLog.e("NetCenter:onError,code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            Net.me().execute(jsonRequest);
        } catch (Exception e) {
            PlatformLog.e(e);
        }

    }

    /**
     * 上传用户数据START
     */
    public void gameStart() {
        // Sends the whole gameInfo as serialized by toJson, Des-encrypted with the game key. Every
        // callback is empty, so neither success nor failure is observed. pushUserInfo sends the
        // same payload to CLIENT_PUSH instead.
        try {
            final String dataStart = gameInfo.toJson().toString();
            final String encryptStart = new Des(config.getGameKey()).encrypt(dataStart);
            String gateway = HOST.me().gateway(HOST.CLIENT_START);
            final JsonRequest<String> jsonRequest = new JsonRequest<>(gateway, encryptStart, new NetListener<String>() {

                @Override
                public Map<String, String> onHeader() {
                    return Sec.getInstance().getHeader(encryptStart);
                }

                @Override
                public String onParser(final String response, String data) throws Exception {
                    return response;
                }

                @Override
                public void onResponse(final String result) {
                }

                @Override
                public void onError(final boolean bizError, final int code, final String msg) {
                }

                @Override
                public void onComplete() {
                }
            });
            Net.me().execute(jsonRequest);
        } catch (final Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * 网络请求中心初始化
     *
     * @param context
     */
    public void initialize(Context context, GameInfo gameInfo, PlatformConfig config, DeviceInfo deviceInfo) {
        // Stores the given references. Later requests read these objects each time they build a
        // body, so no request can be built correctly before this assignment.
        this.gameInfo = gameInfo;
        this.config = config;
        this.deviceInfo = deviceInfo;

        // 设置网络库是否输出日志
        Net.me().config(config.isLog(), "SDKPlatform Network");

        // Passing the application context keeps Net from holding a shorter-lived Activity or
        // Service context. Sec.init below then receives the ids, key, locale and version data used
        // for headers; mediaId is converted to a string for it.
        Net.me().init(context.getApplicationContext());

        // 传递网络信息到网络安全类
        Sec.getInstance().init(
                config.getGameId(),
                config.getGameKey(),
                config.getChannelId(),
                String.valueOf(config.getMediaId()),
                deviceInfo.getDeviceId(),
                config.getAppVersionName(),
                config.getAppVersionCode(),
                config.getLocale());
    }

    /**
     * app启动接口
     *
     * @param requestListener
     */
    public void launch(final OnRequestListener<LaunchBean> requestListener) {
        // Collects device fields plus config's screen size and Des-encrypts them. deviceId1
        // carries the Android id, and deviceId2 is always the fixed literal "NAN".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("osVersion", deviceInfo.getOsVersion());
            jsonObject.put("deviceId", deviceInfo.getDeviceId());
            jsonObject.put("deviceId1", deviceInfo.getAndroidId());
            jsonObject.put("deviceId2", "NAN");
            jsonObject.put("deviceAbis", deviceInfo.getDeviceABIS());
            jsonObject.put("deviceModel", deviceInfo.getDeviceModel());
            jsonObject.put("deviceCpu", deviceInfo.getDeviceCPU());
            jsonObject.put("deviceGpu", deviceInfo.getDeviceGPU());
            jsonObject.put("deviceBrand", deviceInfo.getDeviceBrand());
            jsonObject.put("deviceTotalRAM", deviceInfo.getDeviceTotalRAM());
            jsonObject.put("deviceScreenSize", config.getDeviceScreenSize());

            final String str = new Des(config.getGameKey()).encrypt(jsonObject.toString());
            JsonRequest<LaunchBean> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.OPERATE_LAUNCH), //
                    str, //
                    new NetListener<LaunchBean>() {

                        @Override
                        public Map<String, String> onHeader() {
                            return Sec.getInstance().getHeader(str);
                        }

                        @Override
                        public LaunchBean onParser(final String response, String data) throws Exception {
                            // Parses the full response as a JSONObject for LaunchBean.parser. A
                            // reply that is not a JSON object makes onParser throw JSONException.
                            return LaunchBean.parser(new JSONObject(response));
                        }

                        @Override
                        public void onResponse(final LaunchBean result) {
                            requestListener.onSuccess(result);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            requestListener.onFailed(bizError, code, msg);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }
                    });
            Net.me().execute(jsonRequest);
        } catch (Exception e) {
            // Build errors are only logged here. Unlike clientVerify, requestListener receives no
            // onFailed on this path.
            PlatformLog.e(e);
        }
    }

    /**
     * 屏蔽字检测
     *
     * @param requestListener
     * @param text
     */
    public void maskVerify(final OnRequestListener<JSONObject> requestListener, String text) {
        try {
            // The body is plain JSON holding only the text, and it is logged twice at error level
            // before sending.
            JSONObject object = new JSONObject();
            object.put("text", text);
            PlatformLog.e(object.toString());
            PlatformLog.e("NetCenter:maskVerify_parame,parame" + object.toString());
            JsonRequest<String> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.CLIENT_MASK_VERIFY),
                    object.toString(),
                    new NetListener<String>() {

                        @Override
                        public Map<String, String> onHeader() {
                            // Signed over object.toString(), the same string sent as the body.
                            return Sec.getInstance().getHeader(object.toString());
                        }

                        @Override
                        public String onParser(String response, String data) throws Exception {
                            return response;
                        }

                        @Override
                        public void onResponse(final String response) {
                            PlatformLog.e("NetCenter:maskVerify_success,response=" + response);
                            JSONObject responseJson = null;
                            try {
                                responseJson = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestListener.onSuccess(responseJson);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            PlatformLog.e("NetCenter:maskVerify_error,code=" + code + ",msg=" + msg);
                            // Failures are not reported through onFailed. They arrive through
                            // onSuccess as a JSONObject with bizError, code and msg, so callers
                            // must tell outcomes apart by the object's keys. Example: bizError
                            // true, code 3, msg "m" becomes {"bizError":true,"code":3,"msg":"m"}.
                            JSONObject error = new JSONObject();
                            try {
                                error.put("bizError", bizError);
                                error.put("code", code);
                                error.put("msg", msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestListener.onSuccess(error);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }
                    });
            Net.me().execute(jsonRequest);

        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * 上报游戏在线
     */
    public void online() {
        // Follows the same flow as duration but also sends roleId. Errors are only logged, and
        // success is ignored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", gameInfo.getUserId());
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("roleId", gameInfo.getRoleId());

            final String str = new Des(config.getGameKey()).encrypt(jsonObject.toString());
            JsonRequest<String> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.ONLINE), //
                    str, //
                    new NetListener<String>() {

                        @Override
                        public Map<String, String> onHeader() {
                            return Sec.getInstance().getHeader(str);
                        }

                        @Override
                        public String onParser(final String response, String data) throws Exception {
                            return data;
                        }

                        @Override
                        public void onResponse(final String response) {

                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            PlatformLog.e("NetCenter:online,code=" + code + ",msg=" + msg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            Net.me().execute(jsonRequest);

        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * 客户端预登录
     *
     * @param bundle
     * @param requestListener
     */
    public void preLogin(final Bundle bundle, final OnRequestListener<JSONObject> requestListener) {
        // Unlike clientVerify, the body holds only the bundle's entries, each stringified with
        // String.valueOf. A null bundle sends the encryption of an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            // 主动提交的认证信息
            if (bundle != null) {
                Iterator<String> iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String iKey = iterator.next();
                    jsonObject.put(iKey, String.valueOf(bundle.get(iKey)));
                }
            }

            // 服务器验证
            final String preLogin = new Des(config.getGameKey())
                    .encrypt(jsonObject.toString());

            JsonRequest<JSONObject> jsonRequest = new JsonRequest<>(//
                    HOST.me().gateway(HOST.CLIENT_PRE_LOGIN), preLogin, //
                    new NetListener<JSONObject>() {

                        @Override
                        public Map<String, String> onHeader() {
                            return Sec.getInstance().getHeader(preLogin);
                        }

                        @Override
                        public JSONObject onParser(final String response, String data) throws Exception {
                            // Parses the raw response into a JSONObject. A non-object reply throws
                            // JSONException from the parser.
                            return new JSONObject(response);
                        }

                        @Override
                        public void onResponse(final JSONObject result) {
                            requestListener.onSuccess(result);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            requestListener.onFailed(bizError, code, msg);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }

                    });
            Net.me().execute(jsonRequest);

        } catch (Exception e) {
            PlatformLog.e(e);
            // Reports build or encryption failures as onFailed(true, -1, ...) on the calling
            // thread. onComplete is not called on this path.
            requestListener.onFailed(true, -1, "预登录请求失败");
        }
    }

    /**
     * 上传用户数据PUSH
     */
    public void pushUserInfo() {
        try {
            // Uses the same serialized and encrypted gameInfo payload as gameStart, aimed at
            // CLIENT_PUSH.
            final String dataPush = gameInfo.toJson().toString();
            final String encryptPush = new Des(config.getGameKey()).encrypt(dataPush);
            final String gateway = HOST.me().gateway(HOST.CLIENT_PUSH);
            final JsonRequest<String> jsonRequest = new JsonRequest<>(gateway, encryptPush, new NetListener<String>() {

                @Override
                public Map<String, String> onHeader() {
                    return Sec.getInstance().getHeader(encryptPush);
                }

                @Override
                public String onParser(final String response, String data) throws Exception {
                    return response;
                }

                @Override
                public void onResponse(final String result) {
                    // DurationManager.onStop runs only after a successful push. onError is empty,
                    // so a failed push leaves it untouched.
                    DurationManager.onStop();
                }

                @Override
                public void onError(final boolean bizError, final int code, final String msg) {
                }

                @Override
                public void onComplete() {
                }
            });
            Net.me().execute(jsonRequest);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    /**
     * 请求创建订单
     *
     * @param gateway
     * @param productId
     * @param gameOrderId
     * @param pushInfo
     * @param extend
     * @param requestListener
     */
    public Object requestCreateOrder(String gateway, String productId, String gameOrderId,
                                   String pushInfo, Map<String, Object> extend, final OnRequestListener<OrderPay> requestListener) {
        // The gateway is the caller's URL, used as given rather than resolved through HOST. The
        // body is plain JSON mixing product and order ids with identity from gameInfo and version
        // data from config.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameProductId", productId);
            jsonObject.put("userId", gameInfo.getUserId());
            jsonObject.put("openId", gameInfo.getOpenId());
            jsonObject.put("roleId", gameInfo.getRoleId());
            jsonObject.put("roleName", gameInfo.getRoleName());
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("serverName", gameInfo.getServerName());
            jsonObject.put("versionName", config.getAppVersionName());
            jsonObject.put("versionCode", config.getAppVersionCode());
            jsonObject.put("sdkVersion", config.getSdkVersion());
            jsonObject.put("pushInfo", pushInfo);
            jsonObject.put("gameOrderId", gameOrderId);

            // An extend object is always sent, and it is empty when extend is null or empty, so
            // the key is present in every order request.
            JSONObject extendJSON = new JSONObject();
            if (extend != null && extend.size() > 0) {
                for (String key : extend.keySet()) {
                    extendJSON.put(key, extend.get(key));
                }
            }
            jsonObject.put("extend", extendJSON);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }

        JsonRequest<OrderPay> jsonRequest = new JsonRequest<OrderPay>(gateway, jsonObject.toString(),
                new NetListener<OrderPay>() {


                    @Override
                    public Map<String, String> onHeader() {
                        // Signed over jsonObject.toString(), the same text passed as the body.
                        // jsonObject is not modified after construction.
                        return Sec.getInstance().getHeader(jsonObject.toString());
                    }

                    @Override
                    public OrderPay onParser(final String response, String data) throws Exception {
                        try {
                            JSONObject result = new JSONObject(response);
                            // 支付方式列表
                            List<Switcher> switcherList = new ArrayList<>();
                            if (result.has("switcher")) {
                                JSONArray types = result.getJSONArray("switcher");
                                for (int i = 0; i < types.length(); i++) {
                                    JSONObject json = types.getJSONObject(i);
                                    Switcher switcher = new Switcher(
                                            json.getString("type"),
                                            json.getString("name"),
                                            json.getString("content"),
                                            json.getString("scheme"));
                                    switcherList.add(switcher);
                                }
                            }
                            // getString throws if either key is missing, so both must be in every
                            // order reply.
                            String billingOrderId = result.getString("billingOrderId");
                            String billingOrderSign = result.getString("billingOrderSign");
                            // 验签
                            String md5Str1 = gameInfo.getUserId() + "|" + billingOrderId + "|" + config.getChannelId();
                            String sign = SignKit.stringToMD5(md5Str1);
                            // An empty first hash becomes "" and is compared as is. A hash shorter
                            // than 10 characters makes substring throw, which the outer catch
                            // turns into a ParseError.
                            String userMD5 = TextUtils.isEmpty(sign) ? "" : SignKit.stringToMD5(sign.substring(0, 10));
                            if (!billingOrderSign.equals(userMD5)) {
                                // A mismatch rejects the reply, so no OrderPay is returned to
                                // onResponse.
                                throw new ParseError();
                            }

                            // Copies every other top-level key, including switcher, into orderPay
                            // through put. Only the order id and its signature are skipped, since
                            // they are already held or were consumed by the check.
                            Iterator<String> iterator = result.keys();
                            OrderPay orderPay = new OrderPay(billingOrderId, switcherList);
                            while (iterator.hasNext()) {
                                String iKey = iterator.next();
                                if ("billingOrderId".equals(iKey) || "billingOrderSign".equals(iKey))
                                    continue;
                                orderPay.put(iKey, result.get(iKey));
                            }
                            return orderPay;

                        } catch (Exception e) {
                            // Any failure, including the signature mismatch above, is rethrown as
                            // a ParseError that wraps the original exception.
                            throw new ParseError(e);
                        }
                    }

                    @Override
                    public void onResponse(final OrderPay pay) {
                        requestListener.onSuccess(pay);
                    }

                    @Override
                    public void onError(final boolean bizError, final int code, final String msg) {
                        requestListener.onFailed(bizError, code, msg);
                    }

                    @Override
                    public void onComplete() {
                        requestListener.onComplete();
                    }
                });
        return Net.me().execute(jsonRequest);
    }

    /**
     * 订单补单
     *
     * @param channelProductId
     * @param extend
     * @param requestListener
     * @return
     */
    public Object requestRepairOrder(String channelProductId,
                                     Map<String, Object> extend, final OnRequestListener<Boolean> requestListener) {
        // Sends identity from gameInfo plus the caller's channel product id as plain JSON to
        // REPAIR_ORDER.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", gameInfo.getUserId());
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("roleId", gameInfo.getRoleId());
            jsonObject.put("channelProductId", channelProductId);

            JSONObject extendJSON = new JSONObject();
            if (extend != null && extend.size() > 0) {
                for (String key : extend.keySet()) {
                    extendJSON.put(key, extend.get(key));
                }
            }
            jsonObject.put("extend", extendJSON);

            // When this one entry is present in extend, it is also copied to the top level, so it
            // appears both inside extend and at the root of the body.
            if (extend != null && extend.get("appsflyerId") != null) {
                PlatformLog.d("RepairAppsflyerId：" + extend.get("appsflyerId"));
                jsonObject.put("appsflyerId", extend.get("appsflyerId"));
            }
        } catch (JSONException e) {
            PlatformLog.e(e);
        }

        JsonRequest<Boolean> jsonRequest = new JsonRequest<Boolean>(HOST.me().gateway(HOST.REPAIR_ORDER), jsonObject.toString(),
                new NetListener<Boolean>() {


                    @Override
                    public Map<String, String> onHeader() {
                        // Signed over the same jsonObject text used as the body.
                        return Sec.getInstance().getHeader(jsonObject.toString());
                    }

                    @Override
                    public Boolean onParser(String response, String data) throws Exception {
                        // Always returns true and ignores the reply body. onSuccess therefore
                        // always receives true, and failures reach the caller only through
                        // onError.
                        return true;
                    }

                    @Override
                    public void onResponse(Boolean result) {
                        requestListener.onSuccess(result);
                    }

                    @Override
                    public void onError(boolean bizError, int code, String msg) {
                        requestListener.onFailed(bizError, code, msg);
                    }

                    @Override
                    public void onComplete() {
                        requestListener.onComplete();
                    }
                });
        return Net.me().execute(jsonRequest);
    }

    /**
     * 请求腾讯问卷链接
     *
     * @param requestListener
     */
    public void requestTencentQuestionnaireUrl(final String nickName, final OnRequestListener<String> requestListener) {
        // Sends no body. null is passed as both body and signing input, and the caller's identity
        // travels in extra headers instead.
        PlatformLog.d("requestTencentQuestionnaireUrl()");
        try{
            JsonRequest<String> jsonRequest = new JsonRequest<>(
                    HOST.me().gateway(HOST.THIRD_QUESTIONNAIRE), null,
                    new NetListener<String>() {
                        @Override
                        public Map<String, String> onHeader() {
                            Map<String, String> header = Sec.getInstance().getHeader(null);
                            // Adds nickName and openId to the map that Sec returns, so that map
                            // must be mutable for this to work.
                            header.put("nickName", nickName);
                            header.put("openId", gameInfo.getUserId());
                            return header;
                        }

                        @Override
                        public String onParser(String response, String data) throws Exception {
                            // Delivers the parser's data argument rather than the raw response.
                            return data;
                        }

                        @Override
                        public void onResponse(String response) {
                            PlatformLog.d("NetCenter:thirdQuestionnaire_success,response=" + response);
                            requestListener.onSuccess(response);
                        }

                        @Override
                        public void onError(boolean bizError, int code, String msg) {
                            PlatformLog.e("NetCenter:thirdQuestionnaire_error,code=" + code + ",msg=" + msg);
                            requestListener.onFailed(bizError, code, msg);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }
                    });
            Net.me().execute(jsonRequest);
        }catch (Exception e){
            // Build errors are only logged, and requestListener is not notified on this path.
            PlatformLog.e(e);
        }

    }

    /**
     * 请求订单验证
     *
     * @param requestListener
     */
    public Object requestVerifyOrder(String orderId, boolean isRepairCallback, Map<String, Object> extend,
                                   final OnRequestListener<Boolean> requestListener) {
        // isRepairCallback is sent under the key "unKnow". The extend handling, including the root
        // copy of one entry, matches requestRepairOrder.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("billingOrderId", orderId);
            jsonObject.put("unKnow", isRepairCallback);

            JSONObject extendJSON = new JSONObject();
            if (extend != null && extend.size() > 0) {
                for (String key : extend.keySet()) {
                    extendJSON.put(key, extend.get(key));
                }
            }
            jsonObject.put("extend", extendJSON);

            if (extend != null && extend.get("appsflyerId") != null) {
                PlatformLog.d("requestAppsflyerId：" + extend.get("appsflyerId"));
                jsonObject.put("appsflyerId", extend.get("appsflyerId"));
            }
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        JsonRequest<Boolean> jsonRequest = new JsonRequest<Boolean>(HOST.me().gateway(HOST.VERIFY_ORDER), jsonObject.toString(),
                new NetListener<Boolean>() {


                    @Override
                    public Map<String, String> onHeader() {
                        return Sec.getInstance().getHeader(jsonObject.toString());
                    }

                    @Override
                    public Boolean onParser(String response, String data) throws Exception {
                        // The reply is ignored: onSuccess always receives true, and failures come
                        // only through onError.
                        return true;
                    }

                    @Override
                    public void onResponse(Boolean schema) {
                        requestListener.onSuccess(schema);
                    }

                    @Override
                    public void onError(boolean bizError, int code, String msg) {
                        requestListener.onFailed(bizError, code, msg);
                    }

                    @Override
                    public void onComplete() {
                        requestListener.onComplete();
                    }
                });
        return Net.me().execute(jsonRequest);
    }

    /**
     * 上传用户角色情况
     *
     * @param requestListener
     */
    public void roleCreate(final OnRequestListener<String> requestListener) {
        // Role identity, type and gender from gameInfo are Des-encrypted with the game key before
        // sending, and the result goes to ROLE_CREATE.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serverId", gameInfo.getServerId());
            jsonObject.put("serverName", gameInfo.getServerName());
            jsonObject.put("userId", gameInfo.getUserId());
            jsonObject.put("openId", gameInfo.getOpenId());
            jsonObject.put("roleId", gameInfo.getRoleId());
            jsonObject.put("roleName", gameInfo.getRoleName());
            jsonObject.put("roleType", gameInfo.getRoleType());
            jsonObject.put("roleGender", gameInfo.getRoleGender());

            // 服务器验证
            final String roleCreate = new Des(config.getGameKey()).encrypt(jsonObject.toString());

            // The ciphertext roleCreate is both the body and the header input, so both must be the
            // same string.
            JsonRequest<String> jsonRequest = new JsonRequest<String>(//
                    HOST.me().gateway(HOST.ROLE_CREATE), roleCreate, //
                    new NetListener<String>() {

                        @Override
                        public Map<String, String> onHeader() {
                            return Sec.getInstance().getHeader(roleCreate);
                        }

                        @Override
                        public String onParser(final String response, String data) throws Exception {
                            // Delivers the parser's data argument to the caller, not the raw
                            // response.
                            return data;
                        }

                        @Override
                        public void onResponse(final String result) {
                            requestListener.onSuccess(result);
                        }

                        @Override
                        public void onError(final boolean bizError, final int code, final String msg) {
                            requestListener.onFailed(bizError, code, msg);
                        }

                        @Override
                        public void onComplete() {
                            requestListener.onComplete();
                        }

                    });
            Net.me().execute(jsonRequest);

        } catch (final Exception e) {
            PlatformLog.e(e);
            // Reports build or encryption failures as onFailed(true, -1, ...). onComplete is not
            // called on this path.
            requestListener.onFailed(true, -1, "请求建角失败");
        }
    }

    /**
     * 获取角色信息
     *
     * @param requestListener
     */
    public Object roles(final OnRequestListener<JSONArray> requestListener) {
        // Only userId is sent, in the query string. No try block guards it, so a null gameInfo
        // throws to the caller.
        final RequestParam param = new RequestParam();
        param.put("userId", gameInfo.getUserId());
        final String signData = param.url(false);
        final String url = HOST.me().gateway(HOST.OPERATE_ROLES + "?" + param.url(true));
        JsonRequest<JSONArray> jsonRequest = new JsonRequest<JSONArray>(//
                url, new NetListener<JSONArray>() {

            @Override
            public Map<String, String> onHeader() {
                return Sec.getInstance().getHeader(signData);
            }

            @Override
            public JSONArray onParser(final String response, String data) throws Exception {
                // The reply must be a JSON array. Anything else makes onParser throw
                // JSONException.
                return new JSONArray(response);
            }

            @Override
            public void onResponse(final JSONArray array) {
                requestListener.onSuccess(array);
            }

            @Override
            public void onError(final boolean bizError, final int code, final String msg) {
                requestListener.onFailed(bizError, code, msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
        return Net.me().execute(jsonRequest);
    }

    /**
     * 获取服务器列表
     *
     * @param requestListener
     */
    public Object servers(final OnRequestListener<JSONArray> requestListener) {
        // The RequestParam stays empty, so both the URL and the signing input carry only what
        // url(true) and url(false) produce with no parameters. This method reads no shared model
        // state.
        final RequestParam param = new RequestParam();
        final String signData = param.url(false);
        final String url = HOST.me().gateway(HOST.OPERATE_SERVERS + "?" + param.url(true));
        JsonRequest<JSONArray> jsonRequest = new JsonRequest<JSONArray>(//
                url, new NetListener<JSONArray>() {

            @Override
            public Map<String, String> onHeader() {
                return Sec.getInstance().getHeader(signData);
            }

            @Override
            public JSONArray onParser(final String response, String data) throws Exception {
                // Like roles, this expects the whole reply to be a JSON array.
                return new JSONArray(response);
            }

            @Override
            public void onResponse(final JSONArray array) {
                requestListener.onSuccess(array);
            }

            @Override
            public void onError(final boolean bizError, final int code, final String msg) {
                requestListener.onFailed(bizError, code, msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
        return Net.me().execute(jsonRequest);
    }

    /**
     * 获取分享配置
     *
     * @param size
     * @param requestListener
     */
    public Object shareConfig(int size, final OnRequestListener<ShareConfig> requestListener) {
        // size is the only parameter, and it goes into both the query string and the signing
        // input. ShareConfig.parserJson builds the result from the raw response.
        RequestParam param = new RequestParam();
        param.put("size", size);
        final String signData = param.url(false);
        String url =HOST.me().gateway(HOST.OPERATE_SHARE_QR + "?" + param.url(true));
        JsonRequest<ShareConfig> jsonRequest = new JsonRequest<ShareConfig>(url, new NetListener<ShareConfig>() {
            @Override
            public Map<String, String> onHeader() {
                return Sec.getInstance().getHeader(signData);
            }

            @Override
            public ShareConfig onParser(String response, String data) throws Exception {
                return ShareConfig.parserJson(response);
            }

            @Override
            public void onResponse(ShareConfig shareConfig) {
                requestListener.onSuccess(shareConfig);
            }

            @Override
            public void onError(boolean bizError, int code, String msg) {
                requestListener.onFailed(bizError, code, msg);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
        // Returns Net.me().execute's result unchanged, as the other query-style methods do.
        return Net.me().execute(jsonRequest);
    }
}
