package com.tornenor.sdk.platform.api.ue;

import com.tornenor.sdk.common.kit.PlatformLog;
import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.ResultCallback;

/**
 * Unreal 游戏桥。
 */
public class UeGameBridge {

    /**
     * AI 帮玩。
     */
    public static void aiHlepRPA() {
        // This name is spelled exactly as the SDK method it forwards to.
        SDKPlatform.game().aiHlepRPA();
    }

    /**
     * 余额变更。
     *
     * @param value
     */
    public static void balanceChange(int value) {
        SDKPlatform.game().balanceChange(value);
    }

    /**
     * 战斗力变更。
     *
     * @param value
     */
    public static void battlePoints(String value) {
        // The bridge name battlePoints forwards to battlePointsChange. Renaming either side does
        // not rename the other.
        SDKPlatform.game().battlePointsChange(value);
    }

    /**
     * 内测用户验证。
     *
     * @param keyword ：关键字。
     * @param service ：服务选择器。
     */
    public static void betaUserVerify(String keyword, int service) {
        // The service selector is an int and is passed through unchanged.
        SDKPlatform.game().betaUserVerify(keyword, service);
    }

    /**
     * 启动咖啡厅主页。
     */
    public static void cafeStartHome() {
        SDKPlatform.game().cafeStartHome();
    }

    /**
     * 检查服务器。
     */
    public static void checkServer() {
        SDKPlatform.game().checkServer();
    }

    /**
     * 开启自定义埋点。
     */
    public static void customTrackingStart() {
        SDKPlatform.game().customTrackingStart();
    }

    /**
     * 停止自定义埋点。
     */
    public static void customTrackingStop() {
        SDKPlatform.game().customTrackingStop();
    }

    /**
     * 账号注销。
     */
    public static void deleteAccount() {
        SDKPlatform.game().deleteAccount();
    }

    /**
     * 事件。
     *
     * @param id    ：游戏事件 ID。
     * @param extra ：额外数据。
     */
    public static void event(String id, String extra) {
        SDKPlatform.game().event(id, extra);
    }

    /**
     * 退出。
     */
    public static void exit() {
        SDKPlatform.game().exit();
    }

    /**
     * 游戏启动。
     *
     * @param roleId         ：角色 ID。
     * @param roleName       ：角色名称。
     * @param roleType       ：角色类型。
     * @param roleGender     ：角色性别。
     * @param roleLevel      ：角色等级。
     * @param partyId        ：公会 ID。
     * @param partyName      ：公会名称。
     * @param balance        ：余额。
     * @param vipLevel       ：VIP 等级。
     * @param battlePoints   ：战斗力。
     * @param roleCreateTime ：角色创建时间。
     */
    public static void gameStarted(String roleId, String roleName, String roleType, int roleGender, int roleLevel, String partyId, String partyName, int balance, int vipLevel, String battlePoints, String roleCreateTime) {
        // All eleven arguments are forwarded in the same order. roleGender, roleLevel, balance and
        // vipLevel are ints, so swapping two of them with neighbouring Strings fails to compile,
        // but swapping two ints does not.
        SDKPlatform.game().gameStarted(roleId, roleName, roleType, roleGender, roleLevel, partyId, partyName, balance, vipLevel, battlePoints, roleCreateTime);
    }

    /**
     * 初始化 SDK。
     */
    public static void initSDK() {
        // A new callback is created on every call. Results reach the engine only through the
        // native onResult, so the native side must be loaded and registered before initSDK.
        // Otherwise the first result throws UnsatisfiedLinkError.
        SDKPlatform.game().initSDK(new ResultCallback() {

            @Override
            public void onResult(String json) {
                // No thread switch happens here. onResult runs on whatever thread the SDK invokes
                // the callback from.
                UeGameBridge.onResult(json); // 回调结果。
            }
        });
    }

    /**
     * 是否为父安装包。
     *
     * @return
     */
    public static boolean isparentAPK() {
        // The lowercase "parent" matches the SDK method name.
        return SDKPlatform.game().isparentAPK();
    }

    /**
     * 登录。
     */
    public static void login() {
        SDKPlatform.game().login();
    }

    /**
     * 注销。
     */
    public static void logout() {
        SDKPlatform.game().logout();
    }

    /**
     * 实名认证。
     *
     * @param text ：待检测的文本。
     */
    public static void maskVerify(String text) {
        // The end line is logged only if maskVerify returns normally. If it throws, only the start
        // line appears.
        PlatformLog.d("UeGameBridge maskVerify() -> start");
        SDKPlatform.game().maskVerify(text);
        PlatformLog.d("UeGameBridge maskVerify() -> end");
    }

    /**
     * 公告。
     */
    public static void notice() {
        SDKPlatform.game().notice();
    }

    /**
     * 公告是否可用。
     *
     * @return
     */
    public static boolean noticeAvailable() {
        return SDKPlatform.game().noticeAvailable();
    }

    /**
     * 结果。
     *
     * @param json ：回调数据。
     */
    public static native void onResult(String json);

    /**
     * 第三方服务器列表。
     */
    public static void openThirdPartyServerList() {
        SDKPlatform.game().openThirdPartyServerList();
    }

    /**
     * 支付。
     *
     * @param productId   ：产品 ID。
     * @param gameOrderId ：游戏订单 ID。
     * @param extInfo     ：透传参数。
     */
    public static void pay(String productId, String gameOrderId, String extInfo) {
        // extInfo is handed on untouched, as pass-through data.
        SDKPlatform.game().pay(productId, gameOrderId, extInfo);
    }

    /**
     * 产品是否可用。
     *
     * @param id ：产品 ID。
     * @return
     */
    public static boolean productAvailable(String id) {
        return SDKPlatform.game().productAvailable(id);
    }

    /**
     * 请求评价。
     */
    public static void requestReview() {
        SDKPlatform.game().requestReview();
    }

    /**
     * 角色创建。
     *
     * @param roleId
     * @param roleName
     * @param roleType
     * @param roleGender
     * @param roleLevel
     * @param roleCreateTime
     */
    public static void roleCreate(String roleId, String roleName, String roleType, int roleGender, int roleLevel, String roleCreateTime) {
        SDKPlatform.game().roleCreate(roleId, roleName, roleType, roleGender, roleLevel, roleCreateTime);
    }

    /**
     * 角色其他信息。
     *
     * @param chapter
     * @param totalPayAmount
     * @param totalPayTimes
     * @param lastLoginTime
     * @param firstPayTime
     * @param lastPayTime
     */
    public static void roleOtherInfo(String chapter, String totalPayAmount, int totalPayTimes, String lastLoginTime, String firstPayTime, String lastPayTime) {
        SDKPlatform.game().roleOtherInfo(chapter, totalPayAmount, totalPayTimes, lastLoginTime, firstPayTime, lastPayTime);
    }

    /**
     * 角色升级。
     *
     * @param level：角色等级。
     */
    public static void roleUpgrade(int level) {
        SDKPlatform.game().roleUpgrade(level);
    }

    /**
     * 角色列表。
     */
    public static void roles() {
        SDKPlatform.game().roles();
    }

    /**
     * 保存角色名称。
     *
     * @param roleId    ：角色 ID。
     * @param roleName  ：角色名称。
     * @param roleLevel ：角色等级。
     */
    public static void saveRoleName(String roleId, String roleName, int roleLevel) {
        SDKPlatform.game().saveRoleName(roleId, roleName, roleLevel);
    }

    /**
     * 服务器已选。
     *
     * @param id   ：服务器 ID。
     * @param name ：服务器名称。
     */
    public static void serverSelected(int id, String name) {
        SDKPlatform.game().serverSelected(id, name);
    }

    /**
     * 服务器列表。
     */
    public static void servers() {
        SDKPlatform.game().servers();
    }

    /**
     * 客服中心。
     */
    public static void serviceCenter() {
        SDKPlatform.game().serviceCenter();
    }

    /**
     * 客服中心是否可用。
     *
     * @return
     */
    public static boolean serviceCenterAvailable() {
        return SDKPlatform.game().serviceCenterAvailable();
    }

    /**
     * 腾讯问卷调查。
     */
    public static void tencentQuestionnaire() {
        SDKPlatform.game().tencentQuestionnaire();
    }

    /**
     * 第三方事件。
     *
     * @param id    ：事件 ID。
     * @param extra ：额外数据。
     */
    public static void tripartiteEvent(String id, String extra) {
        SDKPlatform.game().tripartiteEvent(id, extra);
    }

    /**
     * 第三方分享。
     *
     * @param id    ：分享平台 ID。
     * @param extra ：分享数据。
     */
    public static void tripartiteShare(String id, String extra) {
        SDKPlatform.game().tripartiteShare(id, extra);
    }

    /**
     * 个人中心。
     */
    public static void userCenter() {
        SDKPlatform.game().userCenter();
    }

    /**
     * 个人中心是否可用。
     *
     * @return
     */
    public static boolean userCenterAvailable() {
        return SDKPlatform.game().userCenterAvailable();
    }

    /**
     * VIP 升级。
     *
     * @param level：VIP 等级。
     */
    public static void vipUpgrade(int level) {
        SDKPlatform.game().vipUpgrade(level);
    }
}
