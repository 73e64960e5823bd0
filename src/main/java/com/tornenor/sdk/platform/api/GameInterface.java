/*
 * Declares the game-facing calls that SDKPlatform.game() gets from its single Core. Most methods
 * return void: the game uses them to report events such as role creation, upgrades, server
 * selection and balance changes, or to start flows such as login, pay and share. Only initSDK and
 * initCrash take callbacks, ResultCallback for a string result and CrashCallback for crash
 * details. The boolean methods let the game check whether a feature is available before calling
 * the matching action. Levels, balance, gender and server id are passed as int, while ids, names,
 * times and battle points are passed as strings.
 */
package com.tornenor.sdk.platform.api;

/**
 * Platform SDK 游戏接口
 */
public interface GameInterface {

    /**
     * SDK初始化接口
     */
    void initSDK(ResultCallback resultCallback);

    /**
     * 角色升级时需要调用此接口
     *
     * @param roleLevel 升级后的级别
     */
    void roleUpgrade(final int roleLevel);

    /**
     * 角色VIP升级时需要调用此接口
     *
     * @param vipLevel 升级后的级别
     */
    void vipUpgrade(final int vipLevel);

    /**
     * 登录接口
     */
    void login();

    /**
     * 登出接口
     */
    void logout();

    /**
     * 退出接口
     */
    void exit();

    /**
     * 当角色登录完成 进入游戏时调用
     *
     * @param roleId         玩家角色Id
     * @param roleName       角色名
     * @param roleType       角色类型
     * @param roleGender     角色性别
     * @param roleLevel      角色等级
     * @param partyId        公会Id
     * @param partyName      公会名
     * @param balance        游戏币
     * @param vipLevel       至尊卡等级
     * @param battlePoints   战斗力
     * @param roleCreateTime 角色创建时间
     */
    void gameStarted(final String roleId, final String roleName, final String roleType, final int roleGender, final int roleLevel, final String partyId, final String partyName, final int balance, final int vipLevel, final String battlePoints, final String roleCreateTime);

    /**
     * Battlepoints change
     */
    void battlePointsChange(final String battlePoints);

    /**
     * 当玩家点折扣点数变化时调用
     */
    void balanceChange(final int balance);

    /**
     * 角色创建时调用
     */
    void roleCreate(final String roleId, final String roleName, final String roleType, final int roleGender, final int roleLevel, final String roleCreateTime);

    /**
     * 角色选择时调用
     */
    void roleOtherInfo(final String chapter, final String totalPayAmount, final int totalPayTimes, final String lastLoginTime, final String firstPayTime, final String lastPayTime);

    /**
     * 服务器选择时调用
     */
    void serverSelected(final int serverId, final String serverName);

    /**
     * 初始化全局异常捕获
     */
    void initCrash(CrashCallback crashCallback);

    /**
     * 付款接口
     *
     * @param productId   productId
     * @param gameOrderId gameOrderId
     * @param extInfo     游戏保留字段
     */
    void pay(final String productId, final String gameOrderId, final String extInfo);

    /**
     * 检查商品是否可购买
     *
     * @param productId productId
     * @return 是否可购买
     */
    boolean productAvailable(String productId);

    /**
     * 分享功能
     *
     * @param title       标题
     * @param description 分享的描述
     * @param imagePath   图片本地地址
     */
    void share(String title, String description, String imagePath);

    /**
     * 检查分享功能是否可用
     *
     * @return true:可用; false:不可用
     */
    boolean shareAvailable();

    /**
     * 打开三方服务器列表
     */
    void openThirdPartyServerList();

    /**
     * 是否是父母通过APK启动的
     *
     * @return true | false
     */
    boolean isparentAPK();

    /**
     * GV内部事件统计
     *
     * @param name  事件名称
     * @param value 事件值
     */
    void event(String name, String value);

    /**
     * 第三方事件统计
     *
     * @param name  事件名称
     * @param value 事件值
     */
    void tripartiteEvent(String name, String value);

    /**
     * 这个方法是通过第三方分享的, 不要去修改这个方法实现
     *
     * @param title   分享title
     * @param content 分享内容
     */
    void tripartiteShare(String title, String content);

    /**
     * 检查客服中心是否可用
     */
    boolean serviceCenterAvailable();

    /**
     * 进入客服中心
     */
    void serviceCenter();

    /**
     * 检查公告是否可用
     */
    boolean noticeAvailable();

    /**
     * 公告
     */
    void notice();

    /**
     * 跳转问卷调查
     */
    void questionnaire(String action);

    /**
     * 检查问卷调查是否可用
     */
    boolean questionnaireAvailable(String action);

    /**
     * 腾讯问卷调查处理
     */
    void tencentQuestionnaire();

    /**
     * 检查用户中心是否可用
     */
    boolean userCenterAvailable();

    /**
     * 用户中心
     */
    void userCenter();

    /**
     * Unlike the methods around it, this one has no doc comment, so its signature is the whole
     * contract: it takes no parameters and returns void. Any outcome can reach the game only
     * through state or callbacks set up by other calls.
     */
    void cafeStartHome();

    /**
     * 检查是否更新
     */
    void checkServer();

    /**
     * 展示Toast信息
     *
     * @param message 信息
     */
    void showToast(String message);

    /**
     * AiServer help RPA
     */
    void aiHlepRPA();

    /**
     * 开启自定义埋点统计
     */
    void customTrackingStart();

    /**
     * 停止自定义埋点统计
     */
    void customTrackingStop();

    /**
     * KillGame
     */
    void killGame();

    /**
     * 注销
     */
    void deleteAccount();

    /**
     * 角色选择
     */
    void roles();

    /**
     * 服务器选择
     */
    void servers();

    /**
     * 请求评论
     */
    void requestReview();

    /**
     * 掩码验证
     *
     * @param text 待检测的文本
     */
    void maskVerify(final String text);

    /**
     * 保存用户信息
     *
     * @param roleId    roleId
     * @param roleName  roleName
     * @param roleLevel roleLevel
     */
    void saveRoleName(final String roleId, final String roleName, final int roleLevel);

    /**
     * 测试用户校验
     *
     * @param code 验证码
     * @param type 验证码类型
     */
    void betaUserVerify(final String code, final int type);

    /**
     * 发起聊天
     *
     * @param server   服务器
     * @param userName 角色id
     */
    void chat(final String server, final String userName);
}
