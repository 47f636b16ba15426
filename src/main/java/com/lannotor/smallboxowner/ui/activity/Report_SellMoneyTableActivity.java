/*
 * Shows a sales-flow report. The user picks a start and end date and time, and may narrow the
 * search by products and shops; a search then posts a JSON query and lists the returned rows in a
 * pull-to-refresh list. Product and shop choices come from cached JSON text read in
 * setChildContent, and the filter dialogs keep the picked row positions in two sets that the
 * search turns into comma-joined IDs. query1 fetches the first page, builds the row adapter and
 * installs the refresh and load-more listener. That listener calls queryOther for later pages
 * through the shared page counter, the isLoad and isEnd flags and the saved request mBean_1, and
 * replies are handled on OkHttp threads with all view changes posted back through runOnUiThread.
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
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.Report_SellMoneyTableBean;
import com.lannotor.smallboxowner.bean.Report_SellMoneyTableResult;
import com.lannotor.smallboxowner.bean.Report_SellToNet;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*销售流水表*/

/**
 * 销售流水报表
 */
public class Report_SellMoneyTableActivity extends BaseActivity {
    //日期
    private String YMD;
    private Button mButton_Search;
    /**
     * Each picker and filter dialog is created anew each time it opens. The goods and shops
     * dialogs are set back to null once their buttons dismiss them, while the date and time
     * dialogs are only dismissed.
     */
    private Dialog mDialog_startdate, mDialog_enddate, mDialog_starttime, mDialog_endtime, mDialog_goods, mDialog_shops;
    /*自定义时间选择器*/
    private TextView mTextView_startdate, mTextView_enddate, mTextView_starttime, mTextView_endtime;
    /**
     * Time text built by the start and end time dialogs, with the hour unpadded and the minute
     * padded to two digits, e.g. 9 and 5 give "9:05". Both dialogs share it and copy it into their
     * own view only on confirm.
     */
    private String HM;
    /**
     * Current year, day, month, hour and minute, taken once by initYMDHM when the views are built.
     * Month here is 1-based. These are the defaults a picker confirms when the user did not move
     * it.
     */
    private int year;
    private int day;
    private int month;
    private int hour;
    private int minute;
    /**
     * Calendar kept from initYMDHM so the date pickers can be started with the 0-based
     * Calendar.MONTH value that DatePicker.init expects.
     */
    private Calendar cal;
    /*自定义时间选择器*/
    private boolean isScroll_date = false;
    /**
     * Set when the time picker reports a change; if it is still false on confirm, the stored hour
     * and minute are used instead of HM. It is reset each time a time dialog opens, just as
     * isScroll_date is for the date dialogs.
     */
    private boolean isScroll_time = false;

    /**
     * Report list. query1 installs its adapter and its refresh and load-more listener only after a
     * first page with rows arrives.
     */
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_sellmoneytable = null;
    /**
     * true when the pending queryOther came from load-more (append), false when it came from
     * pull-down (page 0 replaces the rows).
     */
    private boolean isLoad = false;
    /**
     * Set when a page comes back empty, or when the first page returns code 60001. While it is
     * true, refresh and load-more only stop the indicators and do not query. A first page with
     * rows sets it back to false.
     */
    private boolean isEnd = false;
    /**
     * Rows of the latest page fetched by queryOther, held before they are merged into
     * mList_ReportPage_Repertory.
     */
    private List<Report_SellMoneyTableBean> mList_ReportPage_Repertory_Add = null;
    /**
     * Rows the report adapter shows. query1 points this at the first page's list, and queryOther
     * adds to or refills that same list object.
     */
    private List<Report_SellMoneyTableBean> mList_ReportPage_Repertory = null;
    /**
     * Null until a first page with rows arrives, so onLoad checks for null before notifying.
     */
    private ReportSellMoneyTableAdapter mReportSellMoneyTableAdapter = null;
    private Adapter_goods mAdapter_goods = null;
    private Adapter_shops mAdapter_shops = null;
    private TextView mButton_all_goods;
    private Button mButton_no_goods, mButton_yes_goods;
    private PullToRefreshListView mPullToRefreshListView_goods, mPullToRefreshListView_shops;
    private TextView mButton_all_shops;
    private Button mButton_no_shops, mButton_yes_shops;
    /**
     * Full shop and product lists from the cached data, in cached order. They stay empty when no
     * cache text exists.
     */
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = new ArrayList<ShopsBean_Checked>();
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = new ArrayList<Product_Checked_AllJson>();
    /**
     * Copies of the source lists that carry a checked flag, rebuilt each time a filter dialog
     * opens. The shop copy is reversed, so shop positions index the reversed order.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<ShopsBean_Checked_Flag>();
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<Product_Checked_Flag>();
    /**
     * Positions of the picked rows in the flag lists. These sets, not the flags, drive the drawn
     * checkboxes and the IDs sent by the search, and they persist between dialog openings.
     */
    private Set<Integer> mSet_pisition_goods = new HashSet<Integer>();
    private Set<Integer> mSet_pisition_shops = new HashSet<Integer>();
    /**
     * Whether every row of the goods or shops dialog is picked. It decides the select-all button
     * text when the dialog opens again.
     */
    private boolean isAll_goods = false;
    private boolean isAll_shops = false;
    /**
     * Page number sent with the next query. The search resets it to 0, each non-empty page
     * increments it, and pull-down sets it back to 0. Example: a search gets page 0 and page
     * becomes 1; load-more then asks for page 1, and if that page has rows it becomes 2.
     */
    private int page = 0;
    /**
     * Reused buffers for joining the picked IDs; the search clears them before each use.
     */
    private StringBuffer mStringBuffer_goods = new StringBuffer();
    private StringBuffer mStringBuffer_shops = new StringBuffer();
    /**
     * Request of the last search. Paging calls reuse it with only the page changed, so later pages
     * keep the same filters and time range.
     */
    Report_SellToNet mBean_1 = null;
    /**
     * Media type for the JSON request bodies of query1 and queryOther.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    /**
     * Raw cached text holding all shops and products, read in setChildContent.
     */
    private String mString_allinfo = "";
    /**
     * Parsed form of that text; only its malls and products lists are used.
     */
    private ShopsAndGoodsResultFromNet mResultBean = null;

    /**
     * Configures the base activity's bar: the back arrow and a detail label are shown and the
     * title is hidden. Two right-side actions open the product and shop filter dialogs through
     * onRight1Clicked and onRight2Clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.VISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail("流水表");
        setTextViewOpe1("商品");
        setTextViewOpe2("店铺");
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onRight1Clicked() {
        showDialog_goods();
    }

    @Override
    public void onRight2Clicked() {
        showDialog_shops();
    }

    //将字符串转换为时间戳
    private Long dateToStamp(String s) {
        // Parses text of the form the search builds (date, space, time, seconds) into epoch
        // milliseconds in the device's default time zone. Parsing accepts unpadded month, day and
        // hour, so "9:05:00" reads the same as "09:05:00".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays null when parsing fails, and the caller passes that null into the request
        // unchanged.
        Long ts = null;
        try {
            Date date = simpleDateFormat.parse(s);
            ts = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * One click handler serves the search button, the four date and time views and the buttons of
     * both filter dialogs; each of them registers this activity as its listener when it is built.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_report_sellmoneytable_search:
                /*查询*/
                mStringBuffer_goods.setLength(0);
                mStringBuffer_shops.setLength(0);
                String productID = null;
                String mallID = null;
                // 未选或全选时不按商品筛选
                if (mSet_pisition_goods.size() != 0 && mSet_pisition_goods.size() != mList_goods_withflag.size()) {
                    // HashSet iteration order is not defined, so the IDs can come out in any
                    // order, e.g. picks 0 and 2 may join as "idA,idC," or as "idC,idA,".
                    for (int index_goods : mSet_pisition_goods) {
                        mStringBuffer_goods.append(mList_goods_withflag.get(index_goods).getProductID() + ",");
                    }
                    // Drops the trailing comma, e.g. "idA,idC," becomes "idA,idC". The size check
                    // above ensures at least one ID was appended, so the buffer is never empty
                    // here.
                    productID = mStringBuffer_goods.toString().substring(0, mStringBuffer_goods.toString().length() - 1);
                }
                // 未选或全选时不按店铺筛选
                if (mSet_pisition_shops.size() != 0 && mSet_pisition_shops.size() != mList_shops_withflag.size()) {
                    // Set positions index mList_shops_withflag, which initShopsData reversed, so
                    // each position maps to the shop drawn at that row.
                    for (int index_goods : mSet_pisition_shops) {
                        mStringBuffer_shops.append(mList_shops_withflag.get(index_goods).getMallID() + ",");
                    }
                    // Drops the trailing comma as for products. A null mallID means no shop filter
                    // is sent.
                    mallID = mStringBuffer_shops.toString().substring(0, mStringBuffer_shops.toString().length() - 1);
                }
                // Seconds are added so the whole minute counts: the start gets ":00" and the end
                // gets ":59", e.g. an end time of "18:30" covers up to 18:30:59.
                String time1 = mTextView_startdate.getText().toString() + " " + mTextView_starttime.getText().toString() + ":00";
                String time2 = mTextView_enddate.getText().toString() + " " + mTextView_endtime.getText().toString() + ":59";

                Long saleStartDate = dateToStamp(time1);
                Long saleEndDate = dateToStamp(time2);
                LogHelper.println("productID--------" + productID);
                LogHelper.println("mallID--------" + mallID);
                LogHelper.println("time1--------" + time1);
                LogHelper.println("time2--------" + time2);
                LogHelper.println("saleStartDate--------" + saleStartDate);
                LogHelper.println("saleEndDate--------" + saleEndDate);
                // The search runs only when MainActivity supplies a supplier ID. When it is null,
                // nothing is sent and no progress is shown.
                Integer suppilerID = MainActivity.getSuppilerID();

                // A new search always starts from page 0, and query1 raises it to 1 when rows come
                // back.
                page=0;
                if (suppilerID != null) {
                    // The request is kept in mBean_1 so paging can resend it with a new page
                    // number.
                    mBean_1 = new Report_SellToNet(page, productID, mallID, saleStartDate, saleEndDate, suppilerID);
                    OperateUtils.showProgress(this, "请稍等...", true);
                    OperateUtils.start();
                    // query1 is started from a worker thread, and its reply handlers post their
                    // work back to the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            query1(Constant.report_sellmoneytable, mBean_1);
                        }
                    }.start();
                }
                break;
            case R.id.textview_startdate_sellmoneytable:
                /*自定义时间选择器*/
                showDialog_startdate();
                break;
            case R.id.textview_enddate_sellmoneytable:
                /*自定义时间选择器*/
                showDialog_enddate();
                break;
            case R.id.textview_starttime_sellmoneytable:
                /*自定义时间选择器*/
                showDialog_starttime();
                break;
            case R.id.textview_endtime_sellmoneytable:
                /*自定义时间选择器*/
                showDialog_endtime();
                break;
            // Select-all toggles on the button text. With "全选" it picks every index and switches
            // the text to "取消"; otherwise it removes every index. It walks the source list size,
            // which equals the flag list size because initGoodsData builds one flag row per source
            // row.
            case R.id.button_dialog_goods_search_goods:
                if (mButton_all_goods.getText().toString().equals("全选")) {
                    isAll_goods = true;
                    mButton_all_goods.setText("取消");
                    for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
                        mSet_pisition_goods.add(i);
                        mList_goods_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_goods = false;
                    mButton_all_goods.setText("全选");
                    for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
                        mSet_pisition_goods.remove(i);
                        mList_goods_withflag.get(i).setIschecked(false);
                    }
                }
                mAdapter_goods.notifyDataSetChanged();
                break;
            // Cancel and confirm both only dismiss. Selections made in the dialog already live in
            // mSet_pisition_goods and stay either way.
            case R.id.button_adddiscount_goods_dialog_no_search_goods:
                if (mDialog_goods != null) {
                    mDialog_goods.dismiss();
                    mDialog_goods = null;
                }
                break;
            case R.id.button_adddiscount_goods_dialog_yes_search_goods:
                if (mDialog_goods != null) {
                    mDialog_goods.dismiss();
                    mDialog_goods = null;
                }
                break;
            // The same select-all toggle for shops, driving mSet_pisition_shops and the shop
            // flags.
            case R.id.button_dialog_shops:
                if (mButton_all_shops.getText().toString().equals("全选")) {
                    isAll_shops = true;
                    mButton_all_shops.setText("取消");
                    for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
                        mSet_pisition_shops.add(i);
                        mList_shops_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_shops = false;
                    mButton_all_shops.setText("全选");
                    for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
                        mSet_pisition_shops.remove(i);
                        mList_shops_withflag.get(i).setIschecked(false);
                    }
                }
                mAdapter_shops.notifyDataSetChanged();
                break;
            // As with products, both shop dialog buttons only dismiss and keep the current
            // selection.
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

    /*查询*/
    private void query1(String url, Report_SellToNet bean) {
        // Posts the request as JSON and handles the first page. On code 60000 with rows it stores
        // them, increments page, builds a new row adapter and installs the pull-down and load-more
        // listener. Every other outcome shows a no-records toast.
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询销售流水信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's own threads, so both callbacks post their UI work
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OperateUtils.stop() pairs with the OperateUtils.start() the search made before
                // this request.
                OperateUtils.stop();
                Report_SellMoneyTableActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_SellMoneyTableActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read on the callback thread, before the work switches to the UI
                // thread.
                final String json = response.body().string();
                Report_SellMoneyTableActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回销售流水数据--------" + json);
                        Report_SellMoneyTableResult bean = null;
                        // A malformed reply makes fastjson throw. The exception is caught and bean
                        // stays null, which leads to the no-records branch.
                        try {
                            bean = JSON.parseObject(json, Report_SellMoneyTableResult.class);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();
                                    // The adapter reads this field directly, so pointing it at the
                                    // reply list is what decides what the list view shows.
                                    mList_ReportPage_Repertory = bean.getObject();
                                    if (mList_ReportPage_Repertory != null) {
                                        if (mList_ReportPage_Repertory.size() > 0) {
                                            // A first page with rows reopens paging, clearing any
                                            // isEnd left behind by an earlier empty search.
                                            isEnd = false;
                                            page++;
                                            // A new adapter and listener are set on every
                                            // successful search, replacing those of the previous
                                            // search.
                                            mReportSellMoneyTableAdapter = new ReportSellMoneyTableAdapter();
                                            pullToRefreshListView_reportPage_sellmoneytable.setAdapter(mReportSellMoneyTableAdapter);
                                            pullToRefreshListView_reportPage_sellmoneytable.setPullRefreshEnable(true);
                                            pullToRefreshListView_reportPage_sellmoneytable.setPullLoadEnable(true);
                                            pullToRefreshListView_reportPage_sellmoneytable.setXListViewListener(new IXListViewListener() {

                                                @Override
                                                public void onRefresh() {
                                                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                                    RefreshTime.setRefreshTime(Report_SellMoneyTableActivity.this, df.format(new Date()));
                                                    // Pull-down fetches page 0 again. isLoad false makes
                                                    // queryOther replace the rows with it instead of
                                                    // appending.
                                                    isLoad = false;
                                                    // Once the last page has been reached, pull-down
                                                    // only stops the indicator and fetches nothing.
                                                    if (!isEnd) {
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                // page and mBean_1 are written from this worker
                                                                // thread, and the reply later increments page on the
                                                                // UI thread.
                                                                page = 0;
                                                                mBean_1.setPage(page);
                                                                queryOther(Constant.report_sellmoneytable, mBean_1);
                                                            }
                                                        }.start();
                                                    } else {
                                                        onLoad();
                                                    }
                                                }

                                                @Override
                                                public void onLoadMore() {
                                                    // Load-more appends: queryOther adds the next page's
                                                    // rows after the ones already shown.
                                                    isLoad = true;
                                                    if (!isEnd) {
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                // page already points past the last page received,
                                                                // so this asks for the next one.
                                                                mBean_1.setPage(page);
                                                                queryOther(Constant.report_sellmoneytable, mBean_1);
                                                            }
                                                        }.start();
                                                    } else {
                                                        onLoad();
                                                    }
                                                }
                                            });
                                        } else {
                                            // Code 60000 with an empty list ends paging. onLoad is
                                            // called here because the return skips the call at the
                                            // end of the handler.
                                            LogHelper.showToast(Report_SellMoneyTableActivity.this, "暂无销售流水记录");
                                            isEnd = true;
                                            onLoad();
                                            return;
                                        }
                                    } else {
                                        // A null list is replaced by an empty one, so the field is
                                        // not left null after this reply.
                                        mList_ReportPage_Repertory = new ArrayList<Report_SellMoneyTableBean>();
                                        LogHelper.showToast(Report_SellMoneyTableActivity.this, "暂无销售流水记录");
                                    }
                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    mList_ReportPage_Repertory = new ArrayList<Report_SellMoneyTableBean>();
                                    isEnd = true;
                                    LogHelper.showToast(Report_SellMoneyTableActivity.this, "暂无销售流水记录");
                                } else {
                                    // Any other code only informs the user; the list and the
                                    // paging state stay as they were.
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellMoneyTableActivity.this, "暂无销售流水记录");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_SellMoneyTableActivity.this, "暂无销售流水记录");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_SellMoneyTableActivity.this, "暂无销售流水记录");
                        }
                        // Stops both indicators and redraws the rows whatever the outcome was.
                        onLoad();
                    }
                });
            }
        });
    }

    /**
     * Runs on a worker thread started by the listener, after the caller has set the wanted page on
     * the bean.
     */
    private void queryOther(String url, Report_SellToNet bean) {
        // Fetches page `page` of the current search and merges it into mList_ReportPage_Repertory:
        // appended for load-more and put in place of the rows for pull-down. It is reached only
        // from the listener that query1 installs after a first page.
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询销售流水信息非第一页-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only warns the user and stops the indicators. page and the
                // rows stay as they were, so the next pull asks for the same page again.
                Report_SellMoneyTableActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_SellMoneyTableActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the callback thread, then handled on the UI thread in the same way as
                // the first page.
                final String json = response.body().string();
                Report_SellMoneyTableActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回销售流水数据非第一页--------" + json);
                        Report_SellMoneyTableResult bean = null;
                        try {
                            bean = JSON.parseObject(json, Report_SellMoneyTableResult.class);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();
                                    // The new page is kept in its own list so it can be either
                                    // appended or swapped in.
                                    mList_ReportPage_Repertory_Add = bean.getObject();
                                    if (mList_ReportPage_Repertory_Add != null) {
                                        if (mList_ReportPage_Repertory_Add.size() > 0) {
                                            // page counts the pages received, so the next
                                            // load-more asks for the one after this.
                                            page++;
                                            if (isLoad) {
                                                // Adds to the same list object the adapter reads, so
                                                // onLoad's notify shows the new rows at the end.
                                                for (Report_SellMoneyTableBean bb : mList_ReportPage_Repertory_Add) {
                                                    mList_ReportPage_Repertory.add(bb);
                                                }
                                            } else {
                                                // Page 0 was reloaded, so its rows replace the rows
                                                // already shown.
                                                mList_ReportPage_Repertory.clear();
                                                mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                            }
                                        } else {
                                            // An empty page marks the end, and later pulls only
                                            // stop the indicators until a search finds rows again.
                                            LogHelper.showToast(Report_SellMoneyTableActivity.this, "没有更多数据了");
                                            isEnd = true;
                                            onLoad();
                                            return;
                                        }
                                    } else {
                                        LogHelper.showToast(Report_SellMoneyTableActivity.this, "没有更多数据了");
                                    }
                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellMoneyTableActivity.this, "没有更多数据了");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellMoneyTableActivity.this, "没有更多数据了");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_SellMoneyTableActivity.this, "没有更多数据了");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_SellMoneyTableActivity.this, "没有更多数据了");
                        }
                        // Stops the indicators and redraws the list with the merged rows.
                        onLoad();
                    }
                });
            }
        });
    }

    /*获取当前时间*/
    private void initYMDHM() {
        // Captures the current moment once. month is converted to 1-based for the display text,
        // while cal keeps the 0-based month for DatePicker.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
    }

    /*自定义时间选择器*/
    private void showDialog_startdate() {
        // Bottom sheet with a date picker started at the stored date. Confirming writes unpadded
        // "Y-M-D" text into the start date view, e.g. month 3 and day 5 end in "-3-5".
        mDialog_startdate = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_date = false;
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_startdate, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_startdate);
        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_startdate);
        // DatePicker months are 0-based, so cal.get(Calendar.MONTH) is passed rather than the
        // 1-based month field.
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
                // Without a picker change, the stored date from the fields is used; year here
                // refers to the field again.
                if (!isScroll_date) {
                    YMD = year + "-" + month + "-" + day;
                }
                isScroll_date = false;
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
        // The dialog takes the full width and two thirds of the display height, e.g. a 1920 px
        // tall display gives 1280 px.
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()) * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_startdate.setCancelable(true);
        mDialog_startdate.show();
    }

    /**
     * Same as the start date dialog but writes the end date view. It shares YMD and isScroll_date,
     * which are reset when it opens.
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
                if (!isScroll_date) {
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
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()) * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_enddate.setCancelable(true);
        mDialog_enddate.show();
    }

    /**
     * Bottom sheet with a 24-hour time picker; confirming writes "H:MM" text into the start time
     * view.
     */
    private void showDialog_starttime() {
        mDialog_starttime = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_time = false;
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_starttime, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_starttime);
        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_starttime);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isScroll_time = true;
                if (minute < 10) {
                    HM = hourOfDay + ":0" + minute;
                } else {
                    HM = hourOfDay + ":" + minute;
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picker change, the time captured when the views were built is used;
                // minute here is the field, not the listener's parameter.
                if (!isScroll_time) {
                    if (minute < 10) {
                        HM = hour + ":0" + minute;
                    } else {
                        HM = hour + ":" + minute;
                    }
                }
                isScroll_time = false;
                mDialog_starttime.dismiss();
                mTextView_starttime.setText(HM);
            }
        });

        mDialog_starttime.setContentView(menuview);
        Window dialogWindow = mDialog_starttime.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()) * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_starttime.setCancelable(true);
        mDialog_starttime.show();
    }

    /**
     * Same as the start time dialog but writes the end time view, sharing HM and isScroll_time.
     */
    private void showDialog_endtime() {
        mDialog_endtime = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_time = false;
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_endtime, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_endtime);
        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_endtime);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isScroll_time = true;
                if (minute < 10) {
                    HM = hourOfDay + ":0" + minute;
                } else {
                    HM = hourOfDay + ":" + minute;
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isScroll_time) {
                    if (minute < 10) {
                        HM = hour + ":0" + minute;
                    } else {
                        HM = hour + ":" + minute;
                    }
                }
                isScroll_time = false;
                mDialog_endtime.dismiss();
                mTextView_endtime.setText(HM);
            }
        });

        mDialog_endtime.setContentView(menuview);
        Window dialogWindow = mDialog_endtime.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()) * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_endtime.setCancelable(true);
        mDialog_endtime.show();
    }

    /*自定义时间选择器*/
    /*弹出商品筛选框*/
    private void showDialog_goods() {
        // Builds the product filter sheet. It rebuilds the flag list from the current selection,
        // attaches the adapter and click listener, then wires the three buttons to this activity's
        // onClick.
        mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_goods, null);
        mPullToRefreshListView_goods = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);
        // initGoodsData runs first so that the adapter created by setGoodsDialog sees a list
        // matching the source and the selection.
        initGoodsData();
        setGoodsDialog();
        mButton_no_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
        mButton_yes_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
        mButton_all_goods = (TextView) menuview.findViewById(R.id.button_dialog_goods_search_goods);
        // The select-all text follows isAll_goods, so reopening the dialog shows "取消" when
        // everything was picked.
        if (isAll_goods) {
            mButton_all_goods.setText("取消");
        } else {
            mButton_all_goods.setText("全选");
        }
        mButton_no_goods.setOnClickListener(this);
        mButton_yes_goods.setOnClickListener(this);
        mButton_all_goods.setOnClickListener(this);
        mDialog_goods.setContentView(menuview);
        Window dialogWindow = mDialog_goods.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()) * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_goods.setCancelable(true);
        mDialog_goods.show();
    }

    /*弹出店铺筛选框*/
    private void showDialog_shops() {
        // Builds the shop filter sheet in the same way as the product sheet, using the shop list,
        // set and buttons.
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_shops, null);
        mPullToRefreshListView_shops = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_shops_dialog);
        initShopsData();
        setShopsDialog();
        mButton_no_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_no);
        mButton_yes_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_yes);
        mButton_all_shops = (TextView) menuview.findViewById(R.id.button_dialog_shops);
        if (isAll_shops) {
            mButton_all_shops.setText("取消");
        } else {
            mButton_all_shops.setText("全选");
        }
        mButton_no_shops.setOnClickListener(this);
        mButton_yes_shops.setOnClickListener(this);
        mButton_all_shops.setOnClickListener(this);
        mDialog_shops.setContentView(menuview);
        Window dialogWindow = mDialog_shops.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()) * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_shops.setCancelable(true);
        mDialog_shops.show();
    }

    /*商品筛选框*/
    private void setGoodsDialog() {
        // Pull gestures are disabled, so the list serves only as a checklist.
        mAdapter_goods = new Adapter_goods();
        mPullToRefreshListView_goods.setAdapter(mAdapter_goods);
        mPullToRefreshListView_goods.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles on the checkbox as currently drawn, which the adapter sets from
                // mSet_pisition_goods, then updates the set and the row's flag to match.
                ViewHolder_goods viewHolder = (ViewHolder_goods) view.getTag();
                if (viewHolder.checkbox.isChecked()) {
                    mList_goods_withflag.get(position).setIschecked(false);
                    mSet_pisition_goods.remove(position);
                } else if (!viewHolder.checkbox.isChecked()) {
                    mList_goods_withflag.get(position).setIschecked(true);
                    mSet_pisition_goods.add(position);
                }
                // When every row is picked, the select-all button switches to "取消"; otherwise it
                // goes back to "全选". isAll_goods follows the same test.
                if (mSet_pisition_goods.size() == mList_goods_withflag.size()) {
                    mButton_all_goods.setText("取消");
                    isAll_goods = true;
                } else {
                    mButton_all_goods.setText("全选");
                    isAll_goods = false;
                }
                mAdapter_goods.notifyDataSetChanged();
            }
        });
    }

    /*店铺筛选框*/
    private void setShopsDialog() {
        // The same checklist setup for shops.
        mAdapter_shops = new Adapter_shops();
        mPullToRefreshListView_shops.setAdapter(mAdapter_shops);
        mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles on the drawn checkbox state, as in the product list; positions refer to
                // the reversed shop list.
                ViewHolder_shops viewHolder = (ViewHolder_shops) view.getTag();
                if (viewHolder.checkbox_shops.isChecked()) {
                    mList_shops_withflag.get(position).setIschecked(false);
                    mSet_pisition_shops.remove(position);
                } else if (!viewHolder.checkbox_shops.isChecked()) {
                    mList_shops_withflag.get(position).setIschecked(true);
                    mSet_pisition_shops.add(position);
                }
                // The select-all text and isAll_shops follow whether every shop is picked.
                if (mSet_pisition_shops.size() == mList_shops_withflag.size()) {
                    mButton_all_shops.setText("取消");
                    isAll_shops = true;
                } else {
                    mButton_all_shops.setText("全选");
                    isAll_shops = false;
                }
                mAdapter_shops.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the product flag list with one row per source product, in the same order, and marks
     * a row checked when its index is in mSet_pisition_goods.
     */
    private void initGoodsData() {
        if (mList_goods_withflag.size() > 0) {
            mList_goods_withflag.clear();
        }
        for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
            Product_Checked_AllJson sourceBean = mList_goods_withoutflag.get(i);
            Product_Checked_Flag bean;
            if (mSet_pisition_goods.contains(i)) {
                bean = new Product_Checked_Flag(sourceBean.getProductID(), sourceBean.getColor(), sourceBean.getProductName(), sourceBean.getPrice(), sourceBean.getPicture(), sourceBean.getBarCode(), sourceBean.getPackageDict(), true);
            } else {
                bean = new Product_Checked_Flag(sourceBean.getProductID(), sourceBean.getColor(), sourceBean.getProductName(), sourceBean.getPrice(), sourceBean.getPicture(), sourceBean.getBarCode(), sourceBean.getPackageDict(), false);
            }
            mList_goods_withflag.add(bean);
        }
    }

    /**
     * Rebuilds the shop flag list from the source shops, setting the flag when the index is in
     * mSet_pisition_shops, then reverses the list.
     */
    private void initShopsData() {
        if (mList_shops_withflag.size() > 0) {
            mList_shops_withflag.clear();
        }
        for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
            ShopsBean_Checked sourceBean = mList_shops_withoutflag.get(i);
            ShopsBean_Checked_Flag bean;
            if (mSet_pisition_shops.contains(i)) {
                bean = new ShopsBean_Checked_Flag(sourceBean.getMallName(), sourceBean.getAddress(), sourceBean.getMallID(), sourceBean.getPicture(), true);
            } else {
                bean = new ShopsBean_Checked_Flag(sourceBean.getMallName(), sourceBean.getAddress(), sourceBean.getMallID(), sourceBean.getPicture(), false);
            }
            mList_shops_withflag.add(bean);
        }
        // After this, display position p holds source shop size-1-p, e.g. with 3 shops, row 0 is
        // the last cached shop.
        Collections.reverse(mList_shops_withflag);
    }

    /**
     * Inflates the report layout, loads the cached shops and products, then finds the views and
     * wires the click listeners, and returns the inflated view.
     */
    @Override
    public View setChildContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_report_sellmoneytable, null);
        /*获取所有商品和店铺信息*/
        mString_allinfo = OperateUtils.getAllInfo(this, "allinfo");
        // The cached text holds both malls and products. If it is empty, the source lists stay
        // empty, and the dialogs and select-all loops read them.
        if (mString_allinfo.length() > 0) {
            // The text is parsed into a result whose object carries the mall and product lists,
            // which replace the initially empty source lists.
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
            mList_goods_withoutflag = mResultBean.getObject().getProducts();
        }
        /*获取所有商品和店铺信息*/
        initViews(view);
        initActions();
        return view;
    }

    /*停止刷新*/
    private void onLoad() {
        // Updates the shown refresh time, ends both the pull-down and load-more indicators, and
        // redraws the rows when an adapter exists. It is called after every reply and whenever
        // paging is skipped.
        pullToRefreshListView_reportPage_sellmoneytable.setRefreshTime(RefreshTime.getRefreshTime(this));
        pullToRefreshListView_reportPage_sellmoneytable.stopRefresh();
        pullToRefreshListView_reportPage_sellmoneytable.stopLoadMore();
        if (mReportSellMoneyTableAdapter != null) {
            mReportSellMoneyTableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The search button and the four date and time views all route to onClick.
     */
    private void initActions() {
        mButton_Search.setOnClickListener(this);
        mTextView_startdate.setOnClickListener(this);
        mTextView_enddate.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
    }

    private void initViews(View view) {
        /*自定义时间选择器*/
        initYMDHM();
        /*自定义时间选择器*/
        pullToRefreshListView_reportPage_sellmoneytable = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_report_sellmoneytable);
        mButton_Search = (Button) view.findViewById(R.id.button_report_sellmoneytable_search);
        /*自定义时间选择器*/
        mTextView_startdate = (TextView) view.findViewById(R.id.textview_startdate_sellmoneytable);
        mTextView_enddate = (TextView) view.findViewById(R.id.textview_enddate_sellmoneytable);
        mTextView_starttime = (TextView) view.findViewById(R.id.textview_starttime_sellmoneytable);
        mTextView_endtime = (TextView) view.findViewById(R.id.textview_endtime_sellmoneytable);

        // Both date views start at the stored date, in the same unpadded form the date dialogs
        // write.
        mTextView_startdate.setText(year + "-" + month + "-" + day);
        mTextView_enddate.setText(year + "-" + month + "-" + day);
        /*自定义时间选择器*/
    }

    /**
     * Holds one report row's text views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView shop_sellmoneytable;
        public TextView goods_sellmoneytable;
        public TextView number_sellmoneytable;
        public TextView date_sellmoneytable;
    }

    /**
     * Adapter over mList_ReportPage_Repertory, which it reads afresh on every call. Replacing or
     * changing that list and then calling notifyDataSetChanged therefore redraws the rows.
     */
    class ReportSellMoneyTableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_ReportPage_Repertory.size();
        }

        @Override
        public Object getItem(int position) {
            return mList_ReportPage_Repertory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(Report_SellMoneyTableActivity.this).inflate(R.layout.item_report_sellmoneytable, null);
                viewHolder.shop_sellmoneytable = (TextView) convertView.findViewById(R.id.textview_report_sellmoneytable_shop);
                viewHolder.goods_sellmoneytable = (TextView) convertView.findViewById(R.id.textview_report_sellmoneytable_goods);
                viewHolder.number_sellmoneytable = (TextView) convertView.findViewById(R.id.textview_report_sellmoneytable_number);
                viewHolder.date_sellmoneytable = (TextView) convertView.findViewById(R.id.textview_report_sellmoneytable_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // "#.00" gives two decimals but no leading zero below 1, e.g. 0.5 formats as ".50".
            // The branch below prepends "0" to make "0.50", while 12.3 becomes "12.30".
            DecimalFormat df = new DecimalFormat("#.00");
            final Report_SellMoneyTableBean bean = mList_ReportPage_Repertory.get(position);
            viewHolder.shop_sellmoneytable.setText(bean.getMallName());
            viewHolder.goods_sellmoneytable.setText(bean.getProductName());
            // A null amount shows the missing-value text, and zero or negative amounts show
            // "0.00".
            if (bean.getStreamNum() != null) {
                if (bean.getStreamNum() > 0) {
                    if (bean.getStreamNum() < 1) {
                        viewHolder.number_sellmoneytable.setText("0" + df.format(bean.getStreamNum()));
                    } else {
                        viewHolder.number_sellmoneytable.setText("" + df.format(bean.getStreamNum()));
                    }
                } else {
                    viewHolder.number_sellmoneytable.setText("0.00");
                }
            } else {
                viewHolder.number_sellmoneytable.setText("价格缺失");
            }
            viewHolder.date_sellmoneytable.setText(bean.getOrderDate());
            return convertView;
        }
    }

    /*店铺筛选框类*/
    class ViewHolder_shops {
        public ImageView imageview_shops;
        public TextView textview_name_shops;
        public TextView textview_name_shopsid;
        public TextView textview_address_shops;
        public CheckBox checkbox_shops;
    }

    /**
     * Adapter for the shop checklist over the flag list; its checkboxes follow mSet_pisition_shops
     * rather than each row's flag.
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
            ViewHolder_shops viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder_shops();
                convertView = LayoutInflater.from(Report_SellMoneyTableActivity.this).inflate(R.layout.item_adddiscount_shopsdialog, null);
                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_shops) convertView.getTag();
            }
            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
            // Only picture text longer than 4 characters is loaded, through
            // OperateUtils.getlittlephoto, with the launcher icon as both placeholder and error
            // image.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_SellMoneyTableActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);
            } else {
                // Clearing first cancels any load still aimed at this recycled image view, so an
                // earlier row's picture cannot land on it after the icon is set.
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name_shops.setText(bean.getMallName());
            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());
            viewHolder.textview_address_shops.setText(bean.getAddress());
            // The checked state is set on every bind, because recycled rows keep the previous
            // row's state.
            if (mSet_pisition_shops.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }
            return convertView;
        }
    }

    /*商品筛选框类*/
    class ViewHolder_goods {
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }

    /**
     * Adapter for the product checklist, with the same recycling, picture and checkbox rules as
     * the shop adapter.
     */
    class Adapter_goods extends BaseAdapter {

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
            ViewHolder_goods viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder_goods();
                convertView = LayoutInflater.from(Report_SellMoneyTableActivity.this).inflate(R.layout.item_applylabel_dialog, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_goods) convertView.getTag();
            }
            Product_Checked_Flag bean = mList_goods_withflag.get(position);
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_SellMoneyTableActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            } else {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");
            // Price text: null shows the missing-value text, and zero or less shows "¥0.00元".
            // Below 1 a "0" goes before the "#.00" text, so 0.8 gives "¥0.80"; otherwise, e.g., 15
            // gives "¥15.00".
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0) {
                    if (bean.getPrice() < 1) {
                        viewHolder.textview_price.setText("¥" + "0" + df.format(bean.getPrice()));
                    } else {
                        viewHolder.textview_price.setText("¥" + df.format(bean.getPrice()));
                    }
                } else {
                    viewHolder.textview_price.setText("¥" + "0.00元");
                }
            } else {
                viewHolder.textview_price.setText("价格缺失");
            }
            // The pack text is the color followed by the package value and "包装", and it is blank
            // when either part is null.
            if (bean.getColor() == null || bean.getPackageDict() == null) {
                viewHolder.textview_pack.setText("");
            } else {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }
            // As in the shop list, the checkbox state comes from the selection set on every bind.
            if (mSet_pisition_goods.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }
            return convertView;
        }
    }
}
