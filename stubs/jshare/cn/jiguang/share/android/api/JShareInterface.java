// Stand-in for the JShare SDK (not served by any registry here): after init(Context) it lists
// the platform names, and share(...) sends the page through Android's ACTION_SEND chooser.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

public class JShareInterface {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static List<String> getPlatformList() {
        if (sContext == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(Wechat.Name, WechatMoments.Name, WechatFavorite.Name,
                SinaWeibo.Name, SinaWeiboMessage.Name, QQ.Name, QZone.Name));
    }

    /**
     * platform is ignored. JShare shares to that platform's app, while this stub always opens
     * Android's chooser and calls onComplete as soon as the chooser starts, before anything is
     * shared.
     */
    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        if (sContext == null) {
            listener.onError(new Platform(), Platform.ACTION_SHARE, 40001, new IllegalStateException("JShare not initialised"));
            return;
        }
        String text = params.text == null ? params.url : params.text + " " + params.url;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title).putExtra(Intent.EXTRA_TEXT, text);
        sContext.startActivity(Intent.createChooser(send, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
