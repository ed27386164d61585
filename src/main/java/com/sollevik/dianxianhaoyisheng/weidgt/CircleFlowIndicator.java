package com.sollevik.dianxianhaoyisheng.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器: one dot per page, the current page's dot filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count, current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(radius / 3);
    }

    /** width: the screen width (the dots are centred in this view's own width). */
    public void setCircleCount(int width, int count) {
        this.count = count;
        invalidate();
    }

    /** Called by ViewFlow with the page position; its dot is position modulo the count. */
    void onSwitched(int position) {
        current = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize((int) (radius * 4), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 4, x = (getWidth() - (count - 1) * step) / 2, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
