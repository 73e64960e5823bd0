/*
 * Order parameters for a channel payment, stored as a string-keyed map that always starts with the
 * order ID, plus the list of switchers passed in. The typed getters read any entry back through
 * its text form.
 */
package com.tornenor.sdk.platform.model.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 渠道支付时需要用到的信息
 */
public class OrderPay extends HashMap<String, Object> {

    private final List<Switcher> switchers;

    /**
     * @param orderId  订单ID
     */
    public OrderPay(String orderId, List<Switcher> switchers) {
        super();
        this.switchers = switchers;
        put("orderId", orderId);
    }


    /**
     * Parses the text form of the value. "12" gives 12, while a missing key yields null, which
     * makes parseInt throw NumberFormatException, as does any non-numeric text.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }

    public long getLong(String key) {
        return Long.parseLong(getString(key));
    }

    /**
     * 订单回调地址
     */
    public String getNotifyUrl() {
        return getString("notifyUrl");
    }

    /**
     * 订单ID
     */
    public String getOrderId() {
        return getString("orderId");
    }

    /**
     * Any stored object is turned into text with String.valueOf, so only a missing or null entry
     * gives null.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public List<Switcher> getSwitchers() {
        return switchers;
    }

    /**
     * Returns this instead of the previous value, so entries can be chained; the constructor
     * relies on this override when it stores the order ID.
     */
    @Override
    public OrderPay put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
