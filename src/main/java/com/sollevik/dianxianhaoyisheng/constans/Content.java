/*
 * Shared constant naming the intent action that MyApplication.SingleLocation sends and receivers
 * filter on.
 */
package com.sollevik.dianxianhaoyisheng.constans;

public class Content {
    // 定位结果广播
    public static final String LOCATION_BCR = "com.sollevik.dianxianhaoyisheng.LOCATION_BCR";
}
