/*
 * Drives the consult tab of the main screen against the stub server and checks what its WebView
 * loads. Each test opens the main activity with the privacy dialog already accepted, taps the
 * message tab and idles the main looper, then reads the last loaded URL through the WebView's
 * Robolectric shadow. One test checks that the stored province and the disease name end up in the
 * business link. The other covers the offline notice and recovery, tel: link handling, plain link
 * loading and the round trip through the file chooser.
 */
package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.time.Duration;

import stubserver.StubServer;

public class ConsultTest extends AppTestBase {
    /**
     * Shared opening sequence; the 100 ms idle lets the tab switch and its fragment transaction
     * settle before callers look up views.
     */
    private static MainActivity openConsult() {
        privacyAccepted();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.navigation_message).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    /**
     * The link comes from a server answer delivered on the main looper, so this spins the looper
     * until some URL has been loaded and then returns it.
     */
    private static String waitUrl(WebView web) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void consultLoadsBusinessLinkOfStoredProvince() throws Exception {
        // Set before the activity starts so the consult page reads this province; the other test
        // sets none and expects 北京 in the link.
        app().setProperty("province", "上海");
        MainActivity a = openConsult();
        String url = waitUrl(a.findViewById(R.id.webview));
        // The URL is checked by its prefix plus the URL-encoded values, so the order of query
        // parameters does not matter.
        assertTrue(url, url.startsWith("http://127.0.0.1:18089/page/business?")
                && url.contains(URLEncoder.encode("上海", "UTF-8")) && url.contains(URLEncoder.encode("癫痫", "UTF-8")));
    }

    @Test
    public void consultNoNetworkTelLinksAndFileChooser() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both the network info and the server are removed, so the link request fails whichever of
        // the two the page looks at first.
        server.stop();
        MainActivity a = openConsult();
        // A time-only condition: waitFor just keeps running the main looper for about 500 ms.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until); // the link request has failed
        View notice = a.findViewById(R.id.nonetwork_tv);
        WebView web = a.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());
        // A new server on the same port replaces the stopped one so the reload after the notice
        // tap can succeed; the @After method stops this instance.
        server = new StubServer(18089);
        server.start();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the notice swaps the visibility back at once, before the reload answer arrives;
        // waitUrl then waits for the new link.
        notice.performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(waitUrl(web).contains(URLEncoder.encode("北京", "UTF-8")));

        // With activity checking on and nothing resolving the dial intent, the first attempt
        // starts nothing, so getNextStartedActivity below sees only the second attempt's intent.
        shadowOf(app()).checkActivities(true); // 没有拨号应用
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567");
        shadowOf(app()).checkActivities(false);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // An http link is not diverted and loads in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18089/page/web");
        assertEquals("http://127.0.0.1:18089/page/web", shadowOf(web).getLastLoadedUrl());

        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // The params only supply a generic GET_CONTENT intent; onShowFileChooser has to return
        // true to keep the callback, and the chooser must be started for a result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
            }
            public int getMode() {
                return MODE_OPEN;
            }
            public String[] getAcceptTypes() {
                return new String[0];
            }
            public boolean isCaptureEnabled() {
                return false;
            }
            public CharSequence getTitle() {
                return null;
            }
            public String getFilenameHint() {
                return null;
            }
        }));
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because the support library may pack a fragment index
        // above them.
        assertEquals(5174, chooser.requestCode & 0xffff);
        Uri file = Uri.parse("content://files/1");
        // The system WebView's statics (absent here) turn the picked data into the file list.
        Class<?> provider = Class.forName("android.webkit.WebViewFactoryProvider");
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        // Every call on this statics proxy answers with the data URI of its second argument, the
        // result intent, wrapped in an array.
        Object parse = Proxy.newProxyInstance(statics.getClassLoader(), new Class<?>[]{statics},
                (o, m, args) -> new Uri[]{((Intent) args[1]).getData()});
        // The provider proxy hands back those statics for every call, so
        // FileChooserParams.parseResult has something to reach under Robolectric.
        ReflectionHelpers.setStaticField(Class.forName("android.webkit.WebViewFactory"), "sProviderInstance",
                Proxy.newProxyInstance(provider.getClassLoader(), new Class<?>[]{provider}, (o, m, args) -> parse));
        try {
            shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        } finally {
            // Cleared in finally so the fake provider does not outlive this test even if
            // delivering the result throws.
            ReflectionHelpers.setStaticField(Class.forName("android.webkit.WebViewFactory"), "sProviderInstance", null);
        }
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }
}
