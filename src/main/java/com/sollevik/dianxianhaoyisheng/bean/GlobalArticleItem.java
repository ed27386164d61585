/*
 * Gson model with title, image, style and link strings, filled by field name and read only through
 * getters.
 */
package com.sollevik.dianxianhaoyisheng.bean;

/** 分类 / 轮播条目 (Gson) */
public class GlobalArticleItem {
    private String gtitle, gimg, gstyle, glink;
    public String getGtitle() { return gtitle; }
    public String getGimg() { return gimg; }
    public String getGstyle() { return gstyle; }
    public String getGlink() { return glink; }
}
