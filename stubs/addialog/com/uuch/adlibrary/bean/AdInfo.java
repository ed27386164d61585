// Stand-in for android-adDialog's AdInfo bean (not served by any registry here): one ad.
package com.uuch.adlibrary.bean;

public class AdInfo {
    private String adId;
    private String title;
    private String activityImg;
    private String url;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
