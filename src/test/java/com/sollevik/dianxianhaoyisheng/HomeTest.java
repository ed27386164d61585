/*
 * Exercises the home tab: its ad dialog, its grid of entries, pull-to-refresh and the read-aloud
 * icon on articles. home() opens the main activity with the privacy dialog accepted and waits
 * until the seeded article title shows in the grid; the tests then act on the dialogs and views
 * that loading leaves behind. Speech goes through the shadowed TextToSpeech, and the test fires
 * its init listener by hand.
 */
package com.sollevik.dianxianhaoyisheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.dianxianhaoyisheng.activity.WebViewActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.LotteryActivity;
import com.sollevik.dianxianhaoyisheng.ui.activity.MainActivity;
import com.sollevik.dianxianhaoyisheng.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

/**
 * The 2000dp height lets every row be laid out, since texts() only reads views that exist and are
 * shown.
 */
@Config(qualifiers = "h2000dp")
public class HomeTest extends AppTestBase {
    private MainActivity home() {
        privacyAccepted();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // Each check advances the clock 20 ms so delayed posts and server answers get run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(a.findViewById(R.id.recyclerView)).contains("什么是癫痫");
        });
        return a;
    }

    /**
     * The pager holds several pages as children, so after setCurrentItem the loop clicks whichever
     * page has the title in its second child; if none matches, nothing is clicked and the caller's
     * getNextStartedActivity assertion fails.
     */
    private static void clickAd(Dialog ad, int i, String title) {
        ViewPager pager = (ViewPager) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        pager.setCurrentItem(i, false);
        for (int c = 0; c < pager.getChildCount(); c++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(c);
            if (title.equals(((TextView) page.getChildAt(1)).getText().toString())) page.performClick();
        }
    }

    @Test
    public void homeShowsAdsAndGridAndRefreshReplaces() throws Exception {
        MainActivity a = home();
        List<String> grid = texts(a.findViewById(R.id.recyclerView));
        assertTrue(grid.toString(), grid.containsAll(java.util.Arrays.asList("关爱癫痫患者", "癫痫常识", "专家问答", "什么是癫痫", "癫痫能治好吗")));
        // The ad dialog shown on load; it stays while each ad click below starts its target
        // screen.
        Dialog ad = ShadowDialog.getLatestDialog();
        clickAd(ad, 0, "幸运抽奖");
        assertEquals(LotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        clickAd(ad, 1, "福袋大放送");
        assertEquals(LotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        clickAd(ad, 2, "名医讲座");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/page/ad2", web.getStringExtra("url"));

        // A refresh shows a new ad dialog, so the wait ends once the latest dialog is a different
        // instance.
        pullToRefresh((SwipeRefreshLayout) a.findViewById(R.id.lay_refresh));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != ad;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The reloaded grid equals the first one exactly, so the refresh replaced the rows and did
        // not append them.
        assertEquals(grid, texts(a.findViewById(R.id.recyclerView)));

        // A pull, then the page's view is destroyed before the delayed reload runs.
        pullToRefresh((SwipeRefreshLayout) a.findViewById(R.id.lay_refresh));
        // commitNow destroys the fragment's view at once; the two seconds of idle then run the
        // pending reload with no view, and the test passes as long as nothing throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void readAloudOnHomeNoticeOnceAndIconsFollowSpeech() {
        MainActivity a = home();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never reports init by itself, so success is delivered here.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ImageView icon = a.findViewById(R.id.recyclerView).findViewById(R.id.article_voice_iv);

        // The first tap shows the read-aloud notice; cancelling it reads nothing, and the next tap
        // shows it again.
        icon.performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("语音播报提醒", shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        icon.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting stores isfirstvoice as false but does not read anything aloud by itself.
        assertFalse(app().getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isfirstvoice", true));
        assertTrue(tts.getSpokenTextList().isEmpty());
        // Counted here so the end can prove no further dialog appeared once the notice was
        // accepted.
        int dialogs = ShadowDialog.getShownDialogs().size();

        icon.performClick();
        // The spoken text is the title followed directly by the body.
        assertEquals("什么是癫痫癫痫是大脑神经元异常放电引起的慢性疾病。", tts.getLastSpokenText());
        assertIcon(R.mipmap.voiceplayer, icon);
        // Tap order is play, stop, play again; the third tap speaks a second time, giving two
        // spoken entries.
        icon.performClick();
        assertTrue(tts.isStopped());
        assertIcon(R.mipmap.voicestop, icon);
        icon.performClick();
        assertEquals(2, tts.getSpokenTextList().size());
        assertIcon(R.mipmap.voiceplayer, icon);
        // Once the main looper has run its queued work, the icon falls back to the stop image.
        shadowOf(Looper.getMainLooper()).idle();
        assertIcon(R.mipmap.voicestop, icon);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Compares the resource id the drawable was created from, as recorded by Robolectric's
     * drawable shadow.
     */
    private static void assertIcon(int res, ImageView icon) {
        assertEquals(res, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
