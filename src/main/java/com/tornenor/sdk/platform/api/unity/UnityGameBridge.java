package com.tornenor.sdk.platform.api.unity;

import com.tornenor.sdk.platform.SDKPlatform;
import com.tornenor.sdk.platform.api.ResultCallback;

/**
 * Unity 游戏接口。
 */
public class UnityGameBridge {

    /**
     * This stays null until setCallback runs, normally from UnityActivity.onCreate. It is shared
     * by every caller of this class.
     */
    private static ResultCallback callback;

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
        // The bridge name battlePoints forwards to battlePointsChange. The two names are not
        // interchangeable.
        SDKPlatform.game().battlePointsChange(value);
    }

    /**
     * 聊天。
     *
     * @param id      ：目标 ID。
     * @param content ：内容。
     */
    public static void chat(String id, String content) {
        SDKPlatform.game().chat(id, content);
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
        SDKPlatform.game().gameStarted(roleId, roleName, roleType, roleGender, roleLevel, partyId, partyName, balance, vipLevel, battlePoints, roleCreateTime);
    }

    /**
     * 初始化 SDK。
     */
    public static void initSDK() {
        // This passes whatever callback is stored at call time. A later setCallback replaces the
        // field, but the SDK has already received the earlier object.
        SDKPlatform.game().initSDK(callback);
    }

    /**
     * 杀死游戏。
     */
    public static void killGame() {
        SDKPlatform.game().killGame();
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
     * 支付。
     *
     * @param productId   ：产品 ID。
     * @param gameOrderId ：游戏订单 ID。
     * @param extInfo     ：透传参数。
     */
    public static void pay(String productId, String gameOrderId, String extInfo) {
        SDKPlatform.game().pay(productId, gameOrderId, extInfo);
    }

    /**
     * 问卷调查。
     */
    public static void questionnaire(String action) {
        // The action is forwarded unchanged. Pass the same action to questionnaireAvailable to
        // check it first.
        SDKPlatform.game().questionnaire(action);
    }

    /**
     * 问卷调查是否可用。
     *
     * @return
     */
    public static boolean questionnaireAvailable(String action) {
        return SDKPlatform.game().questionnaireAvailable(action);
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
     * 设置回调。
     *
     * @param cb：结果回调。
     */
    public static void setCallback(ResultCallback cb) {
        // This is a plain assignment with no synchronisation, and the last writer wins.
        callback = cb;
    }

    /**
     * 分享。
     *
     * @param title       ：标题。
     * @param description ：分享的描述。
     * @param imagePath   ：图片本地地址。
     */
    public static void share(String title, String description, String imagePath) {
        // title, description and imagePath are forwarded in this order without checks.
        SDKPlatform.game().share(title, description, imagePath);
    }

    /**
     * 分享是否可用。
     *
     * @return
     */
    public static boolean shareAvailable() {
        return SDKPlatform.game().shareAvailable();
    }

    /**
     * 显示 Toast。
     *
     * @param content：内容。
     */
    public static void showToast(String content) {
        SDKPlatform.game().showToast(content);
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
