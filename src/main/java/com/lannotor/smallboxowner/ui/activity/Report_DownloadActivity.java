/*
 * Shows a paged list of off-shelf records for the current supplier, filtered by a start and end
 * date-time and by optional sets of goods and shops picked in bottom-sheet dialogs. The cached
 * shop and product lists are read once when the view is built. Each selection dialog rebuilds a
 * flagged copy of its list from those raw lists and from a set of selected positions, and that set
 * persists between openings. Search builds a request bean and posts it as JSON through OkHttp, and
 * the first page replaces the rows, creates the adapter and installs pull handlers. Pull-down and
 * pull-up send the same bean with a different page number through queryOther, which replaces or
 * appends rows, while the page, isEnd and isPulling fields coordinate the requests.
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
import com.lannotor.smallboxowner.bean.Report_DownloadBean;
import com.lannotor.smallboxowner.bean.Report_DownloadResult;
import com.lannotor.smallboxowner.bean.Report_DownloadToNet;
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
 * Content is built in setChildContent, not in onCreate. The two right-hand action-bar buttons open
 * the goods dialog and the shop dialog. One onClick switch serves the search form and the buttons
 * inside both dialogs.
 */
public class Report_DownloadActivity extends BaseActivity {

    /**
     * Result list. It gets pull handlers, and has pull-refresh and pull-load enabled, only after a
     * search returns at least one row.
     */
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_download = null;
    /**
     * True for pull-up, which appends the next page; false for pull-down, which reloads page 0.
     */
    private boolean isLoad = false;
    /**
     * Set when a response says there is no more data. Only a new search that returns rows clears
     * it. While it is set, both pull handlers call onLoad instead of sending a request.
     */
    private boolean isEnd = false;
    /**
     * Set while a page request is in flight, so a second pull waits for it.
     */
    private boolean isPulling = false;

    /**
     * Holds the rows of the most recent page fetched by queryOther. They are copied into
     * mList_ReportPage_Repertory and are never shown directly.
     */
    private List<Report_DownloadBean> mList_ReportPage_Repertory_Add = null;
    /**
     * The list the report adapter reads on every getCount and getView. query1 replaces this
     * reference, while queryOther changes the same list in place, so onLoad's notifyDataSetChanged
     * is enough to redraw either way.
     */
    private List<Report_DownloadBean> mList_ReportPage_Repertory = null;

    /**
     * Null until the first search that returns rows; onLoad checks for that. It is recreated on
     * each such search.
     */
    private ReportDownloadAdapter mReportDownloadAdapter=null;

    private Button mButton_Search;

    private TextView mTextView_startdate;
    private TextView mTextView_enddate;
    private TextView mTextView_starttime;
    private TextView mTextView_endtime;

    //存储日期和当前时间的
    private Calendar cal;
    /**
     * The year, month, day, hour and minute fields are captured once by initYMDHM. They serve as
     * the defaults for every date and time dialog and for the initial date text.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    //注意，这里的分钟拿到了之后，就不是01-09，而是1-9,因此判断填写是否多位数
    private int minute;
    /**
     * Date text last built by a date dialog. The start and end dialogs share it, and it reaches a
     * TextView only when a dialog is confirmed.
     */
    private String YMD;
    /**
     * Time text last built by a time dialog. The start and end dialogs share it in the same way as
     * YMD.
     */
    private String HM;

    /**
     * Only configures the action bar. The first right label (goods) leads to onRight1Clicked and
     * the second (shops) to onRight2Clicked.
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

        setTextViewDetail("下架表");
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

    /**
     * The cached lists must be loaded before initViews and initActions run. When the cached string
     * is empty, both raw lists stay null, and initGoodsData and initShopsData later swap in empty
     * lists, so the dialogs open with no rows.
     */
    @Override
    public View setChildContent() {
        View view = View.inflate(this, R.layout.activity_report_download, null);

        //取得存在本地的商店和商品数据，并且转成对应的实体类
        mString_allinfo = OperateUtils.getAllInfo(this, "allinfo");
        //解析
        if (mString_allinfo.length() > 0) {
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);

            //取出商店和商品数据
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
            mList_goods_withoutflag = mResultBean.getObject().getProducts();

        }

        //findViewById
        initViews(view);

        //methods and events
        initActions();
        return view;
    }

    /**
     * Runs after every response, and after any pull that sends no request. It stops both pull
     * indicators, stamps the header time and redraws from the current row list. It touches views,
     * so the network callbacks reach it through runOnUiThread.
     */
    private void onLoad() {
        pullToRefreshListView_reportPage_download.setRefreshTime(RefreshTime.getRefreshTime(this));
        pullToRefreshListView_reportPage_download.stopRefresh();
        pullToRefreshListView_reportPage_download.stopLoadMore();
        //判断有无
        if (mReportDownloadAdapter != null) {
            mReportDownloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the search button and the four date and time fields to the shared onClick switch.
     */
    private void initActions() {
        //setOnClick
        mButton_Search.setOnClickListener(this);
        mTextView_startdate.setOnClickListener(this);
        mTextView_enddate.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
    }

    /**
     * The filters of the last search. Both pull handlers reuse this bean and change only its page,
     * so edits to the form take effect only after search is pressed again. It is null until a
     * search with a supplier ID has run.
     */
    Report_DownloadToNet mBean_1 = null;

    //拼接选中的商品和商店ID
    private StringBuffer mStringBuffer_goods = new StringBuffer();
    /**
     * Both buffers are reused and emptied at the start of each search, so IDs from earlier
     * searches never carry over.
     */
    private StringBuffer mStringBuffer_shops = new StringBuffer();

    /**
     * Parses in the device's default time zone and returns epoch milliseconds. If the text does
     * not match the pattern, the stack trace is printed and null is returned, and that null goes
     * into the request bean unchanged. Unpadded values such as a month of 3 or an hour of 9 still
     * parse, because each numeric field is separated by a dash, space or colon.
     */
    private Long dateToStamp(String s) {
        //"yyyy-MM-dd HH:mm:ss"
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
     * super.onClick runs first so the base activity can handle its own views. The dialog buttons
     * reach this switch because each dialog sets this activity as their listener whenever it
     * opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.button_report_download_search:
            {
                // Empty the shared buffers so this search lists only the current selection.
                mStringBuffer_goods.setLength(0);
                mStringBuffer_shops.setLength(0);

                String product=null;
                String mall=null;

                // A product filter is sent only for a partial selection; with nothing selected or
                // with every item selected, product stays null. For example, with three goods and
                // positions {0,2} selected, the buffer holds "idA,idC," and the substring drops
                // the final comma to give "idA,idC". The set is a HashSet, so IDs come out in its
                // iteration order, not list order.
                if (mSet_pisition_goods.size() != 0 && mSet_pisition_goods.size() != mList_goods_withflag.size()) {
                    for (int n : mSet_pisition_goods) {
                        mStringBuffer_goods.append(mList_goods_withflag.get(n).getProductID() + ",");
                    }
                    product=mStringBuffer_goods.toString().substring(0, mStringBuffer_goods.toString().length() - 1);
                }

                // Shops follow the same rule. Mall IDs are read from mList_shops_withflag, the
                // list shown in the shop dialog, at the stored positions.
                if (mSet_pisition_shops.size() != 0 && mSet_pisition_shops.size() != mList_shops_withflag.size()) {
                    for (int n : mSet_pisition_shops) {
                        mStringBuffer_shops.append(mList_shops_withflag.get(n).getMallID() + ",");
                    }
                    mall=mStringBuffer_shops.toString().substring(0, mStringBuffer_shops.toString().length() - 1);
                }

                // The start time is padded to second 00 and the end time to second 59, so the
                // whole end minute is included. For example, an end time of 18:30 is sent as
                // 18:30:59.
                String start = mTextView_startdate.getText().toString()+" "+mTextView_starttime.getText().toString()+":00";
                String end = mTextView_enddate.getText().toString()+" "+mTextView_endtime.getText().toString()+":59";

                // Either timestamp is null when its text fails to parse. The request is still
                // built and sent with that null.
                Long productStartTime = dateToStamp(start);
                Long productEndTime = dateToStamp(end);
                // Every new search asks for page 0. When rows come back, the success handler in
                // query1 raises page to 1.
                page=0;

                // Without a supplier ID, the method sends nothing and shows no progress dialog.
                Integer suppilerID = MainActivity.getSuppilerID();
                if (suppilerID != null) {
                    mBean_1 = new Report_DownloadToNet(page, product, mall,
                            productStartTime, productEndTime, suppilerID);
                    //提示等待
                    OperateUtils.showProgress(this, "请稍等...", true);

                    //打开定时器，完成取消定时器
                    OperateUtils.start();

                    // The worker thread only calls query1, which enqueues the call. OkHttp then
                    // runs the request on its own threads, and the callbacks move all view work
                    // back to the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            query1(Constant.report_download, mBean_1);
                        }
                    }.start();
                }
                break;
            }

            // Each date or time field opens its own bottom dialog. On confirm, that dialog writes
            // its result back into the same field, and the search case above reads it from there.
            case R.id.textview_startdate_download://开始日期
                showDialog_startdate();
                break;

            case R.id.textview_enddate_download://结束日期
                showDialog_enddate();
                break;

            case R.id.textview_starttime_download://开始时间
                showDialog_starttime();
                break;

            case R.id.textview_endtime_download://结束时间
                showDialog_endtime();
                break;

            //商品全选-dialog
            case R.id.button_dialog_goods_search_goods:
                //全选
                //没选择就是全选按钮
                if (mButton_all_goods.getText().toString().equals("全选")) {
                    // The button's label is the state: "全选" selects everything and any other label
                    // clears everything. The loop uses the raw list's size to index the flagged
                    // list; this works because initGoodsData built the flagged list with the same
                    // length when the dialog opened.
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
                // The adapter draws each checkbox from the position set, so redraw after the set
                // changes.
                mAdapter_goods.notifyDataSetChanged();

                break;

            //商品dialog:确定或取消
            case R.id.button_adddiscount_goods_dialog_no_search_goods:
                //取消
                if (mDialog_goods != null) {
                    // Cancel and confirm behave the same: each only closes the dialog. Any toggles
                    // made while the dialog was open are already in the position set and stay
                    // there.
                    mDialog_goods.dismiss();
                    // Dropping the reference is enough, because showDialog_goods builds a new
                    // dialog on every opening.
                    mDialog_goods = null;
                }
                break;

            case R.id.button_adddiscount_goods_dialog_yes_search_goods:
                //确定
                if (mDialog_goods != null) {
                    mDialog_goods.dismiss();
                    mDialog_goods = null;
                }

                break;

            //店铺全选-dialog
            case R.id.button_dialog_shops:
                //全选
                //没选择就是全选按钮
                if (mButton_all_shops.getText().toString().equals("全选")) {
                    // Select-all for shops works the same way as for goods, over the shop lists
                    // and mSet_pisition_shops.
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

            //店铺dialog:确定或取消
            case R.id.button_adddiscount_shops_dialog_no:
                //取消
                if (mDialog_shops != null) {
                    // As in the goods dialog, closing either way keeps the shop selection made
                    // while the dialog was open.
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }

                break;

            case R.id.button_adddiscount_shops_dialog_yes:
                //确定
                if (mDialog_shops != null) {
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Media type of the JSON request bodies built by query1 and queryOther.
     */
    public static final MediaType JSON_ = MediaType
            .parse("application/json; charset=utf-8");

    //查询下架信息
    private void query1(String where, Report_DownloadToNet bean) {
        // Handles the first page of a search. It serializes the whole bean with fastjson, posts
        // it, and when rows come back rebuilds the adapter and installs the pull handlers. A new
        // OkHttpClient is created for each call.
        String result = JSON.toJSONString(bean);
        LogHelper.println("查询下架信息-----------" + result);

        //准备OkHttpClient，Request，call
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(JSON_, result);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(where)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);

        // enqueue runs the call on OkHttp's threads, so both callbacks run off the UI thread and
        // pass every view change to runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On either outcome, the timer started in onClick is stopped before any UI work.
                OperateUtils.stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_DownloadActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read here on the callback thread, because string() can still be
                // reading from the network. Only the finished text goes to the UI runnable.
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回查询销售数据--------" + json);
                        //解析
                        Report_DownloadResult bean = OperateUtils.parseObject(json, Report_DownloadResult.class);
                        //判断，显示
                        if (bean != null) {
                            // A null bean, a null code or an unrecognised code only dismisses the
                            // progress dialog and shows the empty toast. The previous rows, page
                            // and isEnd are left as they were.
                            if (bean.getCode() != null) {
                                // Code "60000" carries a row list. Code "60001" is handled as a
                                // result with no rows.
                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();

                                    if (bean.getObject() != null) {
                                        // Replacing the reference matters: any old adapter now
                                        // reads this list. A new adapter is created below only
                                        // when the list has rows.
                                        mList_ReportPage_Repertory = bean.getObject();

                                        if (mList_ReportPage_Repertory.size()>0) {
                                            isEnd=false;
                                            // page becomes 1, so the first pull-up asks for the
                                            // page after page 0.
                                            page++;
                                            // A new adapter is set on every search that returns
                                            // rows, and the list is shown from the start of the
                                            // new results.
                                            mReportDownloadAdapter = new ReportDownloadAdapter();
                                            pullToRefreshListView_reportPage_download.setAdapter(mReportDownloadAdapter);
                                            //下拉，上拉的实现
                                            pullToRefreshListView_reportPage_download.setPullRefreshEnable(true);
                                            pullToRefreshListView_reportPage_download.setPullLoadEnable(true);

                                            // Pull-down fetches page 0 again and pull-up the next
                                            // page number. isLoad tells queryOther to replace the
                                            // rows or append to them. The listener is
                                            // reinstalled on every successful search. While isEnd
                                            // is set, no request is made and onLoad just stops the
                                            // indicators.
                                            pullToRefreshListView_reportPage_download.setXListViewListener(new IXListViewListener() {
                                                @Override
                                                public void onRefresh() {
                                                    // Stores the time of this refresh; the next onLoad
                                                    // passes it to the list header.
                                                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());// 设置日期格式
                                                    RefreshTime.setRefreshTime(Report_DownloadActivity.this, df.format(new Date()));
                                                    // A pull made while a request is running is ignored.
                                                    // Its indicator keeps spinning until that request's
                                                    // onLoad stops it.
                                                    if (isPulling) {
                                                        return;
                                                    }
                                                    isLoad = false;

                                                    if(!isEnd) {
                                                        isPulling = true;
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                // page is reset on the worker thread just before the
                                                                // bean is sent. A refresh therefore always asks for
                                                                // page 0, and success sets page back to 1.
                                                                page = 0;
                                                                mBean_1.setPage(page);
                                                                queryOther(Constant.report_download, mBean_1);
                                                            }
                                                        }.start();
                                                    }else{
                                                        onLoad();
                                                    }
                                                }

                                                @Override
                                                public void onLoadMore() {
                                                    if (isPulling) {
                                                        return;
                                                    }
                                                    isLoad = true;

                                                    if(!isEnd) {
                                                        isPulling = true;

                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                // The current page number is used as it is.
                                                                // queryOther raises it only when that page comes
                                                                // back with rows, so a load-more that fails or comes
                                                                // back null repeats the same number on the next
                                                                // pull.
                                                                mBean_1.setPage(page);
                                                                queryOther(Constant.report_download, mBean_1);
                                                            }
                                                        }.start();

                                                    }else{
                                                        onLoad();
                                                    }
                                                }
                                            });
                                        }else{
                                            // An empty first page leaves the empty list in
                                            // mList_ReportPage_Repertory, so onLoad redraws any
                                            // old adapter with no rows. The return skips the final
                                            // onLoad, which has just run.
                                            LogHelper.showToast(Report_DownloadActivity.this, "暂无下架记录");
                                            isEnd=true;
                                            onLoad();
                                            return;
                                        }

                                    } else {
                                        // A null row list also gives an empty list that any old
                                        // adapter will show, but isEnd is left unchanged here.
                                        mList_ReportPage_Repertory = new ArrayList<Report_DownloadBean>();
                                        LogHelper.showToast(Report_DownloadActivity.this, "暂无下架记录");
                                    }

                                } else if (bean.getCode().equals("60001")) {
                                    OperateUtils.dismissProgress();
                                    mList_ReportPage_Repertory = new ArrayList<Report_DownloadBean>();
                                    // On the first page, only code "60001" and an empty row list
                                    // set isEnd. After that, pulls just stop their indicators
                                    // until a search returns rows.
                                    isEnd = true;
                                    LogHelper.showToast(Report_DownloadActivity.this, "暂无下架记录");

                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_DownloadActivity.this, "暂无下架记录");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_DownloadActivity.this, "暂无下架记录");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_DownloadActivity.this, "暂无下架记录");
                        }

                        // Runs in every branch except the empty-rows return, so the progress
                        // indicators always stop.
                        onLoad();
                    }
                });

            }
        });
    }

    /**
     * The next page number to request. query1 and queryOther update it on the UI thread, and the
     * refresh worker thread resets it to 0.
     */
    private int page = 0;

    //查询下架信息(非第一页)
    private void queryOther(String where, Report_DownloadToNet bean) {
        // Sends the same filter bean with the page set by the pull handler. Unlike query1, it
        // keeps the adapter and listeners and edits mList_ReportPage_Repertory in place, so the
        // existing adapter shows the change once onLoad runs.
        String result = JSON.toJSONString(bean);
        LogHelper.println("查询下架信息-----------" + result);

        //准备OkHttpClient，Request，call
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(JSON_, result);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(where)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // isPulling is cleared on failure too; otherwise every later pull would return
                // early and no request could be made again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_DownloadActivity.this, "网络故障");
                        isPulling = false;
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, as in query1.
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.println("返回查询销售数据非第一页--------" + json);
                        // Cleared before parsing, so every response, whatever its code, allows the
                        // next pull.
                        isPulling = false;
                        //解析
                        Report_DownloadResult bean = OperateUtils.parseObject(json, Report_DownloadResult.class);
                        //判断，显示
                        if (bean != null) {
                            if (bean.getCode() != null) {
                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();

                                    mList_ReportPage_Repertory_Add = bean.getObject();
                                    if (mList_ReportPage_Repertory_Add != null) {
                                        if (mList_ReportPage_Repertory_Add.size() > 0) {

                                            // page moves forward only when a page has rows. For
                                            // example, after a search page is 1; a pull-up that
                                            // returns rows asks for page 1 and then sets page to
                                            // 2, and a later pull-down sets page to 0 and then
                                            // back to 1.
                                            page++;
                                            if (isLoad) {
                                                for (Report_DownloadBean b : mList_ReportPage_Repertory_Add) {
                                                    mList_ReportPage_Repertory.add(b);
                                                }

                                            } else {
                                                // Pull-down reloaded page 0, so its rows replace the
                                                // list in page order.
                                                mList_ReportPage_Repertory.clear();
                                                mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                            }
                                        } else {
                                            // An empty page stops paging in both pull directions
                                            // until the next search.
                                            LogHelper.showToast(Report_DownloadActivity.this, "没有更多数据了");
                                            isEnd=true;
                                        }
                                    } else {
                                        // A null row list leaves isEnd unchanged, so the next pull
                                        // asks for the same page again.
                                        LogHelper.showToast(Report_DownloadActivity.this, "没有更多数据了");
                                    }

                                } else if (bean.getCode().equals("60001")) {
                                    // Unlike in query1, code "60001" here does not set isEnd, so
                                    // later pulls keep sending requests.
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_DownloadActivity.this, "没有更多数据了");
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_DownloadActivity.this, "没有更多数据了");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_DownloadActivity.this, "没有更多数据了");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_DownloadActivity.this, "没有更多数据了");
                        }
                        // Always runs, and stops whichever indicator started this request.
                        onLoad();
                    }
                });

            }
        });
    }

    //初始化当前日期，当前时间
    private void initYMDHM() {

        //取得日期，时间
        cal = Calendar.getInstance();
        // Called once from initViews, so every dialog defaults to the moment the view was built,
        // not the moment the dialog opens.
        year = cal.get(Calendar.YEAR);
        //月份从0开始，显示时需+1
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        hour = cal.get(Calendar.HOUR_OF_DAY);
        // minute ranges from 0 to 59 without padding; the time dialogs add the leading zero
        // themselves.
        minute = cal.get(Calendar.MINUTE);
    }

    //日期和时间选择的dialog
    private Dialog mDialog_startdate;
    private Dialog mDialog_enddate;
    private Dialog mDialog_starttime;
    private Dialog mDialog_endtime;

    /**
     * Tells whether the date picker moved since its dialog opened, which decides between the
     * picked YMD and the stored default. The start and end date dialogs share it.
     */
    private boolean isScroll_date=false;
    /**
     * The same flag for the two time dialogs, which also share it.
     */
    private boolean isScroll_time=false;

    //开始日期dialog
    private void showDialog_startdate() {
        // Each call builds a new Dialog and view; earlier instances are not reused.
        mDialog_startdate = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_date=false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_startdate, null);

        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_startdate);
        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_startdate);

        // DatePicker.init expects a 0-based month, so it gets cal.get(Calendar.MONTH) here rather
        // than the 1-based month field.
        datePicker.init(year, cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                isScroll_date=true;
                // The picker reports a 0-based month, hence the +1. Nothing is padded, so month 3
                // and day 5 give "year-3-5".
                YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有点过滚动，使用当前日期
                if(!isScroll_date){
                    // Without scrolling, this falls back to the date captured by initYMDHM when
                    // the view was created. isScroll_date is shared by the start and end date
                    // dialogs and is reset when either dialog opens and on confirm.
                    YMD = year + "-" + (month) + "-" + (day);
                }
                isScroll_date=false;


                mDialog_startdate.dismiss();
                // The text set here is what the search case reads back and passes to dateToStamp.
                mTextView_startdate.setText(YMD);
            }
        });

        mDialog_startdate.setContentView(menuview);
        Window dialogWindow = mDialog_startdate.getWindow();
        // Bottom sheet layout: gravity bottom, full width, two thirds of the display height and no
        // decor padding. The other four dialogs repeat these settings.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_startdate.setCancelable(true);
        mDialog_startdate.show();
    }

    //结束日期dialog
    private void showDialog_enddate() {
        mDialog_enddate = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_date=false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_enddate, null);

        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_enddate);
        DatePicker datePicker = (DatePicker) menuview.findViewById(R.id.datepicker_enddate);

        // The end date dialog matches the start date dialog; it differs only in its layout and in
        // which field it fills.
        datePicker.init(year, cal.get(Calendar.MONTH), day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                isScroll_date=true;
                YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有点过滚动，使用当前日期
                if(!isScroll_date){
                    // The same default as the start dialog: year, 1-based month and day as
                    // captured by initYMDHM.
                    YMD = year + "-" + (month) + "-" + (day);
                }
                isScroll_date=false;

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

    //开始时间dialog
    private void showDialog_starttime() {
        mDialog_starttime = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_time=false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_starttime, null);

        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_starttime);
        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_starttime);

        // A 24-hour view gives hourOfDay from 0 to 23, which fits the HH field that dateToStamp
        // parses.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isScroll_time=true;
                // Minutes below 10 get a leading zero while hours stay unpadded; hour 9 and minute
                // 5 give "9:05", and hour 14 and minute 7 give "14:07".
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
                //如果没有点过滚动
                if(!isScroll_time){
                    // Here, minute is the field set by initYMDHM. In onTimeChanged above, the
                    // parameter with the same name hides that field.
                    if (minute < 10) {
                        HM = hour + ":0" + (minute);
                    } else {
                        HM = hour + ":" + (minute);
                    }
                }
                isScroll_time=false;

                mDialog_starttime.dismiss();
                // The end of the start time becomes second 00 when the search case appends ":00".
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

    //结束时间dialog
    private void showDialog_endtime() {
        mDialog_endtime = new Dialog(this, R.style.ActionSheetDialogStyle);
        isScroll_time=false;

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_endtime, null);

        Button button = (Button) menuview.findViewById(R.id.button_sure_dialog_endtime);
        TimePicker timePicker = (TimePicker) menuview.findViewById(R.id.timePicker_endtime);
        timePicker.setIs24HourView(true);
        // The end time dialog formats exactly like the start time dialog; the search later appends
        // ":59" to its result.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isScroll_time=true;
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
                //如果没有点过滚动
                if(!isScroll_time){
                    // When the picker did not move, the captured hour and minute are used, padded
                    // the same way.
                    if (minute < 10) {
                        HM = hour + ":0" + (minute);
                    } else {
                        HM = hour + ":" + (minute);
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
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_endtime.setCancelable(true);
        mDialog_endtime.show();
    }
    //-------------------------------------------------------------------------------------
    //查询中加入多选
    private Dialog mDialog_goods;
    /**
     * Views of the goods dialog. They are reassigned every time the dialog opens.
     */
    private PullToRefreshListView mPullToRefreshListView_goods;

    private Button mButton_no_goods;
    private Button mButton_yes_goods;
    private TextView mButton_all_goods;

    private Dialog mDialog_shops;
    private PullToRefreshListView mPullToRefreshListView_shops;

    private Button mButton_no_shops;
    private Button mButton_yes_shops;
    private TextView mButton_all_shops;

    /**
     * Tracks whether every item is selected. It is read when a dialog opens to restore the
     * select-all label and is updated by item clicks and by select-all.
     */
    private boolean isAll_goods=false;
    private boolean isAll_shops=false;

    /**
     * Cached JSON from OperateUtils.getAllInfo. An empty string means no lists are parsed.
     */
    private String mString_allinfo = "";

    private ShopsAndGoodsResultFromNet mResultBean = null;

    /**
     * Raw lists parsed from the cache. The flagged lists are rebuilt from them each time a dialog
     * opens.
     */
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = null;
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = null;

    //商店和商品的适配器，带标记
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList();
    /**
     * Flagged copies shown in the dialogs, which their adapters read. They are rebuilt on each
     * opening.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList();

    //商品点了之后，返回的满足的位置的set
    private Set<Integer> mSet_pisition_goods = new HashSet<>();
    /**
     * Selected positions, kept across dialog openings and searches. They are indexes into the
     * flagged lists, not IDs, so they assume the cached lists keep their order.
     */
    private Set<Integer> mSet_pisition_shops = new HashSet<>();

    //商品:先判断是否有选中的，如果有，再遍历所有的
    private void showDialog_goods(){

        // initGoodsData must run before setGoodsDialog, because the new adapter reads
        // mList_goods_withflag immediately.
        mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_goods, null);

        mPullToRefreshListView_goods=(PullToRefreshListView)menuview.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);

        //根据是否有选中的就更改list的checked，形成mList_goods_withflag格式的数据或者完全没选中的
        initGoodsData();
        //设置数据给listview
        setGoodsDialog();

        mButton_no_goods=(Button)menuview.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
        mButton_yes_goods=(Button)menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
        mButton_all_goods=(TextView) menuview.findViewById(R.id.button_dialog_goods_search_goods);

        // The view is new on every opening, so the select-all label is restored from isAll_goods.
        if(isAll_goods){
            mButton_all_goods.setText("取消");
        }else{
            mButton_all_goods.setText("全选");
        }

        // All three dialog buttons use the activity's onClick, and their view IDs select the case.
        mButton_no_goods.setOnClickListener(this);
        mButton_yes_goods.setOnClickListener(this);
        mButton_all_goods.setOnClickListener(this);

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

    private void showDialog_shops(){

        // Built the same way as the goods dialog, over the shop lists and positions.
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_shops, null);

        mPullToRefreshListView_shops=(PullToRefreshListView)menuview.findViewById(R.id.plistview_adddiscount_shops_dialog);

        //根据是否有选中的就更改list的checked，形成mList_shops_withflag格式的数据或者完全没选中的
        initShopsData();
        //设置数据给listview
        setShopsDialog();

        mButton_no_shops=(Button)menuview.findViewById(R.id.button_adddiscount_shops_dialog_no);
        mButton_yes_shops=(Button)menuview.findViewById(R.id.button_adddiscount_shops_dialog_yes);
        mButton_all_shops=(TextView) menuview.findViewById(R.id.button_dialog_shops);

        if(isAll_shops){
            mButton_all_shops.setText("取消");
        }else{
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
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_shops.setCancelable(true);
        mDialog_shops.show();
    }

    private Adapter_goods mAdapter_goods = null;

    /**
     * Mode.DISABLED turns pulling off, so the pull-to-refresh list acts as a plain list.
     */
    private void setGoodsDialog(){
        mAdapter_goods = new Adapter_goods();
        mPullToRefreshListView_goods.setAdapter(mAdapter_goods);
        mPullToRefreshListView_goods.setMode(PullToRefreshBase.Mode.DISABLED);
        //商品的dialog，设置点击事件
        mPullToRefreshListView_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //根据checkbox的状态更改datas中的booleanchecked的值
                //取得标识
                ViewHolder_goods mViewHolder_goods = (ViewHolder_goods) view.getTag();
                //根据是否选中，取得操作
                if (mViewHolder_goods.checkbox.isChecked()) {
                    //如果已经被选中了，就设置为false
                    mList_goods_withflag.get(position).setIschecked(false);

                    // The toggle goes by the checkbox as last drawn, and getView draws it from the
                    // position set. The bean flag and the set are updated together.
                    mSet_pisition_goods.remove(position);

                } else if (!mViewHolder_goods.checkbox.isChecked()) {
                    //还没有被选中，就设置为true
                    mList_goods_withflag.get(position).setIschecked(true);

                    mSet_pisition_goods.add(position);
                }

                //根据mSet_pisition_goods判断是否为全选按钮
                if(mSet_pisition_goods.size()==mList_goods_withflag.size()){
                    // The label follows the set's size. With four items, selecting the fourth
                    // shows "取消" and sets isAll_goods; removing any item shows "全选" again.
                    mButton_all_goods.setText("取消");
                    isAll_goods=true;
                }else{
                    mButton_all_goods.setText("全选");
                    isAll_goods=false;
                }

                // Redraw so the checkbox follows the changed set.
                mAdapter_goods.notifyDataSetChanged();
            }
        });
    }
    private Adapter_shops mAdapter_shops=null;

    private void setShopsDialog(){
        // Same toggle and select-all logic as the goods dialog, over the shop list and
        // mSet_pisition_shops.
        mAdapter_shops = new Adapter_shops();
        mPullToRefreshListView_shops.setAdapter(mAdapter_shops);

        mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //取得标识
                ViewHolder_shops mViewHolder_shops = (ViewHolder_shops) view.getTag();
                //根据是否选中，取得操作
                if (mViewHolder_shops.checkbox_shops.isChecked()) {
                    //如果已经被选中了，就设置为false
                    mList_shops_withflag.get(position).setIschecked(false);

                    mSet_pisition_shops.remove(position);

                } else if (!mViewHolder_shops.checkbox_shops.isChecked()) {
                    //还没有被选中，就设置为true
                    mList_shops_withflag.get(position).setIschecked(true);

                    mSet_pisition_shops.add(position);
                }

                //根据mSet_pisition_shops判断是否为全选按钮
                if(mSet_pisition_shops.size()==mList_shops_withflag.size()){
                    mButton_all_shops.setText("取消");
                    isAll_shops=true;
                }else{
                    mButton_all_shops.setText("全选");
                    isAll_shops=false;
                }

                mAdapter_shops.notifyDataSetChanged();
            }
        });
    }
    //初始化商品dialog的数据
    private void initGoodsData(){
        //根据mList_goods_withoutflag和已选中的位置mSet_pisition_goods，设置对应的bean的ischecked
        //先清理原有的
        if (mList_goods_withflag.size() > 0) {
            // Cleared first, so that opening the dialog again does not append a second copy of
            // every product.
            mList_goods_withflag.clear();
        }

        //mList_goods_withoutflag 原数据
        if (mList_goods_withoutflag == null) {
            // Null when nothing was cached. An empty list lets the loop, and later the adapter,
            // run with zero rows.
            mList_goods_withoutflag = new ArrayList<>();
        }
        for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
            //获取每一个bean，再转换掉
            Product_Checked_AllJson bb_2 = mList_goods_withoutflag.get(i);
            Product_Checked_Flag bb;
            //根据mSet_pisition_goods判断这个位置是否有选中
            if(mSet_pisition_goods.contains(i)){
                // Each raw product is copied into a flagged bean. Its checked value comes from
                // whether its index is in the position set.
                bb = new Product_Checked_Flag(
                        bb_2.getProductID(),bb_2.getColor(),bb_2.getProductName(),
                        bb_2.getPrice(), bb_2.getPicture(), bb_2.getBarCode(),
                        bb_2.getPackageDict(),true);
            }else{
                bb = new Product_Checked_Flag(
                        bb_2.getProductID(),bb_2.getColor(),bb_2.getProductName(),
                        bb_2.getPrice(), bb_2.getPicture(), bb_2.getBarCode(),
                        bb_2.getPackageDict(),false);
            }

            mList_goods_withflag.add(bb);
        }
    }

    //初始化商店dialog的数据
    private void initShopsData() {
        //根据mList_shops_withoutflag和已选中的位置mSet_pisition_shops，设置对应的bean的ischecked
        //先清理原有的
        if (mList_shops_withflag.size() > 0) {
            mList_shops_withflag.clear();
        }

        //mList_shops_withoutflag 原数据
        if (mList_shops_withoutflag == null) {
            mList_shops_withoutflag = new ArrayList<>();
        }
        for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
            //获取每一个bean，再转换掉
            ShopsBean_Checked bb_2 = mList_shops_withoutflag.get(i);
            ShopsBean_Checked_Flag bb;
            //根据mSet_pisition_shops判断这个位置是否有选中
            if(mSet_pisition_shops.contains(i)){
                // Each raw shop is copied into a flagged bean, with checked taken from whether its
                // index is in the set.
                bb = new ShopsBean_Checked_Flag(bb_2.getMallName(),
                        bb_2.getAddress(), bb_2.getMallID(), bb_2.getPicture(), true);
            }else{
                bb = new ShopsBean_Checked_Flag(bb_2.getMallName(),
                        bb_2.getAddress(), bb_2.getMallID(), bb_2.getPicture(), false);
            }

            // Entries are added in cache order. The reverse after the loop then shows them last to
            // first, after their checked flags were set.
            mList_shops_withflag.add(bb);
        }
        //倒序显示
        Collections.reverse(mList_shops_withflag);
    }
    //创建dialog结束-------------------------------------------------------------------------------------

    class ViewHolder_goods {

        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }

    /**
     * Adapter over mList_goods_withflag. Its row positions are the same numbers stored in
     * mSet_pisition_goods.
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
            ViewHolder_goods mViewHolder_goods = null;

            // Holder reuse: a new row inflates its layout and keeps its views in the tag, and a
            // recycled row takes them back from it.
            if (convertView == null) {
                mViewHolder_goods = new ViewHolder_goods();
                convertView = LayoutInflater.from(Report_DownloadActivity.this).inflate(R.layout.item_applylabel_dialog, null);

                mViewHolder_goods.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                mViewHolder_goods.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                mViewHolder_goods.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                mViewHolder_goods.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);

                mViewHolder_goods.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(mViewHolder_goods);
            } else {
                mViewHolder_goods = (ViewHolder_goods) convertView.getTag();
            }

            //放回item的显示
            Product_Checked_Flag bean = mList_goods_withflag.get(position);

            // Only picture strings longer than four characters are loaded, through
            // OperateUtils.getlittlephoto. For all others, Glide.clear first cancels any load
            // still pending on the recycled view, so it cannot replace the launcher icon
            // afterwards.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {

                Glide.with(Report_DownloadActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .into(mViewHolder_goods.imageview);

            } else {
                Glide.clear(mViewHolder_goods.imageview);
                mViewHolder_goods.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            mViewHolder_goods.textview_name.setText(bean.getProductName());
            // "#.00" drops the integer zero, so 0.5 formats as ".50". The branch below adds "0"
            // for prices under 1, giving "¥0.50", while 12.3 gives "¥12.30". Zero or negative
            // prices show "¥0.00元", and a null price gets its own label.
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0) {
                    if (bean.getPrice() < 1) {
                        mViewHolder_goods.textview_price.setText("¥0" + df.format(bean.getPrice()));
                    } else {
                        mViewHolder_goods.textview_price.setText("¥" + df.format(bean.getPrice()));
                    }

                } else {
                    mViewHolder_goods.textview_price.setText("¥0.00元");
                }
            } else {
                mViewHolder_goods.textview_price.setText("价格缺失");
            }

            // Colour and package text appear only when both are non-null; otherwise the row's text
            // is cleared so a recycled row shows nothing old.
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                mViewHolder_goods.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            } else {
                mViewHolder_goods.textview_pack.setText("");
            }

            //选择回显
            if (mSet_pisition_goods.contains(position)) {
                // The checkbox is drawn from the position set, not from the bean's flag.
                mViewHolder_goods.checkbox.setChecked(true);

            } else {
                mViewHolder_goods.checkbox.setChecked(false);
            }

            return convertView;
        }
    }

    class ViewHolder_shops {
        public ImageView imageview_shops;
        public TextView textview_name_shops;
        public TextView textview_name_shopsid;
        public TextView textview_address_shops;
        public CheckBox checkbox_shops;
    }

    /**
     * Adapter over mList_shops_withflag, which holds the reversed shop order. Positions here are
     * the ones stored in mSet_pisition_shops.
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
            ViewHolder_shops mViewHolder_shops = null;

            if (convertView == null) {
                mViewHolder_shops = new ViewHolder_shops();

                convertView = LayoutInflater.from(Report_DownloadActivity.this).inflate(R.layout.item_adddiscount_shopsdialog, null);

                mViewHolder_shops.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                mViewHolder_shops.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                mViewHolder_shops.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                mViewHolder_shops.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                mViewHolder_shops.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);

                convertView.setTag(mViewHolder_shops);
            } else {
                mViewHolder_shops = (ViewHolder_shops) convertView.getTag();
            }

            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);

            // Same picture rule as the goods rows: longer than four characters loads through
            // Glide, anything else clears the view and shows the launcher icon.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(Report_DownloadActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                        .into(mViewHolder_shops.imageview_shops);
            } else {
                Glide.clear(mViewHolder_shops.imageview_shops);
                mViewHolder_shops.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }
            mViewHolder_shops.textview_name_shops.setText(bean.getMallName());
            mViewHolder_shops.textview_name_shopsid.setText("ID:" + bean.getMallID() + "");
            mViewHolder_shops.textview_address_shops.setText(bean.getAddress());

            if (mSet_pisition_shops.contains(position)) {
                // As with goods, the checkbox follows the shop position set.
                mViewHolder_shops.checkbox_shops.setChecked(true);

            } else {
                mViewHolder_shops.checkbox_shops.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Reads the mList_ReportPage_Repertory field on every call, so replacing or editing that list
     * and then calling notifyDataSetChanged changes what is shown.
     */
    class ReportDownloadAdapter extends BaseAdapter{

        @Override
        public int getCount() {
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
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder mViewHolder = null;
            if(view==null) {
                mViewHolder = new ViewHolder();
                view = LayoutInflater.from(Report_DownloadActivity.this).inflate(R.layout.item_report_download, null);

                mViewHolder.shop_download=(TextView)view.findViewById(R.id.textview_report_download_shop);
                mViewHolder.goods_download=(TextView)view.findViewById(R.id.textview_report_download_goods);
                mViewHolder.number_download=(TextView)view.findViewById(R.id.textview_report_download_number);
                mViewHolder.date_download=(TextView)view.findViewById(R.id.textview_report_download_date);

                view.setTag(mViewHolder);
            }else{
                mViewHolder=(ViewHolder)view.getTag();
            }

            //获取下架bean，然后set
            Report_DownloadBean bean=mList_ReportPage_Repertory.get(i);
            mViewHolder.shop_download.setText(bean.getMallName());//店铺
            mViewHolder.goods_download.setText(bean.getProductName());//商品
            // Concatenating an empty string turns the count into a String for setText.
            mViewHolder.number_download.setText(bean.getOffShelfNum()+"");//数量
            mViewHolder.date_download.setText(bean.getOffShelfDate());//时间
            return view;
        }
    }

    class ViewHolder {

        public TextView shop_download;
        public TextView goods_download;
        public TextView number_download;
        public TextView date_download;
    }

    /**
     * initYMDHM runs first, because the initial date text and every dialog default use its values.
     */
    private void initViews(View view) {

        initYMDHM();

        pullToRefreshListView_reportPage_download = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_report_download);

        mButton_Search = (Button) view.findViewById(R.id.button_report_download_search);

        mTextView_startdate = (TextView) view.findViewById(R.id.textview_startdate_download);
        mTextView_enddate = (TextView) view.findViewById(R.id.textview_enddate_download);
        mTextView_starttime = (TextView) view.findViewById(R.id.textview_starttime_download);
        mTextView_endtime = (TextView) view.findViewById(R.id.textview_endtime_download);

        // Both dates start as the captured day, in unpadded year-month-day form; the time fields
        // get no text here.
        mTextView_startdate.setText(year + "-" + (month + "") + "-" + day);
        mTextView_enddate.setText(year + "-" + (month + "") + "-" + day);

    }
}
