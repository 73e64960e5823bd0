/*
 * Immutable switch entry made of four strings (type, name, content and scheme), kept exactly as
 * passed to the constructor. OrderPay carries a list of these alongside its order entries, and
 * toString lists all four fields.
 */
package com.tornenor.sdk.platform.model.bean;

/**
 * 开关实体类
 */
public class Switcher {

    private final String type;
    private final String name;
    private final String content;
    private final String scheme;

    /**
     * No value is checked, so any of the four may be null.
     */
    public Switcher(String type, String name, String content, String scheme) {
        this.type = type;
        this.name = name;
        this.content = content;
        this.scheme = scheme;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Switcher{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", scheme='" + scheme + '\'' +
                '}';
    }
}
