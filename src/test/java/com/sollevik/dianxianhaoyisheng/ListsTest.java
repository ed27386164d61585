/*
 * Checks the paged lists of the doctor tab and the push history screen, the sections of the
 * service tab, and the voice icon on list rows. seed() grows a list in the stub server's data
 * before any screen reads it, so the tests control how many pages exist. pagesRefreshesLoadsMore
 * drives both paged lists through the same sequence of drag() gestures and toasts. waitRows and
 * firstVoiceIcon spin the main looper until the RecyclerView has the rows they need.
 */
package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.NoticeListActivity;
import com.sollevik.dianxianhaoyisheng.ui.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * At 2400dp tall all twelve rows are children of the RecyclerView at once, so child counts equal
 * row counts.
 */
@Config(qualifiers = "h2400dp")
public class ListsTest extends AppTestBase {
    /** Adds n items copied from the first one, titled 条目1..条目n. */
    private void seed(String key, int n) throws Exception {
        // This is the server's live array, so items added here show up in its answers; it must run
        // before the screen loads. With 9 added, the paged tests expect 12 items: a first page of
        // 9 and a last page of 3 that holds 条目8 and 条目9.
        JsonArray list = seeded(key);
        for (int i = 1; i <= n; i++) {
            // Copied deeply so renaming the copy leaves the first item untouched; every other
            // field stays equal to it.
            JsonObject item = list.get(0).getAsJsonObject().deepCopy();
            item.addProperty("atitle", "条目" + i);
            list.add(item);
        }
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Opens the main screen with privacy accepted, taps the given bottom-tab id and idles 100 ms
     * for the switch.
     */
    private static MainActivity openTab(int tab) {
        privacyAccepted();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(tab).performClick();
        idle(100);
        return a;
    }

    /**
     * Waits for exactly n child rows, idling 50 ms per try; a count that overshoots n never
     * matches and ends in the timeout.
     */
    private static void waitRows(RecyclerView rv, int n) {
        waitFor(() -> {
            idle(50);
            return rv.getChildCount() == n;
        });
    }

    /** Page 1 (9 rows), load more (the 3 of page 2 appended), again (last page: nothing more), refresh (page 1 again). */
    private static void pagesRefreshesLoadsMore(View layout, String first) {
        RecyclerView rv = layout.findViewById(R.id.recyclerView);
        waitRows(rv, 9);
        // The first text shown in the first row is that item's title line.
        assertEquals(first, texts(rv.getChildAt(0)).get(0));
        // An upward drag at the end loads more; the toast appears at once, the rows only after the
        // answer.
        drag(layout, -1);
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        waitRows(rv, 12);
        List<String> all = texts(rv);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("条目8", "条目9")));
        // The first item still appears once, so page 2 was appended without repeating page 1.
        assertEquals(1, Collections.frequency(all, first));
        ShadowToast.reset();
        // Cleared so the next assertion sees the toast from this drag and not the earlier one.
        drag(layout, -1);
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        // Half a second lets any load land; the count stays 12 because the last page was already
        // shown.
        idle(500);
        assertEquals(12, rv.getChildCount());
        // A downward drag refreshes; waiting for 9 rows proves the list was replaced by page 1,
        // not extended.
        drag(layout, 1);
        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
        waitRows(rv, 9);
        assertEquals(1, Collections.frequency(texts(rv), first));
    }

    @Test
    public void doctorTabPagesRefreshesAndLoadsMore() throws Exception {
        // Nine copies join the seeded doctors; the expected first row is the original first
        // doctor's name and title.
        seed("doctors", 9);
        MainActivity a = openTab(R.id.navigation_doctor);
        pagesRefreshesLoadsMore(a.findViewById(R.id.swipeRefreshLayout), "王医生 主任医师");
    }

    @Test
    public void pushHistoryPagesRefreshesAndLoadsMore() throws Exception {
        seed("pushs", 9);
        // The category title extra becomes the toolbar title.
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent().putExtra("categorygtitle", "历史推送")).setup().get();
        assertEquals("历史推送", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        pagesRefreshesLoadsMore(a.findViewById(R.id.swipeRefreshLayout), "新功能上线");
    }

    @Test
    public void serviceTabShowsSectionsAndRefreshReloads() throws Exception {
        MainActivity a = openTab(R.id.navigation_service);
        SwipeRefreshLayout layout = null;
        // The service tab's refresh layout lives in FindFragment's view, so it is looked up there.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) layout = f.getView().findViewById(R.id.lay_refresh);
        }
        // An effectively final copy for the lambdas below.
        SwipeRefreshLayout refresh = layout;
        waitFor(() -> {
            idle(50);
            return texts(refresh).contains("每日新闻");
        });
        // The five section headers come first in tree order.
        assertEquals(Arrays.asList("癫痫常识", "用药指导", "饮食护理", "专家问答", "今日话题"),
                texts(refresh).subList(0, 5));
        List<String> before = texts(refresh);
        assertTrue(before.containsAll(Arrays.asList("什么是癫痫", "癫痫发作的类型", "如何正确服药", "生酮饮食")));
        // After this entry is added to the server's todaytopic list, the refreshed page is
        // expected to show 癫痫能治好吗: three more texts in all, with no header or earlier topic
        // repeated.
        seeded("todaytopic").add("5");
        pullToRefresh(refresh);
        waitFor(() -> {
            idle(100);
            return texts(refresh).contains("癫痫能治好吗");
        });
        List<String> after = texts(refresh);
        assertEquals(1, Collections.frequency(after, "今日话题"));
        assertEquals(1, Collections.frequency(after, "什么是癫痫"));
        assertEquals(before.size() + 3, after.size());

        // A pull, then the page's view is destroyed before the delayed reload runs.
        pullToRefresh(refresh);
        // As on the home tab, removing the fragment before the delayed reload must not throw
        // during the two seconds of idle.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        idle(2000);
    }

    /** Voice icon taps: the notice first (nothing read), then speak, pause, resume, pause; once accepted it stays away. */
    @Test
    public void voiceTapAfterResumePausesAgain() {
        // No screen is open yet, so the latest engine is the one made during setup, and init is
        // signalled before any list appears.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        MainActivity a = openTab(R.id.navigation_doctor);
        // A second screen with its own list, sharing the application's speech engine and its
        // notice setting.
        NoticeListActivity n = Robolectric.setupActivity(NoticeListActivity.class);
        View[] layouts = {n.findViewById(R.id.swipeRefreshLayout), a.findViewById(R.id.swipeRefreshLayout)};
        // Cancelling the notice on each screen leaves it to appear again on the next tap.
        for (View layout : layouts) {
            firstVoiceIcon(layout).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // Accepting once, on the push history list, also keeps the notice away on the doctor tab.
        firstVoiceIcon(layouts[0]).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(tts.getSpokenTextList().isEmpty());
        for (View layout : layouts) {
            ImageView icon = firstVoiceIcon(layout);
            int spoken = tts.getSpokenTextList().size(), dialogs = ShadowDialog.getShownDialogs().size();
            // Four taps: speak, pause, resume (which speaks again), pause; so two more spoken
            // entries, a stopped engine, the stop icon and no new dialog.
            for (int i = 0; i < 4; i++) icon.performClick();
            assertEquals(spoken + 2, tts.getSpokenTextList().size());
            assertTrue(tts.isStopped());
            assertEquals(R.mipmap.voicestop, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        }
        app().stopvoice(); // voice off when push history opens: a tap reads nothing
        // No assertion follows; this tap only has to complete without error.
        firstVoiceIcon(Robolectric.setupActivity(NoticeListActivity.class).findViewById(R.id.swipeRefreshLayout)).performClick();
    }

    /**
     * Waits for at least one row and returns the voice icon of the first child row.
     */
    private static ImageView firstVoiceIcon(View layout) {
        RecyclerView rv = layout.findViewById(R.id.recyclerView);
        waitFor(() -> {
            idle(50);
            return rv.getChildCount() > 0;
        });
        return rv.getChildAt(0).findViewById(R.id.article_voice_iv);
    }
}
