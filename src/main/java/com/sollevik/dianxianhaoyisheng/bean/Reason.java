package com.sollevik.dianxianhaoyisheng.bean;

/** 病因 (未使用) */
public class Reason {
    private String id, title;
    public String getId() { return id; }
    public String getTitle() { return title; }
}
