/*
 * Mutable holder for the player's account, role, server, guild and payment state. It is filled
 * through chained setters, each of which returns the same instance. Setting the user ID through
 * setUserId also clears the role identity, so a role from one account is not carried over to the
 * next. RoleEncrypt reads the user, server, role and VIP fields from it. toJson exports a subset
 * of the fields, and toString prints a labelled multi-line dump.
 */
package com.tornenor.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏既得数据的统计实体数据的统计
 */
public class GameInfo {

    /**
     * String fields are null until set. The time and amount fields are kept as text, so no format
     * is enforced here.
     */
    private String
            token,

            lastLoginTime, openId, userId,

            roleType,roleName, roleId,
            chapter, serverName, partyId, partyName,
            totalPayAmount, lastPayTime, firstPayTime;

    /**
     * Create time and battle points are longs and stay 0 when never set.
     */
    private long roleCreateTime, battlePoints;

    /**
     * Server ID, gender, levels, payment count and balance default to 0, and nothing separates an
     * unset 0 from a real 0.
     */
    private int serverId, roleGender,

            roleLevel, vipLevel, totalPayTimes, balance;

    public GameInfo() {
        super();
    }

    /**
     * Clears only the role identity: ID, name, type and gender. Level, VIP, server, guild and
     * payment fields keep their old values, so a caller switching accounts has to set those again.
     */
    private void reset() {
        roleId = null;
        roleName = null;
        roleType = null;
        roleGender = 0;
    }

    public int getBalance() {
        return balance;
    }

    public long getBattlePoints() {
        return battlePoints;
    }

    public String getChapter() {
        return chapter;
    }

    public String getFirstPayTime() {
        return firstPayTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastPayTime() {
        return lastPayTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getToken() {
        return token;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public int getTotalPayTimes() {
        return totalPayTimes;
    }

    public String getUserId() {
        return userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Each setter stores the value unchanged and returns this, so calls can be chained, e.g. new
     * GameInfo().setServerId(1).setRoleLevel(10).
     */
    public GameInfo setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public GameInfo setBattlePoints(long battlePoints) {
        this.battlePoints = battlePoints;
        return this;
    }

    public GameInfo setChapter(String chapter) {
        this.chapter = chapter;
        return this;
    }

    public GameInfo setFirstPayTime(String firstPayTime) {
        this.firstPayTime = firstPayTime;
        return this;
    }

    public GameInfo setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
        return this;
    }

    public GameInfo setLastPayTime(String lastPayTime) {
        this.lastPayTime = lastPayTime;
        return this;
    }

    public GameInfo setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public GameInfo setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public GameInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public GameInfo setRoleGender(int roleGender) {
        this.roleGender = roleGender;
        return this;
    }

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public GameInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public GameInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public GameInfo setRoleType(String roleType) {
        this.roleType = roleType;
        return this;
    }

    public GameInfo setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public GameInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public GameInfo setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
        return this;
    }

    public GameInfo setTotalPayTimes(int totalPayTimes) {
        this.totalPayTimes = totalPayTimes;
        return this;
    }

    /**
     * reset() runs before the new ID is stored, so order in a chain matters.
     * setRoleId("r1").setUserId("u1") leaves roleId null, while setUserId("u1").setRoleId("r1")
     * keeps it. The reset also happens when the same user ID is set again.
     */
    public GameInfo setUserId(String userId) {
        reset();
        this.userId = userId;
        return this;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    /**
     * Exports a subset only: token, login time, chapter and the payment fields are left out. With
     * org.json, putting a null value removes the key instead of storing null, so an unset roleId
     * simply does not appear in the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("openId", getOpenId());
        o.put("userId", getUserId());
        o.put("roleId", getRoleId());
        o.put("roleName", getRoleName());
        o.put("roleType", getRoleType());
        o.put("roleGender", getRoleGender());
        o.put("roleLevel", getRoleLevel());
        o.put("roleCreateTime", getRoleCreateTime());
        o.put("vipLevel", getVipLevel());
        o.put("serverId", getServerId());
        o.put("serverName",getServerName());
        o.put("partyId", getPartyId());
        o.put("partyName",getPartyName());
        o.put("balance", getBalance());
        o.put("battlePoints", getBattlePoints());
        return o;
    }

    /**
     * Prints one labelled line per field, including the token. Chapter, login time and payment
     * fields are not printed.
     */
    @Override
    public String toString() {
        return "\n" +
                "Token:" + token + "\n" +
                "渠道用户ID(openId):" + openId + "\n" +
                "用户ID(userId):" + userId + "\n" +
                "角色ID(roleId):" + roleId + "\n" +
                "角色名称(roleName):" + roleName + "\n" +
                "角色类型(roleType):" + roleType + "\n" +
                "角色性别(roleGender):" + roleGender + "\n" +
                "服务器ID(serverId):" + serverId + "\n" +
                "服务器名称(serverName):'" + serverName + "\n" +
                "工会、组织ID(partyId):" + partyId + "\n" +
                "工会组织名称(partyName):" + partyName + "\n" +
                "金币、元宝(balance):" + balance + "\n" +
                "VIP等级(vipLevel):" + vipLevel + "\n" +
                "角色等级(roleLevel):" + roleLevel + "\n" +
                "战力积分(battlePoints):" + battlePoints + "\n" +
                "角色创建时间(roleCreateTime):" + roleCreateTime + "\n";
    }
}
