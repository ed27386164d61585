/*
 * Gson model of one bag entry; all nine fields, such as lid, ltype, height, width and lapplyimg,
 * arrive as strings, so any numeric use needs parsing by the caller.
 */
package com.sollevik.dianxianhaoyisheng.bean;

/** 福袋 (Gson) */
public class LuckyBag {
    private String lid, lname, ltype, lmybag, height, width, lapplyimg, lapplyheight, lapplywidth;
    public String getLid() { return lid; }
    public String getLname() { return lname; }
    public String getLtype() { return ltype; }
    public String getLmybag() { return lmybag; }
    public String getHeight() { return height; }
    public String getWidth() { return width; }
    public String getLapplyimg() { return lapplyimg; }
    public String getLapplyheight() { return lapplyheight; }
    public String getLapplywidth() { return lapplywidth; }
}
