/*
 * Shows a paged expiry report for a supplier's shops and products and lets the user narrow it with
 * two bottom-sheet pickers. Report rows come from JSON POSTs to one endpoint. query1 loads the
 * first page and installs the adapter and the refresh and load-more listeners. queryOther then
 * appends later pages or replaces the rows with a reloaded page 0. The pickers list products and
 * shops parsed from cached "allinfo" JSON, and the user's choices are kept as sets of row
 * positions. Confirming the shops picker turns those positions into comma-joined ID strings in a
 * fresh request bean and restarts at page 0. The fields page, isEnd, isLoad, mBean_1 and the row
 * list are shared by the worker threads, the OkHttp callbacks and the UI-thread handlers.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.EpcBean;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.Report_ValidityPeriodBean;
import com.lannotor.smallboxowner.bean.Report_ValidityPeriodResult;
import com.lannotor.smallboxowner.bean.Report_ValidityPeriodToNet;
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
 * Fills the base activity's content area through setChildContent and reacts to its back button and
 * its two right-hand action buttons, which open the goods and shops pickers.
 */
public class Report_ValidityPeriodActivity extends BaseActivity {

    /**
     * Holds the report rows; query1 gives it a new adapter and new listeners after each non-empty
     * first page.
     */
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_intime = null;

    /**
     * Set by the list listener: true for load-more, false for pull-to-refresh. queryOther reads it
     * to decide whether a later page is appended or page 0 replaces the rows.
     */
    private boolean isLoad = false;
    /**
     * Becomes true when a page comes back empty, or when the first query returns code "60001".
     * While it is true, both refresh and load-more only stop their indicators. Only a non-empty
     * first page in query1 sets it back to false.
     */
    private boolean isEnd = false;

    /**
     * Holds the latest page received by queryOther before it is merged into the row list.
     */
    private List<Report_ValidityPeriodBean> mList_ReportPage_Repertory_Add = null;
    /**
     * The backing list for ReportInTimeAdapter and showDetail. query1 replaces the whole
     * reference, and queryOther appends to it or refills it in place.
     */
    private List<Report_ValidityPeriodBean> mList_ReportPage_Repertory = null;
    private ReportInTimeAdapter mReportInTimeAdapter = null;

    /**
     * Each show method builds a new dialog. The cancel and confirm buttons dismiss it and null the
     * field.
     */
    private Dialog mDialog_goods;
    private Dialog mDialog_shops;
    private PullToRefreshListView mPullToRefreshListView_goods;
    private Adapter_goods mAdapter_goods = null;
    private Adapter_shops mAdapter_shops = null;
    private PullToRefreshListView mPullToRefreshListView_shops;
    /**
     * The text of the select-all control also serves as state: onClick compares it with "全选" to
     * decide whether to select or clear every row.
     */
    private TextView mButton_all_goods;
    private Button mButton_no_goods;
    private Button mButton_yes_goods;
    private TextView mButton_all_shops;
    private Button mButton_no_shops;
    private Button mButton_yes_shops;

    //商店   辅助数据
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = null;

    //商品  辅助数据
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = null;

    /**
     * Rebuilt from the cached shop list each time the shops picker opens, then reversed. The
     * positions stored in mSet_pisition_shops refer to this reversed order.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<>();

    /**
     * Rebuilt from the cached product list each time the goods picker opens, in the cached order.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<>();
    //记录状态的集合
    private Set<Integer> mSet_pisition_goods = new HashSet<Integer>();
    /**
     * These sets are never cleared, so a selection survives closing and reopening a picker and is
     * reused by later confirmations.
     */
    private Set<Integer> mSet_pisition_shops = new HashSet<Integer>();

    /**
     * Decide whether a reopened picker labels its select-all control "取消" or "全选".
     */
    private boolean isAll_goods = false;
    private boolean isAll_shops = false;
    /**
     * The media type for the request bodies built in query1 and queryOther.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    /**
     * The next page to request. It is reset to 0 before a first query or a refresh and incremented
     * after each non-empty page. Example: the first page loads and page becomes 1, so the next
     * load-more sends 1 and a success makes it 2.
     */
    private int page = 0;

    /**
     * Reused on every confirmation, so their length is set to 0 before the comma-joined ID lists
     * are built.
     */
    private StringBuffer mStringBuffer_goods = new StringBuffer();
    private StringBuffer mStringBuffer_shops = new StringBuffer();

    /**
     * Empty when nothing is stored under "allinfo". In that case the two cached lists stay null
     * and both pickers open with no rows.
     */
    private String mString_allinfo = "";
    private ShopsAndGoodsResultFromNet mResultBean = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Shows the back arrow and the detail text, hides the title, and labels the two right-hand
        // actions for products and shops.
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.VISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail("有效期表");
        setTextViewOpe1("商品");
        setTextViewOpe2("店铺");
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onRight1Clicked() {
        // Opens the product picker; confirming it leads on to the shop picker.
        showDialog_goods();
    }

    @Override
    public void onRight2Clicked() {
        showDialog_shops();
    }

    @Override
    public View setChildContent() {

        // Parses the cached shops and products before building the views, so the pickers have data
        // whenever they are opened.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_report_intime, null);

        mString_allinfo = OperateUtils.getAllInfo(this , "allinfo");

        if(mString_allinfo.length() > 0) {

            // Reads both lists from the parsed object's getObject() result. The pickers later copy
            // them into the flagged lists.
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
            mList_goods_withoutflag = mResultBean.getObject().getProducts();
        }

        initViews(view);

        // The supplier ID comes from a static getter on MainActivity. Without it no request can be
        // built.
        Integer suppilerID =MainActivity.getSuppilerID();

        String mallID = getIntent().getStringExtra("mallID");
        String productID = getIntent().getStringExtra("productID");

        // A query starts immediately only when the launching intent carries both IDs. Otherwise
        // the list stays empty until the user confirms the pickers.
        if(mallID != null && productID != null){

            page = 0;

            if(suppilerID != null) {

                mBean_1 = new Report_ValidityPeriodToNet(page, productID, mallID, suppilerID);
            }else{

                // Without a supplier ID the activity closes, but the inflated view is still
                // returned to the caller.
                finish();
                return view;
            }

            // The progress dialog shown here is dismissed in query1's callbacks.
            // OperateUtils.start is paired with the OperateUtils.stop calls made there.
            OperateUtils.showProgress(Report_ValidityPeriodActivity.this , "请稍等..." , true);

            OperateUtils.start();

            // query1 only builds and enqueues the call, so this thread ends once the request is
            // handed to OkHttp.
            new Thread(){

                @Override
                public void run() {
                    super.run();
                    query1(Constant.report_validitypriod , mBean_1);
                }
            }.start();
        }

        return view;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone into epoch milliseconds.
     * Returns null when the text does not match the pattern.
     */
    private Long dateToStamp(String s) {

        //yyyy-MM-dd HH:mm:ss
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



    private void initViews(View view) {

        // Only the report list is looked up here; the picker views are found when each dialog is
        // built.
        pullToRefreshListView_reportPage_intime = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_report_intime);

    }

    /**
     * Every network outcome path ends here. It stops both pull indicators, shows the time that
     * onRefresh stored, and redraws the rows if an adapter exists.
     */
    private void onLoad() {

        pullToRefreshListView_reportPage_intime.setRefreshTime(RefreshTime.getRefreshTime(this));
        pullToRefreshListView_reportPage_intime.stopRefresh();
        pullToRefreshListView_reportPage_intime.stopLoadMore();

        if(mReportInTimeAdapter != null) {
            // Because the adapter reads the field directly, this redraw also shows a list that was
            // replaced or emptied by a callback.
            mReportInTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The request shared by query1 and both list listeners. The listeners change its page before
     * calling queryOther, and a picker confirmation replaces it.
     */
    Report_ValidityPeriodToNet mBean_1 = null;
    /**
     * Sends the bean as JSON and handles the reply on the UI thread. With code "60000" and rows,
     * it installs a new adapter, enables both pull directions, increments page and wires the
     * listeners. With no rows or code "60001" it sets isEnd. Any other reply only shows a toast.
     */
    private void query1(String url , Report_ValidityPeriodToNet bean) {

        String postBody = JSON.toJSONString(bean);

        LogHelper.println("查询保质期信息-----------" + postBody);

        // A new client is built for every request.
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type",  "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OperateUtils.stop();
                //失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_ValidityPeriodActivity.this , "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read completely on the worker thread, and only the finished string
                // is handed to the UI thread.
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogHelper.println("返回保质期数据--------" +json);

                        // A null result from the parse falls through to the outer else, which
                        // dismisses the progress dialog and shows a toast.
                        Report_ValidityPeriodResult bean = OperateUtils.parseObject(json, Report_ValidityPeriodResult.class);

                        if(bean != null) {

                            if (bean.getCode() != null) {

                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();
                                    // Replaces the whole list reference. Any earlier adapter still
                                    // reads this field, so the onLoad call below redraws it with
                                    // the new contents.
                                    mList_ReportPage_Repertory = bean.getObject();

                                    if (mList_ReportPage_Repertory != null) {

                                        // An empty first page marks the end and returns before any
                                        // adapter or listener is installed. A previous adapter
                                        // would then show no rows.
                                        if(mList_ReportPage_Repertory.size() <= 0){
                                            LogHelper.showToast(Report_ValidityPeriodActivity.this , "暂无保质期记录");
                                            isEnd = true;
                                            onLoad();

                                            return;
                                        }


                                        isEnd = false;

                                        // page moves to 1, so the first load-more asks for the
                                        // second page.
                                        page++;

                                        mReportInTimeAdapter = new ReportInTimeAdapter();
                                        pullToRefreshListView_reportPage_intime.setAdapter(mReportInTimeAdapter);

                                        pullToRefreshListView_reportPage_intime.setPullRefreshEnable(true);
                                        pullToRefreshListView_reportPage_intime.setPullLoadEnable(true);


                                        pullToRefreshListView_reportPage_intime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                // Subtracts one from the clicked position before
                                                // indexing the rows, so a click reported at position
                                                // 1 opens the row at index 0.
                                                showDetail(position - 1);
                                            }
                                        });



                                        // The listeners are installed only after a non-empty first
                                        // page, so queryOther always finds
                                        // mList_ReportPage_Repertory non-null.
                                        pullToRefreshListView_reportPage_intime.setXListViewListener(new IXListViewListener() {

                                            @Override
                                            public void onRefresh() {

                                                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                                // Stores the time as text; onLoad reads it back into
                                                // the list header.
                                                RefreshTime.setRefreshTime(Report_ValidityPeriodActivity.this, df.format(new Date()));

                                                // Pull-to-refresh reloads page 0 in place of the
                                                // list.
                                                isLoad = false;

                                                // Once isEnd is set, a pull-down does not reload
                                                // either; it only stops the indicator.
                                                if (!isEnd) {

                                                    new Thread() {

                                                        @Override
                                                        public void run() {
                                                            super.run();

                                                            // page is reset inside the worker thread, and
                                                            // queryOther increments it to 1 after a successful
                                                            // reload.
                                                            page = 0;
                                                            mBean_1.setPage(page);
                                                            queryOther(Constant.report_validitypriod, mBean_1);
                                                        }
                                                    }.start();

                                                } else {

                                                    onLoad();
                                                }
                                            }

                                            @Override
                                            public void onLoadMore() {

                                                // Tells queryOther to append the next page rather
                                                // than replace the rows.
                                                isLoad = true;

                                                if (!isEnd) {

                                                    new Thread() {

                                                        @Override
                                                        public void run() {

                                                            super.run();

                                                            // Sends the current value of page, for example 1
                                                            // right after the first page has loaded.
                                                            mBean_1.setPage(page);
                                                            queryOther(Constant.report_validitypriod, mBean_1);
                                                        }
                                                    }.start();

                                                } else {

                                                    onLoad();
                                                }
                                            }
                                        });

                                    } else {

                                        // A null payload gives an empty list, but no adapter is
                                        // set and isEnd is left unchanged.
                                        mList_ReportPage_Repertory = new ArrayList<>();
                                        LogHelper.showToast(Report_ValidityPeriodActivity.this , "暂无保质期记录");
                                    }

                                } else if (bean.getCode().equals("60001")) {

                                    OperateUtils.dismissProgress();
                                    mList_ReportPage_Repertory = new ArrayList<>();
                                    // This code is treated like an empty result, so refresh and
                                    // load-more stop querying.
                                    isEnd = true;
                                    LogHelper.showToast(Report_ValidityPeriodActivity.this , "暂无保质期记录");
                                } else {

                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_ValidityPeriodActivity.this , "暂无保质期记录");
                                }

                            } else {

                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_ValidityPeriodActivity.this , "暂无保质期记录");
                            }

                        } else {

                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_ValidityPeriodActivity.this , "暂无保质期记录");
                        }

                        // Reached for every branch except the early return above, which calls
                        // onLoad itself.
                        onLoad();
                    }
                });
            }
        });
    }

    /**
     * 显示该条记录排序后的EPC详情
     */
    private void showDetail(int i) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The EPCs come from the clicked row's food detail list.
        ArrayList<EpcBean> list = mList_ReportPage_Repertory.get(i).getFoodDetail();

        ArrayList<String> list_sort = new ArrayList<>();

        String result = "";

        for(EpcBean bean : list){

            list_sort.add(bean.getEpc());
        }

        // The EPC strings are sorted in natural string order and then joined with newlines.
        // Example: "B" and "A" give "A\nB\n".
        Collections.sort(list_sort);

        for(String str :list_sort){

            result += str +"\n";
        }

        builder.setMessage("商品详情:\n" + result);

        builder.setPositiveButton("", null);
        builder.setNegativeButton("", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the same POST as query1 but without the OperateUtils.start and stop pairing. On a
     * non-empty "60000" reply it increments page, then appends the rows when isLoad is set or
     * refills the list otherwise. An empty page sets isEnd.
     */
    private void queryOther(String url , Report_ValidityPeriodToNet bean) {

        String postBody = JSON.toJSONString(bean);

        LogHelper.println("查询保质期信息非第一页-----------" + postBody);

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type",  "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_ValidityPeriodActivity.this , "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the body on the worker thread before posting to the UI thread, as query1
                // does.
                final String json = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogHelper.println("返回保质期数据非第一页--------" +json);

                        Report_ValidityPeriodResult bean = OperateUtils.parseObject(json, Report_ValidityPeriodResult.class);

                        if(bean != null) {

                            if (bean.getCode() != null) {

                                if (bean.getCode().equals("60000")) {
                                    OperateUtils.dismissProgress();
                                    mList_ReportPage_Repertory_Add = bean.getObject();
                                    if (mList_ReportPage_Repertory_Add != null) {


                                        // An empty later page sets isEnd and returns early.
                                        // Further load-more and pull-down refresh then do nothing.
                                        if(mList_ReportPage_Repertory_Add.size() <= 0){

                                            LogHelper.showToast(Report_ValidityPeriodActivity.this , "没有更多数据了");
                                            isEnd = true;
                                            onLoad();

                                            return;
                                        }


                                        // After a refresh this moves page from 0 to 1, and after a
                                        // load-more from n to n+1.
                                        page++;

                                        if(isLoad) {

                                            for (Report_ValidityPeriodBean bb : mList_ReportPage_Repertory_Add) {

                                                // Appends in place to the list the adapter already
                                                // reads, so the onLoad call below is enough to show
                                                // the new rows.
                                                mList_ReportPage_Repertory.add(bb);
                                            }

                                        }else{

                                            // Page 0 was reloaded, so its rows replace the list.
                                            mList_ReportPage_Repertory.clear();
                                            mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                        }

                                    } else {

                                        // A null payload keeps the current rows and leaves page
                                        // and isEnd unchanged.
                                        LogHelper.showToast(Report_ValidityPeriodActivity.this , "没有更多数据了");
                                    }

                                } else if (bean.getCode().equals("60001")) {

                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(Report_ValidityPeriodActivity.this , "没有更多数据了");
                                } else {

                                    OperateUtils.dismissProgress();

                                    LogHelper.showToast(Report_ValidityPeriodActivity.this , "没有更多数据了");
                                }

                            } else {

                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_ValidityPeriodActivity.this , "没有更多数据了");
                            }

                        } else {

                            // An unparsable reply only dismisses the progress dialog, with no
                            // toast.
                            OperateUtils.dismissProgress();

                        }

                        // Redraws the adapter so that appended or replaced rows appear.
                        onLoad();
                    }
                });
            }
        });
    }


    /**
     * Renders mList_ReportPage_Repertory with one row per element. Item IDs are the row positions.
     */
    class ReportInTimeAdapter extends BaseAdapter{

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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Inflates and caches the row views once per recycled view; later calls reuse the
            // holder stored in the tag.
            if(convertView == null){

                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(Report_ValidityPeriodActivity.this).inflate(R.layout.item_report_intime , null);
                viewHolder.shop_intime = (TextView) convertView.findViewById(R.id.textview_report_intime_shop);
                viewHolder.goods_intime = (TextView) convertView.findViewById(R.id.textview_report_intime_goods);
                viewHolder.daynumber_intime = (TextView) convertView.findViewById(R.id.textview_report_intime_daynumber);
                viewHolder.num = (TextView) convertView.findViewById(R.id.textview_report_intime_num);

                convertView.setTag(viewHolder);

            }else{

                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Report_ValidityPeriodBean bean = (Report_ValidityPeriodBean) getItem(position);

            viewHolder.shop_intime.setText(bean.getMallName());
            viewHolder.goods_intime.setText(bean.getProductName());

            // A day count of 0 switches to the hour field with the suffix "时". Example: day 0 and
            // time 5 show "5时" in green, and day -2 shows "-2日" in red. Values above zero are
            // green; zero or below are red.
            if(bean.getExpirationDay() == 0){

                viewHolder.daynumber_intime.setText(bean.getExpirationTime()+"时");

                if(bean.getExpirationTime() > 0){
                    viewHolder.daynumber_intime.setTextColor(Color.GREEN);

                } else {
                    viewHolder.daynumber_intime.setTextColor(Color.RED);
                }

            }else {

                viewHolder.daynumber_intime.setText(bean.getExpirationDay() + "日");

                if(bean.getExpirationDay() > 0){

                    viewHolder.daynumber_intime.setTextColor(Color.GREEN);

                }else{

                    viewHolder.daynumber_intime.setTextColor(Color.RED);
                }

            }
            // Appending "" turns the number into text, because a bare int passed to setText would
            // be read as a string resource ID.
            viewHolder.num.setText(bean.getNum()+ "");

            return convertView;
        }
    }

    /**
     * Holds the looked-up views of one report row; it is stored as the row's tag.
     */
    class ViewHolder {

        public TextView shop_intime;
        public TextView goods_intime;
        public TextView daynumber_intime;
        public TextView num;
    }

    /**
     * 查看商品弹出框
     */
    private void showDialog_goods() {

        // A new dialog and view tree are built on every open. The adapter and buttons below are
        // rebound to the fields each time.
        mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_goods, null);

        mPullToRefreshListView_goods = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);

        //设置数据
        initGoodsData();
        setGoodsDialog();

        mButton_no_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
        mButton_yes_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
        mButton_all_goods = (TextView) menuview.findViewById(R.id.button_dialog_goods_search_goods);

        // The label is restored from isAll_goods because onClick decides what select-all does by
        // reading this text.
        if(isAll_goods){

            mButton_all_goods.setText("取消");

        }else{
            mButton_all_goods.setText("全选");
        }

        // All three buttons are handled by the activity's onClick, switched on view ID.
        mButton_no_goods.setOnClickListener(this);
        mButton_yes_goods.setOnClickListener(this);
        mButton_all_goods.setOnClickListener(this);

        mDialog_goods.setContentView(menuview);
        Window dialogWindow = mDialog_goods.getWindow();
        // Anchors the dialog to the bottom at full width and two thirds of the screen height; a
        // 1920-pixel display gives 1280.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;

        dialogWindow.setAttributes(lp);
        mDialog_goods.setCancelable(true);
        mDialog_goods.show();

    }

    /**
     *  查看店铺弹出框
     */
    private void showDialog_shops() {

        // Same construction as the goods picker, using the shop layout, adapter and selection set.
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);

        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_shops, null);

        mPullToRefreshListView_shops = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_shops_dialog);

        //设置数据
        initShopsData();
        // Rebuilds and reverses the shop list before the adapter reads it.
        setShopsDialog();

        mButton_no_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_no);
        mButton_yes_shops = (Button) menuview.findViewById(R.id.button_adddiscount_shops_dialog_yes);
        mButton_all_shops = (TextView) menuview.findViewById(R.id.button_dialog_shops);

        // Restores the select-all label so that onClick's text check matches the current state.
        if(isAll_shops){
            mButton_all_shops.setText("取消");
        }else{
            mButton_all_shops.setText("全选");
        }


        mButton_no_shops.setOnClickListener(this);
        mButton_yes_shops.setOnClickListener(this);
        mButton_all_shops.setOnClickListener(this);

        // Bottom-anchored and two thirds of the screen height, like the goods picker.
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
     *  设置商品弹出框里面的配置
     */
    private void setGoodsDialog() {

        mAdapter_goods = new Adapter_goods();

        // Pulling is disabled, so the list only scrolls and takes taps.
        mPullToRefreshListView_goods.setAdapter(mAdapter_goods);
        mPullToRefreshListView_goods.setMode(PullToRefreshBase.Mode.DISABLED);

        mPullToRefreshListView_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's checkbox shows the current state, because the adapter sets it
                // from the selection set on every bind. Its value decides whether this tap selects
                // or deselects.
                ViewHolder_goods viewHolder = (ViewHolder_goods) view.getTag();

                if (viewHolder.checkbox.isChecked()) {

                    mList_goods_withflag.get(position).setIschecked(false);
                    // The set holds boxed positions, so this removes the value equal to position.
                    mSet_pisition_goods.remove(position);

                } else if(!viewHolder.checkbox.isChecked()) {

                    mList_goods_withflag.get(position).setIschecked(true);
                    mSet_pisition_goods.add(position);

                }

                // Selecting the last unselected row flips the control to "取消". Example: with 3
                // rows and 3 selected it shows "取消", and dropping one brings back "全选".
                if(mSet_pisition_goods.size() == mList_goods_withflag.size()) {

                    mButton_all_goods.setText("取消");
                    isAll_goods = true;
                }else{

                    mButton_all_goods.setText("全选");
                    isAll_goods = false;
                }

                mAdapter_goods.notifyDataSetChanged();
            }
        });

    }

    /**
     *  设置商家弹窗里面的信息
     */
    private void setShopsDialog() {

        mAdapter_shops = new Adapter_shops();

        mPullToRefreshListView_shops.setAdapter(mAdapter_shops);

        mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);

        // Same toggle logic as the goods picker. Here the positions index the reversed shop list.
        mPullToRefreshListView_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ViewHolder_shops viewHolder = (ViewHolder_shops) view.getTag();

                if(viewHolder.checkbox_shops.isChecked()){

                    mList_shops_withflag.get(position).setIschecked(false);
                    mSet_pisition_shops.remove(position);

                }else if(!viewHolder.checkbox_shops.isChecked()){

                    mList_shops_withflag.get(position).setIschecked(true);
                    mSet_pisition_shops.add(position);

                }

                // The label switches to "取消" once every shop row is selected.
                if(mSet_pisition_shops.size() == mList_shops_withflag.size()){

                    mButton_all_shops.setText("取消");
                    isAll_shops = true;

                }else{

                        mButton_all_shops.setText("全选");
                    isAll_shops = false;

                }

                mAdapter_shops.notifyDataSetChanged();
            }
        });

    }

    /**
     * Copies each cached product into a flagged copy, marking it checked when its index is in the
     * selection set. A null cache leaves the list empty.
     */
    private void initGoodsData() {

        if(mList_goods_withflag.size() > 0){
            mList_goods_withflag.clear();
        }

        // The null check in the loop condition lets an empty "allinfo" produce zero rows instead
        // of throwing.
        for(int i = 0; mList_goods_withoutflag != null && i < mList_goods_withoutflag.size(); i ++){

            Product_Checked_AllJson bean_withoutflag = mList_goods_withoutflag.get(i);

            Product_Checked_Flag bean;

            if(mSet_pisition_goods.contains(i)){

                bean = new Product_Checked_Flag(bean_withoutflag.getProductID() , bean_withoutflag.getColor() , bean_withoutflag.getProductName() ,
                        bean_withoutflag.getPrice() , bean_withoutflag.getPicture() , bean_withoutflag.getBarCode() , bean_withoutflag.getPackageDict() , true);

            }else{

                bean = new Product_Checked_Flag(bean_withoutflag.getProductID() , bean_withoutflag.getColor() , bean_withoutflag.getProductName() ,
                        bean_withoutflag.getPrice() , bean_withoutflag.getPicture() , bean_withoutflag.getBarCode() , bean_withoutflag.getPackageDict() , false);
            }

            mList_goods_withflag.add(bean);
        }
    }

    /**
     * Works like initGoodsData, then reverses the list. Example: cached [A, B, C] displays as [C,
     * B, A], so position 0, as stored in the selection set and read in onClick, means C.
     */
    private void initShopsData() {

        if(mList_shops_withflag.size() > 0){
            mList_shops_withflag.clear();
        }

        for(int i = 0; mList_shops_withoutflag != null && i < mList_shops_withoutflag.size() ; i ++){

            ShopsBean_Checked shopsBean_withoutflag = mList_shops_withoutflag.get(i);

            ShopsBean_Checked_Flag bean;

            if(mSet_pisition_shops.contains(i)){

                bean = new ShopsBean_Checked_Flag(shopsBean_withoutflag.getMallName() , shopsBean_withoutflag.getAddress() ,
                        shopsBean_withoutflag.getMallID() , shopsBean_withoutflag.getPicture() , true);

            }else{

                bean = new ShopsBean_Checked_Flag(shopsBean_withoutflag.getMallName() , shopsBean_withoutflag.getAddress() ,
                        shopsBean_withoutflag.getMallID() , shopsBean_withoutflag.getPicture() , false);
            }

            mList_shops_withflag.add(bean);
        }

        // The reversal happens after the flags are assigned, so display position 0 corresponds to
        // the last cached shop.
        Collections.reverse(mList_shops_withflag);
    }

    /**
     * 店铺的adapter
     */
    class Adapter_shops extends BaseAdapter{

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

            if(convertView == null){

                viewHolder = new ViewHolder_shops();

                convertView = LayoutInflater.from(Report_ValidityPeriodActivity.this).inflate(R.layout.item_adddiscount_shopsdialog , null);

                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);

                convertView.setTag(viewHolder);

            }else{

                viewHolder = (ViewHolder_shops) convertView.getTag();

            }

            // Each bind reads the flagged list by display position.
            ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);

            // Loads a thumbnail only when the picture string is longer than 4 characters;
            // otherwise the launcher icon is used.
            if(bean.getPicture() != null && bean.getPicture().length() > 4) {

                Glide.with(Report_ValidityPeriodActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);

            }else{

                // Clearing cancels any load still pending on a recycled view, so a row without a
                // picture does not later receive another row's image.
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }

            viewHolder.textview_name_shops.setText(bean.getMallName());
            viewHolder.textview_name_shopsid.setText("ID:"+bean.getMallID());
            viewHolder.textview_address_shops.setText(bean.getAddress());

            // The checkbox follows the selection set, not the item's flag, so it always agrees
            // with the state onClick uses.
            if (mSet_pisition_shops.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     *  店铺的viewholder
     */
    class ViewHolder_shops {

        public ImageView imageview_shops;
        public TextView textview_name_shops;
        public TextView textview_name_shopsid;
        public TextView textview_address_shops;
        public CheckBox checkbox_shops;
    }
    /**
     * 商品的adapter
     */
    class Adapter_goods extends BaseAdapter{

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

            if(convertView == null){

                viewHolder = new ViewHolder_goods();

                convertView = LayoutInflater.from(Report_ValidityPeriodActivity.this).inflate(R.layout.item_applylabel_dialog , null);

                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);

                convertView.setTag(viewHolder);

            }else{

                viewHolder = (ViewHolder_goods) convertView.getTag();

            }

            Product_Checked_Flag bean = mList_goods_withflag.get(position);

            // Same thumbnail rule as the shops adapter: text longer than 4 characters is loaded,
            // and anything shorter shows the launcher icon.
            if(bean.getPicture() != null && bean.getPicture().length() > 4) {

                Glide.with(Report_ValidityPeriodActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);

            }else{

                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }

            viewHolder.textview_name.setText(bean.getProductName());

            // The pattern "#.00" drops the leading zero, so 0.5 formats as ".50". Prices below 1
            // therefore get a "0" prepended, giving "¥0.50", while 3 gives "¥3.00".
            DecimalFormat df = new DecimalFormat("#.00");

            if(bean.getPrice() != null) {
                if(bean.getPrice() > 0.0f) {
                    if(bean.getPrice() < 1){
                        viewHolder.textview_price.setText("¥0" + df.format(bean.getPrice()));
                    }else{
                        viewHolder.textview_price.setText("¥" + df.format(bean.getPrice()));
                    }
                }else{
                    // Zero or negative prices show as "¥0.00元".
                    viewHolder.textview_price.setText("¥0.00元");
                }
            }else{

                viewHolder.textview_price.setText("价格缺失");
            }

            // The pack text is shown only when both the colour and the package value are present;
            // otherwise the line is blanked.
            if(bean.getColor() != null && bean.getPackageDict() != null) {

                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }else{
                viewHolder.textview_pack.setText("");
            }

            // The checkbox is set from the selection set on every bind, since recycled views keep
            // their old checked state.
            if (mSet_pisition_goods.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * 商品的viewholder
     */
    class ViewHolder_goods {

        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }

    /**
     * Handles the picker buttons. Select-all toggles every row according to its label, cancel only
     * dismisses, confirming goods opens the shop picker, and confirming shops builds a new request
     * at page 0.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {

            case R.id.button_dialog_goods_search_goods:

                // The label is the state: "全选" selects every row and any other text clears all
                // rows.
                if (mButton_all_goods.getText().toString().equals("全选")) {

                    isAll_goods = true;
                    mButton_all_goods.setText("取消");
                    // The loop bound is the cached list size, which matches the flagged list
                    // because initGoodsData builds one entry per cached item.
                    for(int i = 0 ; i < mList_goods_withoutflag.size(); i++){
                        mSet_pisition_goods.add(i);
                        mList_goods_withflag.get(i).setIschecked(true);
                    }

                } else {

                    isAll_goods = false;
                    mButton_all_goods.setText("全选");
                    for(int i = 0 ; i < mList_goods_withoutflag.size(); i++){
                        // Set has no remove-by-index, so i is boxed and the matching position is
                        // removed.
                        mSet_pisition_goods.remove(i);
                        mList_goods_withflag.get(i).setIschecked(false);
                    }
                }

                    mAdapter_goods.notifyDataSetChanged();

                break;
            // Cancel only closes the dialog; the selection set keeps any toggles made while it was
            // open.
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
                    // Confirming products leads straight to the shop picker, and the query is sent
                    // only from that picker's confirm button.
                    showDialog_shops();

                break;
            case R.id.button_dialog_shops:

                if (mButton_all_shops.getText().toString().equals("全选")) {
                    isAll_shops = true;
                    mButton_all_shops.setText("取消");
                    // Selects every displayed shop position; the positions follow the reversed
                    // list.
                    for(int i = 0 ; i < mList_shops_withoutflag.size(); i++){
                        mSet_pisition_shops.add(i);
                        mList_shops_withflag.get(i).setIschecked(true);
                    }

                } else {
                        isAll_shops = false;
                        mButton_all_shops.setText("全选");
                    for(int i = 0 ; i < mList_shops_withoutflag.size(); i++){
                        mSet_pisition_shops.remove(i);
                        mList_shops_withflag.get(i).setIschecked(false);
                    }
                }

                mAdapter_shops.notifyDataSetChanged();
                break;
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

                // Both IDs stay null unless a strict, non-empty subset is chosen, so a null ID
                // asks for the whole range.
                String productID = null;
                String mallID = null;

                //清空长度
                mStringBuffer_goods.setLength(0);
                mStringBuffer_shops.setLength(0);

                // 全选或不选时不传ID，表示查询全部
                if(mSet_pisition_goods.size() != 0){

                    // Selecting every row is treated the same as selecting none. Example: 2 of 5
                    // rows selected gives something like "id0,id2", and 5 of 5 leaves productID
                    // null.
                    if(mSet_pisition_goods.size() != mList_goods_withflag.size()){

                        // IDs are joined in the set's iteration order. The substring call below
                        // drops the trailing comma.
                        for(int index_goods : mSet_pisition_goods){

                            mStringBuffer_goods.append(mList_goods_withflag.get(index_goods).getProductID() + ",");
                        }

                        productID = mStringBuffer_goods.toString().substring(0 , mStringBuffer_goods.toString().length() -1);
                    }
                }

                if(mSet_pisition_shops.size() != 0){

                    if(mSet_pisition_shops.size() != mList_shops_withflag.size()){

                        for(int index_goods : mSet_pisition_shops){

                            // Shop positions index the reversed list, so each ID is read from the
                            // displayed row.
                            mStringBuffer_shops.append(mList_shops_withflag.get(index_goods).getMallID() + ",");
                        }

                        mallID = mStringBuffer_shops.toString().substring(0 , mStringBuffer_shops.toString().length() -1);
                    }
                }

                // Without a supplier ID nothing is sent and no progress dialog is shown.
                Integer suppilerID = MainActivity.getSuppilerID();

                // Resets page so that query1 requests the first page of the new filter and treats
                // its result as a fresh list.
                page = 0;

                if(suppilerID != null) {

                    // Replaces the shared bean, so later refresh and load-more use the new filter.
                    mBean_1 = new Report_ValidityPeriodToNet(page, productID, mallID, suppilerID);

                    OperateUtils.showProgress(Report_ValidityPeriodActivity.this , "请稍等...", true);

                    OperateUtils.start();

                    // As in setChildContent, this thread only enqueues the call; the callbacks
                    // dismiss the progress dialog and call OperateUtils.stop.
                    new Thread(){

                        @Override
                        public void run() {
                            super.run();
                            query1(Constant.report_validitypriod , mBean_1);
                        }
                    }.start();

                }

                break;
            default:

                break;
        }
    }

}
