/*
 * Immutable description of one purchasable product: its IDs, name, description, coin amount, type
 * and three prices. toJsonBean turns a JSON array of product objects into a map keyed by the
 * game-side product ID, which lets callers look a product up by that ID.
 */
package com.tornenor.sdk.platform.model.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性信息
 */
public class Product {

    /**
     * The types are boxed, but the parser always fills them, so parsed products have no null
     * numbers. Values passed straight to the constructor are not checked.
     */
    private final Integer
            productId,
            productNumber, productType; //元宝数量，商品类型：1代表普通；2代表月卡(月卡商品走订阅接口，其他走支付接口)


    private final String
            channelProductId,
            gameProductId,
            productName,    //商品名称
            productDescribe; //商品描述

    /**
     * The three prices are kept side by side. The parser reads each with getDouble, so an integer
     * JSON value such as 6 becomes 6.0.
     */
    private final Double
            productPrice, nativePrice, dollarPrice;

    public Product(Integer productId,
                   String channelProductId,
                   String gameProductId,
                   String productName, Double productPrice,
                   Double nativePrice,
                   Double dollarPrice,
                   Integer productNumber,
                   String productDescribe,
                   Integer productType) {
        this.productId = productId;
        this.channelProductId = channelProductId;
        this.gameProductId = gameProductId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.nativePrice = nativePrice;
        this.dollarPrice = dollarPrice;
        this.productNumber = productNumber;
        this.productDescribe = productDescribe;
        this.productType = productType;
    }


    /**
     * json对象的转换
     */
    public static Map<String, Product> toJsonBean(JSONArray array) throws JSONException {

        // A HashMap keeps no order, so the order of the products in the array is lost.
        Map<String, Product> map = new HashMap<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);

            // productType is optional. When the key is missing or is not an int, the catch falls
            // back to 1, the ordinary product type. For example, an object without productType
            // parses as type 1, while one with 2 is a monthly card.
            int productType;
            try {
                productType = json.getInt("productType");
            } catch (Exception e) {
                productType = 1;
            }
            // Every other key is read strictly, so a single object that lacks, say, nativePrice
            // makes the whole call throw, and no map is returned.
            Product bean = new Product(
                    json.getInt("productId"),
                    json.getString("channelProductId"),
                    json.getString("gameProductId"),
                    json.getString("productName"),
                    json.getDouble("productPrice"),
                    json.getDouble("nativePrice"),
                    json.getDouble("dollarPrice"),
                    json.getInt("productNumber"),
                    json.getString("productDescribe"),
                    productType

            );
            // Entries are keyed by game product ID. If two objects share one ID, the later one in
            // the array replaces the earlier one.
            map.put(bean.getGameProductId(), bean);
        }

        return map;

    }

    /**
     * 渠道商品ID
     */
    public String getChannelProductId() {
        return channelProductId;
    }

    public Double getDollarPrice() {
        return dollarPrice;
    }

    /**
     * 游戏商品ID
     */
    public String getGameProductId() {
        return gameProductId;
    }

    public Double getNativePrice() {
        return nativePrice;
    }

    /**
     * 商品描述
     */
    public String getProductDescribe() {
        return productDescribe;
    }

    /**
     * 元宝系统商品ID
     */
    public Integer getProductId() {
        return productId;
    }

    /**
     * 商品名称
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 元宝数量
     */
    public Integer getProductNumber() {
        return productNumber;
    }

    /**
     * 商品价格
     */
    public Double getProductPrice() {
        return productPrice;
    }

    /**
     * 商品类型：1代表普通；2代表月卡(月卡商品走订阅接口，其他走支付接口)
     */
    public Integer getProductType() {
        return productType;
    }

}
