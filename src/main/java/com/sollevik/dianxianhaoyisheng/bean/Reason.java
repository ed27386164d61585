package com.sollevik.dianxianhaoyisheng.bean;

/** 病因 (未使用) */
public class Reason {
}
