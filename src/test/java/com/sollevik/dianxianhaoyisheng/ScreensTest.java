/*
 * Robolectric tests that drive the app's screens: the lottery grid, the web page screen, the
 * routing codes, and the news and experts lists. Each test builds an activity with one intent
 * extra, then lets the main looper run or polls with waitFor until the screen's asynchronous
 * loading has finished. It then checks the views, toasts and dialogs, and the intents the activity
 * queued with getNextStartedActivity. Every expected page and image address is built on HOST. The
 * news test appends a row to seeded("news") before it drags the list, so the refreshed list comes
 * back with three titles.
 */
package com.sollevik.dianxianhaoyisheng;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollevik.dianxianhaoyisheng.activity.DetailActivity;
import com.sollevik.dianxianhaoyisheng.activity.PhotoViewActivity;
import com.sollevik.dianxianhaoyisheng.activity.ProfessorActivity;
import com.sollevik.dianxianhaoyisheng.activity.ReasonActivity;
import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.adapter.ActivitiesImgFlowAdapter;
import com.sollevik.dianxianhaoyisheng.bean.ActivityGoto;
import com.sollevik.dianxianhaoyisheng.other.LotteryView;
import com.sollevik.dianxianhaoyisheng.ui.activity.LotteryActivity;
import com.sollevik.dianxianhaoyisheng.weidgt.ViewFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zrc.widget.ZrcListView;

public class ScreensTest extends AppTestBase {
    private static final String HOST = "http://127.0.0.1:18089/";

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * loading has begun when it is returned. The intent carries just the one extra given.
     */
    private static <T extends Activity> T open(Class<T> c, String name, String value) {
        return Robolectric.buildActivity(c, new Intent(app(), c).putExtra(name, value)).setup().get();
    }

    /** Texts of the given view in each shown list row, once the rows are laid out. */
    private static List<String> rows(ZrcListView list, int id) {
        // Idling 100 ms lets posted layout passes run, so the rows exist as children. Only
        // children that hold a view with this id contribute, so the result can be shorter than the
        // adapter count. In the list tests below, a count of 4 yields two texts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    @Test
    public void lotteryShowsNineCellsAndDrawStopsOnOne() {
        LotteryActivity a = Robolectric.setupActivity(LotteryActivity.class);
        // Waiting for this toast means the activity has finished starting. Only then is the view
        // read, and Bitmap.createBitmap throws for a width or height of zero.
        waitFor(() -> "祝您好运".equals(ShadowToast.getTextOfLatestToast()));
        LotteryView view = a.findViewById(R.id.lotteryview);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> titles = new ArrayList<>();
        // ShadowCanvas records every drawText call in order, so nine entries mean nine drawn cell
        // titles. Index 4 is the fifth one drawn, which must be the draw button's text.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) titles.add(drawn.getDrawnTextEvent(i).text);
        assertEquals(9, titles.size());
        assertEquals("我要抽奖", titles.get(4));

        // This is a tap at the view's centre: down, then up 50 ms later, at the same point.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Ten seconds of looper time lets the draw run to its end and show its result toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        String result = ShadowToast.getTextOfLatestToast();
        assertTrue(result, result.startsWith("抽奖结果："));
        // The prize is whatever follows the prefix. It must be one of the nine drawn titles and
        // must not be the button's own text.
        String won = result.substring("抽奖结果：".length());
        assertTrue(won, titles.contains(won));
        assertNotEquals("我要抽奖", won);
    }

    @Test
    public void webPageLoadsGivenAddressOrServerPageAndDialsTelLinks() throws Exception {
        // With the "url" extra, the page loads that address as it is.
        WebViewActivity a = open(WebViewActivity.class, "url", HOST + "page/agreement");
        WebView web = a.findViewById(R.id.wb_content);
        assertEquals(HOST + "page/agreement", shadowOf(web).getLastLoadedUrl());
        // Reporting the page as finished must close the loading dialog that the screen showed.
        shadowOf(web).getWebViewClient().onPageFinished(web, HOST + "page/agreement");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent. A true result here shows that the tel: link is still taken over
        // without a crash.
        shadowOf(app()).checkActivities(true); // 没有拨号应用
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
        // With the check off, the dial intent is recorded instead, and it can be read back below.
        shadowOf(app()).checkActivities(false);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // Only the back key finishes the screen; a volume key leaves it open.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());

        // Without "url", the address is built from "KEY" as HOST + "page/" + the key URL-encoded
        // in UTF-8. The key also becomes the title. The address is set later, hence the waitFor.
        WebViewActivity b = open(WebViewActivity.class, "KEY", "挂号");
        WebView web2 = b.findViewById(R.id.wb_content);
        waitFor(() -> shadowOf(web2).getLastLoadedUrl() != null);
        assertEquals(HOST + "page/" + URLEncoder.encode("挂号", "UTF-8"), shadowOf(web2).getLastLoadedUrl());
        assertEquals("挂号", ((TextView) b.findViewById(R.id.title_tv_center)).getText().toString());
    }

    @Test
    public void routingCodesOpenDialOrWebPage() {
        // These two properties give the number that code 10 dials and the address that code 27
        // opens.
        app().setProperty("abouttelphone", "4001234567");
        app().setProperty("agreement", HOST + "page/agreement");
        Activity a = Robolectric.setupActivity(Activity.class);
        ActivityGoto.style(a, "10", "拨号", "");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // Each case holds: code, title, url argument, expected "url" extra. Code 13 sends no url,
        // code 27 uses the agreement property, and code 11 passes its own url through unchanged.
        String[][] cases = {{"13", "搜索", "", null}, {"27", "用户协议", "", HOST + "page/agreement"},
                {"11", "文章", HOST + "page/a1", HOST + "page/a1"}};
        for (String[] c : cases) {
            ActivityGoto.style(a, c[0], c[1], c[2]);
            // getNextStartedActivity removes the intent it returns, so each call reads the one
            // started by the style call just before it.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(c[0], WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(c[0], c[1], i.getStringExtra("KEY"));
            assertEquals(c[0], c[3], i.getStringExtra("url"));
        }
    }

    @Test
    public void newsListShowsBannerAndRowsOpensDetailAndPhotoAndPullRefreshes() throws Exception {
        ReasonActivity a = open(ReasonActivity.class, "KEY", "病因");
        ZrcListView list = a.findViewById(R.id.listview);
        ViewFlow flow = a.findViewById(R.id.main_viewflow);
        // Both the rows and the banner adapter arrive asynchronously. The test waits until both
        // are in place before it reads either.
        waitFor(() -> list.getAdapter().getCount() == 4 && flow.getAdapter() != null);
        ActivitiesImgFlowAdapter banner = (ActivitiesImgFlowAdapter) flow.getAdapter();
        assertEquals(HOST + "img/banner1.png", banner.getItem(0));
        assertEquals(HOST + "img/banner2.png", banner.getItem(1));
        assertEquals(Arrays.asList("遗传因素", "脑外伤"), rows(list, R.id.reason_item_text1));
        assertEquals(View.GONE, a.findViewById(R.id.layout_no_data).getVisibility());

        // The assertions below expect child 2 to be the row for item id 2. Its title, description,
        // photo and the screen's KEY all go to the detail screen.
        View row = list.getChildAt(2);
        list.performItemClick(row, 2, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        assertEquals("脑外伤", detail.getStringExtra("title"));
        assertEquals("颅脑外伤后可能继发癫痫。", detail.getStringExtra("desc"));
        assertEquals(HOST + "img/n2.png", detail.getStringExtra("photo"));
        assertEquals("病因", detail.getStringExtra("KEY"));
        // Tapping the row's image opens the photo viewer with that photo's address, not the detail
        // screen.
        row.findViewById(R.id.reason_item_img).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(HOST + "img/n2.png", photo.getStringExtra("photo"));

        // deepCopy leaves the seeded second item unchanged. Only the appended copy carries the new
        // title, which the refresh must bring in as a third row.
        JsonObject gained = seeded("news").get(1).getAsJsonObject().deepCopy();
        gained.addProperty("_Title", "睡眠不足");
        seeded("news").add(gained);
        drag(list, 1);
        waitFor(() -> rows(list, R.id.reason_item_text1).equals(Arrays.asList("遗传因素", "脑外伤", "睡眠不足")));

        // A column with no items must show the placeholder and stop refreshing.
        ReasonActivity empty = open(ReasonActivity.class, "KEY", "无此栏目");
        assertRefreshEndsEmpty(empty);
    }

    /** An empty first page shows the placeholder and ends the header's refresh. */
    private static void assertRefreshEndsEmpty(Activity empty) {
        ZrcListView list = empty.findViewById(R.id.listview);
        waitFor(() -> empty.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        // The extra second gives the header time to leave its refreshing state. Only after that
        // does the check that its text is gone mean anything.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(texts(list).contains("正在刷新..."));
    }

    @Test
    public void expertsListShowsRowsAndStarOpensWebPage() {
        ProfessorActivity a = open(ProfessorActivity.class, "KEY", "专家");
        ZrcListView list = a.findViewById(R.id.listview);
        // Four adapter entries again give two named rows.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("王医生", "李医生"), rows(list, R.id.professor_item_name));
        // The star on child 1 opens a web page for that doctor, not a detail screen.
        list.getChildAt(1).findViewById(R.id.professor_item_star).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HOST + "page/doctor101", web.getStringExtra("url"));
        assertRefreshEndsEmpty(open(ProfessorActivity.class, "KEY", "无此栏目"));
    }
}
