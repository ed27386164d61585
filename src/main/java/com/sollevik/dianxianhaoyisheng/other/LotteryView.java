/*
 * Drawing and hit testing both size cells from cellSize(), a third of the view's smaller side. A
 * tap starts the tick runnable, which re-posts itself on the view's handler with growing delays
 * and clears running when it stops. setData places each model by its index.
 */
package com.sollevik.dianxianhaoyisheng.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.hjq.toast.ToastUtils;

import java.util.List;
import java.util.Random;

/**
 * 九宫格抽奖: nine cells in a 3x3 grid. A tap on the centre cell moves a highlight round the
 * outer eight, slowing down, until it stops on a random cell whose title is then shown.
 */
public class LotteryView extends View {

    public static class IconTitleModel {
        final int index;
        final String title;

        // The icon, image and id are not drawn: the cells show their titles.
        public IconTitleModel(int index, String iconUrl, String title, String imageUrl, String id) {
            this.index = index;
            this.title = title;
        }
    }

    /** Outer cells in clockwise order. */
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    private final IconTitleModel[] cells = new IconTitleModel[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Random random = new Random();
    /**
     * lit is the highlighted cell (-1 for none); step counts the ticks so far, and steps is the
     * tick on which the run stops.
     */
    private int lit = -1, step, steps;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            lit = RING[step % RING.length];
            invalidate();
            // step is compared before it is incremented, so a run lights steps + 1 cells and stops
            // on RING[steps % 8].
            if (step++ < steps) {
                // The delay grows with the square of the progress. With steps 24, step 1 waits 50
                // + 250/576 = 50 ms (integer division), step 12 waits 50 + 36000/576 = 112 ms and
                // the last step waits 300 ms.
                postDelayed(this, 50 + 250L * step * step / (steps * steps));
            } else {
                running = false;
                ToastUtils.show("抽奖结果：" + cells[lit].title);
            }
        }
    };

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public void setData(List<IconTitleModel> data) {
        // Cells missing from data keep their earlier models, a later model with the same index
        // replaces an earlier one, and an index outside 0–8 throws.
        for (IconTitleModel m : data) cells[m.index] = m;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(w, MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec) : w);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize(), gap = cell / 20;
        float x0 = (getWidth() - 3 * cell) / 2, y0 = (getHeight() - 3 * cell) / 2;
        for (int i = 0; i < 9; i++) {
            float x = x0 + i % 3 * cell, y = y0 + i / 3 * cell;
            rect.set(x + gap, y + gap, x + cell - gap, y + cell - gap);
            paint.setColor(i == lit ? 0xFFFF6D00 : i == 4 ? 0xFFD32F2F : 0xFFFFF3E0);
            canvas.drawRoundRect(rect, gap * 2, gap * 2, paint);
            if (cells[i] == null) continue;
            paint.setColor(i == lit || i == 4 ? Color.WHITE : 0xFF5D4037);
            // drawText places the baseline, so shifting by half of ascent plus descent centres the
            // glyphs on the cell.
            canvas.drawText(cells[i].title, rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float half = cellSize() / 2;
        // Acts only on ACTION_UP inside the centre square (half a cell each way from the view
        // centre), only while idle, and only once the centre cell has a model.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && !running && cells[4] != null
                && Math.abs(e.getX() - getWidth() / 2f) < half && Math.abs(e.getY() - getHeight() / 2f) < half) {
            running = true;
            step = 0;
            // 24 to 31 ticks: three full laps plus 0–7 extra cells.
            steps = 3 * RING.length + random.nextInt(RING.length);
            post(tick);
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming here so
        // that the ACTION_UP arrives.
        return true;
    }
}
