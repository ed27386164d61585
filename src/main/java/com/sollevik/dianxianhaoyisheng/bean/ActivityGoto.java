package com.sollevik.dianxianhaoyisheng.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.application.MyApplication;

/**
 * Routes a navigation code: "10" dials the stored phone, "27"/"28" open the stored agreement/policy
 * page, any other code opens link in the web page, or (no link) the server's page for title (KEY).
 */
public class ActivityGoto {

    public static void style(Context context, String code, String title, String link) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        if ("10".equals(code)) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + app.getProperty("abouttelphone"))));
            return;
        }
        String url = "27".equals(code) ? app.getProperty("agreement") : "28".equals(code) ? app.getProperty("policy") : link;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("KEY", title);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }
}
