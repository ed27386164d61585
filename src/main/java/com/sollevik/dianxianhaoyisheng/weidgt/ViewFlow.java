/*
 * Shows a single child view for the current adapter position and replaces it on every page change,
 * reusing the old view as the adapter's convert view. Positions wrap modulo the adapter count, so
 * stepping past either end cycles around. A swipe drags the child with the finger and pages by one
 * when released beyond the touch slop. A self-reposting runnable advances one page per time span,
 * and the attached indicator is told the position on each change.
 */
package com.sollevik.dianxianhaoyisheng.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 轮播图: shows the adapter's view for the current position only (the adapter may report a huge
 * count); pages by a horizontal swipe and, after startAutoFlowTimer(), every time span.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter adapter;
    private CircleFlowIndicator indicator;
    private int position;
    /**
     * The time span is in milliseconds between automatic page changes.
     */
    private long timeSpan = 3000;
    private float downX;
    private final int slop;
    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) setSelection(position + 1);
            // Reposts itself every time, so paging continues until startAutoFlowTimer or detaching
            // from the window removes the callbacks.
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Only one view is kept here, so no side buffer is needed. */
    public void setmSideBuffer(int sideBuffer) {
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        // Removing the runnable first keeps repeated calls from stacking several timers.
        removeCallbacks(autoFlow);
        postDelayed(autoFlow, timeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoFlow);
        super.onDetachedFromWindow();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        // The previous position is kept, so a new adapter opens at the same index, reduced modulo
        // its count.
        setSelection(position);
    }

    @Override
    public View getSelectedView() {
        return getChildAt(0);
    }

    @Override
    public void setSelection(int pos) {
        int count = adapter == null ? 0 : adapter.getCount();
        // For example, with count 5, pos 5 gives 0 and pos -1 gives -1, which the next line turns
        // into 4. With no items, pos is stored unreduced.
        position = count == 0 ? pos : pos % count;
        if (position < 0) position += count;
        // The indicator learns the position even when there are no items to show.
        if (indicator != null) indicator.onSwitched(position);
        if (count == 0) return;
        View old = getChildAt(0);
        removeAllViewsInLayout();
        View v = adapter.getView(position, old, this);
        // Clears any offset left from a drag on the reused view.
        v.setTranslationX(0);
        addViewInLayout(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View c = getChildAt(0);
        int w = MeasureSpec.getSize(widthSpec);
        if (c != null) c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightSpec);
        boolean exact = c == null || MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY;
        // Height follows the spec when it is exact or there is no child; otherwise it wraps the
        // child's measured height.
        setMeasuredDimension(w, exact ? MeasureSpec.getSize(heightSpec) : c.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View c = getChildAt(0);
        if (c != null) c.layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        // A touch is intercepted only once a move goes farther sideways than the slop, and then
        // parents are told not to take the gesture.
        boolean drag = e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > slop;
        if (drag) getParent().requestDisallowInterceptTouchEvent(true);
        return drag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dx = e.getX() - downX;
        View c = getChildAt(0);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (c != null) c.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (c != null) c.setTranslationX(0);
                // A leftward swipe (negative dx) goes to the next page and a rightward one to the
                // previous page.
                if (Math.abs(dx) > slop) setSelection(dx < 0 ? position + 1 : position - 1);
                break;
        }
        return true;
    }
}
