/*
 * Holds the relative paths of the SDK's server endpoints as constants, plus one shared instance
 * that turns a path into a full URL. init stores a mode and a host. gateway then prefixes a path
 * with a base chosen by that mode: a fixed base for dev, another for test, and the stored host for
 * any other mode. init must run before gateway, because a switch on a null enum throws
 * NullPointerException. For example, after init(dev, h), gateway(CLIENT_PUSH) returns the dev base
 * followed by "/service-user/client/push".
 */
package com.tornenor.sdk.platform.model.network;

import com.tornenor.sdk.platform.api.code.Mode;

public class HOST {
    // client
    public static final String CLIENT_PRE_LOGIN = "/service-user/client/pre/login";
    public static final String CLIENT_ACTIVATE = "/service-user/client/activate";
    public static final String CLIENT_PUSH = "/service-user/client/push";//游戏服推送信息接口
    public static final String CLIENT_VERIFY = "/service-user/client/verify";//游戏角色信息校验接口
    public static final String CLIENT_MASK_VERIFY = "/service-operate/client/mask/verify";//游戏端实名认证接口
    public static final String DURATION = "/service-user/client/duration";//游戏端游戏时长查询接口
    public static final String ONLINE = "/service-user/client/online";//游戏端游戏在线时长上报接口
    public static final String THIRD_QUESTIONNAIRE = "/service-user/questionnaire/survey";//第三方问卷接口
    public static final String OPERATE_BETA = "/service-operate/client/beta/query";//游戏端渠道试玩信息查询接口
    public static final String OPERATE_BETA_RETURN = "/service-operate/client/beta/receive";//游戏端渠道试玩激励领取接口
    public static final String EVENT = "/agent-log/client/event";//游戏端C端事件

    // order
    public static final String BETA_USER_VERIFY = "/service-order/clientGW/totalPrice";
    public static final String CREATE_ORDER = "/service-order/client/create";//游戏端创建订单
    public static final String CREATE_ORDER_GW = "/service-order/clientGW/create";//游戏端创建订单
    public static final String REPAIR_ORDER = "/service-order/client/repair";//游戏端补单
    public static final String VERIFY_ORDER = "/service-order/client/verify";//游戏端支付校验接口

    //operate
    public static final String OPERATE_SHARE_QR = "/service-operate/client/share/qr";//游戏端生成分享码
    public static final String OPERATE_LAUNCH = "/service-user/client/launch";//游戏端游戏启动统计接口
    public static final String CLIENT_START = "/service-user/client/start";//游戏服启动时信息获取接口
    public static final String OPERATE_SERVERS = "/service-user/client/servers";
    public static final String OPERATE_ROLES = "/service-user/client/roles";

    //role
    public static final String ROLE_CREATE = "/service-user/client/role/create";//游戏端游戏角色创建接口

    /**
     * Created eagerly when the class loads, and returned by every call to me().
     */
    private static final HOST INSTANCE = new HOST();
    /**
     * Set only by init; it stays null until then.
     */
    private Mode mode;
    private String sdkHost;

    private HOST() {
    }

    public static HOST me() {
        return INSTANCE;
    }

    /**
     * Because of the switch on mode, this throws NullPointerException while mode is still null.
     */
    private String getHost() {
        switch (mode) {
            case dev:
                return "https://dev-api.game-sdk.example";
            case test:
                return "https://test-api.game-sdk.example";
            // Every mode except dev and test takes the host passed to init.
            default:
                return sdkHost;
        }
    }

    public void init(Mode mode, String sdkHost) {
        this.mode = mode;
        this.sdkHost = sdkHost;
    }

    /**
     * Joins the base and the path by plain concatenation. Every path constant already starts with
     * "/", so the base should not end with a slash.
     */
    public String gateway(String gateway) {
        return getHost() + gateway;
    }

    /**
     * Returns the host given to init even in dev or test mode, where gateway uses a fixed base
     * instead.
     */
    public String getSdkHost() {
        return sdkHost;
    }
}
