// Stand-in for the NewbieGuide 2.x library (not served by any registry here): shows each guide
// page as an overlay on the activity's decor view, at most showCounts times per label.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private int showCounts = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /**
         * A missing label is not checked here, unlike NewbieGuide, which throws when show() is
         * called without setLabel().
         */
        public void show() {
            SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            int shown = sp.getInt(label, 0);
            if (shown >= showCounts || pages.isEmpty()) {
                return;
            }
            sp.edit().putInt(label, shown + 1).apply();
            // Posted so the highlighted views have been laid out.
            activity.getWindow().getDecorView().post(() -> showPage(0));
        }

        private void showPage(final int index) {
            final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            final GuidePage page = pages.get(index);
            final FrameLayout overlay = new FrameLayout(activity) {
                private final Paint paint = new Paint();

                @Override
                protected void onDraw(Canvas canvas) {
                    // Dim everything except the highlighted rectangles (even-odd fill leaves holes).
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                    int[] me = new int[2];
                    int[] it = new int[2];
                    getLocationInWindow(me);
                    for (int i = 0; i < page.views.size(); i++) {
                        View v = page.views.get(i);
                        int pad = page.paddings.get(i);
                        v.getLocationInWindow(it);
                        float l = it[0] - me[0] - pad;
                        float t = it[1] - me[1] - pad;
                        path.addRect(l, t, l + v.getWidth() + 2 * pad, t + v.getHeight() + 2 * pad, Path.Direction.CW);
                    }
                    paint.setColor(0xB3000000);
                    canvas.drawPath(path, paint);
                }
            };
            overlay.setWillNotDraw(false);
            overlay.setClickable(true);
            LayoutInflater.from(activity).inflate(page.layoutRes, overlay, true);
            View.OnClickListener close = v -> {
                decor.removeView(overlay);
                if (index + 1 < pages.size()) {
                    showPage(index + 1);
                }
            };
            if (page.everywhereCancelable) {
                overlay.setOnClickListener(close);
            }
            for (int id : page.dismissIds) {
                View v = overlay.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(close);
                }
            }
            decor.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
