/*
 * Lets the user pick one product from the supplier's catalogue and submit a label request for it,
 * with a version string and a quantity. setChildContent inflates the layout and loads the
 * catalogue, either from the JSON cached under "allinfo" or through getAllShopsAndGoods. Only
 * after the catalogue is available does initActions wire the search button. That button opens a
 * bottom dialog (showMyDialog) listing products from initData, plus a search panel that the
 * TextWatcher filters; tapping a product replaces the selection shown in the swipe list. The
 * second action-bar button (onRight2Clicked) validates the input, joins the selected products'
 * fields and posts them through applyLabel; on success it broadcasts "updatelabelpage" and
 * finishes.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.ApplyTagFromNet;
import com.lannotor.smallboxowner.bean.ApplyTagToNet;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.Supplier;
import com.lannotor.smallboxowner.bean.User;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApplyLabelActivity extends BaseActivity {

    /**
     * Main list panel inside the goods dialog; made invisible while the search panel is shown and
     * visible again on cancel.
     */
    private RelativeLayout mRelativeLayout;

    /**
     * Search-result list inside the goods dialog, fed by ApplyLabelDialogAdapter_search over
     * mList_goods_withflag_search.
     */
    private ListView mListView;

    /**
     * Snapshot of the current moment taken by initDateAndTime. Note that month holds the 1-based
     * month (Calendar.MONTH + 1), while showDateAndTime passes cal.get(Calendar.MONTH) to the
     * DatePicker because the picker expects a 0-based month.
     */
    private Calendar cal;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Date and time strings built by the picker dialog in the form year-month-day and hour:minute.
     * Only the minute is zero-padded, so 9 hours 5 minutes becomes "9:05".
     */
    private String YMD;
    private String HM;

    /**
     * Bottom dialog holding the date and time pickers; a new instance is created on every call to
     * showDateAndTime.
     */
    private Dialog mDialog_productdate;
    /**
     * Media type given to the request body in applyLabel, so the POST is sent as UTF-8 JSON.
     */
    public static final MediaType JSON_ = MediaType
            .parse("application/json; charset=utf-8");

    /**
     * List view of the goods dialog; pulling is disabled in setPullReFreshListView, so it behaves
     * as a plain list.
     */
    private PullToRefreshListView pullToRefreshListView_applylabel_dialog;
    /**
     * Activity-level list showing the current selection; swiping a row reveals a single delete
     * item created by getSwipeMenuCreator.
     */
    private SwipeMenuListView mSwipeMenuListView;
    private Button mButton_searchgoods;
    private EditText mEditText_version;

    private EditText mEditText_number;
    private Dialog mDialog = null;
    private ApplyLabelDialogAdapter mApplyLabelDialogAdapter = null;
    private ApplyLabelAdapter mApplyLabelAdapter = null;

    /**
     * Trimmed contents of the version and quantity fields, re-read on every submit.
     */
    private String mString_version = null;
    private String mString_number = null;
    /**
     * Parsed quantity; onRight2Clicked only sends values that parse as an int and are at most
     * 10000.
     */
    private Integer mNumber = null;
    /**
     * Comma-joined names, barcodes and IDs of the selected products; they are reset and rebuilt on
     * every submit.
     */
    private String mStringArr_productname = "";
    private String mStringArr_productbarcode = "";
    private String mStringArr_productid = "";
    /**
     * Raw catalogue JSON read from the "allinfo" cache; its length decides whether a network fetch
     * is needed.
     */
    private String mString_allinfo = "";
    /**
     * Copied from MainActivity.supplierID in setChildContent. If it is null and nothing is cached,
     * no request is made and the search button never gets a listener.
     */
    private Integer supplierID = null;

    /**
     * Catalogue products as parsed from JSON; initData converts them into mList_goods_withflag.
     */
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = null;
    /**
     * Flagged copies of the catalogue, rebuilt with the flag set to false each time the goods
     * dialog opens; this list backs ApplyLabelDialogAdapter.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<Product_Checked_Flag>();
    /**
     * Filtered subset of mList_goods_withflag. It holds the same object references, so a product
     * picked from search is the same instance as the one in the main list.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withflag_search = new ArrayList<Product_Checked_Flag>();
    /**
     * Current selection. Both item-click handlers clear it before adding, so it never holds more
     * than one product, and the swipe delete can empty it.
     */
    private List<Product_Checked_Flag> mList_ApplyLabel = new ArrayList<>();

    /**
     * Record whether the user moved the date or time picker since the dialog opened. If a picker
     * was untouched, the confirm button fills YMD or HM from the stored current-time fields
     * instead.
     */
    private boolean isScroll_date = false;
    private boolean isScroll_time = false;

    /**
     * Views of the search panel in the goods dialog; they are looked up again each time
     * showMyDialog builds a new dialog.
     */
    private RelativeLayout mRelativeLayout_search;
    private TextView mTextView_search;
    private TextView mTextView_search_cancel;
    private EditText mEditText_search;

    /**
     * Created the first time the search panel is opened; until then it is null, which the
     * watcher's empty-text branch checks for.
     */
    private ApplyLabelDialogAdapter_search mAdapter_dialog_search = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Configures the base activity's action bar: a back arrow, the detail title, and only the
        // second right action, labelled "申请", whose click arrives in onRight2Clicked.
        super.onCreate(savedInstanceState);
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail("申请标签");
        setTextViewOpe2("申请");
    }

    @Override
    public void onBackClicked() {
        // Leaves without confirmation; any selection and typed values are discarded.
        finish();
    }

    /**
     * The first right action is made invisible in onCreate, so this handler is left empty.
     */
    @Override
    public void onRight1Clicked() {
    }

    @Override
    public void onRight2Clicked() {
        // The edit texts were bound in initViews during setChildContent, so they exist by the time
        // the action bar can be clicked.
        mString_version = mEditText_version.getText().toString().trim();
        mString_number = mEditText_number.getText().toString().trim();

        // Checks run in this order: both fields non-empty, a product selected, the quantity
        // parses, and the quantity is at most 10000. Each failure shows a toast and stops before
        // any network work. For example, "12000" passes parsing but fails the limit, while "abc"
        // fails parsing.
        if (!TextUtils.isEmpty(mString_version)&&!TextUtils.isEmpty(mString_number)){
            if (mList_ApplyLabel.size()<=0){
                OperateUtils.showToast(this,"请先选择商品");
            }else{
                try {
                    // parseInt rejects non-digits and values beyond int range such as
                    // "99999999999". Zero or a negative number such as "-5" parses and passes the
                    // upper-limit check below.
                    mNumber = Integer.parseInt(mString_number);
                } catch (NumberFormatException e) {
                    OperateUtils.showToast(this, "申请数量格式不正确");
                    return;
                }
                if (mNumber.intValue() > 10000) {
                    OperateUtils.showToast(this, "申请数量超出上限10000张");
                    return;
                }else{
                    // The accumulators are fields that survive between submits; without this
                    // reset, a second tap after a failed request would append the products again.
                    mStringArr_productname = "";
                    mStringArr_productbarcode = "";
                    mStringArr_productid = "";
                    // A comma follows every element except the last. Two products named A and B
                    // with IDs 3 and 7 give "A,B" and "3,7"; a single product gives no comma at
                    // all.
                    for (int i = 0; i < mList_ApplyLabel.size(); i++) {
                        if (i != mList_ApplyLabel.size() - 1) {
                            mStringArr_productname += mList_ApplyLabel
                                    .get(i).getProductName() + ",";
                            mStringArr_productbarcode += mList_ApplyLabel
                                    .get(i).getBarCode() + ",";
                            mStringArr_productid += mList_ApplyLabel
                                    .get(i).getProductID() + ",";
                        } else {
                            mStringArr_productname += mList_ApplyLabel
                                    .get(i).getProductName();
                            mStringArr_productbarcode += mList_ApplyLabel
                                    .get(i).getBarCode();
                            mStringArr_productid += mList_ApplyLabel
                                    .get(i).getProductID();
                        }
                    }
                    LogHelper.println("mStringArr_productname--------"
                            + mStringArr_productname);
                    LogHelper.println("mStringArr_productbarcode--------"
                            + mStringArr_productbarcode);
                    LogHelper.println("mStringArr_productid--------"
                            + mStringArr_productid);
                    // createDate is sent as null, and the delete flag and status are both fixed at
                    // "0". The supplier and creating user come from MainActivity's static getters.
                    String createDate = null;
                    String deleteFlag = "0";
                    String status = "0";
                    Supplier supplier = MainActivity.getSupplier();
                    User createBy = MainActivity.getUser_2();
                    final ApplyTagToNet tagToNet = new ApplyTagToNet(createDate,deleteFlag,status,
                            supplier,createBy,mStringArr_productname,mStringArr_productbarcode,
                            mStringArr_productid,mNumber,mString_version);
                    // The progress dialog and its timer start here on the UI thread; every branch
                    // of applyLabel's callbacks stops or dismisses them again.
                    OperateUtils.showProgress(this,"请稍等...",true);
                    OperateUtils.start();
                    // The thread only builds and enqueues the request. enqueue is asynchronous
                    // itself, so the callbacks run on OkHttp threads, which is why applyLabel
                    // posts its UI work with runOnUiThread.
                    new Thread(){
                        public void run() {
                            super.run();
                            applyLabel(Constant.applyLabel,tagToNet);
                        }
                    }.start();
                }
            }
        }else {
            OperateUtils.showToast(this,"版本号或数量为空");
        }
    }

    /**
     * Parses text in the "yyyy-MM-dd HH:mm:ss" pattern with the default time zone into epoch
     * milliseconds. It returns null when parsing fails, after printing the stack trace.
     */
    private Long dateToStamp(String s){
        Long ts = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            ts = simpleDateFormat.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    private void applyLabel(String url,ApplyTagToNet bean){
        // The request bean is serialised with Gson, whereas the catalogue is parsed with fastjson.
        String postBody = new Gson().toJson(bean);
        LogHelper.println("申请的标签信息-----------"+postBody);
        // A new OkHttpClient is built for each request.
        final OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type",
                "application/json;charset=utf-8")
                .url(url).post(body).build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(
                                ApplyLabelActivity.this,
                                "网络故障");
                    }
                });
            }

            @Override
            public void onResponse(Call call,
                                   final Response response) throws IOException {
                // The timer is stopped on the OkHttp thread. The body is read here, off the UI
                // thread, because string() performs I/O and can be consumed only once.
                OperateUtils.stop();
                final String json = response.body()
                        .string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogHelper.println("返回数据--------" + json);
                        // OperateUtils.parseObject may yield null, which is treated like a failed
                        // application. Every branch dismisses the progress before showing its
                        // toast.
                        ApplyTagFromNet bean = OperateUtils.parseObject(json, ApplyTagFromNet.class);
                        if (bean != null){
                            // Only "42000" counts as success: it toasts, broadcasts the label-page
                            // refresh and closes the activity. "42008" gets its own message about
                            // unused labels remaining, and "42001" or any other code gets the
                            // generic failure toast.
                            if (bean.getCode().equals("42000")){
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(ApplyLabelActivity.this,"标签申请成功");
                                sendBroadcastOfLabelPage();
                                finish();
                            }else if (bean.getCode().equals("42001")){
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(ApplyLabelActivity.this,"标签申请失败");
                            }else if (bean.getCode().equals("42008")){
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(ApplyLabelActivity.this,"申请标签有剩余,请用完后再次申请");
                            }else {
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(ApplyLabelActivity.this,"标签申请失败");
                            }
                        }else {
                            OperateUtils.dismissProgress();
                            OperateUtils.showToast(ApplyLabelActivity.this,"标签申请失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends an implicit broadcast with action "updatelabelpage" and no extras, so any receiver
     * registered for that action can refresh its label list.
     */
    private void sendBroadcastOfLabelPage() {
        Intent intent = new Intent();
        intent.setAction("updatelabelpage");
        sendBroadcast(intent);
    }

    @Override
    public View setChildContent() {
        // The layout is inflated without a parent and returned to the base activity as this
        // screen's content.
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_applylabel, null);

        // initViews must run before the catalogue logic below, because initActions attaches the
        // listener to mButton_searchgoods.
        initViews(view);

        supplierID = MainActivity.supplierID;
        mString_allinfo = OperateUtils.getAllInfo(this, "allinfo");
        // A non-empty cache is parsed directly and initActions runs at once. Otherwise the
        // catalogue is fetched, and initActions runs only if the fetch succeeds.
        if (mString_allinfo.length() > 0) {
            // The cached text is expected to be a full ShopsAndGoodsResultFromNet response; only
            // its product list is kept.
            ShopsAndGoodsResultFromNet shopsAndGoodsResultFromNet = JSON
                    .parseObject(mString_allinfo,
                            ShopsAndGoodsResultFromNet.class);
            mList_goods_withoutflag = shopsAndGoodsResultFromNet
                    .getObject().getProducts();
            LogHelper.println_long("获取到的allinfo------------"
                    + mString_allinfo);

            initActions();
        } else {
            // With no cache and no supplier ID, the method returns the view without loading
            // anything, so the search button stays inert.
            if (supplierID != null) {
                //显示进度条
                OperateUtils.showProgress(ApplyLabelActivity.this, "初始化...", true);
                //启动进度条计时器
                OperateUtils.start();
                // The request is built on a worker thread, and its results come back through
                // runOnUiThread in getAllShopsAndGoods.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getAllShopsAndGoods(Constant.shopsAndGoods, supplierID,
                                MainActivity.getUserID());
                    }
                }.start();
            }
        }
        return view;
    }

    /**
     * Fetches the supplier's shops and goods with a GET request whose supplier and user IDs are
     * appended as query parameters. On success it caches the JSON and enables product search; on
     * network failure it closes the activity, since there would be nothing to pick.
     */
    private void getAllShopsAndGoods(String url, Integer supplierID,
                                     Integer userID) {
        final OkHttpClient client = new OkHttpClient();
        // Both IDs are Integers concatenated into the URL; a null user ID would appear as the text
        // "null".
        String url_param = url + "?supplierID=" + supplierID + "&userID="
                + userID;
        LogHelper.println("url--------------" + url_param);
        Request request = new Request.Builder().addHeader("Content-Type",
                "application/json;charset=utf-8").url(url_param)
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
                        LogHelper.showToast(
                                ApplyLabelActivity.this,
                                "网络故障");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call,
                                   final Response response) throws IOException {
                // As in applyLabel, the timer is stopped and the body read on the OkHttp thread
                // before switching to the UI thread.
                OperateUtils.stop();
                final String json = response.body()
                        .string();
                LogHelper.println_long("alljson------" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The try block also covers a missing code or a missing object in the
                        // response; any such exception ends in the "parse failed" toast instead of
                        // a crash.
                        try {
                            ShopsAndGoodsResultFromNet resultFromNet = JSON
                                    .parseObject(
                                            json,
                                            ShopsAndGoodsResultFromNet.class);
                            if (resultFromNet != null) {
                                // "51000" is the only accepted code. The raw JSON is saved under
                                // "allinfo" so the next opening of this screen skips the request.
                                if (resultFromNet.getCode()
                                        .equals("51000")) {
                                    OperateUtils.dismissProgress();
                                    OperateUtils.saveAllInfo(ApplyLabelActivity.this,
                                            "allinfo", json);
                                    LogHelper.println("allinfo保存成功");
                                    mList_goods_withoutflag = resultFromNet
                                            .getObject().getProducts();
                                    initActions();
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(
                                            ApplyLabelActivity.this,
                                            "初始化失败,错误码");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(
                                        ApplyLabelActivity.this,
                                        "初始化失败,null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(ApplyLabelActivity.this,
                                    "初始化失败,解析失败");
                        }
                    }
                });
            }
        });
    }

    private void initActions() {
        // Registers the activity itself as the click listener, so taps reach onClick below.
        mButton_searchgoods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the search button's ID is handled here, and it
        // opens the goods dialog.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_applylabel_search:
                showMyDialog();
                break;
        }
    }

    /**
     * Builds a bottom dialog with a 24-hour time picker and a date picker starting at the stored
     * date. The pickers' listeners overwrite YMD and HM as the user scrolls, and the confirm
     * button fills any untouched part from the stored fields before dismissing. The flags are
     * reset on opening and on confirm, so each session starts clean.
     */
    private void showDateAndTime() {
        mDialog_productdate = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        isScroll_date = false;
        isScroll_time = false;
        View menuview = LayoutInflater.from(this).inflate(
                R.layout.dialog_dateandtime, null);
        TimePicker timePicker = (TimePicker) menuview
                .findViewById(R.id.timePicker_time);
        DatePicker datePicker = (DatePicker) menuview
                .findViewById(R.id.datepicker_date);
        timePicker.setIs24HourView(true);
        Button button = (Button) menuview
                .findViewById(R.id.button_sure_dialog_dateandtime);

        // year and day are the stored fields, but the month comes straight from cal because the
        // picker is 0-based and the stored month is not.
        datePicker.init(year, cal.get(Calendar.MONTH), day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view,
                                              int year, int monthOfYear, int dayOfMonth) {
                        isScroll_date = true;
                        // The picker reports a 0-based month, so 1 is added; monthOfYear 0 becomes
                        // "1", which matches the format built from the 1-based stored month on
                        // confirm.
                        YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                });
        timePicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view,
                                              int hourOfDay, int minute) {
                        isScroll_time = true;
                        // Only minutes below 10 get a leading zero: 14 hours 7 minutes gives
                        // "14:07", and 14 hours 30 minutes gives "14:30".
                        if (minute < 10) {
                            HM = "" + hourOfDay + ":0" + minute;
                        } else {
                            HM = "" + hourOfDay + ":" + minute;
                        }
                    }
                });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isScroll_date) {
                    // The stored month is already 1-based, so no adjustment is needed for the
                    // string to match the listener's format.
                    YMD = year + "-" + month + "-" + day;
                }
                if (!isScroll_time) {
                    if (minute < 10) {
                        HM = "" + hour + ":0" + minute;
                    } else {
                        HM = "" + hour + ":" + minute;
                    }
                }
                isScroll_date = false;
                isScroll_time = false;
                mDialog_productdate.dismiss();
            }
        });
        mDialog_productdate.setContentView(menuview);
        Window dialogWindow = mDialog_productdate.getWindow();
        // Anchors the dialog at the bottom and removes the decor padding so it spans the full
        // width.
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is two thirds of the display height; a 1920-pixel-high display gives 1280
        // pixels, with integer division truncating.
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        mDialog_productdate.setCancelable(true);
        mDialog_productdate.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 把dp转化成px
     */
    private int dp2px(int dp) {
        // Converts using the display density; at density 3.0, 60 dp becomes 180 px, and the
        // fractional part is truncated by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Every row gets exactly one menu item, a red delete item 60 dp wide. That makes it index 0 in
     * the menu-click handlers, which is the only index they act on.
     */
    private SwipeMenuCreator getSwipeMenuCreator(boolean working) {

        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        ApplyLabelActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xF9, 0x3F, 0x25)));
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
     * Also captures the current date and time before looking up the views, so the date fields are
     * ready before any picker dialog is built.
     */
    private void initViews(View view) {

        initDateAndTime();
        mEditText_version = (EditText) view
                .findViewById(R.id.edittext_applylabel_version);
        mEditText_number = (EditText) view
                .findViewById(R.id.edittext_applylabel_number);
        mButton_searchgoods = (Button) view
                .findViewById(R.id.button_applylabel_search);

        mSwipeMenuListView = (SwipeMenuListView) view
                .findViewById(R.id.swipemenulistview_applylabel);
    }

    /**
     * Runs once per initViews call, so the stored moment is when the screen was created, not when
     * a picker opens.
     */
    private void initDateAndTime() {

        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
    }

    private void setPullReFreshListView() {
        // A new adapter is built over mList_goods_withflag each time the dialog is built.
        mApplyLabelDialogAdapter = new ApplyLabelDialogAdapter();
        pullToRefreshListView_applylabel_dialog
                .setAdapter(mApplyLabelDialogAdapter);
        pullToRefreshListView_applylabel_dialog
                .setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView_applylabel_dialog
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // The selection is replaced rather than extended, so tapping a second
                        // product discards the first.
                        if (mList_ApplyLabel.size()>0){
                            mList_ApplyLabel.clear();
                        }
                        mList_ApplyLabel.add(mList_goods_withflag.get(position));
                        if (mDialog!=null){
                            mDialog.dismiss();
                        }
                        LogHelper.println("总长度-----------------"+mList_goods_withoutflag.size());
                        LogHelper.println("dialog长度-----------------"+mList_goods_withflag.size());
                        LogHelper.println("activity长度-----------------"+mList_ApplyLabel.size());
                        // The swipe list's adapter, menu creator and delete listener are all
                        // reinstalled on every pick. The delete removes by row position from
                        // mList_ApplyLabel and then refreshes that adapter.
                        mApplyLabelAdapter = new ApplyLabelAdapter();
                        mSwipeMenuListView.setAdapter(mApplyLabelAdapter);
                        mSwipeMenuListView
                                .setMenuCreator(getSwipeMenuCreator(true));
                        mSwipeMenuListView
                                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                    @Override
                                    public void onMenuItemClick(
                                            int position, SwipeMenu menu,
                                            int index) {
                                        Product_Checked_Flag pdu = mList_ApplyLabel
                                                .get(position);
                                        switch (index) {
                                            case 0:
                                                mList_ApplyLabel.remove(position);
                                                mApplyLabelAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                    }
                                });
                        // Refreshes the dialog's list, which has just been dismissed.
                        mApplyLabelDialogAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Rebuilds the flagged list from the catalogue with the flag set to false; the clear prevents
     * the products from doubling when the dialog is reopened. Each opening creates new objects, so
     * a selection from an earlier opening is not the same instance as any object in the new list.
     */
    private void initData() {
        if (mList_goods_withflag.size() > 0) {
            mList_goods_withflag.clear();
        }
        for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
            Product_Checked_AllJson pdu = mList_goods_withoutflag.get(i);
            Product_Checked_Flag pdu_2 = new Product_Checked_Flag(
                    pdu.getProductID(), pdu.getColor(), pdu
                    .getProductName(), pdu.getPrice(), pdu
                    .getPicture(), pdu.getBarCode(), pdu
                    .getPackageDict(), false);
            mList_goods_withflag.add(pdu_2);
        }
    }

    /**
     * Row view cache shared by all three adapters. Only the dialog adapters bind checkBox;
     * ApplyLabelAdapter's layout has none, so it leaves the field null.
     */
    class ViewHolder {
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkBox;
    }

    /**
     * Builds a new goods dialog on every click and binds its views. Opening search copies the full
     * list into the search list and switches panels; cancel switches back. initData must run
     * before setPullReFreshListView so the new adapter starts with a fresh list. The dialog is
     * sized like the date dialog.
     */
    private void showMyDialog() {

        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(
                R.layout.dialog_goods_applylabel, null);
        pullToRefreshListView_applylabel_dialog = (PullToRefreshListView) menuview
                .findViewById(R.id.plistview_adddiscount_goods_applylabel_dialog);

        mListView = (ListView) menuview
                .findViewById(R.id.listview_dialog_applylabel);
        mTextView_search = (TextView) menuview
                .findViewById(R.id.textview_search_search_goods);
        mTextView_search_cancel = (TextView) menuview
                .findViewById(R.id.textview_search_cancel_search_goods_search_goods);
        mRelativeLayout = (RelativeLayout) menuview
                .findViewById(R.id.relativelayout_applylabel_dialog);
        mRelativeLayout_search = (RelativeLayout) menuview
                .findViewById(R.id.relativelayout_applylabel_dialog_search);
        mTextView_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the query before the panel switch makes the filter start from an empty
                // search each time search is opened.
                mEditText_search.setText("");
                mRelativeLayout.setVisibility(View.INVISIBLE);
                mRelativeLayout_search.setVisibility(View.VISIBLE);
                mList_goods_withflag_search.clear();
                // The copy holds references, not clones, so selections made from search stay the
                // same objects as the main list's items.
                for (Product_Checked_Flag pdu:mList_goods_withflag) {
                    mList_goods_withflag_search.add(pdu);
                }
                mAdapter_dialog_search = new ApplyLabelDialogAdapter_search();
                mListView.setAdapter(mAdapter_dialog_search);
                mListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The same replace-not-append rule as the main list applies, so
                                // the selection still holds at most one product.
                                if (mList_ApplyLabel.size()>0){
                                    mList_ApplyLabel.clear();
                                }
                                mList_ApplyLabel.add(mList_goods_withflag_search.get(position));
                                if (mDialog!=null){
                                    mDialog.dismiss();
                                }
                                mApplyLabelAdapter = new ApplyLabelAdapter();
                                mSwipeMenuListView.setAdapter(mApplyLabelAdapter);
                                mSwipeMenuListView
                                        .setMenuCreator(getSwipeMenuCreator(true));
                                mSwipeMenuListView
                                        .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                            @Override
                                            public void onMenuItemClick(
                                                    final int position, SwipeMenu menu,
                                                    int index) {
                                                switch (index) {
                                                    case 0:
                                                        mList_ApplyLabel.remove(position);
                                                        mApplyLabelAdapter.notifyDataSetChanged();
                                                        break;
                                                }
                                            }
                                        });
                                mApplyLabelDialogAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        mTextView_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only swaps visibility; the filtered list and the query text remain until
                // search is opened again.
                mRelativeLayout_search.setVisibility(View.INVISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
        mEditText_search = (EditText) menuview
                .findViewById(R.id.edittext_search_search_goods);
        // The same watcher instance is attached to the edit text of every newly built dialog.
        mEditText_search.addTextChangedListener(watcher);
        initData();
        setPullReFreshListView();

        mDialog.setContentView(menuview);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The same two-thirds-height bottom sheet as the date dialog.
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Shows the filtered products with the same row layout and binding rules as
     * ApplyLabelDialogAdapter; row positions index into mList_goods_withflag_search.
     */
    class ApplyLabelDialogAdapter_search extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(ApplyLabelActivity.this).inflate(
                        R.layout.item_applylabel_dialog, null);
                viewholder.imageview = (ImageView) convertView
                        .findViewById(R.id.image_applylabel_dialog);
                viewholder.textview_name = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_dialog_name);
                viewholder.textview_price = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_dialog_price);
                viewholder.textview_pack = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_dialog_pack);
                viewholder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Selection happens by tapping the row, so the checkbox is always hidden here.
            viewholder.checkBox.setVisibility(View.GONE);
            Product_Checked_Flag bean = mList_goods_withflag_search.get(position);
            // A picture string longer than 4 characters is loaded through Glide as the small-photo
            // variant. Otherwise the pending Glide request is cleared so that a recycled row does
            // not later show the previous product's image.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                //请求网络,显示图片
                Glide.with(ApplyLabelActivity.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewholder.imageview);
            } else {
                Glide.clear(viewholder.imageview);
                viewholder.imageview
                        .setImageResource(R.mipmap.ic_launcher);
            }
            viewholder.textview_name.setText(bean.getProductName());
            // "#.00" drops the integer zero, so 0.5 formats as ".50" and the "¥0" prefix gives
            // "¥0.50", while 12.3 gives "¥12.30". Zero or negative prices show "¥0.00元", and a
            // missing price shows the missing-price text.
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0.00f) {
                    if (bean.getPrice() < 1.0f){
                        viewholder.textview_price.setText("¥0" + (df.format(bean.getPrice())));
                    }else {
                        viewholder.textview_price.setText("¥" + (df.format(bean.getPrice())));
                    }
                } else {
                    viewholder.textview_price.setText("¥0" + (".00元"));
                }
            } else {
                viewholder.textview_price.setText("价格缺失");
            }
            // Colour and package are concatenated with the packaging suffix only when both are
            // present; otherwise the text is cleared so a recycled row keeps no stale value.
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                viewholder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            } else {
                viewholder.textview_pack.setText("");
            }
            return convertView;
        }
    }

    /**
     * Shows every flagged catalogue product in the goods dialog; row positions index into
     * mList_goods_withflag, which the item-click handler relies on.
     */
    class ApplyLabelDialogAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(ApplyLabelActivity.this).inflate(
                        R.layout.item_applylabel_dialog, null);
                viewholder.imageview = (ImageView) convertView
                        .findViewById(R.id.image_applylabel_dialog);
                viewholder.textview_name = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_dialog_name);
                viewholder.textview_price = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_dialog_price);
                viewholder.textview_pack = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_dialog_pack);
                viewholder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // As in the search adapter, the checkbox is hidden because a row tap selects the
            // product.
            viewholder.checkBox.setVisibility(View.GONE);
            Product_Checked_Flag bean = mList_goods_withflag.get(position);
            // The same image rule as the search adapter: clearing the Glide request matters
            // because rows are reused.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                //请求网络,显示图片
                Glide.with(ApplyLabelActivity.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewholder.imageview);
            } else {
                Glide.clear(viewholder.imageview);
                viewholder.imageview
                        .setImageResource(R.mipmap.ic_launcher);
            }
            viewholder.textview_name.setText(bean.getProductName());
            // The same price formatting as the search adapter, for example 0.8 shown as "¥0.80".
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0.00f) {
                    if (bean.getPrice() < 1.0f){
                        viewholder.textview_price.setText("¥0" + (df.format(bean.getPrice())));
                    }else {
                        viewholder.textview_price.setText("¥" + (df.format(bean.getPrice())));
                    }
                } else {
                    viewholder.textview_price.setText("¥0" + (".00元"));
                }
            } else {
                viewholder.textview_price.setText("价格缺失");
            }
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                viewholder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            } else {
                viewholder.textview_pack.setText("");
            }
            return convertView;
        }
    }

    /**
     * Shows the current selection on the activity using the item_applylabel layout; positions
     * match mList_ApplyLabel, which the swipe delete removes from.
     */
    class ApplyLabelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_ApplyLabel.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_ApplyLabel.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(ApplyLabelActivity.this).inflate(
                        R.layout.item_applylabel, null);
                viewholder.imageview = (ImageView) convertView
                        .findViewById(R.id.image_applylabel);
                viewholder.textview_name = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_name);
                viewholder.textview_price = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_price);
                viewholder.textview_pack = (TextView) convertView
                        .findViewById(R.id.textview_applylabel_pack);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Image, price and package text follow the same rules as the dialog adapters.
            Product_Checked_Flag bean = mList_ApplyLabel.get(position);
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                //请求网络,显示图片
                Glide.with(ApplyLabelActivity.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewholder.imageview);
            } else {
                Glide.clear(viewholder.imageview);
                viewholder.imageview
                        .setImageResource(R.mipmap.ic_launcher);
            }
            viewholder.textview_name.setText(bean.getProductName());
            // The "¥0" prefix below 1.0 restores the leading zero that "#.00" omits, for example
            // 0.25 shown as "¥0.25".
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0.00f) {
                    if (bean.getPrice() < 1.0f){
                        viewholder.textview_price.setText("¥0" + (df.format(bean.getPrice())));
                    }else {
                        viewholder.textview_price.setText("¥" + (df.format(bean.getPrice())));
                    }
                } else {
                    viewholder.textview_price.setText("¥0" + (".00元"));
                }
            } else {
                viewholder.textview_price.setText("价格缺失");
            }
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                viewholder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            } else {
                viewholder.textview_pack.setText("");
            }
            return convertView;
        }
    }

    /**
     * Filters on every text change. Empty text restores the full list; otherwise only products
     * whose name contains the typed text, case-sensitively, are kept. The contains check keeps
     * each product once, however often the inner loop repeats the same name test. Only
     * onTextChanged is used; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ss = String.valueOf(s);
            if (s.length()<=0){
                mList_goods_withflag_search.clear();
                for (Product_Checked_Flag bean:mList_goods_withflag) {
                    if (!mList_goods_withflag_search.contains(bean)){
                        mList_goods_withflag_search.add(bean);
                    }
                }
                // the adapter is created only once the search view is opened
                if (mAdapter_dialog_search != null) {
                    mAdapter_dialog_search.notifyDataSetChanged();
                }
            }else{
                mList_goods_withflag_search.clear();
                for (Product_Checked_Flag bean:mList_goods_withflag) {
                    for (int i = 0; i < ss.length(); i++) {
                        // The match is a plain substring test on the whole query, so "ea" matches
                        // a name containing "tea" but not "e-a".
                        if (bean.getProductName().contains(ss)){
                            if (!mList_goods_withflag_search.contains(bean)){
                                mList_goods_withflag_search.add(bean);
                            }
                        }
                    }
                }
                mAdapter_dialog_search.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
