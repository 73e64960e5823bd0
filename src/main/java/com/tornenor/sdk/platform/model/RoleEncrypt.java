/*
 * Packs the configuration's game, channel and media IDs together with the current role's user,
 * server, role and VIP fields from GameInfo into one JSON object. It then encrypts that JSON text
 * with Des, keyed by the configuration's game key. Any failure is shown to the player as a long
 * toast and yields null, so callers must check the result before using it.
 */
package com.tornenor.sdk.platform.model;

import android.app.Activity;
import android.widget.Toast;

import com.tornenor.sdk.common.sec.des.Des;
import com.tornenor.sdk.platform.model.bean.GameInfo;
import com.tornenor.sdk.platform.model.config.PlatformConfig;

import org.json.JSONObject;

/**
 * 编码
 */
public class RoleEncrypt{

    private final Activity activity;

    private final PlatformConfig config;
    private final GameInfo info;

    public RoleEncrypt(Activity activity, PlatformConfig config, GameInfo info) {
        this.activity = activity;
        this.config = config;
        this.info = info;

    }

    public String encrypt(){
        try {
            JSONObject json = new JSONObject();

            json.put("gameId",this.config.getGameId());
            json.put("channelId",this.config.getChannelId());
            json.put("mediaId",this.config.getMediaId());

            json.put("userId",this.info.getUserId());
            json.put("serverId",this.info.getServerId());
            json.put("serverName",this.info.getServerName());
            json.put("roleId",this.info.getRoleId());
            json.put("roleName",this.info.getRoleName());
            json.put("roleLevel",this.info.getRoleLevel());
            json.put("vipLevel",this.info.getVipLevel());

            // A new Des instance is built on every call from the game key held in the same
            // configuration that supplied the IDs above.
            Des des = new Des(this.config.getGameKey());
            return des.encrypt(json.toString());
        }catch (Exception e){
            // Both JSON put errors and encryption errors end here, and the message is shown
            // through the activity held by this object.
            Toast.makeText(activity,"编码操作失败" + e.getMessage(),Toast.LENGTH_LONG).show();
        }

        // Reached only after a failure, so a null result means nothing was encoded.
        return null;
    }

    @Override
    public String toString() {
        return "RoleEncrypt{" +
                "activity=" + activity +
                ", config=" + config +
                ", info=" + info +
                '}';
    }

}
