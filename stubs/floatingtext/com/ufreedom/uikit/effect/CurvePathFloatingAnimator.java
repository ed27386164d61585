// Stand-in for UIKit's CurvePathFloatingAnimator (not served by any registry here): moves a view
// along a path while fading it out.
package com.ufreedom.uikit.effect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

public class CurvePathFloatingAnimator {
    public Animator createAnimator(final View view, Path path) {
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] pos = new float[2];
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        anim.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            measure.getPosTan(measure.getLength() * f, pos, null);
            view.setX(pos[0]);
            view.setY(pos[1]);
            view.setAlpha(1f - f);
        });
        return anim;
    }
}
