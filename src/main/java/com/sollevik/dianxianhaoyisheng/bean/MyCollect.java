/*
 * Gson model of a collected item with img, title, content, link and style strings, readable only
 * through getters.
 */
package com.sollevik.dianxianhaoyisheng.bean;

/** 收藏 (Gson) */
public class MyCollect {
    private String img, title, content, link, style;
    public String getImg() { return img; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getLink() { return link; }
    public String getStyle() { return style; }
}
