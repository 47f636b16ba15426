/*
 * Drives a PagerAdapter inside a FrameLayout through its startUpdate, destroyItem,
 * instantiateItem, setPrimaryItem and finishUpdate calls. It keeps one page object at a time in
 * mCurItem and mCurObject.
 */
package com.lannotor.smallboxowner.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>功能：不预加载、不能滑动的ViewPager，只创建当前显示的页面，切换时销毁上一页</p>
 */
public class NoPreloadViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    /**
     * -1 means no page is shown yet, so the first setCurrentItem(0) is not skipped as a same-item
     * call.
     */
    private int mCurItem = -1;
    private Object mCurObject;

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        // Reset before page 0 is shown so the new adapter starts with no current page.
        mCurItem = -1;
        mCurObject = null;
        // With an adapter of zero pages the range check makes this show nothing.
        setCurrentItem(0, false);
    }

    /**
     * 可以为0：此控件从不预加载，只有当前页存在
     */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Calls with no adapter, the current item again, or an index out of range return silently;
        // smoothScroll is ignored.
        if (mAdapter == null || item == mCurItem || item < 0 || item >= mAdapter.getCount()) {
            return;
        }
        mAdapter.startUpdate(this);
        if (mCurObject != null) {
            // The old page is destroyed before the new one is built, so at most one page exists at
            // a time.
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurObject = mAdapter.instantiateItem(this, item);
        mCurItem = item;
        mAdapter.setPrimaryItem(this, item, mCurObject);
        mAdapter.finishUpdate(this);
    }
}
