/*
 * Stand-in for the edu.swu PullToRefreshSwipeMenuListView (served by no registry). The swipe-menu list
 * of the stand-in com.baoyz SwipeMenuListView with a refresh header as its first row (so item clicks
 * count it, as the app expects) and a load-more footer: pulling down at the top calls onRefresh,
 * pulling up at the end, a scroll that stops at the end or tapping the footer calls onLoadMore, each only where the
 * app enabled it and not while one is running; stopRefresh and stopLoadMore end them.
 */
package edu.swu.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

public class PullToRefreshSwipeMenuListView extends com.baoyz.swipemenulistview.SwipeMenuListView {

    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private String mRefreshTime = "";
    private float mDownY;
    private final int mPullDistance;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = newLabel();
        mFooter = newLabel();
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(mHeader, null, false);
        showHeader();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        return label;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        showHeader();
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // The footer is added and removed here, so getFooterViewsCount changes with this flag. The
        // library instead keeps its footer and hides it.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooter, null, false);
        } else if (!enable && getFooterViewsCount() > 0) {
            removeFooterView(mFooter);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time == null ? "" : time;
        showHeader();
    }

    public void stopRefresh() {
        mRefreshing = false;
        showHeader();
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    protected com.baoyz.swipemenulistview.SwipeMenu newMenu(int viewType) {
        return new SwipeMenu(viewType);
    }

    @Override
    protected void createMenu(com.baoyz.swipemenulistview.SwipeMenu menu) {
        if (mMenuCreator != null) {
            mMenuCreator.create((SwipeMenu) menu);
        }
    }

    @Override
    protected void onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(position, (SwipeMenu) menu, index);
        }
    }

    /**
     * Only the distance between finger down and finger up is measured, so no header grows under
     * the finger as it does in the library. More than 60 dp down with the first row visible
     * refreshes, and more than 60 dp up at the end loads more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (dy > mPullDistance && getFirstVisiblePosition() == 0) {
                    startRefresh();
                } else if (-dy > mPullDistance && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        if (mPullRefreshEnable && !mRefreshing && mListener != null) {
            mRefreshing = true;
            showHeader();
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    private void showHeader() {
        if (!mPullRefreshEnable) {
            mHeader.setVisibility(GONE);
            return;
        }
        mHeader.setVisibility(VISIBLE);
        mHeader.setText(mRefreshing ? "正在刷新..." : "下拉刷新" + (mRefreshTime.length() > 0 ? "  上次更新:" + mRefreshTime : ""));
    }
}
