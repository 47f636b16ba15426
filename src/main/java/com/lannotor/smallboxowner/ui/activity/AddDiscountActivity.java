/*
 * Builds the add-discount form: the user enters a discount rate, picks a start and end date and
 * time, chooses shops and goods in bottom dialogs, and the form is posted as JSON. setChildContent
 * loads the shop and product lists from a cached JSON string, then initViews fills in default
 * dates and times and initActions wires the clickable views to onClick. Each selection dialog has
 * a main list and a search list, and each list keeps its ticks as a set of row positions; a
 * confirm copies the ticked beans into a returned list. The flags isSearch and isSearch_shop
 * record which returned list the last confirm filled. onRight2Clicked checks the rate, joins the
 * chosen IDs with commas and posts them on a background thread; a reply code of "52000" sends a
 * broadcast and closes the screen.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.ShopsBean_Checked;
import com.lannotor.smallboxowner.bean.ShopsBean_Checked_Flag;
import com.lannotor.smallboxowner.bean.User;
import com.lannotor.smallboxowner.bean.discountpage.AddDiscountFromNet;
import com.lannotor.smallboxowner.bean.discountpage.AddDiscountToNet;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Screen body and action-bar behaviour come from BaseActivity hooks: setChildContent returns the
 * inflated form, onBackClicked closes the screen and onRight2Clicked submits it. The class also
 * serves as the click listener passed to setOnClickListener(this), so onClick handles the form
 * views and the buttons of both selection dialogs.
 */
public class AddDiscountActivity extends BaseActivity{

    /**
     * Media type for the OkHttp request body in addDiscount; the same content type is also added
     * as an explicit header there.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    /**
     * List under the form that shows the chosen goods. The last goods confirm sets its adapter to
     * AddDiscountAdapter for a main-list confirm or AddDiscountAdapter_search for a search
     * confirm, and a swipe on a row deletes it from whichever returned list that adapter reads.
     */
    private SwipeMenuListView mSwipeMenuListView = null;
    private EditText mEditText_discount = null;
    private Button mButton_shop = null;
    private Button mButton_goods = null;
    private TextView mTextView_startdate = null;
    private TextView mTextView_enddate = null;
    private TextView mTextView_starttime = null;
    private TextView mTextView_endtime = null;
    /**
     * Shows the chosen shop names joined with commas. onRight2Clicked only checks whether this
     * text is empty before it submits, so clearing it blocks submission even when a shop list is
     * still filled.
     */
    private TextView mTextView_shops = null;
    /**
     * Dialog references are set to null whenever a confirm or cancel handler dismisses them, and
     * each show method creates a fresh Dialog, so no dialog instance is reused.
     */
    private Dialog mDialog_goods = null;
    private Dialog mDialog_shops = null;
    private Dialog mDialog_startdate = null;
    private Dialog mDialog_enddate = null;
    private Dialog mDialog_starttime = null;
    private Dialog mDialog_endtime = null;
    /**
     * These list views and the buttons below are looked up again from the newly inflated layout
     * each time a dialog opens, so they always point at the views of the most recent dialog.
     */
    private PullToRefreshListView pullToRefreshListView_adddiscount_dialog_shops = null;
    private PullToRefreshListView pullToRefreshListView_adddiscount_dialog_goods = null;
    /**
     * Raw shop and product beans from the cached JSON; setChildContent replaces these lists with
     * the parsed ones, and each dialog builds its flagged copies from them.
     */
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = new ArrayList<ShopsBean_Checked>();
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = new ArrayList<Product_Checked_AllJson>();
    /**
     * Flagged copies rebuilt every time a dialog opens. The positions stored in mSet_pisition and
     * mSet_pisition_shops are indexes into these lists, and the adapters read them by position.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<>();
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<>();
    /**
     * Filled from mList_shops_withflag on a main-list shop confirm; when isSearch_shop is false,
     * its mall IDs are the ones submitted.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withoutflag_return = new ArrayList<>();//含有选中的标记
    /**
     * Filled from mList_goods_withflag on a main-list goods confirm; AddDiscountAdapter shows it,
     * and its product IDs are submitted while isSearch is false.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withoutflag_return =new ArrayList<>();
    /**
     * Parsed form of mString_allinfo; it stays null when the cache string is empty.
     */
    private ShopsAndGoodsResultFromNet mResultBean = null;
    private AddDiscountAdapter mAddDiscountAdapter = null;
    private AddDiscountGoodsAdapter mAddDiscountGoodsAdapter = null;
    private AddDiscountShopsAdapter mAddDiscountShopsAdapter = null;
    /**
     * Declared as TextView although the names say button. Their text switches between "全选" and
     * "取消", and onClick reads that text to decide whether a tap selects every row or clears every
     * tick.
     */
    private TextView mButton_all_goods = null;
    private TextView mButton_all_shops = null;
    private RelativeLayout mRelativeLayout = null;
    private RelativeLayout mRelativeLayout_search = null;
    private RelativeLayout mRelativeLayout_shop = null;
    private RelativeLayout mRelativeLayout_search_shop = null;
    private EditText mEditText_search = null;
    private TextView mTextView_search = null;
    private TextView mTextView_search_cancel = null;
    private ListView mListView = null;
    private Button mButton_yes_goods_search = null;
    private Button mButton_yes_goods = null;
    private Button mButton_no_goods = null;
    private Button mButton_yes_shops = null;
    private Button mButton_no_shops = null;

    private EditText mEditText_search_shop = null;
    private TextView mTextView_search_shop = null;
    private TextView mTextView_search_cancel_shop = null;
    private ListView mListView_shop = null;
    private Button mButton_yes_search_shop = null;

    private Handler mHandler = new Handler();

    /**
     * Filled once by initYMDHM when the view is built. month is 1-based for display, while the
     * date pickers are started from cal with the 0-based Calendar month.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Kept so the date pickers can read the 0-based month straight from the same instant that
     * initYMDHM captured.
     */
    private Calendar cal;
    /**
     * Becomes true once a picker reports a change; the confirm buttons read it to choose between
     * the picked value and the captured defaults. One flag is shared by both date dialogs and
     * another by both time dialogs.
     */
    private boolean isScroll_date = false;

    private boolean isScroll_time = false;

    /**
     * Ticked row positions in mList_goods_withflag and mList_shops_withflag. They survive across
     * dialog openings, and initGoodsDialogData and initShopsDialogData use them to rebuild the
     * checked flags.
     */
    private Set<Integer> mSet_pisition = new HashSet<>();
    private Set<Integer> mSet_pisition_shops = new HashSet<>();


    private boolean isAll_goods = false;//是否全选商品
    private boolean isAll_shops = false;//是否全选店铺

    /**
     * Cached JSON holding both malls and products, read under the key "allinfo"; an empty string
     * leaves both raw lists empty.
     */
    private String mString_allinfo = "";

    /**
     * These four are overwritten from the form text at every submit, so values left over from an
     * earlier attempt never reach the request.
     */
    private String startdate = "";//开始日期
    private String starttime = "";//开始时间
    private String enddate = "";//结束日期
    private String endtime = "";//结束时间

    /**
     * Comma-joined mall and product IDs, rebuilt from scratch at every submit.
     */
    private String selMallID = "";
    private String selProductID = "";//选择的商品ID

    private String discountRate_ss = ""; //输入的额折扣率
    /**
     * Set only after the parsed rate passes both range checks in onRight2Clicked.
     */
    private Float discountRate = null;

    /**
     * Scratch strings written by the picker listeners and the confirm buttons. All date dialogs
     * share YMD and all time dialogs share HM, and a confirm always writes its own value before it
     * sets the label.
     */
    private String YMD;
    private String HM;

    private boolean isWorking = false;

    /**
     * Ticked positions in mList_goods_withflag_search, the filtered goods list; every change of
     * the search text clears them.
     */
    private Set<Integer> mSet_pisition_search = new HashSet<>();
    private AddDiscountGoodsAdapter_search mAddDiscountGoodsAdapter_search = null;

    /**
     * Filtered view that holds the same bean objects as mList_goods_withflag, plus the beans
     * copied out on a search confirm.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withflag_search = new ArrayList<>();
    private ArrayList<Product_Checked_Flag> mList_goods_withoutflag_return_search = new ArrayList<>();
    private AddDiscountAdapter_search mAddDiscountAdapter_search = null;
    /**
     * True after a search confirm chose goods and false after a main-list confirm chose goods;
     * onRight2Clicked uses it to pick which returned list supplies the product IDs.
     */
    private boolean isSearch = false;



    /**
     * Sets up the inherited action bar with a back arrow, a detail title and one right-hand action
     * labelled "添加"; the first right action and the plain title stay hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.VISIBLE);

        setTextViewDetail("添加折扣");
        setTextViewOpe2("添加");
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onRight1Clicked() {
    }

    /**
     * Validates and submits the form. For example, input "8.5" with shops whose IDs are 3 and 7
     * and one product with ID 12 gives a rate of 8.5, selMallID "3,7" and selProductID "12". Any
     * check that fails shows a toast and returns before any request is built.
     */
    @Override
    public void onRight2Clicked() {
        discountRate_ss = mEditText_discount.getText().toString();//获取折扣率信息
        try {
            // An empty field or text such as "abc" makes parseFloat throw NumberFormatException,
            // which the catch below turns into the generic toast.
            Float rate = Float.parseFloat(discountRate_ss);
            // The float is widened to double for the comparison. Input "9.9" parses to 9.9f, which
            // is about 9.8999996, so it passes, while "10" or "9.95" is rejected.
            if(rate > 9.9) {
                LogHelper.showToast(AddDiscountActivity.this, "折扣率输入有误,不能高于9.9折");
                return ;
            }else if(rate == 0f) {
                LogHelper.showToast(AddDiscountActivity.this, "折扣率输入有误,不能为0");
                return ;
            }
            discountRate = rate;
        } catch (Exception e){
            e.printStackTrace();
            LogHelper.showToast(AddDiscountActivity.this, "折扣率输入有误");
            return ;
        }

        // The labels are read as shown, so the defaults from initViews are sent when no picker was
        // confirmed.
        startdate = mTextView_startdate.getText().toString();//获取开始日期
        starttime = mTextView_starttime.getText().toString();//获取开始时间
        enddate = mTextView_enddate.getText().toString();//获取结束日期
        endtime = mTextView_endtime.getText().toString();//获取结束时间

        // The time pickers produce "H:mm" with no seconds, so the start gets ":00" and the end
        // gets ":59", which makes the end minute inclusive. For example, "9:00" becomes "9:00:00"
        // and "18:59" becomes "18:59:59". The defaults "00:00:00" and "23:59:59" already carry
        // seconds and pass through unchanged.
        if(starttime.split(":").length < 3) {
            starttime = starttime + ":00";
        }
        if(endtime.split(":").length < 3) {
            endtime = endtime + ":59";
        }

        // Only the shop label is checked here. An empty goods selection still submits, with
        // selProductID left as an empty string.
        String shopInformation = mTextView_shops.getText().toString();
        if(shopInformation.length() <= 0) {
            LogHelper.showToast(AddDiscountActivity.this, "店铺或者商品不能为空");
        } else {

            // Both strings are cleared first so that a second tap after a failed request does not
            // append to the IDs from the first attempt.
            selProductID = "";
            selMallID = "";
            
            // The list filled by the most recent shop confirm that had ticks is the one used. The
            // join puts a comma after every element except the last, so three IDs a, b and c
            // become "a,b,c".
            if(!isSearch_shop) {
                for(int i = 0; i < mList_shops_withoutflag_return.size(); i++){
                    if(i != mList_shops_withoutflag_return.size() -1 ) {
                        selMallID = selMallID + mList_shops_withoutflag_return.get(i).getMallID()+",";
                    } else {
                        selMallID = selMallID + mList_shops_withoutflag_return.get(i).getMallID();
                    }
                }

            } else {
                for(int i = 0; i < mList_withoutflag_return_search_shop.size(); i++){
                    if(i != mList_withoutflag_return_search_shop.size() -1 ) {
                        selMallID = selMallID + mList_withoutflag_return_search_shop.get(i).getMallID()+",";
                    } else {
                        selMallID = selMallID + mList_withoutflag_return_search_shop.get(i).getMallID();
                    }
                }
            }


            // Goods are joined the same way. With an empty returned list the loop does not run and
            // selProductID stays "".
            if(!isSearch) {
                for(int i = 0; i < mList_goods_withoutflag_return.size(); i++){
                    if(i != mList_goods_withoutflag_return.size() - 1) {
                        selProductID = selProductID + mList_goods_withoutflag_return.get(i).getProductID()+",";
                    } else {
                        selProductID = selProductID + mList_goods_withoutflag_return.get(i).getProductID();
                    }
                }
            } else {
                for(int i = 0; i < mList_goods_withoutflag_return_search.size(); i++){
                    if(i != mList_goods_withoutflag_return_search.size() - 1) {
                        selProductID = selProductID + mList_goods_withoutflag_return_search.get(i).getProductID()+",";
                    } else {
                        selProductID = selProductID + mList_goods_withoutflag_return_search.get(i).getProductID();
                    }
                }
            }

            // The user is read from a static field on MainActivity. When it is null, nothing is
            // sent and no toast or progress dialog appears.
            User user1 = MainActivity.user;
            if(user1!=null) {
                // The argument order must match the AddDiscountToNet constructor: supplier ID,
                // user ID, rate, start date, start time, end date, end time, mall IDs and product
                // IDs.
                AddDiscountToNet mAddDiscountToNet = new AddDiscountToNet(user1.getSupplier().getSupplierID(),user1.getUserID(), discountRate, startdate, starttime,enddate, endtime,selMallID,selProductID);


                // fastjson serialises the bean through its getters, so the JSON field names come
                // from AddDiscountToNet and not from this class.
                final String json = JSON.toJSONString(mAddDiscountToNet);

                LogHelper.println("提交的折扣json----------" + json);

                // The progress dialog opened here is closed by every branch of the response and
                // failure callbacks in addDiscount.
                OperateUtils.showProgress(AddDiscountActivity.this, "请稍等...", true);
                OperateUtils.start();

                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        addDiscount(Constant.adddiscount, json);

                    }
                }.start();

            }

        }
    }

    /**
     * Builds a new OkHttpClient for each call and posts the JSON. enqueue returns at once and runs
     * the callbacks on an OkHttp worker thread, so each UI change in them is sent to the main
     * thread with runOnUiThread.
     */
    private void addDiscount(String url,final String json){
        LogHelper.println("添加的折扣信息-----------" + json);
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(JSON_, json);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(AddDiscountActivity.this, "网络故障");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Runs on the OkHttp worker thread before the body is read, unlike the failure
                // path, which calls stop on the main thread.
                OperateUtils.stop();
                // string() reads the whole body into memory and can be called only once per
                // response; the text is then captured by the Runnable below.
                final String json = response.body().string();

                LogHelper.println("返回添加折扣数据--------" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean (also from a reply that is not JSON), a missing code and any
                        // code other than "52000" end the same way: the progress dialog closes, a
                        // failure toast shows, and the screen stays open so the user can try again.
                        AddDiscountFromNet bean = OperateUtils.parseObject(json, AddDiscountFromNet.class);

                        if(bean != null) {
                            if(bean.getCode() != null) {
                                // Only "52000" counts as success. The broadcast goes out before
                                // finish so that listeners for "updatediscountpage" can refresh
                                // their discount list.
                                if(bean.getCode().equals("52000")){
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(AddDiscountActivity.this, "添加折扣成功");
                                    sendBroadcastOfDiscountPage();
                                    finish();
                                } else if(bean.getCode().equals("52001")) {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(AddDiscountActivity.this, "添加折扣失败");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(AddDiscountActivity.this, "添加折扣失败");
                                }

                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(AddDiscountActivity.this, "添加折扣失败");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(AddDiscountActivity.this, "添加折扣失败");
                        }


                    }
                });
            }

        });
    }

    /**
     * Sends an implicit broadcast with the action "updatediscountpage" and no extras; any
     * registered receiver for that action is notified that a discount was added.
     */
    private void sendBroadcastOfDiscountPage() {
        Intent intent = new Intent();
        intent.setAction("updatediscountpage");
        sendBroadcast(intent);
    }

    /**
     * Loads the cached data before initViews runs, because the dialogs build their lists from the
     * raw lists. initViews must run before initActions, since initActions attaches listeners to
     * views found in initViews.
     */
    @Override
    public View setChildContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_adddiscount, null);
        // The shop and product lists come from a locally cached JSON string. When that string is
        // empty, both lists stay empty.
        mString_allinfo = OperateUtils.getAllInfo(AddDiscountActivity.this,"allinfo");
        if(mString_allinfo.length() > 0) {
            // The parsed lists replace the empty defaults, and each dialog opening builds its
            // flagged copies from them.
            mResultBean = JSON.parseObject(mString_allinfo,ShopsAndGoodsResultFromNet.class);
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
            mList_goods_withoutflag = mResultBean.getObject().getProducts();
        }
        initViews(view);
        initActions();
        return view;
    }

    /**
     * Handles taps from the form views that initActions registered and from the dialog buttons
     * that the show methods register each time a dialog opens. Both the shop button and the shop
     * label open the shop dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.btn_shops_adddiscount:
            case R.id.textview_adddiscount_shops:
                showMyShopsDialog();
                break;
            case R.id.btn_goods_adddiscount:
                showMyGoodsDialog();
                break;
            case R.id.textview_startdate_adddiscount:
                showDialog_startdate();
                break;
            case R.id.textview_enddate_adddiscount:
                showDialog_enddate();
                break;
            case R.id.textview_starttime_adddiscount:
                showDialog_starttime();
                break;
            case R.id.textview_endtime_adddiscount:
                showDialog_endtime();
                break;

            // The label decides the direction. "全选" ticks every row of the current main goods list
            // and changes to "取消"; any other text clears every tick and changes back.
            case R.id.button_dialog_goods_search_goods: //全选
                if(mButton_all_goods.getText().toString().equals("全选")) {
                    isAll_goods = true;
                    mButton_all_goods.setText("取消");
                    for(int i = 0; i < mList_goods_withflag.size(); i++){
                        // Positions are added as boxed Integers, for example 0 to 4 for five
                        // goods.
                        mSet_pisition.add(i);
                        mList_goods_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_goods = false;
                    mButton_all_goods.setText("全选");
                    for(int i = 0; i < mList_goods_withflag.size(); i++){
                        // Set has no remove-by-index, so remove(i) boxes i and removes that
                        // Integer value from the tick set.
                        mSet_pisition.remove(i);
                        mList_goods_withflag.get(i).setIschecked(false);
                    }
                }

                mAddDiscountGoodsAdapter.notifyDataSetChanged();
                break;
            // Cancel leaves mSet_pisition as it is, so the same ticks reappear the next time the
            // dialog opens.
            case R.id. button_adddiscount_goods_dialog_no_search_goods://取消
                if(mDialog_goods!=null){
                    mDialog_goods.dismiss();
                    mDialog_goods = null;
                }
                break;
            // Confirming with no ticks only closes the dialog and keeps the earlier selection and
            // the isSearch flag. Otherwise the ticked beans are copied out, and the list under the
            // form gets a new adapter with a swipe-to-delete menu.
            case R.id.button_adddiscount_goods_dialog_yes_search_goods://确定
                if(mSet_pisition.size()<=0) {
                    if(mDialog_goods!=null){
                        mDialog_goods.dismiss();
                        mDialog_goods = null;
                    }
                }else{
                    // The copy must happen before dismiss, because the returned list is built from
                    // mList_goods_withflag through the positions in mSet_pisition.
                    getGoodsReturnedData();
                    isSearch = false;
                    if(mDialog_goods!=null){
                        mDialog_goods.dismiss();
                        mDialog_goods = null;
                    }
                    // A new adapter is set on each confirm, which replaces the search adapter if a
                    // search confirm set it earlier.
                    mAddDiscountAdapter = new AddDiscountAdapter();
                    mSwipeMenuListView.setAdapter(mAddDiscountAdapter);
                    mSwipeMenuListView.setMenuCreator(getSwipeMenuCreator(true));
                    mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                            switch (index){
                                case 0:
                                    // Index 0 is the only menu item, the delete button from
                                    // getSwipeMenuCreator. Deleting a row only removes it from the
                                    // submitted list; the dialog ticks stay in mSet_pisition.
                                    mList_goods_withoutflag_return.remove(position);
                                    mAddDiscountAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            // This works the same as the goods "全选" handling, but on mList_shops_withflag and
            // mSet_pisition_shops.
            case R.id.button_dialog_shops://全选
                if(mButton_all_shops.getText().toString().equals("全选")) {
                    isAll_shops = true;
                    mButton_all_shops.setText("取消");
                    for(int i = 0; i < mList_shops_withflag.size(); i++){
                        mSet_pisition_shops.add(i);
                        mList_shops_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_shops = false;
                    mButton_all_shops.setText("全选");
                    for(int i = 0; i < mList_shops_withflag.size(); i++){
                        mSet_pisition_shops.remove(i);
                        mList_shops_withflag.get(i).setIschecked(false);
                    }
                }
                mAddDiscountShopsAdapter.notifyDataSetChanged();
                break;
            case R.id. button_adddiscount_shops_dialog_no://取消
                if(mDialog_shops!=null){
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }
                break;
            // Confirming with no ticks only closes the dialog. Otherwise the ticked shops are
            // copied to mList_shops_withoutflag_return, isSearch_shop is cleared and the label is
            // rewritten.
            case R.id.button_adddiscount_shops_dialog_yes://确定
                if(mSet_pisition_shops.size()<=0) {
                    if(mDialog_shops!=null){
                        mDialog_shops.dismiss();
                        mDialog_shops = null;
                    }
                }else{
                    getShopsReturnedData();
                    isSearch_shop = false;
                    if(mDialog_shops!=null){
                        mDialog_shops.dismiss();
                        mDialog_shops = null;
                    }
                    // Names are joined with commas, so shops A and B show as "A,B". An empty
                    // returned list clears the label, which then blocks submission in
                    // onRight2Clicked.
                    if(mList_shops_withoutflag_return.size()>0){
                        StringBuffer sf = new StringBuffer();

                        for(int i = 0; i < mList_shops_withoutflag_return.size(); i++) {
                            if(i != mList_shops_withoutflag_return.size() - 1) {
                                sf.append(mList_shops_withoutflag_return.get(i).getMallName() + ",");
                            } else {
                                sf.append(mList_shops_withoutflag_return.get(i).getMallName());
                            }
                        }
                        mTextView_shops.setText(sf.toString());
                    }else {
                        mTextView_shops.setText("");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Captures the current date and time once. These values seed the pickers, the default date
     * labels and the fallback values the confirm buttons use when a picker is not moved.
     */
    private void initYMDHM() {
        cal = Calendar.getInstance(); //获得日历实例
        year = cal.get(Calendar.YEAR);// 获取当前年份
        month = cal.get(Calendar.MONTH) + 1;// 获取当前月份
        day = cal.get(Calendar.DATE);//当前日期

        hour = cal.get(Calendar.HOUR_OF_DAY); //当前小时
        minute = cal.get(Calendar.MINUTE);//当前分钟
    }

    //显示开始日期
    private void showDialog_startdate() {

        // Each opening creates a new bottom-sheet dialog and resets the shared change flag, so a
        // value picked in an earlier dialog that was not confirmed is ignored.
        mDialog_startdate = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_date = false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_startdate, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_startdate);

        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_startdate);

        // The picker starts at the captured date. Its month comes from cal because DatePicker uses
        // 0-based months, while the month field is 1-based.
        datePicker.init(year, cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The listener's year parameter hides the field, so YMD takes the picked year.
                // monthOfYear is 0-based, so index 2 becomes month 3. Months and days are not
                // zero-padded.
                isScroll_date = true;
                YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the picker was never moved, the date written is the one captured in initYMDHM
                // when the screen was created. isScroll_date is shared by both date dialogs and is
                // reset when either opens and on confirm, so each dialog starts as unmoved.
                if (isScroll_date == false) {
                    YMD = year + "-" + month + "-" + day;
                }
                isScroll_date = false;
                mDialog_startdate.dismiss();
                mTextView_startdate.setText(YMD);
            }
        });

        // Places the dialog at the bottom, full width and two thirds of the screen height. For
        // example, a 1920-pixel display gives a height of 1280.
        mDialog_startdate.setContentView(menuview);
        Window dialogWindow = mDialog_startdate.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_startdate.setCancelable(true);
        mDialog_startdate.show();

    }
    //显示结束日期
    private void showDialog_enddate() {

        // This is the same as the start-date dialog, except that confirm writes the end-date
        // label.
        mDialog_enddate = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_date = false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_enddate, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_enddate);

        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_enddate);

        datePicker.init(year, cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                isScroll_date = true;
                YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isScroll_date == false) {
                    YMD = year + "-" + month + "-" + day;
                }
                isScroll_date = false;
                mDialog_enddate.dismiss();
                mTextView_enddate.setText(YMD);
            }
        });

        mDialog_enddate.setContentView(menuview);
        Window dialogWindow = mDialog_enddate.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_enddate.setCancelable(true);
        mDialog_enddate.show();

    }

    //显示开始时间
    private void showDialog_starttime() {

        // Creates the start-time dialog. Its picker is not given an initial time here, and
        // confirming without moving it falls back to the hour and minute captured when the screen
        // was built.
        mDialog_starttime = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_time = false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_starttime, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_starttime);

        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_starttime);
        // The 24-hour view lets hourOfDay map straight to the label, from 0 to 23, with no AM/PM
        // handling.
        timePicker.setIs24HourView(true);
        // The listener's minute parameter hides the field, so HM takes the picked minute. The hour
        // is not padded and the minute is padded to two digits.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                isScroll_time = true;
                // For example, 9 hours and 5 minutes becomes "9:05", and 14 hours and 30 minutes
                // becomes "14:30".
                if(minute<10){
                    HM=hourOfDay+":0"+minute;
                }else {
                    HM=hourOfDay+":"+minute;
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Here minute and hour are the fields set in initYMDHM, not the listener
                // parameters, so the time used is the one captured when the screen was built, not
                // the time of the confirm.
                if(isScroll_time==false) {
                    if(minute<10) {
                        HM=hour+":0"+minute;
                    }else {
                        HM=hour+":"+minute;
                    }
                }
                isScroll_time=false;

                mDialog_starttime.dismiss();
                mTextView_starttime.setText(HM);
            }
        });
        mDialog_starttime.setContentView(menuview);
        Window dialogWindow = mDialog_starttime.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_starttime.setCancelable(true);
        mDialog_starttime.show();
    }

    //显示结束时间
    private void showDialog_endtime() {

        // This is the same as the start-time dialog, except that confirm writes the end-time
        // label. onRight2Clicked later adds ":59" to it.
        mDialog_endtime = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_time = false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_endtime, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_endtime);

        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_endtime);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                isScroll_time = true;
                if(minute<10){
                    HM=hourOfDay+":0"+minute;
                }else {
                    HM=hourOfDay+":"+minute;
                }

            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This uses the same fallback as the start-time dialog. isScroll_time is shared
                // between both time dialogs and is reset when either opens and on confirm.
                if(isScroll_time==false) {
                    if(minute<10) {
                        HM=hour+":0"+minute;
                    }else {
                        HM=hour+":"+minute;
                    }

                }
                isScroll_time=false;

                mDialog_endtime.dismiss();
                mTextView_endtime.setText(HM);
            }
        });
        mDialog_endtime.setContentView(menuview);
        Window dialogWindow = mDialog_endtime.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_endtime.setCancelable(true);
        mDialog_endtime.show();
    }

    /**
     * Converts density-independent pixels to whole pixels with the current display metrics. For
     * example, 60 dp at a density of 2.0 gives 120 px, and the fraction is cut off by the int
     * cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources()
                .getDisplayMetrics());
    }

    /**
     * Returns a creator that adds one red delete item, 60 dp wide with the delete icon, to every
     * row menu; that item reaches onMenuItemClick as index 0.
     */
    private SwipeMenuCreator getSwipeMenuCreator(final boolean working){

        return  new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        AddDiscountActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon

                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
    }

    /**
     * All listed views route to onClick. The shop label is registered as well, so tapping the
     * label opens the shop dialog just like the shop button.
     */
    private void initActions() {
        mButton_goods.setOnClickListener(this);
        mButton_shop.setOnClickListener(this);
        mTextView_startdate.setOnClickListener(this);
        mTextView_enddate.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
        mTextView_shops.setOnClickListener(this);
    }

    /**
     * initYMDHM must run first, because the default date labels below are built from the captured
     * fields.
     */
    private void initViews(View view) {
        initYMDHM();
        mSwipeMenuListView = (SwipeMenuListView)view.findViewById(R.id.swipemenulistview_adddiscount);
        mEditText_discount = (EditText)view.findViewById(R.id.edittext_adddiscount_discount);
        mTextView_shops = (TextView)view.findViewById(R.id.textview_adddiscount_shops);
        mButton_goods = (Button)view.findViewById(R.id.btn_goods_adddiscount);
        mButton_shop = (Button)view.findViewById(R.id.btn_shops_adddiscount);
        mTextView_startdate = (TextView)view.findViewById(R.id.textview_startdate_adddiscount);
        mTextView_enddate = (TextView)view.findViewById(R.id.textview_enddate_adddiscount);
        mTextView_starttime = (TextView)view.findViewById(R.id.textview_starttime_adddiscount);
        mTextView_endtime = (TextView)view.findViewById(R.id.textview_endtime_adddiscount);

        // Both dates default to the current day. The times default to the whole day, "00:00:00" to
        // "23:59:59", and already have seconds, so onRight2Clicked leaves them unchanged.
        mTextView_startdate.setText(year+"-"+month+"-"+day);
        mTextView_enddate.setText(year+"-"+month+"-"+day);
        mTextView_starttime.setText("00:00:00");
        mTextView_endtime.setText("23:59:59");

    }

    //商品dialog
    private void showMyGoodsDialog() {
        // isSearch keeps the list of the last confirm that chose goods, which is also the list
        // shown under the form.
        mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);
        // The layout has two panels: the main list with select-all, and a hidden search panel.
        // Tapping the search text swaps the panels.
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_goods_search, null);
        pullToRefreshListView_adddiscount_dialog_goods = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);
        mButton_no_goods = (Button)menuview.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
        mButton_yes_goods = (Button)menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
        mButton_all_goods = (TextView)menuview.findViewById(R.id.button_dialog_goods_search_goods);
        mRelativeLayout = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_goods);
        mRelativeLayout_search = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_search_goods);

        // The select-all label is restored from isAll_goods because the dialog view is new, while
        // the ticks carry over in mSet_pisition.
        if(isAll_goods) {
            mButton_all_goods.setText("取消");
        } else {
            mButton_all_goods.setText("全选");
        }
        mRelativeLayout = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_goods);
        mRelativeLayout_search = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_search_goods);
        mTextView_search = (TextView) menuview.findViewById(R.id.textview_search_search_goods);
        mTextView_search_cancel = (TextView) menuview.findViewById(R.id.textview_search_cancel_search_goods_search_goods);
        mEditText_search = (EditText) menuview.findViewById(R.id.edittext_search_search_goods);
        mListView = (ListView) menuview.findViewById(R.id.listview_dialog_adddiscount_search_goods);
        mButton_yes_goods_search = (Button)menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_search_goods);

        // Confirm of the search panel. It copies ticks from mSet_pisition_search into
        // mList_goods_withoutflag_return_search and points the list under the form at that list.
        mButton_yes_goods_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no search ticks the dialog just closes, and the earlier goods selection and
                // isSearch stay unchanged.
                if(mSet_pisition_search.size()<=0) {
                    if(mDialog_goods!=null){
                        mDialog_goods.dismiss();
                        mDialog_goods = null;
                    }
                }else {
                    getGoodsReturnedData_search();
                    if(mDialog_goods!=null){
                        mDialog_goods.dismiss();
                        mDialog_goods = null;
                    }
                    // A swipe delete on this adapter removes the row from the search returned
                    // list, which is the list submitted while isSearch is true.
                    mAddDiscountAdapter_search = new AddDiscountAdapter_search();
                    mSwipeMenuListView.setAdapter(mAddDiscountAdapter_search);
                    mSwipeMenuListView.setMenuCreator(getSwipeMenuCreator(true));
                    mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                            switch (index){
                                case 0:
                                    mList_goods_withoutflag_return_search.remove(position);
                                    mAddDiscountAdapter_search.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // A search confirm with at least one tick drops the main goods selection, and
                    // isSearch makes onRight2Clicked send mList_goods_withoutflag_return_search
                    // instead. This holds until a main-list confirm chooses goods.
                    mSet_pisition.clear();
                    isSearch = true;
                }
            }
        });

        // Opening search clears the query and fills the filtered list with every current goods
        // bean, unticked. The search adapter and its click handler are created here, so they do
        // not exist until search is opened once.
        mTextView_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText_search.setText("");
                mRelativeLayout.setVisibility(View.INVISIBLE);
                mRelativeLayout_search.setVisibility(View.VISIBLE);
                mList_goods_withflag_search.clear();
                for(Product_Checked_Flag pdu : mList_goods_withflag){
                    // The beans are shared with mList_goods_withflag, so clearing their flag also
                    // affects the main list's objects. The main checkboxes are drawn from
                    // mSet_pisition, not from this flag.
                    pdu.setIschecked(false);
                    mList_goods_withflag_search.add(pdu);
                    mSet_pisition_search.clear();
                }
                mAddDiscountGoodsAdapter_search = new AddDiscountGoodsAdapter_search();
                mListView.setAdapter(mAddDiscountGoodsAdapter_search);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap toggles on the checkbox as currently drawn. A ticked row is
                        // unticked and its position removed; an unticked row is ticked and its
                        // position added.
                        GoodsViewHolder viewHolder = (GoodsViewHolder)view.getTag();
                        if(viewHolder.checkbox.isChecked() ) {
                            mList_goods_withflag_search.get(position).setIschecked(false);
                            mSet_pisition_search.remove(position);
                        } else if(!viewHolder.checkbox.isChecked()){
                            mList_goods_withflag_search.get(position).setIschecked(true);
                            mSet_pisition_search.add(position);
                        }
                        mAddDiscountGoodsAdapter_search.notifyDataSetChanged();
                    }
                });
            }
        });

        // Returning to the main panel drops only the search ticks; the filtered list and
        // mSet_pisition are kept.
        mTextView_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelativeLayout_search.setVisibility(View.INVISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mSet_pisition_search.clear();
            }
        });

        // The same watcher instance is added to the EditText of each newly inflated dialog, and it
        // reads and writes the shared search fields.
        mEditText_search.addTextChangedListener(watcher);

        // The flagged list is rebuilt from the raw list before the adapter is attached, so the
        // main list opens with the current ticks.
        initGoodsDialogData();
        setGoodsPullReFreshListView();

        // These buttons go to onClick, unlike the search confirm, which has its own listener
        // above.
        mButton_no_goods.setOnClickListener(this);
        mButton_yes_goods.setOnClickListener(this);
        mButton_all_goods.setOnClickListener(this);

        mDialog_goods.setContentView(menuview);
        Window dialogWindow = mDialog_goods.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_goods.setCancelable(true);
        mDialog_goods.show();
    }

    //店铺dialog
    private void showMyShopsDialog() {
        // isSearch_shop keeps the list of the last confirm that chose shops, which is also the
        // list named in the shop label.
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Shop dialog, built like the goods dialog with a main panel and a search panel, but
        // backed by mList_shops_withflag and the shop tick sets.
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_shops_search, null);
        pullToRefreshListView_adddiscount_dialog_shops = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_shops_dialog);
        mButton_no_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_no);
        mButton_yes_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_yes);
        mButton_all_shops = (TextView) menuview.findViewById(R.id.button_dialog_shops);

        if(isAll_shops) {
            mButton_all_shops.setText("取消");
        } else {
            mButton_all_shops.setText("全选");
        }

        mRelativeLayout_shop = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_shop);
        mRelativeLayout_search_shop = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_shop);
        mTextView_search_shop = (TextView) menuview.findViewById(R.id.textview_search_shop);
        mTextView_search_cancel_shop = (TextView) menuview.findViewById(R.id.textview_cancel_search);
        mEditText_search_shop = (EditText) menuview.findViewById(R.id.edittext_cancel_search);
        mButton_yes_search_shop = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_shop);

        mListView_shop = (ListView) menuview.findViewById(R.id.listview_dialog_adddiscount_shop);

        // Confirm of the shop search panel. With ticks, it copies the ticked shops and rewrites
        // the label from them; either way the search ticks are cleared afterwards.
        mButton_yes_search_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSet_pisition_search_shop.size() <= 0) {
                    if(mDialog_shops !=null) {
                        mDialog_shops.dismiss();
                        mDialog_shops = null;
                    }
                } else {
                    // The beans are copied out before dismiss, because the positions in
                    // mSet_pisition_search_shop index into mList_withflag_search_shop.
                    getShopsReturnedData_search();
                        if(mDialog_shops !=null) {
                            mDialog_shops.dismiss();
                            mDialog_shops = null;
                        }
                        if(mList_withoutflag_return_search_shop.size() > 0){
                            StringBuffer sf = new StringBuffer();

                            for(int i = 0; i< mList_withoutflag_return_search_shop.size(); i++) {
                                if(i!= mList_withoutflag_return_search_shop.size() - 1) {
                                    sf.append(mList_withoutflag_return_search_shop.get(i).getMallName() + ",");
                                } else {
                                    sf.append(mList_withoutflag_return_search_shop.get(i).getMallName());
                                }
                            }
                            mTextView_shops.setText(sf.toString());
                        }else {
                            mTextView_shops.setText("");
                        }
                        // Submission now reads mall IDs from mList_withoutflag_return_search_shop,
                        // until a main-list confirm chooses shops.
                        isSearch_shop = true;
                }
                mSet_pisition_search_shop.clear();
            }
        });

        // Opening shop search fills the filtered list with every shop bean, unticked, and creates
        // the search adapter and its tap handler.
        mTextView_search_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText_search_shop.setText("");
                mRelativeLayout_shop.setVisibility(View.INVISIBLE);
                mRelativeLayout_search_shop.setVisibility(View.VISIBLE);
                mList_withflag_search_shop.clear();
                for(ShopsBean_Checked_Flag pdu : mList_shops_withflag){
                    pdu.setIschecked(false);
                    mList_withflag_search_shop.add(pdu);
                    mSet_pisition_search_shop.clear();
                }
                mAddDiscountGoodsAdapter_search_shop = new AddDiscountShopsAdapter_search();
                mListView_shop.setAdapter(mAddDiscountGoodsAdapter_search_shop);
                mListView_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap toggles on the shown checkbox and keeps
                        // mSet_pisition_search_shop in step with the bean flags.
                        ShopsViewHolder viewHolder = (ShopsViewHolder)view.getTag();
                        if(viewHolder.checkbox_shops.isChecked() ) {
                            mList_withflag_search_shop.get(position).setIschecked(false);
                            mSet_pisition_search_shop.remove(position);
                        } else if(!viewHolder.checkbox_shops.isChecked()){
                            mList_withflag_search_shop.get(position).setIschecked(true);
                            mSet_pisition_search_shop.add(position);
                        }
                        mAddDiscountGoodsAdapter_search_shop.notifyDataSetChanged();
                    }
                });
            }
        });

        // Going back to the main shop panel drops only the search ticks.
        mTextView_search_cancel_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelativeLayout_shop.setVisibility(View.VISIBLE);
                mRelativeLayout_search_shop.setVisibility(View.INVISIBLE);
                mSet_pisition_search_shop.clear();
            }
        });

        // Like the goods watcher, this one field instance is attached to each new shop search box.
        mEditText_search_shop.addTextChangedListener(watcher_shop);

        initShopsDialogData();
        setShopsPullReFreshListView();

        mButton_no_shops.setOnClickListener(this);
        mButton_yes_shops.setOnClickListener(this);
        mButton_all_shops.setOnClickListener(this);

        mDialog_shops.setContentView(menuview);
        Window dialogWindow = mDialog_shops.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_shops.setCancelable(true);
        mDialog_shops.show();

    }

    /**
     * Row holder shared by the goods adapters. In AddDiscountAdapter and AddDiscountAdapter_search
     * rows, the layout has no checkbox and the checkbox field stays unset.
     */
    class GoodsViewHolder{
        public ImageView imageview ;
        public TextView textview_name ;
        public TextView textview_price ;
        public TextView textview_pack ;
        public CheckBox checkbox ;
    }


    /**
     * Row holder for both shop adapters; it holds the shop image, name, ID label, address and tick
     * box.
     */
    class ShopsViewHolder{
        public ImageView imageview_shops ;
        public TextView textview_name_shops ;
        public TextView textview_address_shops ;
        public TextView textview_name_shopsid ;
        public CheckBox checkbox_shops ;
    }

    /**
     * Rebuilds the flagged goods list from the raw products in their cached order. A product is
     * marked checked when its index is in mSet_pisition, so ticks follow position, not product ID.
     */
    private void initGoodsDialogData() {
        if(mList_goods_withflag.size()>0){
            mList_goods_withflag.clear();
        }

        for(int i = 0; i < mList_goods_withoutflag.size(); i++) {
            Product_Checked_AllJson bean2 = mList_goods_withoutflag.get(i);
            Product_Checked_Flag bean;
            if(mSet_pisition.contains(i)) {
                bean = new Product_Checked_Flag(bean2.getProductID(),bean2.getColor(), bean2.getProductName(), bean2.getPrice(), bean2.getPicture(), bean2.getBarCode(),bean2.getPackageDict(),true);
            } else {
                bean = new Product_Checked_Flag(bean2.getProductID(),bean2.getColor(), bean2.getProductName(), bean2.getPrice(), bean2.getPicture(), bean2.getBarCode(),bean2.getPackageDict(),false);
            }

            mList_goods_withflag.add(bean);
        }
    }

    /**
     * Builds the flagged shop list the same way from the raw malls and then reverses it, so the
     * dialog shows shops in the opposite of their cached order. The checkboxes are drawn from
     * mSet_pisition_shops by displayed position.
     */
    private void initShopsDialogData() {
        if(mList_shops_withflag.size()>0){
            mList_shops_withflag.clear();
        }
        for(int i = 0; i < mList_shops_withoutflag.size(); i++) {
            ShopsBean_Checked bean2 = mList_shops_withoutflag.get(i);
            ShopsBean_Checked_Flag bean;
            if(mSet_pisition_shops.contains(i)) {
                bean = new ShopsBean_Checked_Flag(bean2.getMallName(),bean2.getAddress(), bean2.getMallID(), bean2.getPicture(),true);
            } else {
                bean = new ShopsBean_Checked_Flag(bean2.getMallName(), bean2.getAddress(), bean2.getMallID(),bean2.getPicture(),false);
            }

            mList_shops_withflag.add(bean);

        }

        // After the reversal, displayed position 0 holds the last cached shop. Ticks and returned
        // beans both use these reversed positions.
        Collections.reverse(mList_shops_withflag);

    }

    /**
     * Copies the ticked beans out of mList_goods_withflag in the set's iteration order. The
     * returned list holds the same bean objects, not copies.
     */
    private void getGoodsReturnedData() {

        // The returned list is cleared only when the flagged list has rows; callers reach this
        // only after at least one tick.
        if(mList_goods_withflag.size() > 0){
            mList_goods_withoutflag_return.clear();
        }

        for (Integer position : mSet_pisition) {
            Product_Checked_Flag bean = mList_goods_withflag.get(position);
            mList_goods_withoutflag_return.add(bean);
        }

    }

    /**
     * This is the search counterpart: positions in mSet_pisition_search pick beans from the
     * filtered list.
     */
    private void getGoodsReturnedData_search() {

        if(mList_goods_withflag_search.size() > 0){
            mList_goods_withoutflag_return_search.clear();
        }

        for(Integer position : mSet_pisition_search) {
            Product_Checked_Flag bean = mList_goods_withflag_search.get(position);
            mList_goods_withoutflag_return_search.add(bean);
        }
    }

    /**
     * Copies the ticked shops out of the reversed flagged list. Its names fill the label and its
     * mall IDs are submitted while isSearch_shop is false.
     */
    private void getShopsReturnedData() {

        if(mList_shops_withflag.size() > 0){
            mList_shops_withoutflag_return.clear();
        }

        for (Integer position : mSet_pisition_shops) {
            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
            mList_shops_withoutflag_return.add(bean);
        }
    }

    /**
     * Fills the search returned shop list from the filtered list and mSet_pisition_search_shop.
     */
    private void getShopsReturnedData_search() {

        if(mList_withflag_search_shop.size() > 0){
            mList_withoutflag_return_search_shop.clear();
        }

        for(Integer position : mSet_pisition_search_shop) {
            ShopsBean_Checked_Flag bean = mList_withflag_search_shop.get(position);
            mList_withoutflag_return_search_shop.add(bean);
        }
    }

    /**
     * Shows the goods chosen by a main-list confirm under the form. The rows use a layout without
     * a checkbox, so only the image, name, price and packaging are bound.
     */
    class AddDiscountAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mList_goods_withoutflag_return.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_goods_withoutflag_return.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GoodsViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(AddDiscountActivity.this).inflate(R.layout.item_adddiscount_dialog,null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_adddiscount_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_adddiscount_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_adddiscount_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_adddiscount_dialog_pack);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (GoodsViewHolder)convertView.getTag();
            }

            Product_Checked_Flag bean = mList_goods_withoutflag_return.get(position);

            // A picture string that is null or at most four characters long is treated as missing.
            // Glide.clear cancels any load still running for a recycled row before the launcher
            // icon is set.
            if(bean.getPicture() == null || bean.getPicture().length() <= 4) {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            } else {
                // OperateUtils.getlittlephoto turns the stored picture value into the address
                // Glide loads. The launcher icon serves as both the placeholder and the error
                // image.
                Glide.with(AddDiscountActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }

            viewHolder.textview_name.setText(bean.getProductName());
            // The pattern "#.00" drops the integer zero, which is why the branch below for values
            // under 1 adds "0" by hand.
            DecimalFormat df = new DecimalFormat("#.00");

            // Examples: a null price shows "价格缺失", -1 or 0 shows "¥0.00元", 0.5 formats as ".50"
            // and shows "¥0.50", and 12.3 shows "¥12.30".
            if(bean.getPrice() == null) {
                viewHolder.textview_price.setText("价格缺失");
            } else if(bean.getPrice() <= 0) {
                viewHolder.textview_price.setText("¥0.00元");
            } else if(bean.getPrice() < 1) {
                viewHolder.textview_price.setText("¥0"+ df.format(bean.getPrice()));
            } else {
                viewHolder.textview_price.setText("¥"+ df.format(bean.getPrice()));
            }

            // Color and packageDict are joined directly, followed by "包装"; if either one is null,
            // the line is left blank.
            if(bean.getColor() == null || bean.getPackageDict() == null){
                viewHolder.textview_pack.setText("");
            }
            else {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }


            return convertView;
        }
    }

    /**
     * Main goods dialog adapter over mList_goods_withflag. Its rows have a checkbox whose state
     * comes only from mSet_pisition.
     */
    class AddDiscountGoodsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList_goods_withflag.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_goods_withflag.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GoodsViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(AddDiscountActivity.this).inflate(R.layout.item_applylabel_dialog,null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (GoodsViewHolder)convertView.getTag();
            }

            Product_Checked_Flag bean = mList_goods_withflag.get(position);
            if(bean.getPicture() == null || bean.getPicture().length() <= 4) {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            } else {
                Glide.with(AddDiscountActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }

            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");

            if(bean.getPrice() == null) {
                viewHolder.textview_price.setText("价格缺失");
            } else if(bean.getPrice() <= 0) {
                viewHolder.textview_price.setText("¥0.00元");
            } else if(bean.getPrice() < 1) {
                viewHolder.textview_price.setText("¥0"+ df.format(bean.getPrice()));
            } else {
                viewHolder.textview_price.setText("¥"+ df.format(bean.getPrice()));
            }

            if(bean.getColor() == null || bean.getPackageDict() == null){
                viewHolder.textview_pack.setText("");
            }
            else {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }

            // Checkbox state is reset on every bind, so a recycled row never keeps the tick of the
            // row it showed before.
            if(mSet_pisition.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Main shop dialog adapter over the reversed mList_shops_withflag; ticks come from
     * mSet_pisition_shops by displayed position.
     */
    class AddDiscountShopsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList_shops_withflag.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_shops_withflag.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ShopsViewHolder viewHolder ;
            if(convertView == null){
                viewHolder = new ShopsViewHolder();
                convertView = LayoutInflater.from(AddDiscountActivity.this).inflate(R.layout.item_adddiscount_shopsdialog,null);
                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ShopsViewHolder)convertView.getTag();
            }

            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);


            if(bean.getPicture() == null || bean.getPicture().length() <= 4) {
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            } else {
                Glide.with(AddDiscountActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);
            }

            viewHolder.textview_name_shops.setText(bean.getMallName());

            // The mall ID is shown after an "ID:" prefix, for example "ID:42" for mall 42.
            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());

            viewHolder.textview_address_shops.setText(bean.getAddress());

            if(mSet_pisition_shops.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }

            return convertView;
        }
    }


    /**
     * Attaches a new main goods adapter each time the dialog opens and turns pull-to-refresh off,
     * so the widget works as a plain list.
     */
    private void setGoodsPullReFreshListView(){
        mAddDiscountGoodsAdapter = new AddDiscountGoodsAdapter();
        pullToRefreshListView_adddiscount_dialog_goods.setAdapter(mAddDiscountGoodsAdapter);
        pullToRefreshListView_adddiscount_dialog_goods.setMode(PullToRefreshBase.Mode.DISABLED);//设置刷新模式
        pullToRefreshListView_adddiscount_dialog_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsViewHolder viewHolder = (GoodsViewHolder)view.getTag();
                // The toggle reads the checkbox as drawn and then updates both the bean flag and
                // mSet_pisition.
                if(viewHolder.checkbox.isChecked() ) {
                    mList_goods_withflag.get(position).setIschecked(false);
                    mSet_pisition.remove(position);
                } else if(!viewHolder.checkbox.isChecked()){
                    mList_goods_withflag.get(position).setIschecked(true);
                    mSet_pisition.add(position);
                }

                // The select-all label follows the tick count. With five goods, ticking the fifth
                // row sets "取消" and isAll_goods to true, and unticking any row sets it back.
                if(mSet_pisition.size() == mList_goods_withflag.size()){
                    mButton_all_goods.setText("取消");
                    isAll_goods = true;
                } else{
                    mButton_all_goods.setText("全选");
                    isAll_goods = false;
                }

                mAddDiscountGoodsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shop counterpart of setGoodsPullReFreshListView; the select-all label follows the size of
     * mSet_pisition_shops the same way.
     */
    private void setShopsPullReFreshListView(){
        mAddDiscountShopsAdapter = new AddDiscountShopsAdapter();
        pullToRefreshListView_adddiscount_dialog_shops.setAdapter(mAddDiscountShopsAdapter);
        pullToRefreshListView_adddiscount_dialog_shops.setMode(PullToRefreshBase.Mode.DISABLED);//设置刷新模式
        pullToRefreshListView_adddiscount_dialog_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopsViewHolder viewHolder = (ShopsViewHolder)view.getTag();
                if(viewHolder.checkbox_shops.isChecked() ) {
                    mList_shops_withflag.get(position).setIschecked(false);
                    mSet_pisition_shops.remove(position);
                } else if(!viewHolder.checkbox_shops.isChecked()){
                    mList_shops_withflag.get(position).setIschecked(true);
                    mSet_pisition_shops.add(position);
                }
                if(mSet_pisition_shops.size() == mList_shops_withflag.size()) {
                    mButton_all_shops.setText("取消");
                    isAll_shops = true;
                } else {
                    mButton_all_shops.setText("全选");
                    isAll_shops = false;
                }

                mAddDiscountShopsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the goods chosen by a search confirm under the form, with the same row layout and
     * formatting as AddDiscountAdapter.
     */
    class AddDiscountAdapter_search extends BaseAdapter{
        @Override
        public int getCount() {
            return mList_goods_withoutflag_return_search.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_goods_withoutflag_return_search.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GoodsViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(AddDiscountActivity.this).inflate(R.layout.item_adddiscount_dialog,null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_adddiscount_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_adddiscount_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_adddiscount_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_adddiscount_dialog_pack);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (GoodsViewHolder)convertView.getTag();
            }

            Product_Checked_Flag bean = mList_goods_withoutflag_return_search.get(position);

            if(bean.getPicture() == null || bean.getPicture().length() <= 4) {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            } else {
                Glide.with(AddDiscountActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }

            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");

            if(bean.getPrice() == null) {
                viewHolder.textview_price.setText("价格缺失");
            } else if(bean.getPrice() <= 0) {
                viewHolder.textview_price.setText("¥0.00元");
            } else if(bean.getPrice() < 1) {
                viewHolder.textview_price.setText("¥0"+ df.format(bean.getPrice()));
            } else {
                viewHolder.textview_price.setText("¥"+ df.format(bean.getPrice()));
            }

            if(bean.getColor() == null || bean.getPackageDict() == null){
                viewHolder.textview_pack.setText("");
            }
            else {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }

            return convertView;
        }
    }

    /**
     * Search-panel goods adapter over the filtered list; its ticks come from mSet_pisition_search
     * by filtered position.
     */
    class AddDiscountGoodsAdapter_search extends BaseAdapter{

        @Override
        public int getCount() {
            return mList_goods_withflag_search.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_goods_withflag_search.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GoodsViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(AddDiscountActivity.this).inflate(R.layout.item_applylabel_dialog,null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (GoodsViewHolder)convertView.getTag();
            }

            Product_Checked_Flag bean = mList_goods_withflag_search.get(position);
            if(bean.getPicture() == null || bean.getPicture().length() <= 4) {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            } else {
                Glide.with(AddDiscountActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }

            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");

            if(bean.getPrice() == null) {
                viewHolder.textview_price.setText("价格缺失");
            } else if(bean.getPrice() <= 0) {
                viewHolder.textview_price.setText("¥0.00元");
            } else if(bean.getPrice() < 1) {
                viewHolder.textview_price.setText("¥0"+ df.format(bean.getPrice()));
            } else {
                viewHolder.textview_price.setText("¥"+ df.format(bean.getPrice()));
            }

            if(bean.getColor() == null || bean.getPackageDict() == null){
                viewHolder.textview_pack.setText("");
            }
            else {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }

            // Positions here are in the filtered list, so after the filter changes the same
            // position can refer to a different product.
            if(mSet_pisition_search.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Refilters the goods search list on every edit of the goods search box.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String ss = String.valueOf(s);
            // Ticks are positions in the filtered list, so a new filter drops them.
            mSet_pisition_search.clear();

            // An empty query restores every goods bean in main-list order; the contains check
            // keeps a bean from being added twice.
            if(s.length() <= 0) {
                mList_goods_withflag_search.clear();
                for(Product_Checked_Flag bean : mList_goods_withflag){
                    if(!mList_goods_withflag_search.contains(bean)){
                        mList_goods_withflag_search.add(bean);
                    }
                }
                // the adapter is created only once the search view is opened
                if(mAddDiscountGoodsAdapter_search != null) {
                    mAddDiscountGoodsAdapter_search.notifyDataSetChanged();
                }
            } else {
                // A product joins the filtered list when its name contains the whole query as a
                // case-sensitive substring. For example, the query "ab" matches "cab" but not
                // "ba". The contains check keeps a match to one entry even though the test repeats
                // once per query character.
                mList_goods_withflag_search.clear();
                for(Product_Checked_Flag bean : mList_goods_withflag){
                    for(int i = 0; i < ss.length(); i++){
                        if(bean.getProductName().contains(ss)){
                            if(!mList_goods_withflag_search.contains(bean)){
                                mList_goods_withflag_search.add(bean);
                            }
                        }
                    }
                }
                mAddDiscountGoodsAdapter_search.notifyDataSetChanged();
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Search-panel shop adapter over mList_withflag_search_shop; its ticks come from
     * mSet_pisition_search_shop.
     */
    class AddDiscountShopsAdapter_search extends BaseAdapter{

        @Override
        public int getCount() {
            return mList_withflag_search_shop.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_withflag_search_shop.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ShopsViewHolder viewHolder ;
            if(convertView == null){
                viewHolder = new ShopsViewHolder();
                convertView = LayoutInflater.from(AddDiscountActivity.this).inflate(R.layout.item_adddiscount_shopsdialog,null);
                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ShopsViewHolder)convertView.getTag();
            }

            ShopsBean_Checked_Flag bean = mList_withflag_search_shop.get(position);


            if(bean.getPicture() == null || bean.getPicture().length() <= 4) {
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            } else {
                Glide.with(AddDiscountActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);
            }

            viewHolder.textview_name_shops.setText(bean.getMallName());

            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());

            viewHolder.textview_address_shops.setText(bean.getAddress());

            if(mSet_pisition_search_shop.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Shop search state: the ticked positions in the filtered list, its adapter, the filtered
     * beans, the beans copied out on a search confirm, and the flag that makes submission use
     * those beans.
     */
    private Set<Integer> mSet_pisition_search_shop = new HashSet<>();
    private AddDiscountShopsAdapter_search mAddDiscountGoodsAdapter_search_shop = null;
    private ArrayList<ShopsBean_Checked_Flag> mList_withflag_search_shop = new ArrayList<>();
    private ArrayList<ShopsBean_Checked_Flag> mList_withoutflag_return_search_shop = new ArrayList<>();//含有选中的标记
    private boolean isSearch_shop = false;

    /**
     * Refilters the shop search list on every edit of the shop search box; every edit first clears
     * the search ticks.
     */
    private TextWatcher watcher_shop = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ss = String.valueOf(s);
            mSet_pisition_search_shop.clear();

            // An empty query restores every shop in the reversed main-list order.
            if(s.length() <= 0) {
                mList_withflag_search_shop.clear();
                for(ShopsBean_Checked_Flag bean : mList_shops_withflag){
                    if(!mList_withflag_search_shop.contains(bean)){
                        mList_withflag_search_shop.add(bean);
                    }
                }
                if(mAddDiscountGoodsAdapter_search_shop != null) {
                    mAddDiscountGoodsAdapter_search_shop.notifyDataSetChanged();
                }
            } else {
                // Shops are matched on the mall name by case-sensitive substring, the same way
                // goods are matched on the product name.
                mList_withflag_search_shop.clear();
                for(ShopsBean_Checked_Flag bean : mList_shops_withflag){
                    for(int i = 0; i < ss.length(); i++){
                        if(bean.getMallName().contains(ss)){
                            if(!mList_withflag_search_shop.contains(bean)){
                                mList_withflag_search_shop.add(bean);
                            }
                        }
                    }
                }
                mAddDiscountGoodsAdapter_search_shop.notifyDataSetChanged();
            }
        }
    };
}
