/*
 * Single Gson envelope that every ApiStores endpoint decodes into: resultcode and resultmsg
 * describe the outcome, and Resultvalue gathers the union of all payloads. Each response fills
 * only the fields its endpoint sends and leaves the rest null, so readers check for null before
 * use. Nested static classes give the shapes of the rotate, version download, about and advert
 * sections, while list items reuse the bean classes.
 */
package com.sollevik.dianxianhaoyisheng.mvp.main;

import com.sollevik.dianxianhaoyisheng.bean.ArticleItem;
import com.sollevik.dianxianhaoyisheng.bean.GlobalArticleItem;
import com.sollevik.dianxianhaoyisheng.bean.LuckyBag;
import com.sollevik.dianxianhaoyisheng.bean.MyCollect;
import com.sollevik.dianxianhaoyisheng.bean.User;
import java.util.ArrayList;

/** 服务端统一返回 {resultcode, resultmsg, resultvalue} (Gson) */
public class MainModel {
    /**
     * Both arrive as strings, so status checks against resultcode must use string equality.
     */
    private String resultcode, resultmsg;
    private Resultvalue resultvalue;

    /**
     * Field names must match the JSON keys exactly, since Gson maps by name; renaming one silently
     * turns that value into null.
     */
    public static class Resultvalue {
        private User user;
        private Rotate rotate;
        private Down down;
        /**
         * Plain string lists; Gson leaves them null rather than empty when the key is missing, so
         * callers check before iterating.
         */
        private ArrayList<String> selkeyword, signinrecord;
        /**
         * Flags and counters such as adisshow and appointmentnumber are strings too, so callers
         * compare text or parse before doing arithmetic.
         */
        private String username, userpwd, reface, usersignin, businesslink, adisshow, appiconisshow, appointmentnumber, consultnumber, phonenumber;
        private Aboutme aboutme;
        /**
         * articleItem, todaytopic and everydaynewslist share the ArticleItem shape, while category
         * and shuffling share GlobalArticleItem.
         */
        private ArrayList<ArticleItem> articleItem, todaytopic, everydaynewslist;
        private ArrayList<GlobalArticleItem> category, shuffling;
        private ArrayList<Adv> advList;
        private ArrayList<MyCollect> mycollect;
        private ArrayList<LuckyBag> myluckybag;
        public User getUser() { return user; }
        public Rotate getRotate() { return rotate; }
        public Down getDown() { return down; }
        public ArrayList<String> getSelkeyword() { return selkeyword; }
        public String getUsername() { return username; }
        public String getUserpwd() { return userpwd; }
        public String getReface() { return reface; }
        public String getUsersignin() { return usersignin; }
        public String getBusinesslink() { return businesslink; }
        public String getAdisshow() { return adisshow; }
        public String getAppiconisshow() { return appiconisshow; }
        public String getAppointmentnumber() { return appointmentnumber; }
        public String getConsultnumber() { return consultnumber; }
        public String getPhonenumber() { return phonenumber; }
        public Aboutme getAboutme() { return aboutme; }
        public ArrayList<ArticleItem> getArticleItem() { return articleItem; }
        public ArrayList<GlobalArticleItem> getCategory() { return category; }
        public ArrayList<GlobalArticleItem> getShuffling() { return shuffling; }
        public ArrayList<ArticleItem> getTodaytopic() { return todaytopic; }
        public ArrayList<ArticleItem> getEverydaynewslist() { return everydaynewslist; }
        public ArrayList<Adv> getAdvList() { return advList; }
        public ArrayList<MyCollect> getMycollect() { return mycollect; }
        public ArrayList<LuckyBag> getMyluckybag() { return myluckybag; }
        public ArrayList<String> getSigninrecord() { return signinrecord; }
    }

    /**
     * Holds only a LuckyBag list.
     */
    public static class Rotate {
        private ArrayList<LuckyBag> luckybag;
        public ArrayList<LuckyBag> getLuckybag() { return luckybag; }
    }

    /**
     * UpdateManager.addupdate compares version with the installed one, shows content as the dialog
     * message and opens download as a link.
     */
    public static class Down {
        private String version, download, content;
        public String getVersion() { return version; }
        public String getDownload() { return download; }
        public String getContent() { return content; }
    }

    /**
     * Seven string fields, read exactly as they arrive.
     */
    public static class Aboutme {
        private String phone, web, companyaddress, agreement, policy, treatypolicy, download;
        public String getPhone() { return phone; }
        public String getWeb() { return web; }
        public String getCompanyaddress() { return companyaddress; }
        public String getAgreement() { return agreement; }
        public String getPolicy() { return policy; }
        public String getTreatypolicy() { return treatypolicy; }
        public String getDownload() { return download; }
    }

    /**
     * Entry type of advList, with adid, title, activityimg and url strings.
     */
    public static class Adv {
        private String adid, title, activityimg, url;
        public String getAdid() { return adid; }
        public String getTitle() { return title; }
        public String getActivityimg() { return activityimg; }
        public String getUrl() { return url; }
    }

    public String getResultcode() { return resultcode; }
    public String getResultmsg() { return resultmsg; }
    public Resultvalue getResultvalue() { return resultvalue; }
}
