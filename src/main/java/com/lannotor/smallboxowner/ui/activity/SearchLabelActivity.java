/*
 * Shows a label search screen: once the typed text is non-empty and send or Enter is pressed, it
 * fills a list with label rows and binds seven fields per row. The editor listener builds
 * mList_Searchlabel first and only then a new LabelPageAdapter over it, so the adapter always sees
 * a filled list. No swipe menu creator is set here, so the SwipeMenuListView shows plain rows. The
 * back button closes the soft keyboard before finishing.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.LabelPageBean;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;

import java.util.ArrayList;
import java.util.List;

/*
* 搜索标签详细页面
* */
public class SearchLabelActivity extends FragmentActivity implements View.OnClickListener{

    private Context mContext;
    private EditText mEditText;
    private Button mButton_back;
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * Null until the first non-empty search; LabelPageAdapter reads it on every call, so the
     * adapter is created only after initDatas.
     */
    private List<LabelPageBean> mList_Searchlabel = null;
    /**
     * Replaced by a new adapter on each search.
     */
    private LabelPageAdapter mAdapter_Searchlabel = null;

    /**
     * Indexed 0 to 9 by initDatas, so the array needs at least ten entries.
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
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.colorPrimary);
        setContentView(R.layout.activity_searchlabel);
        // initViews runs before initActions even though it is declared later, because initActions
        // uses the fields it sets.
        initViews();
        initActions();
    }

    private void initActions() {
        mButton_back.setOnClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Fires for the keyboard's send action, where keyEvent is null, or for an Enter
                // key event, which can arrive as both ACTION_DOWN and ACTION_UP.
                if (actionID == EditorInfo.IME_ACTION_SEND || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 软键盘的发送键不带按键事件，按抬起处理
                    int action = keyEvent == null ? KeyEvent.ACTION_UP : keyEvent.getAction();
                    // A key-down falls to default and returns true, consuming it so the search
                    // runs once, on the key-up.
                    switch (action) {
                        case KeyEvent.ACTION_UP:
                            // Only non-emptiness is checked; the typed text is not used to build
                            // the list.
                            if (mEditText.getText().toString().length() > 0) {
                                OperateUtils.hideoropen(mContext);
                                // The list must be filled before the adapter is attached, because
                                // attaching it makes the list view call getCount.
                                initDatas();
                                mAdapter_Searchlabel = new LabelPageAdapter();
                                mSwipeMenuListView.setAdapter(mAdapter_Searchlabel);
                                return true;
                            } else {
                                Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
                                OperateUtils.hideoropen(mContext);
                                // Returning false leaves the action unconsumed, so the editor
                                // keeps its default handling.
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
        mList_Searchlabel = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // The ten entries share the same name, count, range and state strings and differ only
            // in their image URL.
            LabelPageBean labelPageBean = new LabelPageBean(imgUrl[i],"雪碧","标签数量","75","10690000000000000000001","10690000000000000000075","已申请");
            mList_Searchlabel.add(labelPageBean);
        }
    }

    private void initViews() {
        mButton_back = (Button) findViewById(R.id.btn_back_searchlabel);
        mEditText = (EditText) findViewById(R.id.edittext_searchlabel);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.swipemenulistview_searchlabel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_searchlabel:
                // Closes the soft keyboard using the decor view's window token before the activity
                // finishes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                this.finish();
                break;
        }
    }


    /**
     * Holds the seven child views of one row in that row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView imageView_label;
        public TextView textview_labelgoodsname;
        public TextView textview_labelnumber;
        public TextView textview_labelnum;
        public TextView textview_labelstartnum;
        public TextView textview_labelendnum;
        public TextView textview_labelapplystate;
    }

    /**
     * Uses the default single view type, so every recycled row comes from item_labelpage and its
     * tag is always a ViewHolder.
     */
    class LabelPageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_Searchlabel.size();
        }

        @Override
        public Object getItem(int position) {
            return mList_Searchlabel.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated without a parent and tagged with its holder; a recycled one
            // reuses the holder from its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_labelpage, null);
                viewHolder.imageView_label = (ImageView) convertView.findViewById(R.id.image_labelpage);
                viewHolder.textview_labelgoodsname = (TextView) convertView.findViewById(R.id.textview_label_name);
                viewHolder.textview_labelnumber = (TextView) convertView.findViewById(R.id.textview_labelpage_number);
                viewHolder.textview_labelnum = (TextView) convertView.findViewById(R.id.textview_labelpage_num);
                viewHolder.textview_labelstartnum = (TextView) convertView.findViewById(R.id.textview_labelpage_startnumber);
                viewHolder.textview_labelendnum = (TextView) convertView.findViewById(R.id.textview_labelpage_endnumber);
                viewHolder.textview_labelapplystate = (TextView) convertView.findViewById(R.id.textview_apply_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LabelPageBean labelPageBean = mList_Searchlabel.get(position);
            // Glide is bound to mContext, which is this activity, and loads the entry's image URL
            // into the row.
            Glide.with(mContext).load(labelPageBean.getImgurl()).into(viewHolder.imageView_label);
            viewHolder.textview_labelgoodsname.setText(labelPageBean.getName());
            // getNumber and getNum are separate fields bound to separate views.
            viewHolder.textview_labelnumber.setText(labelPageBean.getNumber());
            viewHolder.textview_labelnum.setText(labelPageBean.getNum());
            viewHolder.textview_labelstartnum.setText(labelPageBean.getStartnumber());
            viewHolder.textview_labelendnum.setText(labelPageBean.getEndnumber());
            viewHolder.textview_labelapplystate.setText(labelPageBean.getState());
            return convertView;
        }
    }
}
