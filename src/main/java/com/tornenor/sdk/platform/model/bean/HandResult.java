/*
 * Generic callback result that carries a tip code, a payload of type E, and a title and content
 * text. Instances come only from newInstance, because the constructor is private. The setters
 * return this so they can be chained.
 */
package com.tornenor.sdk.platform.model.bean;

import com.tornenor.sdk.platform.api.code.ChannelTipsCode;

/**
 * 通用处理的回调结果类信息
 */
public class HandResult<E> {

    /**
     * These fields are package-private, so classes in this package can read or write them without
     * going through the setters.
     */
    ChannelTipsCode code;
    E data;
    String title;
    String content;

    private HandResult() {}

    /**
     * Starts every result with the DEFAULT code, no data, and placeholder title and content, so
     * callers only overwrite what differs.
     */
    public static <T> HandResult<T> newInstance() {

        HandResult<T> result = new HandResult<>();
        result.setCode(ChannelTipsCode.DEFAULT);
        result.setData(null);
        result.setTitle("提示标题");
        result.setContent("提示内容");
        return result;
    }

    public ChannelTipsCode getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public E getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public HandResult<E> setCode(ChannelTipsCode code) {
        this.code = code;
        return this;
    }

    public HandResult<E> setContent(String content) {
        this.content = content;
        return this;
    }

    public HandResult<E> setData(E data) {
        this.data = data;
        return this;
    }

    public HandResult<E> setTitle(String title) {
        this.title = title;
        return this;
    }

}
