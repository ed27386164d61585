// Stand-in for Zrc ListView's SimpleFooter: the same circle and message line as SimpleHeader, shown while loading more.
package zrc.widget;

import android.content.Context;

public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
    }
}
