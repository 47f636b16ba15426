/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (the Android-PullToRefresh library
 * is served by no registry): only the pull mode the app sets.
 */
package com.handmark.pulltorefresh.library;

public abstract class PullToRefreshBase {

    public enum Mode {
        /**
         * No pulling: the list behaves as a plain list.
         */
        DISABLED
    }
}
