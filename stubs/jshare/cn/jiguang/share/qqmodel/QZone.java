// Stand-in for the JShare SDK's QZone platform (not served by any registry here): its name.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
