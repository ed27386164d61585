/*
 * Gson envelope of resultcode, resultmsg and a nested resultvalue that may hold a News list, a
 * configItem and a JobItem carrying text content; any part absent from the JSON stays null.
 */
package com.sollevik.dianxianhaoyisheng.bean;

import java.util.ArrayList;

/** AsyncHttpClient 接口的返回 (Gson) */
public class ResponseData {
    private String resultcode, resultmsg;
    private Resultvalue resultvalue;
    public static class Resultvalue {
        private ArrayList<News> news;
        private configItem configItem;
        private JobItem jobItem;
        public ArrayList<News> getNews() { return news; }
        public configItem getConfigItem() { return configItem; }
        public JobItem getJobItem() { return jobItem; }
    }

    public static class JobItem {
        private String content;
        public String getContent() { return content; }
    }

    public String getResultcode() { return resultcode; }
    public String getResultmsg() { return resultmsg; }
    public Resultvalue getResultvalue() { return resultvalue; }
}
