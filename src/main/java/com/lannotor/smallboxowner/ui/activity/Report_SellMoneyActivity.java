/*
 * Shows a sales-amount report: the user picks a start date, an end date and optionally some shops,
 * and the search button posts a JSON query whose rows fill a pull-to-refresh list. query1 fetches
 * page 0, installs a new adapter over the returned list and registers the pull-down and pull-up
 * listener. That listener re-posts the shared request bean mBean_1 with only its page changed
 * through queryOther, which appends rows to the shared list or replaces them. Network callbacks
 * switch to the UI thread before touching views, and onLoad ends each round by stopping the
 * spinners and redrawing the list.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Report_SellMoneyBean;
import com.lannotor.smallboxowner.bean.Report_SellMoneyResult;
import com.lannotor.smallboxowner.bean.Report_SellMoneyToNet;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.ShopsBean_Checked;
import com.lannotor.smallboxowner.bean.ShopsBean_Checked_Flag;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * onCreate only configures the action bar; the screen body is built in setChildContent, which
 * inflates the layout, loads the cached shop list and wires the views before any click can arrive.
 */
public class Report_SellMoneyActivity extends BaseActivity {
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_sellmoney = null;//下拉上拉布局
    /**
     * isLoad is true for a pull-up, whose rows are appended, and false for a pull-down, which
     * reloads page 0 in place of the rows. Once isEnd is set by an empty page, both gestures only stop their
     * spinners.
     */
    private boolean isLoad = false, isEnd = false;//用于标记滚动状态
    /**
     * Holds the rows of the latest page fetched by queryOther until they are merged into
     * mList_ReportPage_Repertory; the adapter never reads this list.
     */
    private List<Report_SellMoneyBean> mList_ReportPage_Repertory_Add = null;//所有报表的集合-追加上拉加载
    /**
     * Backing list for ReportSellMoneyAdapter. query1 replaces it with the server list, or with a
     * new empty list, and queryOther appends to it or clears and refills it.
     */
    private List<Report_SellMoneyBean> mList_ReportPage_Repertory = null;//所有报表的集合
    private ReportSellMoneyAdapter mReportSellMoneyAdapter = null;//销售额商品适配器
    //-----------------------------------------店铺弹框----------------------------------------------------------
    private Adapter_shops mAdapter_shops = null;
    /**
     * Shops parsed from the cached "allinfo" JSON. It stays null when that cache string is empty,
     * and then onRight2Clicked opens no dialog.
     */
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = null;//所有的店铺集合
    /**
     * Rebuilt from mList_shops_withoutflag each time the shop dialog opens, then reversed, so its
     * order differs from the source list.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<>();//添加是否选中flag属性的所有店铺集合
    /**
     * Selected shop positions. Dismissing the dialog does not clear it, so choices survive until
     * changed. An empty set and a full set both leave mallID null in the search.
     */
    private Set<Integer> mSet_pisition_shops = new HashSet<>();//选中的店铺属于mList_shops_withflag的位置集合
    /**
     * Mirrors whether every shop is selected; showDialog_shops reads it to choose the toggle
     * button's label when the dialog reopens.
     */
    private boolean isAll_shops = false;
    /**
     * Next page to request. A search sets 0 and query1's success sets 1; each non-empty queryOther
     * reply adds 1. For example, after a search, a pull-up asks for page 1 and its success moves
     * this to 2, while a pull-down asks for page 0 again and its success sets it back to 1.
     */
    private int page = 0;
    private PullToRefreshListView mPullToRefreshListView_shops;
    private Dialog mDialog_shops;
    /**
     * Reused buffer for joining selected mallIDs; onClick empties it before each search.
     */
    private StringBuffer mStringBuffer_shops = new StringBuffer();
    private TextView mButton_all_shops;
    private Button mButton_no_shops, mButton_yes_shops, mButton_Search;
    /**
     * Request bean from the last search. The refresh listener reuses it and changes only its page,
     * so pulls keep the dates and shops of that search even if the fields are edited afterward.
     */
    Report_SellMoneyToNet mBean_1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        // Right button 1 stays hidden and its handler is empty; right button 2 opens the shop
        // picker.
        setTextViewDetail("销售额表");
        setTextViewOpe1("商品");
        setTextViewOpe2("店铺");
    }

    @Override
    public void onBackClicked() {
        Report_SellMoneyActivity.this.finish();
    }

    @Override
    public void onRight1Clicked() {

    }

    @Override
    public void onRight2Clicked() {
        // The list is null when no cached shop info was found, and the dialog cannot be built
        // without it.
        if (mList_shops_withoutflag != null) {
            showDialog_shops();
        }
    }

    /**
     * 时间转成时间戳
     *
     * @param time
     * @return
     */
    private Long dateToStamp(String time) {
        // Parses in the device's default time zone and returns null if the text does not match.
        // Lenient parsing also accepts the unpadded month and day that the date dialogs write.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        Long ts = null;
        try {
            date = simpleDateFormat.parse(time);
            // Milliseconds since the epoch, the unit carried in the request bean.
            ts = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_report_sellmoney_search:
                String mallID = null;
                mStringBuffer_shops.setLength(0);
                // A filter is built only when some, but not all, shops are selected. For example,
                // with three shops and positions 0 and 2 selected, the buffer gets both IDs, each
                // followed by a comma.
                if (mSet_pisition_shops.size() != 0 && mSet_pisition_shops.size() != mList_shops_withflag.size()) {
                    for (int index_goods : mSet_pisition_shops) {
                        mStringBuffer_shops.append(mList_shops_withflag.get(index_goods).getMallID() + ",");
                    }
                    // The loop ran at least once here, so the buffer ends with a comma, which this
                    // line drops.
                    mallID = mStringBuffer_shops.toString().substring(0, mStringBuffer_shops.toString().length() - 1);
                }
                // Start of the start day through the last second of the end day, so picking the
                // same day for both covers that whole day.
                String time1 = mTextView_startdate.getText().toString() + " 00:00:00";
                String time2 = mTextView_enddate.getText().toString() + " 23:59:59";
                Long saleStartDate = dateToStamp(time1);
                Long saleEndDate = dateToStamp(time2);
                LogHelper.println("mallID--------" + mallID);
                LogHelper.println("time1--------" + time1);
                LogHelper.println("time2--------" + time2);
                LogHelper.println("saleStartDate--------" + saleStartDate);
                LogHelper.println("saleEndDate--------" + saleEndDate);
                Integer suppilerID = MainActivity.getSuppilerID();
                // page is reset before the bean is built, so every new search asks for the first
                // page.
                page = 0;
                // Without a supplier ID nothing is sent and no progress dialog appears.
                if (suppilerID != null) {
                    mBean_1 = new Report_SellMoneyToNet(page, mallID, saleStartDate, saleEndDate, suppilerID);
                    OperateUtils.showProgress(this, "请稍等...", true);
                    OperateUtils.start();
                    // The worker thread only builds the request and enqueues it; OkHttp runs the
                    // call and its callbacks on its own threads.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            query1(Constant.report_sellmoney, mBean_1);//第一次请求的接口
                        }
                    }.start();
                }
                break;
            case R.id.textview_startdate_sellmoney:
                showDialog_startdate();
                break;
            case R.id.textview_enddate_sellmoney:
                showDialog_enddate();
                break;
            case R.id.button_dialog_shops:
                // The toggle follows the button's current label, which showDialog_shops and the
                // item click handler keep in step with isAll_shops.
                if (mButton_all_shops.getText().toString().equals("全选")) {
                    isAll_shops = true;
                    mButton_all_shops.setText("取消");
                    // Both loops run over the source list's size, which matches
                    // mList_shops_withflag because initShopsData adds one flagged entry per shop.
                    for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
                        mSet_pisition_shops.add(i);
                        mList_shops_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_shops = false;
                    mButton_all_shops.setText("全选");
                    for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
                        // remove(i) on a Set<Integer> boxes i and removes that value; it does not
                        // remove by index.
                        mSet_pisition_shops.remove(i);
                        mList_shops_withflag.get(i).setIschecked(false);
                    }
                }
                mAdapter_shops.notifyDataSetChanged();
                break;
            // Both dialog buttons only close it. Each tap has already written its choice into
            // mSet_pisition_shops, so either button keeps the selection.
            case R.id.button_adddiscount_shops_dialog_no:
                if (mDialog_shops != null) {
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }
                break;
            case R.id.button_adddiscount_shops_dialog_yes:
                if (mDialog_shops != null) {
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }
                break;
        }
    }

    /**
     * Media type used by both queries for their JSON bodies.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    /**
     * 查询第一页的销售额信息
     */
    private void query1(String uurl, Report_SellMoneyToNet bean) {
        // The bean is serialized with fastjson, and a new OkHttpClient is created for each call.
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("url-----------" + uurl);
        LogHelper.println("查询销售额信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(uurl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Pairs with the OperateUtils.start() call made in onClick before the thread was
                // started.
                OperateUtils.stop();
                Report_SellMoneyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_SellMoneyActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read on the callback thread because string() does blocking I/O and
                // can be consumed only once; only the resulting text goes to the UI thread.
                final String json = response.body().string();
                Report_SellMoneyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回销售额数据--------" + json);
                        // A reply that fails to parse gives null and falls into the last branch:
                        // progress dismissed, toast, onLoad.
                        Report_SellMoneyResult bean = OperateUtils.parseObject(json, Report_SellMoneyResult.class);
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                if (bean.getCode().equals("60000")) {//成功
                                    OperateUtils.dismissProgress();
                                    // The server's list becomes the adapter's backing list
                                    // directly, with no copy made here.
                                    mList_ReportPage_Repertory = bean.getObject();
                                    if (mList_ReportPage_Repertory != null) {
                                        // An empty first page sets isEnd, so later pulls only stop
                                        // their spinners. onLoad is called before the early return
                                        // because the shared onLoad at the end is skipped.
                                        if (mList_ReportPage_Repertory.size() <= 0) {
                                            LogHelper.showToast(Report_SellMoneyActivity.this, "暂无销售额记录");
                                            isEnd = true;
                                            onLoad();
                                            return;
                                        }
                                        isEnd = false;
                                        // Page 0 has arrived, so page becomes 1 and the next
                                        // pull-up asks for page 1.
                                        page++;
                                        // A new adapter on each successful search scrolls the list
                                        // back to its first row with the new results.
                                        mReportSellMoneyAdapter = new ReportSellMoneyAdapter();
                                        pullToRefreshListView_reportPage_sellmoney.setAdapter(mReportSellMoneyAdapter);
                                        pullToRefreshListView_reportPage_sellmoney.setPullRefreshEnable(true);
                                        pullToRefreshListView_reportPage_sellmoney.setPullLoadEnable(true);
                                        //上下拉操作
                                        pullToRefreshListView_reportPage_sellmoney.setXListViewListener(new IXListViewListener() {
                                            @Override
                                            public void onRefresh() {
                                                // Stores the time of this pull; onLoad shows it as
                                                // the last refresh time.
                                                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                                RefreshTime.setRefreshTime(Report_SellMoneyActivity.this, df.format(new Date()));
                                                isLoad = false;
                                                // Once isEnd is set, pull-down sends nothing until a
                                                // new search clears isEnd.
                                                if (!isEnd) {//需要刷新，且还有记录
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            super.run();
                                                            // Resetting page makes queryOther reload page 0, and
                                                            // its success sets page back to 1.
                                                            page = 0;
                                                            mBean_1.setPage(page);
                                                            queryOther(Constant.report_sellmoney, mBean_1);//重新加载第一页的数据
                                                        }
                                                    }.start();
                                                } else {//没有最新数据了
                                                    onLoad();
                                                }
                                            }

                                            @Override
                                            public void onLoadMore() {
                                                isLoad = true;
                                                if (!isEnd) {//需要加载，且还有记录
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            super.run();
                                                            // Sends the current page, which only a successful
                                                            // non-empty reply advances, so a failed pull-up
                                                            // retries the same page.
                                                            mBean_1.setPage(page);
                                                            queryOther(Constant.report_sellmoney, mBean_1);//加载下一页的数据
                                                        }
                                                    }.start();
                                                } else {//没有更多数据了
                                                    onLoad();
                                                }
                                            }
                                        });
                                    } else {
                                        // The existing adapter, if any, reads this field on every
                                        // call, so the notify in onLoad shows an empty list.
                                        mList_ReportPage_Repertory = new ArrayList<>();
                                        isEnd = true;
                                        LogHelper.showToast(Report_SellMoneyActivity.this, "暂无销售额记录");
                                    }
                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    mList_ReportPage_Repertory = new ArrayList<>();
                                    isEnd = true;
                                    LogHelper.showToast(Report_SellMoneyActivity.this, "暂无销售额记录");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellMoneyActivity.this, "暂无销售额记录");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_SellMoneyActivity.this, "暂无销售额记录");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_SellMoneyActivity.this, "暂无销售额记录");
                        }
                        // Every path except the early return above reaches this call, and that
                        // return calls onLoad itself.
                        onLoad();
                    }
                });
            }
        });
    }

    /**
     * 查询非第一页的销售额信息
     *
     * @param uurl
     * @param bean
     */
    private void queryOther(String uurl, Report_SellMoneyToNet bean) {
        // Same request as query1 except for the bean's page; unlike query1 it does not call
        // OperateUtils.stop().
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询销售额信息非第一页-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(uurl)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Report_SellMoneyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_SellMoneyActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                Report_SellMoneyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回销售额数据非第一页--------" + json);
                        Report_SellMoneyResult bean = OperateUtils.parseObject(json, Report_SellMoneyResult.class);
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                if (bean.getCode().equals("60000")) {//成功
                                    OperateUtils.dismissProgress();
                                    // New rows are kept apart first so the pull type can decide
                                    // between appending and replacing.
                                    mList_ReportPage_Repertory_Add = bean.getObject();
                                    if (mList_ReportPage_Repertory_Add != null) {
                                        // An empty page ends paging: both gestures stop sending
                                        // requests until a new search runs query1 and clears
                                        // isEnd.
                                        if (mList_ReportPage_Repertory_Add.size() <= 0) {
                                            LogHelper.showToast(Report_SellMoneyActivity.this, "没有更多数据了");
                                            isEnd = true;
                                            onLoad();
                                            return;
                                        }
                                        // Advances only on a non-empty page; for example, a
                                        // pull-up that receives page 2 leaves page at 3.
                                        page++;
                                        // isLoad is set by whichever gesture fired last, before
                                        // its request thread starts.
                                        if (isLoad) {//底部上拉加载
                                            for (Report_SellMoneyBean bb : mList_ReportPage_Repertory_Add) {
                                                // Rows are appended after the existing ones in the
                                                // order the server sent them.
                                                mList_ReportPage_Repertory.add(bb);
                                            }
                                        } else {//顶部下拉刷新
                                            // Page 0 was reloaded, so its rows replace the list.
                                            mList_ReportPage_Repertory.clear();
                                            mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                        }
                                    } else {
                                        // A null list only toasts and leaves isEnd unchanged, so
                                        // the next gesture asks for the same page again.
                                        LogHelper.showToast(Report_SellMoneyActivity.this, "没有更多数据了");
                                    }
                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellMoneyActivity.this, "没有更多数据了");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellMoneyActivity.this, "没有更多数据了");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_SellMoneyActivity.this, "没有更多数据了");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_SellMoneyActivity.this, "没有更多数据了");
                        }
                        // Stops whichever spinner is running and redraws from
                        // mList_ReportPage_Repertory.
                        onLoad();
                    }
                });
            }
        });
    }

    ///////////////////////////////////////////////   dialog_date   /////////////////////////////////////////////////////////////////
    private Calendar cal;
    /**
     * Captured once when the views are built. month is 1-based for display text, while the pickers
     * take cal's raw 0-based month.
     */
    private int year, month, day;

    /**
     * Called only from initViews, so the defaults stay at the day the screen was created, and each
     * dialog reopens at that day rather than at the last choice.
     */
    private void initYMDHM() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;//获取的月份值 要+1 才是当前月
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    private Dialog mDialog_startdate;
    /**
     * Shared by both date dialogs and written as year-month-day without zero padding, so the third
     * month and fifth day give "-3-5" after the year.
     */
    private String YMD;//选中的年月日
    /**
     * Set by a picker change and cleared when a dialog opens and on confirm; tells the confirm
     * button whether YMD holds a date picked in this dialog.
     */
    private boolean isScroll_date = false;

    /**
     * Opens a bottom sheet with a DatePicker and writes the chosen date into the start field,
     * which the search later parses.
     */
    private void showDialog_startdate() {
        mDialog_startdate = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_date = false;
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_startdate, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_startdate);
        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_startdate);
        // DatePicker months are 0-based, so the raw Calendar month is passed in and the listener
        // adds 1 when it builds YMD.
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
                // Without this, YMD could still hold a date left over from the other dialog.
                if (isScroll_date == false) {//年月日未改变，采用第一次自动赋值的年月日
                    YMD = year + "-" + month + "-" + day;
                }
                isScroll_date = false;//初始化
                mDialog_startdate.dismiss();
                mTextView_startdate.setText(YMD);
            }
        });
        mDialog_startdate.setContentView(menuview);
        Window dialogWindow = mDialog_startdate.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet spans the full width and two-thirds of the display height; the end-date and
        // shop dialogs use the same sizing.
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_startdate.setCancelable(true);
        mDialog_startdate.show();
    }

    private Dialog mDialog_enddate;

    /**
     * Same flow as showDialog_startdate, using its own layout and writing the result to the end
     * field.
     */
    private void showDialog_enddate() {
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
                if (isScroll_date == false) {//年月日未改变，采用第一次自动赋值的年月日
                    YMD = year + "-" + month + "-" + day;
                }
                isScroll_date = false;//初始化
                mDialog_enddate.dismiss();
                mTextView_enddate.setText(YMD);
            }
        });
        mDialog_enddate.setContentView(menuview);
        Window dialogWindow = mDialog_enddate.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_enddate.setCancelable(true);
        mDialog_enddate.show();
    }

    /**
     * 店铺选择弹框
     */
    private void showDialog_shops() {
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_shops, null);
        mPullToRefreshListView_shops = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_shops_dialog);
        // initShopsData must run before setShopsDialog so the new adapter is given the rebuilt,
        // reversed list.
        initShopsData();
        setShopsDialog();
        mButton_no_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_no);
        mButton_yes_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_yes);
        mButton_all_shops = (TextView) menuview.findViewById(R.id.button_dialog_shops);
        // Restores the toggle label from isAll_shops, since the dialog's views are new each time
        // it opens.
        if (isAll_shops) {//所有店铺全选标识，全选就变成取消
            mButton_all_shops.setText("取消");
        } else {//所有店铺全选标识，未选中就变成选中
            mButton_all_shops.setText("全选");
        }
        // These buttons are handled by the activity's onClick, by view ID.
        mButton_no_shops.setOnClickListener(this);
        mButton_yes_shops.setOnClickListener(this);
        mButton_all_shops.setOnClickListener(this);
        mDialog_shops.setContentView(menuview);
        Window dialogWindow = mDialog_shops.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_shops.setCancelable(true);
        mDialog_shops.show();
    }

    /**
     * A tap flips the row by reading its checkbox, which getView set from mSet_pisition_shops. The
     * label then shows the deselect text only when the set's size equals the shop count.
     */
    private void setShopsDialog() {
        mAdapter_shops = new Adapter_shops();
        mPullToRefreshListView_shops.setAdapter(mAdapter_shops);
        mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);//1、不允许上拉下拉加载
        mPullToRefreshListView_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder_shops viewHolder = (ViewHolder_shops) view.getTag();
                if (viewHolder.checkbox_shops.isChecked() != true) {
                    ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
                    bean.setIschecked(true);
                    mSet_pisition_shops.add(position);
                } else if (viewHolder.checkbox_shops.isChecked()) {
                    ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
                    bean.setIschecked(false);
                    // As in onClick, remove(position) boxes the int and removes that value from
                    // the set.
                    mSet_pisition_shops.remove(position);
                }
                // For example, with four shops, the fourth selected tap brings the size to 4 and
                // switches the label and isAll_shops.
                if (mSet_pisition_shops.size() == mList_shops_withflag.size()) {
                    mButton_all_shops.setText("取消");
                    isAll_shops = true;//选的数量和所有数据数量一致，点击的时候全选变成取消
                } else {
                    mButton_all_shops.setText("全选");
                    isAll_shops = false;//选中false
                }
                mAdapter_shops.notifyDataSetChanged();
            }
        });
    }

    /**
     * A shop's checked flag comes from whether its source index is in the set. The list is then
     * reversed, so with three shops the source order 0,1,2 becomes 2,1,0.
     */
    private void initShopsData() {
        ShopsBean_Checked_Flag bean = null;
        // Clearing first keeps reopened dialogs from doubling the list.
        if (mList_shops_withflag.size() > 0) {
            mList_shops_withflag.clear();
        }
        for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
            ShopsBean_Checked bean2 = mList_shops_withoutflag.get(i);
            if (mSet_pisition_shops.contains(i)) {//added,should be checked
                bean = new ShopsBean_Checked_Flag(bean2.getMallName(), bean2.getAddress(), bean2.getMallID(),
                        bean2.getPicture(), true);
            } else {//add,should not be checked
                bean = new ShopsBean_Checked_Flag(bean2.getMallName(), bean2.getAddress(), bean2.getMallID(),
                        bean2.getPicture(), false);
            }
            mList_shops_withflag.add(bean);
        }
        Collections.reverse(mList_shops_withflag);//反转list集合
    }

    /**
     * Reads mList_shops_withflag on each call, so notifyDataSetChanged after setting flags or the
     * set redraws the rows.
     */
    class Adapter_shops extends BaseAdapter {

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
            ViewHolder_shops viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder_shops();
                convertView = LayoutInflater.from(Report_SellMoneyActivity.this).inflate(R.layout.item_adddiscount_shopsdialog, null);
                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);
                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder_shops) convertView.getTag();
            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
            // Pictures of four characters or fewer are skipped. Glide.clear cancels any load still
            // aimed at a reused row before the launcher icon is set.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_SellMoneyActivity.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageview_shops);
            } else {
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name_shops.setText(bean.getMallName());
            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());
            viewHolder.textview_address_shops.setText(bean.getAddress());
            // The checkbox follows mSet_pisition_shops, not the bean's own checked flag.
            if (mSet_pisition_shops.contains(position)) viewHolder.checkbox_shops.setChecked(true);
            else viewHolder.checkbox_shops.setChecked(false);
            return convertView;
        }
    }

    /**
     * Row views cached in the convertView tag so reused rows skip findViewById.
     */
    class ViewHolder_shops {
        public ImageView imageview_shops;
        public TextView textview_name_shops;
        public TextView textview_name_shopsid;
        public TextView textview_address_shops;
        public CheckBox checkbox_shops;
    }


    private TextView mTextView_startdate, mTextView_enddate;
    private String mString_allinfo = "";
    private ShopsAndGoodsResultFromNet mResultBean = null;

    @Override
    public View setChildContent() {
        // The cached string is parsed only when non-empty, and the malls from it become the shop
        // list used by the picker.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_report_sellmoney, null);
        mString_allinfo = OperateUtils.getAllInfo(Report_SellMoneyActivity.this, "allinfo");
        if (mString_allinfo.length() > 0) {//不为空
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
        }
        // initActions registers listeners on fields that initViews assigns, so it must run second.
        initViews(view);
        initActions();
        return view;
    }

    /**
     * 更新VIEW
     */
    private void onLoad() {
        //显示上次刷新时间
        pullToRefreshListView_reportPage_sellmoney.setRefreshTime(RefreshTime.getRefreshTime(this));
        // Both spinners are stopped whichever gesture ran, since this is shared by every outcome
        // of both queries.
        pullToRefreshListView_reportPage_sellmoney.stopRefresh();
        pullToRefreshListView_reportPage_sellmoney.stopLoadMore();
        // The adapter stays null until the first search returns a non-empty page.
        if (mReportSellMoneyAdapter != null) {
            mReportSellMoneyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化动作
     */
    private void initActions() {
        mButton_Search.setOnClickListener(this);
        mTextView_startdate.setOnClickListener(this);
        mTextView_enddate.setOnClickListener(this);
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initViews(View view) {
        // Fills year, month, day and cal before they are used for the default text and the
        // pickers.
        initYMDHM();
        pullToRefreshListView_reportPage_sellmoney = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_report_sellmoney);
        mButton_Search = (Button) view.findViewById(R.id.button_report_sellmoney_search);
        mTextView_startdate = (TextView) view.findViewById(R.id.textview_startdate_sellmoney);
        mTextView_enddate = (TextView) view.findViewById(R.id.textview_enddate_sellmoney);
        // Both fields start at today, so a search with no picking covers only today.
        mTextView_startdate.setText(year + "-" + month + "-" + day);
        mTextView_enddate.setText(year + "-" + month + "-" + day);
    }

    class ViewHolder {
        public TextView shop;
        public TextView num;
        public TextView money;
        public TextView time;
    }

    /**
     * 适配器-销售额商品
     */
    class ReportSellMoneyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on every call, so assigning a new list in query1 takes effect at the
            // next notify.
            return mList_ReportPage_Repertory.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_ReportPage_Repertory.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view_inflate, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view_inflate == null) {
                viewHolder = new ViewHolder();
                view_inflate = LayoutInflater.from(Report_SellMoneyActivity.this).inflate(R.layout.item_report_sellmoney, null);
                viewHolder.shop = (TextView) view_inflate.findViewById(R.id.textview_report_sellmoney_shop);
                viewHolder.num = (TextView) view_inflate.findViewById(R.id.textview_report_sellmoney_num);
                viewHolder.money = (TextView) view_inflate.findViewById(R.id.textview_report_sellmoney_money);
                viewHolder.time = (TextView) view_inflate.findViewById(R.id.textview_report_sellmoney_time);
                view_inflate.setTag(viewHolder);
            } else viewHolder = (ViewHolder) view_inflate.getTag();
            // "#.00" always prints two decimals: 12.3 gives "12.30" and 0.5 gives ".50", which the
            // branch below turns into "¥0.50".
            DecimalFormat df = new DecimalFormat("#.00");
            Report_SellMoneyBean bean = mList_ReportPage_Repertory.get(position);
            viewHolder.shop.setText(bean.getMallName());
            viewHolder.num.setText(bean.getSale() + "");
            if (bean.getSum() != null) {//不为空
                // Zero and negative sums both show the fixed zero text; a null sum shows the
                // missing-price text instead.
                if (bean.getSum() > 0) {
                    if (bean.getSum() < 1) {//"#.00" 不输出整数位的 0
                        viewHolder.money.setText("¥0" + df.format(bean.getSum()));
                    } else {
                        viewHolder.money.setText("¥" + df.format(bean.getSum()));
                    }
                } else {
                    viewHolder.money.setText("¥0.00元");
                }
            } else viewHolder.money.setText("价格缺失");
            viewHolder.time.setText(bean.getSaleDate());
            return view_inflate;
        }
    }
}
