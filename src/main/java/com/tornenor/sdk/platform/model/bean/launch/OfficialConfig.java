/*
 * Holds on/off switches for the official login, payment and ID-card options, parsed from the
 * switchOfficial section of the launch JSON. parserJson treats every key as optional and falls
 * back to false, so a parsed instance has no null flags. All fields are final and only readable
 * through getters.
 */
package com.tornenor.sdk.platform.model.bean.launch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use official's channel login and pay
 */

public class OfficialConfig {
    /**
     * Flags are boxed Booleans; the constructor takes the first seven as Boolean, which can be
     * null when built directly, and the last four as primitive boolean, which are boxed and never
     * null.
     */
    private final Boolean bitLoginGuestAndroid;
    private final Boolean bitLoginQq;
    private final Boolean bitLoginWechat;
    private final Boolean bitPayAlipay;
    private final Boolean bitPayWechat;
    /**
     * bitForceIdCard is parsed independently of bitIdCard, so the two can hold any combination of
     * values.
     */
    private final Boolean bitIdCard;
    private final Boolean bitForceIdCard;
    private final Boolean bitLoginGoogle;
    private final Boolean bitLoginFacebook;
    private final Boolean bitLoginLine;
    private final Boolean bitLoginTwitter;

    public OfficialConfig(Boolean bitLoginGuest, Boolean bitLoginQq, Boolean bitLoginWechat, Boolean bitPayAlipay, Boolean bitPayWechat,
                          Boolean bitIdCard, Boolean bitForceIdCard, boolean loginGoogle, boolean loginFacebook, boolean loginLine, boolean loginTwitter) {
        // The guest parameter is stored under the Android-suffixed field name; the JSON key it
        // comes from is bitLoginGuest.
        this.bitLoginGuestAndroid = bitLoginGuest;
        this.bitLoginQq = bitLoginQq;
        this.bitLoginWechat = bitLoginWechat;
        this.bitPayAlipay = bitPayAlipay;
        this.bitPayWechat = bitPayWechat;
        this.bitIdCard = bitIdCard;
        this.bitForceIdCard = bitForceIdCard;
        this.bitLoginGoogle = loginGoogle;
        this.bitLoginFacebook = loginFacebook;
        this.bitLoginLine = loginLine;
        this.bitLoginTwitter = loginTwitter;
    }

    /**
     * Each flag is true only when its key exists and reads as true; for {"bitLoginQq":true} the QQ
     * flag is true and the other ten are false. A key present with a value getBoolean cannot read
     * throws JSONException.
     */
    public static OfficialConfig parserJson(JSONObject jsonObject) throws JSONException {
        Boolean bitLoginGuest = (jsonObject.has("bitLoginGuest")) && jsonObject.getBoolean("bitLoginGuest");
        Boolean bitLoginQq = (jsonObject.has("bitLoginQq")) && jsonObject.getBoolean("bitLoginQq");
        Boolean bitLoginWechat = (jsonObject.has("bitLoginWechat")) && jsonObject.getBoolean("bitLoginWechat");
        Boolean bitPayAlipay = (jsonObject.has("bitPayAlipay")) && jsonObject.getBoolean("bitPayAlipay");
        Boolean bitPayWechat = (jsonObject.has("bitPayWechat")) && jsonObject.getBoolean("bitPayWechat");
        Boolean bitIdCard = (jsonObject.has("bitIdCard")) && jsonObject.getBoolean("bitIdCard");
        Boolean bitForceIdCard = (jsonObject.has("bitForceIdCard")) && jsonObject.getBoolean("bitForceIdCard");
        Boolean bitLoginGoogle = (jsonObject.has("bitLoginGoogle")) && jsonObject.getBoolean("bitLoginGoogle");
        Boolean bitLoginFacebook = (jsonObject.has("bitLoginFacebook")) && jsonObject.getBoolean("bitLoginFacebook");
        Boolean bitLoginLine = (jsonObject.has("bitLoginLine")) && jsonObject.getBoolean("bitLoginLine");
        Boolean bitLoginTwitter = (jsonObject.has("bitLoginTwitter")) && jsonObject.getBoolean("bitLoginTwitter");
        // Arguments follow the constructor's order, so swapping any two of the same type here
        // would silently exchange flags.
        return new OfficialConfig(bitLoginGuest, bitLoginQq, bitLoginWechat, bitPayAlipay, bitPayWechat, bitIdCard, bitForceIdCard, bitLoginGoogle, bitLoginFacebook, bitLoginLine, bitLoginTwitter);
    }

    public Boolean getBitForceIdCard() {
        return bitForceIdCard;
    }

    public Boolean getBitIdCard() {
        return bitIdCard;
    }

    public Boolean getBitLoginFacebook() {
        return bitLoginFacebook;
    }

    public Boolean getBitLoginGoogle() {
        return bitLoginGoogle;
    }

    /**
     * Exposes the flag parsed from the bitLoginGuest key.
     */
    public Boolean getBitLoginGuestAndroid() {
        return bitLoginGuestAndroid;
    }

    public Boolean getBitLoginLine() {
        return bitLoginLine;
    }

    public Boolean getBitLoginQq() {
        return bitLoginQq;
    }

    public Boolean getBitLoginTwitter() {
        return bitLoginTwitter;
    }

    public Boolean getBitLoginWechat() {
        return bitLoginWechat;
    }

    public Boolean getBitPayAlipay() {
        return bitPayAlipay;
    }

    public Boolean getBitPayWechat() {
        return bitPayWechat;
    }

    @Override
    public String toString() {
        // Prints every flag; each label matches its JSON key except bitLoginGuestAndroid, which
        // comes from bitLoginGuest.
        return "OfficialConfig{" + "bitLoginGuestAndroid=" + bitLoginGuestAndroid + ", bitLoginQq=" + bitLoginQq + ", bitLoginWechat=" + bitLoginWechat + ", bitPayAlipay=" + bitPayAlipay +
                ", bitPayWechat=" + bitPayWechat + ", bitIdCard=" + bitIdCard + ", bitForceIdCard=" + bitForceIdCard + ", bitLoginGoogle=" + bitLoginGoogle + ", bitLoginFacebook=" + bitLoginFacebook + ", bitLoginLine=" +
                bitLoginLine + ", bitLoginTwitter=" + bitLoginTwitter + '}';
    }
}
