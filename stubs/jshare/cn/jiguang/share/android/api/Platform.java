// Stand-in for the JShare SDK's Platform (not served by any registry here): the share-type and
// action constants the app uses; instances are what the share callbacks receive.
package cn.jiguang.share.android.api;

public class Platform {
    public static final int SHARE_WEBPAGE = 3;
    public static final int ACTION_SHARE = 9;
}
