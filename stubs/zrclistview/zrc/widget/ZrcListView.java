// Stand-in for Zrc ListView: a ListView with a pull-to-refresh header, a load-more footer and item-in animations.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        /** position indexes the adapter's data (header not counted). */
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener, loadMoreListener;
    private boolean loadMoreOn, loading, scrolling;
    private int topIn, bottomIn, lastFirst, lastEnd;
    private float downY;
    private boolean atTop;
    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            header.show(null);
        }
    };

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        addFooterView(footer, null, false);
    }

    public void setItemAnimForTopIn(int anim) {
        topIn = anim;
    }

    public void setItemAnimForBottomIn(int anim) {
        bottomIn = anim;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    /** While refreshing, no load-more starts (loading stays set until the refresh ends). */
    public void refresh() {
        loading = true;
        removeCallbacks(hideHeader);
        header.show("正在刷新...");
        if (refreshListener != null) refreshListener.onStart();
    }

    /** A pull down past 50dp, begun while the first row is at the top, refreshes when released. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            atTop = !canScrollVertically(-1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && atTop
                && e.getY() - downY > 50 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }

    public void setRefreshSuccess(String msg) {
        showThenHide(msg);
    }

    public void setRefreshFail(String msg) {
        showThenHide(msg);
    }

    private void showThenHide(String msg) {
        loading = false;
        header.show(msg);
        postDelayed(hideHeader, 800);
    }

    /** Allows load-more: it starts when the last row shows. */
    public void startLoadMore() {
        loadMoreOn = true;
    }

    public void setLoadMoreSuccess() {
        loading = false;
        footer.show(null);
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        setLoadMoreSuccess();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        int end = first + visible;
        if (scrolling && visible > 0) {
            if (first < lastFirst && topIn != 0) getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), topIn));
            else if (end > lastEnd && bottomIn != 0) getChildAt(visible - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), bottomIn));
        }
        lastFirst = first;
        lastEnd = end;
        if (loadMoreOn && !loading && loadMoreListener != null && total > 0 && end >= total) {
            loading = true;
            footer.show("加载中...");
            loadMoreListener.onStart();
        }
    }
}
