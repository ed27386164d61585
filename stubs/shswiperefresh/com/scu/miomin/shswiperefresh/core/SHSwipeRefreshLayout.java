// Stand-in for the SHSwipeRefresh library: wraps one list; pull down at its top to refresh, pull up at its end to load more.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SHSwipeRefreshLayout extends FrameLayout {

    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    public static final int NOT_OVER_TRIGGER_POINT = 1, OVER_TRIGGER_POINT = 2, START = 3;

    private final TextView header;
    private final int trigger, slop;
    private View footer;
    private SHSOnRefreshListener listener;
    private float downY;
    private int mode, state; // mode: 1 pulling down, -1 pulling up, 0 none

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (50 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshViewText(String text) {
        header.setText(text);
    }

    public void setFooterView(View view) {
        removeView(footer);
        footer = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void finishRefresh() {
        reset(header);
    }

    public void finishLoadmore() {
        reset(footer);
    }

    private void reset(View v) {
        v.setVisibility(GONE);
        target().setTranslationY(0);
        mode = 0;
        state = 0;
    }

    /** The wrapped list: the one child that is neither header nor footer. */
    private View target() {
        for (int i = 0; ; i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) return v;
        }
    }

    private boolean startPull(float dy) {
        if (state == START) return false;
        if (mode == 0) {
            if (dy > slop && !target().canScrollVertically(-1)) mode = 1;
            else if (dy < -slop && footer != null && !target().canScrollVertically(1)) mode = -1;
        }
        return mode != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) down(e);
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(e.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startPull(e.getY() - downY)) pull(Math.max(0, (e.getY() - downY) * mode) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode != 0 && state != START) release();
                break;
        }
        return true;
    }

    private void down(MotionEvent e) {
        downY = e.getY();
        if (state != START) mode = 0;
    }

    private void pull(float d) {
        (mode > 0 ? header : footer).setVisibility(VISIBLE);
        target().setTranslationY(mode * Math.min(d, trigger * 2));
        state = d >= trigger ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT;
        report(d / trigger);
    }

    private void release() {
        if (state != OVER_TRIGGER_POINT) {
            reset(mode > 0 ? header : footer);
            return;
        }
        state = START;
        target().setTranslationY(mode > 0 ? trigger : -footer.getHeight());
        report(1);
        if (listener == null) return;
        if (mode > 0) listener.onRefresh();
        else listener.onLoading();
    }

    private void report(float percent) {
        if (listener == null) return;
        if (mode > 0) listener.onRefreshPulStateChange(percent, state);
        else listener.onLoadmorePullStateChange(percent, state);
    }
}
