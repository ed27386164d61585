/*
 * Gson model of one article entry: title, introduction, date, image, link and style strings,
 * filled by field name and only read through getters.
 */
package com.sollevik.dianxianhaoyisheng.bean;

/** 文章条目 (Gson) */
public class ArticleItem {
    private String atitle, aintroduction, adate, aimg, alink, astyle;
    public String getAtitle() { return atitle; }
    public String getAintroduction() { return aintroduction; }
    public String getAdate() { return adate; }
    public String getAimg() { return aimg; }
    public String getAlink() { return alink; }
    public String getAstyle() { return astyle; }
}
