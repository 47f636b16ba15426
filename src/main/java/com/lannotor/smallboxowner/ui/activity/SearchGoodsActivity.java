/*
 * Shows a goods search screen: typing text and pressing send or Enter fills a swipeable list with
 * goods rows, and each row can be swiped open to flip its iswork flag. The editor listener drives
 * the flow: it rebuilds mList_Searchgoods, makes a fresh GoodsPageAdapter over it and installs the
 * swipe menu creator. The adapter reports iswork as one of two view types, and the menu creator
 * reads that type to choose the single button a row shows, so toggling the flag and calling
 * notifyDataSetChanged swaps the button. The back button hides the soft keyboard before finishing.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.GoodsPageBean;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;

import java.util.ArrayList;
import java.util.List;

/*
* 搜索商品详细页面
* */
public class SearchGoodsActivity extends FragmentActivity implements View.OnClickListener{

    private Context mContext;
    private Button mButton_back;
    private SwipeMenuListView mSwipeMenuListView;
    private EditText mEditText;
    /**
     * Null until the first non-empty search; the adapter and readIsWork both read it, so neither
     * may run before initDatas has replaced it.
     */
    private List<GoodsPageBean> mList_Searchgoods = null;
    /**
     * Replaced by a new instance on each search; readIsWork calls notifyDataSetChanged on it, and
     * that path is reachable only through the menu listener, which createMenu installs after this
     * field is set.
     */
    private GoodsPageAdapter mAdapter_Searchgoods = null;

    /**
     * Image sources for the rows built by initDatas, read by index, so the array must hold at
     * least as many entries as that loop runs (ten).
     */
    private String[] imgUrl = {"http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/09/ChMkJ1auzcmIRHnyAD_RnQ1pvRUAAH9IALfM_EAP9G1978.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/08/ChMkJ1auzKWIDejCAACpaSo3gmYAAH8_QJkiZEAAKmB602.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/02/02/ChMkJlir09KICQO7AAeZE7_P_QMAAaFAwIfvCAAB5kr389.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/08/ChMkJ1auzKKIFoweAAUEw5cfoHsAAH8_QGWdRUABQTb292.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/09/ChMkJ1auzdiIMUZmAAVS7ZPk6UIAAH9IgF71qIABVMF033.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/09/ChMkJ1auzcmIRHnyAD_RnQ1pvRUAAH9IALfM_EAP9G1978.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/08/ChMkJ1auzKWIDejCAACpaSo3gmYAAH8_QJkiZEAAKmB602.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/02/02/ChMkJlir09KICQO7AAeZE7_P_QMAAaFAwIfvCAAB5kr389.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/08/ChMkJ1auzKKIFoweAAUEw5cfoHsAAH8_QGWdRUABQTb292.jpg",
            "http://desk.fd.zol-img.com.cn/t_s208x130c5/g5/M00/0F/09/ChMkJ1auzdiIMUZmAAVS7ZPk6UIAAH9IgF71qIABVMF033.jpg"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_searchgoods);
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.colorPrimary);
        // initViews must run before initActions because the listeners are attached to the fields
        // it fills.
        initViews();
        initActions();
    }

    private void initViews() {
        mButton_back = (Button) findViewById(R.id.btn_back_searchgoods);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.swipemenulistview_searchgoods);
        mEditText = (EditText) findViewById(R.id.edittext_searchgoods);
    }

    private void initActions() {
        mButton_back.setOnClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Fires for the keyboard's send action, where keyEvent is null, or for an Enter
                // key event, which can arrive once as ACTION_DOWN and once as ACTION_UP.
                if (actionID == EditorInfo.IME_ACTION_SEND || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 软键盘的发送键不带按键事件，按抬起处理
                    int action = keyEvent == null ? KeyEvent.ACTION_UP : keyEvent.getAction();
                    // A key-down falls to default and returns true, consuming it so that only the
                    // matching key-up runs the search once.
                    switch (action) {
                        case KeyEvent.ACTION_UP:
                            // Only non-emptiness is checked; the typed text is not passed on to
                            // initDatas.
                            if (mEditText.getText().toString().length() > 0) {
                                OperateUtils.hideoropen(mContext);
                                // Order matters: the list must exist before the adapter reads its
                                // size, and the adapter must be set before createMenu so a menu
                                // click can call notifyDataSetChanged on it.
                                initDatas();
                                mAdapter_Searchgoods = new GoodsPageAdapter();
                                mSwipeMenuListView.setAdapter(mAdapter_Searchgoods);
                                createMenu();
                                return true;
                            } else {
                                Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
                                OperateUtils.hideoropen(mContext);
                                // Returning false leaves the action unconsumed, so the editor
                                // still applies its default handling.
                                return false;
                            }
                        default:
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /*
    * 初始化数据
    * */
    private void initDatas() {
        // Always builds exactly ten entries with iswork true, so every row starts as view type 0
        // and shows the 失效 button; row i takes imgUrl[i].
        mList_Searchgoods = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GoodsPageBean goodsPageBean = new GoodsPageBean(imgUrl[i], "旺仔小小酥", "好吃就多吃点", "\u00a53.5", "\u00a53.0", true);
            mList_Searchgoods.add(goodsPageBean);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_searchgoods:
                // Closes the soft keyboard using the decor view's window token, so the keyboard
                // does not stay open as the screen finishes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                this.finish();
                break;
        }
    }

    /**
     * Holds a row's three child views in the row's tag so getView skips findViewById on recycled
     * rows.
     */
    class ViewHolder {
        public ImageView imageview;
        public TextView  textview_name;
        public TextView textview_money;
    }

    class GoodsPageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_Searchgoods.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_Searchgoods.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Two types are declared because the swipe menu creator chooses its button by
            // getItemViewType; both types inflate the same row layout, so a recycled row of either
            // type has a ViewHolder tag.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a row with iswork true reports type 0 and gets the id-1 menu; after one
            // toggle it reports 1 and gets the id-2 menu.
            GoodsPageBean goodsPageBean = mList_Searchgoods.get(position);
            boolean iswork = goodsPageBean.iswork;
            return iswork ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled convertView already carries its ViewHolder in the tag; otherwise a new
            // row is inflated without a parent and tagged.
            if (convertView==null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodspage,null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_goodspage);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
                viewHolder.textview_money = (TextView) convertView.findViewById(R.id.textview_money);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GoodsPageBean goodsPageBean = mList_Searchgoods.get(position);
            // Glide loads the entry's image URL into the row's ImageView, with the request tied to
            // this activity.
            Glide.with(SearchGoodsActivity.this).load(goodsPageBean.getImgurl()).into(viewHolder.imageview);
            viewHolder.textview_name.setText(goodsPageBean.getName());
            viewHolder.textview_money.setText(goodsPageBean.getMoney());
            return convertView;
        }
    }

    /**
     * 创建菜单
     */
    private void createMenu() {
        // Builds one button per menu based on the row's view type; any type other than 0 or 1
        // leaves the menu empty.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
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

            // Used for type 0 (iswork true): a single grey 90 dp button with white 16 size text
            // titled 失效 and id 1.
            private void createMenu1(SwipeMenu menu) {
                // 创建一个没有读 menuItem
                SwipeMenuItem unreadItem = new SwipeMenuItem(mContext);
                // 设置ID
                unreadItem.setId(1);
                // 设置背景
                unreadItem.setBackground(new ColorDrawable(Color.parseColor("#555555")));
                // 设置宽度
                unreadItem.setWidth(dp2px(90));
                // 设置标题
                unreadItem.setTitle("失效");
                // 设置标题大小
                unreadItem.setTitleSize(16);
                // 设置字体颜色
                unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
                // 向menu中添加item
                menu.addMenuItem(unreadItem);
            }

            // Used for type 1 (iswork false): the same styling, titled 生效 and with id 2.
            private void createMenu2(SwipeMenu menu) {
                // 创建一个读 menuItem
                SwipeMenuItem readedItem = new SwipeMenuItem(mContext);
                // 设置ID
                readedItem.setId(2);
                // 设置背景
                readedItem.setBackground(new ColorDrawable(Color.parseColor("#555555")));
                // 设置宽度
                readedItem.setWidth(dp2px(90));
                // 设置标题
                readedItem.setTitle("生效");
                // 设置标题大小
                readedItem.setTitleSize(16);
                // 设置字体颜色
                readedItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(readedItem);
            }
        };
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
        // Both ids lead to the same toggle, so either button flips the flag; the title shown next
        // time changes only because the row's view type changes.
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                SwipeMenuItem menuItem = menu.getMenuItem(index);
                int id = menuItem.getId();
                switch (id) {
                    case 1:
                        readIsWork(position);
                        break;
                    case 2:
                        readIsWork(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Flips iswork for the tapped row and refreshes the list, which re-queries getItemViewType and
     * so swaps that row's swipe button.
     */
    private void readIsWork(int position) {
        GoodsPageBean goodsPageBean = mList_Searchgoods.get(position);
        if (goodsPageBean != null) {
            boolean iswork = goodsPageBean.iswork;
            goodsPageBean.iswork = !iswork;
            mAdapter_Searchgoods.notifyDataSetChanged();
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates the
     * result; e.g. 90 dp at density 2.0 gives 180 px, and at 1.5 gives 135 px.
     */
    private int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
