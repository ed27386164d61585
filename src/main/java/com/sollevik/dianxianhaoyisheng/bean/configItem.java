package com.sollevik.dianxianhaoyisheng.bean;

/** 配置: about = 轮播图片地址, referUrl = 链接 (逗号分隔) */
public class configItem {
    private String about, referUrl;
    public String getAbout() { return about; }
    public String getReferUrl() { return referUrl; }
}
