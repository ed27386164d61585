// Stand-in for Zrc ListView's SimpleHeader: a message line with a coloured circle; zero height while hidden.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SimpleHeader extends FrameLayout {

    private final TextView text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleHeader(Context context) {
        super(context);
        setWillNotDraw(false);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(p, p, p, p);
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        paint.setColor(Color.GRAY);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Shows msg, or hides the view when msg is null. */
    void show(String msg) {
        text.setText(msg);
        text.setVisibility(msg == null ? GONE : VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / 2f;
        if (text.getVisibility() == VISIBLE) canvas.drawCircle(h * 2, h, h / 3, paint);
    }
}
