// Stand-in for the ufreedom UIKit FloatingText library (not served by any registry here): a
// TextView added to the activity's decor view over the anchor, floated up and faded, then removed.
package com.ufreedom.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ufreedom.uikit.effect.CurveFloatingPathEffect;
import com.ufreedom.uikit.effect.CurvePathFloatingAnimator;

public class FloatingText {
    private final FloatingTextBuilder b;
    private FrameLayout decor;

    private FloatingText(FloatingTextBuilder builder) {
        b = builder;
    }

    public void attach2Window() {
        decor = (FrameLayout) b.activity.getWindow().getDecorView();
    }

    public void startFloating(View anchor) {
        final TextView tv = new TextView(b.activity);
        tv.setText(b.text);
        tv.setTextColor(b.color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.size);
        tv.measure(0, 0);
        int[] at = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(at);
        decor.getLocationInWindow(me);
        // Centred on the anchor, moved by the offsets (offsetY upwards).
        float x = at[0] - me[0] + (anchor.getWidth() - tv.getMeasuredWidth()) / 2f + b.offsetX;
        float y = at[1] - me[1] + (anchor.getHeight() - tv.getMeasuredHeight()) / 2f - b.offsetY;
        tv.setX(x);
        tv.setY(y);
        decor.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        Animator anim = b.animator.createAnimator(tv, b.path.getFloatingPath(x, y, b.size * 2));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(tv);
            }
        });
        anim.start();
    }

    public static class FloatingTextBuilder {
        private final Activity activity;
        private int color;
        private int size;
        private String text;
        private int offsetX;
        private int offsetY;
        private CurvePathFloatingAnimator animator;
        private CurveFloatingPathEffect path;

        public FloatingTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatingTextBuilder textColor(int color) {
            this.color = color;
            return this;
        }

        public FloatingTextBuilder textSize(int size) {
            this.size = size;
            return this;
        }

        public FloatingTextBuilder textContent(String text) {
            this.text = text;
            return this;
        }

        public FloatingTextBuilder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public FloatingTextBuilder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public FloatingTextBuilder floatingAnimatorEffect(CurvePathFloatingAnimator animator) {
            this.animator = animator;
            return this;
        }

        public FloatingTextBuilder floatingPathEffect(CurveFloatingPathEffect path) {
            this.path = path;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
