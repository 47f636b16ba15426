/*
 * Shows a sales report: the user picks goods and shops in bottom-sheet dialogs and a start and end
 * date and time, then the search button posts a JSON query and lists the returned rows (shop,
 * product, sale count) in a paged pull-to-refresh list. Goods and shops come from a cached JSON
 * string parsed in setChildContent. Each dialog rebuilds a flagged copy of its list, and the
 * chosen rows are kept as position sets that outlive the dialogs and are read only when a search
 * runs. The search stores its Report_SellToNet in mBean_1, and query1 fetches page 0 and installs
 * the adapter and paging listeners; queryOther then reuses that request with the page counter to
 * refresh or append. OkHttp callbacks post their results back with runOnUiThread, and each result
 * path ends in onLoad, which stops the list's refresh indicators.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.Report_SellBean;
import com.lannotor.smallboxowner.bean.Report_SellResult;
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

/**
 * Every registered view and dialog button uses this activity as its click listener, so all clicks
 * meet in the one onClick switch below; the action bar hooks come from BaseActivity.
 */
public class Report_SellActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the back arrow, the detail label and two text actions. The title is set INVISIBLE,
        // not GONE, so it is hidden but still takes up its space.
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.VISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail("销售表");
        setTextViewOpe1("商品");
        setTextViewOpe2("店铺");
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * The first right action (labelled 商品) opens the goods picker; the second (店铺, handled below)
     * opens the shops picker.
     */
    @Override
    public void onRight1Clicked() {
        showDialog_goods();
    }

    @Override
    public void onRight2Clicked() {
        showDialog_shops();
    }


    /**
     * Parses "year-month-day hour:minute:second" in the default time zone and returns epoch
     * milliseconds. Single-digit fields such as 9:05:00 still parse, because SimpleDateFormat
     * ignores the count of pattern letters when parsing numbers that separators keep apart. On a
     * parse failure it prints the stack trace and returns null, and the caller puts that null into
     * the request unchanged.
     */
    private Long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        Long ts = null;
        try {
            date = simpleDateFormat.parse(s);
            ts = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }


    /**
     * BaseActivity's handler runs first. The switch then covers the search button, the four date
     * and time fields, and the select-all, yes and no buttons of the two dialogs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_report_sell_search:
                // These stay null when nothing is selected and also when every row is selected, so
                // both cases send the same null filter for goods or shops.
                String productID = null;
                String mallID = null;


                // The buffers are fields reused across searches, so they are emptied before each
                // build.
                mStringBuffer_goods.setLength(0);
                mStringBuffer_shops.setLength(0);
                if (mSet_pisition_goods.size() != 0) {
                    // Example: selected positions 0 and 2 of three goods with IDs 11, 12, 13 fill
                    // the buffer with "11,13," in set iteration order, and the substring drops the
                    // trailing comma to give "11,13".
                    if (mSet_pisition_goods.size() != mList_goods_withflag.size()) {
                        for (int index_goods : mSet_pisition_goods) {
                            mStringBuffer_goods.append(mList_goods_withflag.get(index_goods).getProductID() + ",");
                        }
                        productID = mStringBuffer_goods.toString().substring(0, mStringBuffer_goods.toString().length() - 1);
                    }
                }

                if (mSet_pisition_shops.size() != 0) {
                    // Shop positions index mList_shops_withflag, which initShopsData stores in
                    // reversed order, so each position is looked up in that reversed list.
                    if (mSet_pisition_shops.size() != mList_shops_withflag.size()) {
                        for (int index_goods : mSet_pisition_shops) {
                            mStringBuffer_shops.append(mList_shops_withflag.get(index_goods).getMallID() + ",");
                        }
                        mallID = mStringBuffer_shops.toString().substring(0, mStringBuffer_shops.toString().length() - 1);
                    }
                }

                // The start gets :00 and the end gets :59 seconds, so the range covers the whole
                // end minute: picked times 9:05 and 17:30 become 9:05:00 and 17:30:59.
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
                // When the supplier id is null, no request is sent and the progress dialog never
                // opens.
                Integer suppilerID = MainActivity.getSuppilerID();
                // Each new search starts from page 0; query1 raises the counter to 1 after a
                // non-empty first page.
                page = 0;
                if (suppilerID != null) {
                    // The request is kept in mBean_1 because refresh and load-more reuse it with
                    // only the page changed. Later pages therefore keep this search's filters,
                    // even if the selection changes before the next search.
                    mBean_1 = new Report_SellToNet(page, productID, mallID, saleStartDate, saleEndDate, suppilerID);
                    OperateUtils.showProgress(Report_SellActivity.this, "请稍等...", true);
                    OperateUtils.start();
                    // The thread only builds and enqueues the call. The network work and both
                    // callbacks then run on OkHttp's own threads.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            query1(Constant.report_sell, mBean_1);
                        }
                    }.start();
                }
                break;

            case R.id.textview_startdate_sellreport:
                showDialog_startdate();
                break;
            case R.id.textview_enddate_sellreport:
                showDialog_enddate();
                break;
            case R.id.textview_starttime_sellreport:
                showDialog_starttime();
                break;
            case R.id.textview_endtime_sellreport:
                showDialog_endtime();
                break;


            case R.id.button_dialog_goods_search_goods:
                // The toggle's label is its state: 全选 selects every row, and any other label
                // clears them all. isAll_goods records the state so showDialog_goods can restore
                // the label when it rebuilds the dialog.
                if (mButton_all_goods.getText().toString().equals("全选")) {
                    isAll_goods = true;
                    mButton_all_goods.setText("取消");
                    // The loop runs to the raw list's size. The flagged list has the same length
                    // because initGoodsData rebuilt it from the raw list when the dialog opened.
                    for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
                        mSet_pisition_goods.add(i);
                        mList_goods_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_goods = false;
                    mButton_all_goods.setText("全选");
                    for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
                        // Set has no index-based remove, so i is autoboxed and the position value
                        // i itself is removed from the set.
                        mSet_pisition_goods.remove(i);
                        mList_goods_withflag.get(i).setIschecked(false);
                    }
                }
                // Adapter_goods reads each checkbox from the position set, so notifying the
                // adapter is enough to redraw every row.
                mAdapter_goods.notifyDataSetChanged();
                break;
            // The yes and no buttons only dismiss the dialog. Taps already made stay in the
            // position set either way and take effect at the next search.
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
            case R.id.button_dialog_shops:
                // Same toggle as for goods, applied to the shop list, the shop position set and
                // isAll_shops.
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
            // Closing the shop dialog keeps the shop position set as it is; that set is read only
            // by the next search.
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
     * Posts the search as JSON and handles the first page. A non-empty result shows the rows with
     * a new adapter and enables pull-to-refresh and load-more; every other outcome shows a toast.
     * All UI work is posted to the main thread, since OkHttp calls back on a background thread.
     */
    private void query1(String url, Report_SellToNet bean) {
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询销售信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                OperateUtils.stop();
                Report_SellActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_SellActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read on the callback thread before switching to the main thread,
                // because reading it is blocking I/O.
                final String json = response.body().string();
                Report_SellActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回查询销售数据--------" + json);
                        // A null parse result, a null code and any code other than 60000 or 60001
                        // all end in the same no-records toast and the final onLoad.
                        Report_SellResult bean = OperateUtils.parseObject(json, Report_SellResult.class);
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                // Code 60000 with rows moves page from 0 to 1, so the first
                                // load-more asks for page 1.
                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();
                                    // The list field is replaced, not merged. ReportSellAdapter
                                    // reads the field on every call, so branches that create no
                                    // adapter still show the new list once onLoad notifies the
                                    // existing adapter.
                                    mList_ReportPage_Repertory = bean.getObject();
                                    if (mList_ReportPage_Repertory != null) {
                                        if (mList_ReportPage_Repertory.size() > 0) {
                                            isEnd = false;
                                            page++;
                                            // A new adapter and a new paging listener are
                                            // installed on each successful first page. Refresh and
                                            // load-more are enabled only here, after a non-empty
                                            // first page.
                                            mReportSellAdapter = new ReportSellAdapter();
                                            pullToRefreshListView_reportPage_sell.setAdapter(mReportSellAdapter);
                                            pullToRefreshListView_reportPage_sell.setPullRefreshEnable(true);
                                            pullToRefreshListView_reportPage_sell.setPullLoadEnable(true);
                                            // Pull-to-refresh requests page 0 again and load-more
                                            // the next page number. isLoad decides whether
                                            // queryOther replaces or appends the rows.
                                            pullToRefreshListView_reportPage_sell.setXListViewListener(new IXListViewListener() {
                                                @Override
                                                public void onRefresh() {
                                                    // Stores the current time as the refresh time;
                                                    // onLoad later shows it on the list header.
                                                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                                    RefreshTime.setRefreshTime(Report_SellActivity.this, df.format(new Date()));
                                                    isLoad = false;
                                                    // Once isEnd is set, pull-to-refresh also just stops
                                                    // the indicators. Only a new search whose first page
                                                    // has rows clears isEnd.
                                                    if (!isEnd) {
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                // page is reset on the worker thread just before the
                                                                // request, so queryOther asks for page 0.
                                                                page = 0;
                                                                mBean_1.setPage(page);
                                                                queryOther(Constant.report_sell, mBean_1);
                                                            }
                                                        }.start();
                                                    } else {
                                                        Report_SellActivity.this.onLoad();
                                                    }
                                                }

                                                @Override
                                                public void onLoadMore() {
                                                    isLoad = true;
                                                    if (!isEnd) {
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                // Asks for the current counter, which each non-empty
                                                                // page has already advanced by one.
                                                                mBean_1.setPage(page);
                                                                queryOther(Constant.report_sell, mBean_1);
                                                            }
                                                        }.start();
                                                    } else {
                                                        Report_SellActivity.this.onLoad();
                                                    }
                                                }
                                            });
                                        } else {
                                            // Empty first page: isEnd stops further paging, and
                                            // onLoad stops the indicators and notifies any earlier
                                            // adapter. The return skips the second onLoad at the
                                            // end.
                                            LogHelper.showToast(Report_SellActivity.this, "暂无销售表记录");
                                            isEnd = true;
                                            Report_SellActivity.this.onLoad();
                                            return;
                                        }
                                    } else {
                                        // A null row list becomes an empty one, so
                                        // ReportSellAdapter's getCount and getItem keep working on
                                        // a non-null list. isEnd is left unchanged here.
                                        mList_ReportPage_Repertory = new ArrayList<Report_SellBean>();
                                        LogHelper.showToast(Report_SellActivity.this, "暂无销售表记录");
                                    }
                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    // 60001 counts as no records: the list is emptied and paging
                                    // is blocked.
                                    mList_ReportPage_Repertory = new ArrayList<Report_SellBean>();
                                    isEnd = true;
                                    LogHelper.showToast(Report_SellActivity.this, "暂无销售表记录");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellActivity.this, "暂无销售表记录");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_SellActivity.this, "暂无销售表记录");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_SellActivity.this, "暂无销售表记录");
                        }
                        // Reached by every branch except the empty-list return, which has already
                        // called onLoad.
                        Report_SellActivity.this.onLoad();
                    }
                });
            }
        });
    }


    /**
     * Sends the same kind of request as query1 for refresh and load-more. It never creates an
     * adapter: it only merges rows into the shown list according to isLoad, and the final onLoad
     * redraws them.
     */
    private void queryOther(String url, Report_SellToNet bean) {
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询销售信息非第一页-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Report_SellActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the progress dialog and stops the indicator that the pull or load
                        // gesture started.
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_SellActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                Report_SellActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回查询销售数据非第一页--------" + json);
                        Report_SellResult bean = OperateUtils.parseObject(json, Report_SellResult.class);
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();
                                    // Holds only this page; its rows are copied into the shown
                                    // list below.
                                    mList_ReportPage_Repertory_Add = bean.getObject();
                                    if (mList_ReportPage_Repertory_Add != null) {
                                        if (mList_ReportPage_Repertory_Add.size() > 0) {
                                            // Advances the counter for the next load-more. After a
                                            // refresh that asked for page 0, the counter becomes
                                            // 1.
                                            page++;
                                            // Load-more appends rows in server order.
                                            // Pull-to-refresh reloaded page 0, so its rows replace
                                            // the list.
                                            if (isLoad) {
                                                for (Report_SellBean bb : mList_ReportPage_Repertory_Add) {
                                                    // Appends into the list object parsed from the first
                                                    // page, so that list must stay mutable.
                                                    mList_ReportPage_Repertory.add(bb);
                                                }
                                            } else {
                                                mList_ReportPage_Repertory.clear();
                                                mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                            }
                                        } else {
                                            // An empty page ends paging: isEnd turns later refresh
                                            // and load-more into plain onLoad calls, and the
                                            // return skips the final onLoad.
                                            LogHelper.showToast(Report_SellActivity.this, "没有更多数据了");
                                            isEnd = true;
                                            Report_SellActivity.this.onLoad();
                                            return;
                                        }
                                    } else {
                                        // A null row list only shows a toast. isEnd stays as it
                                        // was, so load-more can ask for the same page again.
                                        LogHelper.showToast(Report_SellActivity.this, "没有更多数据了");
                                    }
                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    // Unlike query1, 60001 here does not set isEnd.
                                    LogHelper.showToast(Report_SellActivity.this, "没有更多数据了");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_SellActivity.this, "没有更多数据了");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_SellActivity.this, "没有更多数据了");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_SellActivity.this, "没有更多数据了");
                        }
                        // Stops the refresh or load-more indicator and redraws the merged list.
                        Report_SellActivity.this.onLoad();
                    }
                });
            }
        });
    }


    /**
     * Media type for both request bodies; each request also sets the same Content-Type header
     * itself.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    /**
     * Date fields show year-month-day without zero padding, and time fields show hour:minute with
     * a padded minute. The search joins them into the text that dateToStamp parses.
     */
    private TextView mTextView_startdate, mTextView_enddate, mTextView_starttime, mTextView_endtime;
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_sell = null;                 //自定义下拉刷新列表
    /**
     * True for load-more (rows appended), false for pull-to-refresh (page 0 replaces the rows).
     */
    private boolean isLoad = false;
    /**
     * Set when a page comes back empty, or when query1 gets code 60001. While true, refresh and
     * load-more only call onLoad. query1 clears it after a non-empty first page.
     */
    private boolean isEnd = false;
    /**
     * The page most recently fetched by queryOther, before its rows are merged.
     */
    private List<Report_SellBean> mList_ReportPage_Repertory_Add = null;     //请求销售列表数据
    /**
     * Rows shown by ReportSellAdapter. query1 and a refresh replace them; load-more appends to
     * them.
     */
    private List<Report_SellBean> mList_ReportPage_Repertory = null;     //请求销售列表数据
    private Button mButton_Search;
    private ReportSellAdapter mReportSellAdapter = null;

    /**
     * Each dialog is built anew every time it opens. The goods and shops dialogs are set to null
     * when their buttons close them.
     */
    private Dialog mDialog_goods, mDialog_shops, mDialog_startdate, mDialog_enddate, mDialog_starttime, mDialog_endtime;
    private PullToRefreshListView mPullToRefreshListView_goods, mPullToRefreshListView_shops;
    private Button mButton_no_goods, mButton_yes_goods;
    private Button mButton_no_shops, mButton_yes_shops;
    /**
     * TextViews used as select-all toggles; their label text is read back as the toggle state.
     */
    private TextView mButton_all_goods, mButton_all_shops;
    /**
     * Raw shops and goods parsed in setChildContent from the cached info. They stay empty when no
     * info is cached.
     */
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = new ArrayList<ShopsBean_Checked>();
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = new ArrayList<Product_Checked_AllJson>();
    /**
     * Flagged copies shown in the dialogs, rebuilt from the raw lists each time a dialog opens.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<ShopsBean_Checked_Flag>();
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<Product_Checked_Flag>();

    /**
     * Selected row positions in the flagged lists. They outlive the dialogs, and the adapters and
     * the search read the selection from them.
     */
    private Set<Integer> mSet_pisition_goods = new HashSet<Integer>();
    private Set<Integer> mSet_pisition_shops = new HashSet<Integer>();
    /**
     * Remember whether every row is selected, so a rebuilt dialog shows the matching toggle label.
     */
    private boolean isAll_goods = false;
    private boolean isAll_shops = false;
    private Adapter_goods mAdapter_goods = null;
    private Adapter_shops mAdapter_shops = null;

    /**
     * Date and time captured once by initYMDHM when the view is built, with month 1-based here.
     * They are the picker defaults and are not refreshed later.
     */
    private int day;
    private int year;
    private int month;
    private int hour;
    private int minute;
    /**
     * Kept so the date pickers can read the 0-based month.
     */
    private Calendar cal;
    /**
     * Scratch text shared by both date dialogs (YMD) and both time dialogs (HM); each confirm
     * button copies it into its own field.
     */
    private String YMD;
    private String HM;
    /**
     * Number of the next page to request; 0 means the first page.
     */
    private int page = 0;
    private RelativeLayout mRelativeLayout_goods, mRelativeLayout_shop;
    private StringBuffer mStringBuffer_goods = new StringBuffer();
    private StringBuffer mStringBuffer_shops = new StringBuffer();
    private RelativeLayout mRelativeLayout_search_goods, mRelativeLayout_search_shop;
    private TextView mTextView_goods, mTextView_shop;
    private TextView mTextView_search_cancel_goods, mTextView_search_cancel_shop;
    private EditText mEditText_search_goods, mEditText_search_shop;
    private ListView mListView_search_goods, mListView_search_shop;
    private Button mButton_yes_search_goods, mButton_yes_search_shop;

    /**
     * Request of the last search; paging changes only its page number.
     */
    Report_SellToNet mBean_1 = null;

    /**
     * Whether the picker has been moved since its dialog opened. If not, confirm falls back to the
     * captured defaults.
     */
    private boolean isScroll_date = false;
    private boolean isScroll_time = false;

    /**
     * Each UI-thread result path of query1 and queryOther ends here. It updates the shown refresh
     * time, ends both list indicators, and redraws the report list if an adapter has been created.
     */
    private void onLoad() {
        pullToRefreshListView_reportPage_sell.setRefreshTime(RefreshTime.getRefreshTime(this));
        pullToRefreshListView_reportPage_sell.stopRefresh();
        pullToRefreshListView_reportPage_sell.stopLoadMore();
        if (mReportSellAdapter != null) {
            mReportSellAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the search form is registered here; dialog buttons are registered each time their
     * dialog is built.
     */
    private void initActions() {
        mButton_Search.setOnClickListener(this);
        mTextView_startdate.setOnClickListener(this);
        mTextView_enddate.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
    }

    private void initViews(View view) {
        // Must run first, because the date fields below are filled from year, month and day.
        initYMDHM();
        pullToRefreshListView_reportPage_sell = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_report_sell);
        mButton_Search = (Button) view.findViewById(R.id.button_report_sell_search);
        mTextView_startdate = (TextView) view.findViewById(R.id.textview_startdate_sellreport);
        mTextView_enddate = (TextView) view.findViewById(R.id.textview_enddate_sellreport);
        mTextView_starttime = (TextView) view.findViewById(R.id.textview_starttime_sellreport);
        mTextView_endtime = (TextView) view.findViewById(R.id.textview_endtime_sellreport);
        // Both date fields start at the creation date without padding, e.g. month 3 day 5 shows as
        // ...-3-5. The time fields are not filled here.
        mTextView_startdate.setText(year + "-" + month + "-" + day);
        mTextView_enddate.setText(year + "-" + month + "-" + day);
    }

    @Override
    public View setChildContent() {
        // Builds the screen's content view and loads the cached shops and goods before the form is
        // wired up.
        View view = View.inflate(this, R.layout.activity_report_sell, null);
        // "allinfo" holds the cached shops-and-goods JSON. When it is empty, both raw lists stay
        // empty.
        mString_allinfo = OperateUtils.getAllInfo(this, "allinfo");
        if (mString_allinfo.length() > 0) {
            // Of the parsed result, only its malls and products are used. They replace the empty
            // lists set at declaration.
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
            mList_goods_withoutflag = mResultBean.getObject().getProducts();
        }
        initViews(view);
        initActions();
        return view;
    }


    /**
     * Caches the shop, product and count text views of one report row.
     */
    class ViewHolder {
        public TextView shop_sell;
        public TextView goods_sell;
        public TextView number_sell;
    }


    /**
     * Binds mList_ReportPage_Repertory to the report list, one row per sale record.
     */
    class ReportSellAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reads the field on every call, so swapping the list and notifying is enough. The
            // field must not be null while this adapter is attached.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Report_SellActivity.ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new Report_SellActivity.ViewHolder();
                convertView = LayoutInflater.from(Report_SellActivity.this).inflate(R.layout.item_report_sell, null);
                viewHolder.shop_sell = (TextView) convertView.findViewById(R.id.textview_report_sell_shop);
                viewHolder.goods_sell = (TextView) convertView.findViewById(R.id.textview_report_sell_goods);
                viewHolder.number_sell = (TextView) convertView.findViewById(R.id.textview_report_sell_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Report_SellActivity.ViewHolder) convertView.getTag();
            }
            Report_SellBean bean = mList_ReportPage_Repertory.get(position);
            viewHolder.shop_sell.setText(bean.getMallName());
            viewHolder.goods_sell.setText(bean.getProductName());
            // The empty-string concatenation turns the count into text; setText given a bare int
            // would treat it as a string resource id.
            viewHolder.number_sell.setText("" + bean.getSalenum());
            return convertView;
        }
    }


    /**
     * Captures the current date and time in the default time zone, shifting the month to 1-based
     * for display.
     */
    private void initYMDHM() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
    }


    // 创建底部弹出Dialog
    private void showDialog_startdate() {
        // Cleared so a confirm without touching the picker uses the captured date.
        isScroll_date = false;
        mDialog_startdate = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_startdate, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_startdate);
        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_startdate);
        // DatePicker months are 0-based, so the raw Calendar month is passed in and the listener
        // adds 1: picker month 2 becomes 3 in the text. Inside the listener, year is the picker's
        // parameter and hides the field.
        datePicker.init(year, cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                isScroll_date = true;
                YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // With no change, the captured date is written, which is also the date the picker
               // was opened with.
               if (!isScroll_date){
                   YMD = year + "-" + month + "-" + day;
               }
                isScroll_date = false;
                mDialog_startdate.dismiss();
                mTextView_startdate.setText(YMD);
            }
        });
        mDialog_startdate.setContentView(menuview);
        Window dialogWindow = mDialog_startdate.getWindow();
        // Bottom sheet, full width, two thirds of the display height: a 1920-pixel-high display
        // gives 1280.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_startdate.setCancelable(true);
        mDialog_startdate.show();
    }

    private void showDialog_enddate() {
        // Same flow as the start date dialog, writing into the end date field.
        isScroll_date = false;
        mDialog_enddate = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_enddate, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_enddate);
        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_enddate);
        // Same 0-based month handling as the start picker.
        datePicker.init(year, cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                isScroll_date = true;
                YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isScroll_date){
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
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_enddate.setCancelable(true);
        mDialog_enddate.show();
    }

    private void showDialog_starttime() {
        isScroll_time = false;
        // Same flow as the date dialogs, with its own flag for the time pickers.
        mDialog_starttime = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_starttime, null);
        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_starttime);
        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_starttime);
        // 24-hour view, so hourOfDay goes into the text as it is.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isScroll_time = true;
                // Only the minute is padded: hour 9 and minute 5 give 9:05, which the search turns
                // into 9:05:00.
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
                // Here hour and minute are the fields captured by initYMDHM, not the listener's
                // parameters.
                if (!isScroll_time){
                    if (minute < 10) {
                        HM = hour+ ":0" + minute;
                    } else {
                        HM = hour+ ":" + minute;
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
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_starttime.setCancelable(true);
        mDialog_starttime.show();
    }


    private void showDialog_endtime() {
        // Same flow as the start time dialog, writing into the end time field.
        isScroll_time = false;
        mDialog_endtime = new Dialog(this, R.style.ActionSheetDialogStyle);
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
                if (!isScroll_time){
                    if (minute < 10) {
                        HM = hour+ ":0" + minute;
                    } else {
                        HM = hour+ ":" + minute;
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
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_endtime.setCancelable(true);
        mDialog_endtime.show();
    }


    // 创建底部弹出Dialog
    private void showDialog_goods() {
        // Clears the search flag, then builds a new dialog and list on each open; the selection
        // comes back from the position set.
        isSearch_goods = false;
        mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_goods, null);
        mPullToRefreshListView_goods = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);
        mButton_no_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
        mButton_yes_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
        mButton_all_goods = (TextView)menuview. findViewById(R.id.button_dialog_goods_search_goods);
        if (isAll_goods) {
            mButton_all_goods.setText("取消");
        } else {
            mButton_all_goods.setText("全选");
        }
        mRelativeLayout_goods = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_goods);
        mRelativeLayout_search_goods = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_search_goods);
        mTextView_goods = (TextView) menuview.findViewById(R.id.textview_search_search_goods);
        mTextView_search_cancel_goods = (TextView) menuview.findViewById(R.id.textview_search_cancel_search_goods_search_goods);
        mEditText_search_goods = (EditText) menuview.findViewById(R.id.edittext_search_search_goods);
        mListView_search_goods = (ListView) menuview.findViewById(R.id.listview_dialog_adddiscount_search_goods);
        mButton_yes_search_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_search_goods);
        // These buttons route to onClick through this activity.
        mButton_no_goods.setOnClickListener(this);
        mButton_yes_goods.setOnClickListener(this);
        mButton_all_goods.setOnClickListener(this);
        // initGoodsData runs before setGoodsDialog, so the new adapter starts from a flagged list
        // rebuilt for the current position set.
        initGoodsData();
        setGoodsDialog();
        mDialog_goods.setContentView(menuview);
        Window dialogWindow = mDialog_goods.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_goods.setCancelable(true);
        mDialog_goods.show();
    }


    private void showDialog_shops() {
        // Builds the shop dialog the same way as the goods dialog.
        isSearch_shop = false;
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_shops, null);
        mPullToRefreshListView_shops = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_shops_dialog);
        // The list is filled and bound before the buttons below are looked up. The item click
        // handler reads mButton_all_shops only when a row is tapped, after it has been assigned.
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
        mRelativeLayout_shop = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_shop);
        mRelativeLayout_search_shop = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_shop);
        mTextView_shop = (TextView) menuview.findViewById(R.id.textview_search_shop);
        mTextView_search_cancel_shop = (TextView) menuview.findViewById(R.id.textview_cancel_search);
        mEditText_search_shop = (EditText) menuview.findViewById(R.id.edittext_cancel_search);
        mButton_yes_search_shop = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_shop);
        mListView_search_shop = (ListView) menuview.findViewById(R.id.listview_dialog_adddiscount_shop);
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
     * Binds a new goods adapter and makes each row tap toggle that row in the position set.
     */
    private void setGoodsDialog() {
        mAdapter_goods = new Adapter_goods();
        mPullToRefreshListView_goods.setAdapter(mAdapter_goods);
        // Pulling is disabled, so the view works as a plain list.
        mPullToRefreshListView_goods.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's current checkbox decides the direction: checked rows are removed,
                // unchecked rows are added.
                ViewHolder_goods viewHolder = (ViewHolder_goods) view.getTag();
                if (viewHolder.checkbox.isChecked()) {
                    mList_goods_withflag.get(position).setIschecked(false);
                    mSet_pisition_goods.remove(position);
                } else if (!viewHolder.checkbox.isChecked()) {
                    mList_goods_withflag.get(position).setIschecked(true);
                    mSet_pisition_goods.add(position);
                }
                // Example: with three goods, two selected, tapping the third makes the set size 3,
                // equal to the list size, so the label becomes 取消.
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


    /**
     * Binds a new shop adapter, with the same tap toggle and label rule as the goods list.
     */
    private void setShopsDialog() {
        mAdapter_shops = new Adapter_shops();
        mPullToRefreshListView_shops.setAdapter(mAdapter_shops);
        mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder_shops viewHolder = (ViewHolder_shops) view.getTag();
                if (viewHolder.checkbox_shops.isChecked()) {
                    mList_shops_withflag.get(position).setIschecked(false);
                    mSet_pisition_shops.remove(position);
                } else if (!viewHolder.checkbox_shops.isChecked()) {
                    mList_shops_withflag.get(position).setIschecked(true);
                    mSet_pisition_shops.add(position);
                }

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
     * Rebuilds the flagged goods list from the raw list. Clearing it first keeps repeated opens
     * from adding duplicates.
     */
    private void initGoodsData() {
        if (mList_goods_withflag.size() > 0) {
            mList_goods_withflag.clear();
        }
        for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
            Product_Checked_AllJson bean_2 = mList_goods_withoutflag.get(i);
            Product_Checked_Flag bean = null;
            // The flag is true when raw index i is in the position set.
            if (mSet_pisition_goods.contains(i)) {
                bean = new Product_Checked_Flag(bean_2.getProductID(), bean_2.getColor(), bean_2.getProductName(), bean_2.getPrice(), bean_2.getPicture(), bean_2.getBarCode(), bean_2.getPackageDict(),true);
            } else {
                bean = new Product_Checked_Flag(bean_2.getProductID(), bean_2.getColor(), bean_2.getProductName(), bean_2.getPrice(), bean_2.getPicture(), bean_2.getBarCode(), bean_2.getPackageDict(),false);
            }
            mList_goods_withflag.add(bean);
        }
    }

    /**
     * Rebuilds the flagged shop list the same way, then reverses its order.
     */
    private void initShopsData() {
        if (mList_shops_withflag.size() > 0) {
            mList_shops_withflag.clear();
        }
        for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
            ShopsBean_Checked bean_2 = mList_shops_withoutflag.get(i);
            ShopsBean_Checked_Flag bean = null;
            if (mSet_pisition_shops.contains(i)) {
                bean = new ShopsBean_Checked_Flag(bean_2.getMallName(), bean_2.getAddress(), bean_2.getMallID(), bean_2.getPicture(),true);
            } else {
                bean = new ShopsBean_Checked_Flag(bean_2.getMallName(), bean_2.getAddress(), bean_2.getMallID(), bean_2.getPicture(),false);
            }

            mList_shops_withflag.add(bean);
        }
        // Raw shops A, B, C become C, B, A. The flags above were set by raw index before the
        // reversal, while taps and the search use positions in this reversed list.
        Collections.reverse(mList_shops_withflag);
    }


    /**
     * Caches the image, name, id, address and checkbox views of one shop row.
     */
    class ViewHolder_shops {
        public ImageView imageview_shops;
        public TextView textview_name_shops;
        public TextView textview_name_shopsid;
        public TextView textview_address_shops;
        public CheckBox checkbox_shops;
    }


    /**
     * Binds mList_shops_withflag to the shop dialog; each checkbox comes from the shop position
     * set.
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
                convertView = LayoutInflater.from(Report_SellActivity.this).inflate(R.layout.item_adddiscount_shopsdialog, null);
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
            // Pictures of four characters or fewer show the default icon. Glide.clear cancels any
            // load still pending for a recycled row, so an old picture cannot land on this row.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_SellActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);
            } else {
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name_shops.setText(bean.getMallName());
            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());
            viewHolder.textview_address_shops.setText(bean.getAddress());
            // The position set, not the bean's flag, decides the checkbox.
            if (mSet_pisition_shops.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }
            return convertView;
        }
    }


    /**
     * Caches the views of one goods row in the goods dialog.
     */
    class ViewHolder_goods {
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }

    /**
     * Binds mList_goods_withflag to the goods dialog; each checkbox comes from the goods position
     * set.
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
            ViewHolder_goods viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder_goods();
                convertView = LayoutInflater.from(Report_SellActivity.this).inflate(R.layout.item_applylabel_dialog, null);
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
                Glide.with(Report_SellActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            } else {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            // "#.00" drops the leading zero, so prices under 1 get one added: 0.5 formats as .50
            // and shows as ¥0.50, and 12.3 shows as ¥12.30. Zero or negative prices show ¥0.00元.
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0) {
                    if (bean.getPrice() < 1) {
                        viewHolder.textview_price.setText("¥0" + df.format(bean.getPrice()));
                    } else {
                        viewHolder.textview_price.setText("¥" + df.format(bean.getPrice()));
                    }
                } else {
                    viewHolder.textview_price.setText("¥0.00元");
                }
            } else {
                viewHolder.textview_price.setText("价格缺失");
            }
            // Color and package are shown only when both are present; otherwise the line is blank.
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            } else {
                viewHolder.textview_pack.setText("");
            }
            if (mSet_pisition_goods.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }
            return convertView;
        }
    }


    /**
     * Positions checked in the goods search list; AddDiscountGoodsAdapter_search_goods reads its
     * checkboxes from here.
     */
    private Set<Integer> mSet_pisition_search_goods = new HashSet<Integer>();

    /**
     * Same row views as ViewHolder_goods, used by the goods search adapter.
     */
    class GoodsViewHolder {
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }

    private AddDiscountGoodsAdapter_search_goods mAddDiscountGoodsAdapter_search_goods = null;
    private ArrayList<Product_Checked_Flag> mList_withflag_search_goods = new ArrayList<Product_Checked_Flag>();
    /**
     * Reset each time the goods dialog opens.
     */
    private boolean isSearch_goods = false;

    /**
     * Binds mList_withflag_search_goods with the same row layout and price and package rules as
     * Adapter_goods. Checkboxes come from mSet_pisition_search_goods.
     */
    class AddDiscountGoodsAdapter_search_goods extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_withflag_search_goods.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_withflag_search_goods.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Report_SellActivity.GoodsViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new Report_SellActivity.GoodsViewHolder();
                convertView = LayoutInflater.from(Report_SellActivity.this).inflate(R.layout.item_applylabel_dialog, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Report_SellActivity.GoodsViewHolder) convertView.getTag();
            }
            Product_Checked_Flag bean = mList_withflag_search_goods.get(position);
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_SellActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            } else {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0) {
                    if (bean.getPrice() < 1) {
                        viewHolder.textview_price.setText("¥0" + df.format(bean.getPrice()));
                    } else {
                        viewHolder.textview_price.setText("¥" + df.format(bean.getPrice()));
                    }
                } else {
                    viewHolder.textview_price.setText("¥0.00元");
                }
            } else {
                viewHolder.textview_price.setText("价格缺失");
            }
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            } else {
                viewHolder.textview_pack.setText("");
            }

            if (mSet_pisition_search_goods.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }
            return convertView;
        }
    }

    private Set<Integer> mSet_pisition_search_shop = new HashSet<Integer>();

    private Adapter_shops_search_shop mAddDiscountshopAdapter_search_shop = null;
    private ArrayList<Product_Checked_Flag> mList_withflag_search_shop = new ArrayList<Product_Checked_Flag>();
    /**
     * Reset each time the shop dialog opens.
     */
    private boolean isSearch_shop = false;

    /**
     * Reads the main flagged shop list and the main shop position set, so its rows and checkboxes
     * match Adapter_shops.
     */
    class Adapter_shops_search_shop extends BaseAdapter {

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
            Report_SellActivity.ViewHolder_shops viewHolder = null;
            if (convertView == null) {
                viewHolder = new Report_SellActivity.ViewHolder_shops();
                convertView = LayoutInflater.from(Report_SellActivity.this).inflate(R.layout.item_adddiscount_shopsdialog, null);
                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Report_SellActivity.ViewHolder_shops) convertView.getTag();
            }
            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_SellActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);
            } else {
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name_shops.setText(bean.getMallName());
            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());
            viewHolder.textview_address_shops.setText(bean.getAddress());
            if (mSet_pisition_shops.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }
            return convertView;
        }
    }



    /**
     * Parsed cached shops-and-goods result; only its malls and products are read.
     */
    private ShopsAndGoodsResultFromNet mResultBean = null;
    /**
     * Cached shops-and-goods JSON; setChildContent parses it only when it has at least one
     * character.
     */
    private String mString_allinfo = "";
}
