/*
 * Shows a search screen for discounts, with the results in a swipe-menu list. Pressing the
 * keyboard's send or Enter key with non-empty text hides the keyboard, rebuilds the list from ten
 * sample entries made in initDatas, attaches a new DiscountAdapter and installs the swipe menus.
 * The typed text is only checked for being non-empty. Each row's view type comes from its iswork
 * flag, and the menu creator picks the menu by that type: working rows offer 失效 and 删除,
 * non-working rows offer 生效 and 删除. A menu click either removes the row or flips iswork, and then
 * the adapter refreshes, which moves a flipped row to the other type.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.DiscountBean;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠的搜索页面
 */
public class SearchDiscountActivity extends FragmentActivity implements View.OnClickListener {

    private SwipeMenuListView mSwipeMenuListView;
    /**
     * Stays null until the first successful search. The adapter and both menu actions read it, and
     * they are only set up after initDatas has run.
     */
    private List<DiscountBean> mList_DiscountPage = null;
    private DiscountAdapter mAdapter_discountPage = null;
    private Context mContext;
    private Button mButton_back;
    private EditText mEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        new SystemStatusManager(this).setTranslucentStatus(R.color.colorPrimary);
        setContentView(R.layout.activity_searchdiscount);

        // initViews must come first, because initActions registers listeners on the views it
        // finds.
        initViews();
        initActions();
    }

    private void initActions() {

        mButton_back.setOnClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles both an IME send action and an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 软键盘的发送键可能不带KeyEvent，此时按抬起处理
                    switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
                        // Only the key-up runs the search. Without this check, a key press, which
                        // also delivers ACTION_DOWN, would search twice.
                        case KeyEvent.ACTION_UP:
                            if(mEditText.getText().toString().length()>0){
                                //执行搜索
                                OperateUtils.hideoropen(mContext);
                                //展示列表
                                initDatas();
                                // Each search replaces the list and the adapter with new ones, so
                                // earlier deletions and toggles are lost.
                                mAdapter_discountPage = new DiscountAdapter();
                                mSwipeMenuListView.setAdapter(mAdapter_discountPage);
                                // The creator and the click listener are set again after every
                                // search.
                                createMenu();
                                return true;
                            }else{
                                Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
                                OperateUtils.hideoropen(mContext);
                                // Returning false leaves the action unconsumed, so default
                                // handling applies.
                                return false;
                            }
                        // ACTION_DOWN and other actions are consumed without searching.
                        default:
                            return true;
                    }

                }
                return false;
            }
        });
    }



    private void createMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The view type matches the adapter's getItemViewType for the row: 0 for working
                // discounts and 1 for non-working ones. The default branch adds no items.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;
                    default:
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem unreadItem = new SwipeMenuItem(
                        mContext);
                // The click handler below acts on item ids, not positions: id 1 marks the row
                // inactive and id 0 deletes it.
                unreadItem.setId(1);
                unreadItem.setBackground(new ColorDrawable(Color.parseColor("#555555")));
                unreadItem.setWidth(dp2px(90));

                unreadItem.setTitle("失效");
                unreadItem.setTitleSize(16);
                unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(unreadItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setId(0);

                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EF4B3A")));
                deleteItem.setWidth(dp2px(90));

                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(deleteItem);
            }

            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem readedItem = new SwipeMenuItem(
                        mContext);
                // Id 2 marks the row active. It leads to the same toggle as id 1.
                readedItem.setId(2);
                readedItem.setBackground(new ColorDrawable(Color.parseColor("#555555")));

                readedItem.setWidth(dp2px(90));

                readedItem.setTitle("生效");
                readedItem.setTitleSize(16);
                readedItem.setTitleColor(Color.parseColor("#FFFFFF"));

                menu.addMenuItem(readedItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setId(0);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EF4B3A")));
                deleteItem.setWidth(dp2px(90));

                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
        // step 2. listener item click event
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the item's place in this row's menu. The action is chosen by the id set
                // in the creator, so both menus can keep delete at index 1 under id 0.
                SwipeMenuItem menuItem = menu.getMenuItem(index);
                int id = menuItem.getId();
                switch (id) {
                    case 0:
                        deleteItem(position);
                        break;
                    case 1:
                        readIsWork(position);
                        break;
                    case 2:
                        readIsWork(position);
                        break;
                }
            }
        });

    }

    /**
     * Flips the row's iswork flag. Since getItemViewType is derived from that flag, the refresh
     * gives the row the other menu. For example, a working row whose 失效 was tapped becomes type 1
     * and then shows 生效.
     */
    private void readIsWork(int position) {
        //标记这条是否有效
        DiscountBean discountBean = mList_DiscountPage.get(position);
        if (discountBean != null) {
            discountBean.iswork=!discountBean.iswork;
            mAdapter_discountPage.notifyDataSetChanged();
        }
    }

    /**
     * Removing a row shifts every later row up by one, so positions seen before the call no longer
     * point to the same beans.
     */
    private void deleteItem(int position) {
        mList_DiscountPage.remove(position);
        mAdapter_discountPage.notifyDataSetChanged();
    }


    /**
     * Builds ten sample entries named 示例优惠0 to 示例优惠9, all marked working, so after a fresh search
     * every row shows the 失效 menu.
     */
    private void initDatas() {
        mList_DiscountPage = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DiscountBean discountBean = new DiscountBean("示例优惠" + i, "示例路1号、样板路2号、测试镇3号", "2017-02-10",
                    "2017-02-11 ", "18:22:22", "20:22:22", "9.5折", "¥9.5", "¥10.0", true);
            mList_DiscountPage.add(discountBean);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates the
     * result. At a density of 2.0, 90 dp gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void initViews() {
        mButton_back = (Button) findViewById(R.id.btn_back_searchdiscount);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.swipemenulistview_searchdiscount);
        mEditText=(EditText)findViewById(R.id.edittext_searchdiscount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_searchdiscount:

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the decor view's window token, so the keyboard is hidden whichever view has
                // focus.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                finish();
                break;
        }
    }

    /**
     * 优惠的适配器
     */
    class DiscountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList_DiscountPage.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_DiscountPage.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns (0 and 1), so the list keeps a
            // separate pool of recycled views for each type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads iswork on every call, so a toggled bean changes type at the next refresh.
            DiscountBean discountBean = mList_DiscountPage.get(position);
            boolean iswork = discountBean.iswork;
            return iswork ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Rows are reused through convertView. The ViewHolder stored as the row's tag avoids
            // repeating the findViewById lookups when a row is recycled.
            ViewHolder viewholder = null;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discountpage, null);
                //优惠名称
                viewholder.name_discount = (TextView) convertView.findViewById(R.id.textview_discount_name);
                //优惠的商铺
                viewholder.shop_discount = (TextView) convertView.findViewById(R.id.textview_discount_shop);
                //开始日期
                viewholder.startdate_discount = (TextView) convertView.findViewById(R.id.textview_discount_startdate);
                //结束日期
                viewholder.emddate_discount = (TextView) convertView.findViewById(R.id.textview_discount_enddate);
                //开始时间
                viewholder.starttime_discount = (TextView) convertView.findViewById(R.id.textview_discount_starttime);
                //结束时间
                viewholder.emdtime_discount = (TextView) convertView.findViewById(R.id.textview_discount_endtime);
                //折扣
                viewholder.discount_discount = (TextView) convertView.findViewById(R.id.textview_discount);
                //已折扣后的钱
                viewholder.discountedmoney_discount = (TextView) convertView.findViewById(R.id.textview_discountedmoney);
                //没进行折扣的时候的钱
                viewholder.undiscountedmoney_discount = (TextView) convertView.findViewById(R.id.textview_discount_undiscountedmoney);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            DiscountBean discountBean = mList_DiscountPage.get(position);
            viewholder.name_discount.setText(discountBean.getName());
            viewholder.shop_discount.setText(discountBean.getShops());
            viewholder.startdate_discount.setText(discountBean.getStartdate());
            viewholder.emddate_discount.setText(discountBean.getEnddate());
            viewholder.starttime_discount.setText(discountBean.getStartime());
            viewholder.emdtime_discount.setText(discountBean.getEndtime());
            viewholder.discount_discount.setText(discountBean.getDiscount());
            viewholder.discountedmoney_discount.setText(discountBean.getDiscountedmoney());
            viewholder.undiscountedmoney_discount.setText(discountBean.getUndiscountedmoney());
            //给这个getUndiscountedmoney加删除线
            viewholder.undiscountedmoney_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            return convertView;
        }
    }

    /**
     * Holds the nine text views of one row layout. One is created for each inflated row and kept
     * as that row's tag.
     */
    class ViewHolder {
        public TextView name_discount;
        public TextView shop_discount;
        public TextView startdate_discount;
        public TextView emddate_discount;
        public TextView starttime_discount;
        public TextView emdtime_discount;
        public TextView discount_discount;
        public TextView discountedmoney_discount;
        public TextView undiscountedmoney_discount;

    }
}
