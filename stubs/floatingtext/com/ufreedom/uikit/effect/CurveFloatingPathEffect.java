// Stand-in for UIKit's CurveFloatingPathEffect (not served by any registry here): the curve the
// floating text follows, from (x, y) up by rise, bowing to the right.
package com.ufreedom.uikit.effect;

import android.graphics.Path;

public class CurveFloatingPathEffect {
    public Path getFloatingPath(float x, float y, float rise) {
        Path path = new Path();
        path.moveTo(x, y);
        path.quadTo(x + rise / 2, y - rise / 2, x, y - rise);
        return path;
    }
}
