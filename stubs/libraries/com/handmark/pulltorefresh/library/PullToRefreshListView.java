/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (the Android-PullToRefresh
 * library is served by no registry). The app only uses it with pulling disabled, so it is a plain
 * ListView without header rows: item clicks report the adapter's own positions.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    private PullToRefreshBase.Mode mMode = PullToRefreshBase.Mode.DISABLED;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        mMode = mode;
    }
}
