// Stand-in for the NewbieGuide 2.x GuidePage (not served by any registry here): the highlighted
// views, the tip layout and how the page is closed; NewbieGuide draws it.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<View> views = new ArrayList<>();
    public final List<Integer> paddings = new ArrayList<>();
    public int layoutRes;
    public int[] dismissIds = new int[0];
    public boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Rectangles only; a missing view is skipped. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding) {
        if (view != null) {
            views.add(view);
            paddings.add(padding);
        }
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... dismissIds) {
        this.layoutRes = layoutRes;
        this.dismissIds = dismissIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }
}
