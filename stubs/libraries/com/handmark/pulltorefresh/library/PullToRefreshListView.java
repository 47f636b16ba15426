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

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DISABLED, the only mode, is how this list always behaves.
     */
    public void setMode(PullToRefreshBase.Mode mode) {
    }
}
