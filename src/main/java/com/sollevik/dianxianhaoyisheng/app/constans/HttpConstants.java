/*
 * Holds the single server base address with endpoint URLs built from it, plus AsyncHttpClient
 * parameter builders that nest: Get_Version puts user and pwd, Get_SingJob adds key, and NewsList
 * adds paging on top.
 */
package com.sollevik.dianxianhaoyisheng.app.constans;

import com.loopj.android.http.RequestParams;

/** 服务器地址与 AsyncHttpClient 接口 */
public class HttpConstants {
    /** 唯一的服务器地址设置 */
    public static final String HOST = "http://127.0.0.1:18089/";
    public static String NewsList = HOST + "news";
    public static String Get_Config = HOST + "config";
    public static String Get_SingJob = HOST + "singjob";

    /**
     * Example: NewsList(u, p, k, "1", "20") yields one RequestParams with user, pwd, key, pageNo=1
     * and pageSize=20.
     */
    public static RequestParams NewsList(String user, String pwd, String key, String pageNo, String pageSize) {
        RequestParams p = Get_SingJob(user, pwd, key);
        p.put("pageNo", pageNo);
        p.put("pageSize", pageSize);
        return p;
    }

    public static RequestParams Get_Version(String user, String pwd) {
        RequestParams p = new RequestParams();
        p.put("user", user);
        p.put("pwd", pwd);
        return p;
    }

    public static RequestParams Get_SingJob(String user, String pwd, String key) {
        RequestParams p = Get_Version(user, pwd);
        p.put("key", key);
        return p;
    }
}
