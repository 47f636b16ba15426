/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (the swipe-menu list library is served by
 * no registry). A ListView whose rows open a menu when swiped to the left: each row is shown beside a
 * strip of buttons that the SwipeMenuCreator built for that row's view type; tapping a button closes
 * the menu and calls the OnMenuItemClickListener with the row's position in the adapter (header rows
 * not counted) and the button's index. A swipe to the right closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = -1;
    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;
    private boolean mSwiping;
    private final int mTouchSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Makes the menu of a row; subclasses hand out their own menu type.
     */
    protected SwipeMenu newMenu(int viewType) {
        return new SwipeMenu(viewType);
    }

    protected void createMenu(SwipeMenu menu) {
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
    }

    protected void onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * A horizontal move past the touch slop only sets a flag. Unlike the library, which slides the
     * row with the finger while it moves, nothing on screen changes here until the finger lifts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            mSwiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            mSwiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
            // On lift, any leftward swipe past the slop opens the menu at once, with no animation.
            // The library slides the row open or back depending on how far the finger travelled.
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    mSwiping = false;
                    int dataPosition = mDownPosition - getHeaderViewsCount();
                    boolean left = ev.getX() < mDownX;
                    if (left && mDownPosition != INVALID_POSITION && dataPosition >= 0
                            && dataPosition < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                        openMenu(dataPosition);
                    } else {
                        openMenu(-1);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void openMenu(int dataPosition) {
        mOpenPosition = dataPosition;
        invalidateViews();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Puts every row of the app's adapter beside its menu strip, shown only for the open row.
     */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
            }
            row.removeAllViews();
            // Giving the content a weight of 1 squeezes it beside the menu strip, where the
            // library slides the content aside to uncover its menu.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The creator runs only for the open row, each time that row is bound, whereas the
            // library builds a menu for every row view it creates.
            if (position == mOpenPosition) {
                final SwipeMenu menu = newMenu(mAdapter.getItemViewType(position));
                createMenu(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    row.addView(createItemView(menu, position, i));
                }
            }
            return row;
        }

        private View createItemView(final SwipeMenu menu, final int position, final int index) {
            SwipeMenuItem item = menu.getMenuItem(index);
            View view;
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setTextSize(item.getTitleSize() > 0 ? item.getTitleSize() : 14);
                title.setGravity(Gravity.CENTER);
                view = title;
            } else {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                icon.setScaleType(ImageView.ScaleType.CENTER);
                view = icon;
            }
            view.setBackground(item.getBackground());
            view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : dp(60),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu(-1);
                    onMenuItemClick(position, menu, index);
                }
            });
            return view;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
