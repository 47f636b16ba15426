/*
 * Shows an inventory report as a list of shop, product and stock count rows, fetched by POSTing a
 * JSON filter to the report endpoint. When the screen is built, it runs a first query with the
 * mall and product held by MainActivity, if either is set. Two bottom-sheet dialogs let the user
 * pick products and then shops. Confirming the shop dialog joins the picked IDs into comma lists
 * and reruns the first-page query. query1 loads page 0 and installs the adapter and pull
 * listeners; queryOther serves pull-to-refresh (page 0 replaces the rows) and load-more (the next
 * page is appended), reusing mBean_1 and index_page.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.Report_RepertoryBean;
import com.lannotor.smallboxowner.bean.Report_RepertoryResult;
import com.lannotor.smallboxowner.bean.Report_RepertoryToNet;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class Report_RepertoryActivity extends BaseActivity {
    /**
     * Media type for both request bodies. Each request also sets the same Content-Type as an
     * explicit header.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    /**
     * True while loading more, so rows are appended. False while refreshing, so page 0 replaces
     * the rows.
     */
    private boolean isLoad = false;
    /**
     * Set once a query returns no rows. While it is true, both refresh and load-more only stop the
     * list indicators and send nothing; a query1 success with rows sets it back to false.
     */
    private boolean isEnd = false;
    private PullToRefreshListView mPullToRefreshListView_goods;
    private PullToRefreshListView mPullToRefreshListView_shops;
    private Button mButton_no_goods;
    private Button mButton_yes_goods;
    private TextView mButton_all_goods;
    private Button mButton_no_shops;
    private Button mButton_yes_shops;
    private TextView mButton_all_shops;
    /**
     * Each dialog field is set to null when its dialog is dismissed through a button, and each
     * show call builds a fresh Dialog and fresh views.
     */
    private Dialog mDialog_goods;
    private Dialog mDialog_shops;
    //声明数据源和适配器
    private List<Report_RepertoryBean> mList_ReportPage_Repertory_Add;
    /**
     * Report list view, found in initViews before any query starts, so onLoad can use it when a
     * response arrives.
     */
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_repertory = null;
    /**
     * Rows shown by ReportRepertoryAdapter, which reads this field on every call. Reassigning it
     * in query1 changes what the list shows after the next notifyDataSetChanged.
     */
    private List<Report_RepertoryBean> mList_ReportPage_Repertory = null;
    private ReportRepertoryAdapter mReportRepertoryAdapter = null;
    private Adapter_goods mAdapter_goods = null;
    private Adapter_shops mAdapter_shops = null;
    /**
     * Shops and products parsed from the cached info string. They stay empty lists when that
     * string is empty.
     */
    private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = new ArrayList<ShopsBean_Checked>();
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = new ArrayList<Product_Checked_AllJson>();
    /**
     * Copies of the cached entries with a checked flag, rebuilt from the lists above each time a
     * dialog opens.
     */
    private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<ShopsBean_Checked_Flag>();
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<Product_Checked_Flag>();
    /**
     * Positions of the checked rows in each dialog. These sets are only changed by taps and the
     * select-all buttons, so selections survive closing and reopening a dialog.
     */
    private Set<Integer> mSet_pisition_goods = new HashSet<Integer>();
    private Set<Integer> mSet_pisition_shops = new HashSet<Integer>();
    /**
     * Mirror whether every row is checked, so a reopened dialog can show the matching select-all
     * label.
     */
    private boolean isAll_goods = false;
    private boolean isAll_shops = false;
    /**
     * Page number the next load-more will request. A first-page success sets it to 1, and each
     * later page with rows adds one.
     */
    private int index_page = 0;//当前的页数
    /**
     * Reused buffers for the comma-joined ID lists; each is emptied before a new search is built.
     */
    private StringBuffer mStringBuffer_goods = new StringBuffer();
    private StringBuffer mStringBuffer_shops = new StringBuffer();
    /**
     * Filter of the last search started. Refresh and load-more read this field when they run, so
     * they always page through the latest search.
     */
    private Report_RepertoryToNet mBean_1 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.VISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail("库存表");
        setTextViewOpe1("商品");
        setTextViewOpe2("店铺");
    }

    /**
     * Cached shop and product info read in setChildContent; mResultBean is only set when that
     * string is non-empty.
     */
    private String mString_allinfo = "";
    private ShopsAndGoodsResultFromNet mResultBean = null;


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

    @Override
    public View setChildContent() {
        // Inflated with no parent; the returned view becomes the screen body.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_report_repertory, null);
        // The cached "allinfo" string supplies the shops and products for both dialogs. When it is
        // empty, both lists stay empty.
        mString_allinfo = OperateUtils.getAllInfo(this, "allinfo");
        // Calling length() here means getAllInfo must return a non-null string. Parsing assumes
        // the result has an object holding malls and products.
        if (mString_allinfo.length() > 0) {
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);
            //首先读取店铺和商品信息并格式化
            mList_shops_withoutflag = mResultBean.getObject().getMalls();
            mList_goods_withoutflag = mResultBean.getObject().getProducts();
        }
        initViews(view);
        //查询库存
        //发送异步查询
        Integer supplierID = MainActivity.getSuppilerID();
        String mallID = MainActivity.getmMallID();
        String productID = MainActivity.getmProductID();
        index_page = 0;
        // Both IDs from MainActivity must be non-null, since length() is called on them. With both
        // empty no query is sent and the list stays without an adapter.
        if (mallID.length() > 0 || productID.length() > 0) {
            // An empty product ID becomes null so the request carries no product filter; the mall
            // ID is passed on unchanged, even when empty.
            productID = productID.length() > 0 ? productID : null;
            mBean_1 = new Report_RepertoryToNet(productID, mallID, index_page, supplierID);
            OperateUtils.showProgress(this, "请稍等...", true);
            OperateUtils.start();
            // The request is built on a worker thread, and query1 then enqueues it on OkHttp's own
            // threads. The progress dialog and start() are paired with dismissProgress and stop()
            // in query1's callbacks.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    query1(Constant.report_repertory, mBean_1);
                }
            }.start();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //--------------------------商品的Dialog----------------------------------------
            case R.id.button_dialog_goods_search_goods:
                // The button's current text selects the action. With the select-all label every
                // position 0..n-1 is added and flagged; otherwise every position is removed and
                // unflagged. For example, with 3 goods the set becomes {0,1,2} and the label turns
                // to cancel.
                if (mButton_all_goods.getText().toString().equals("全选")) {
                    isAll_goods = true;
                    mButton_all_goods.setText("取消");
                    for (int i = 0; i < mList_goods_withflag.size(); i++) {
                        mSet_pisition_goods.add(i);
                        mList_goods_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_goods = false;
                    mButton_all_goods.setText("全选");
                    for (int i = 0; i < mList_goods_withflag.size(); i++) {
                        // The int is boxed to Integer, so this removes the value i from the set;
                        // it does not remove by index.
                        mSet_pisition_goods.remove(i);
                        mList_goods_withflag.get(i).setIschecked(false);
                    }
                }
                mAdapter_goods.notifyDataSetChanged();
                break;
            //取消添加
            case R.id.button_adddiscount_goods_dialog_no_search_goods:
                // Cancel only closes the dialog. Checked positions stay in the set for the next
                // time it opens.
                if (mDialog_goods != null) {
                    mDialog_goods.dismiss();
                    mDialog_goods = null;
                }
                break;
            //下一步，进入商铺列表
            case R.id.button_adddiscount_goods_dialog_yes_search_goods:
                // "Next" closes the goods dialog and opens the shop dialog, so a full search picks
                // goods first and then shops.
                if (mDialog_goods != null) {
                    mDialog_goods.dismiss();
                    mDialog_goods = null;
                }
                showDialog_shops();
                break;


            //--------------------------商铺的Dialog----------------------------------------
            case R.id.button_dialog_shops:
                if (mButton_all_shops.getText().toString().equals("全选")) {
                    isAll_shops = true;
                    mButton_all_shops.setText("取消");
                    for (int i = 0; i < mList_shops_withflag.size(); i++) {
                        mSet_pisition_shops.add(i);
                        mList_shops_withflag.get(i).setIschecked(true);
                    }
                } else {
                    isAll_shops = false;
                    mButton_all_shops.setText("全选");
                    for (int i = 0; i < mList_shops_withflag.size(); i++) {
                        mSet_pisition_shops.remove(i);
                        mList_shops_withflag.get(i).setIschecked(false);
                    }
                }
                mAdapter_shops.notifyDataSetChanged();
                break;
            //取消店铺列表
            case R.id.button_adddiscount_shops_dialog_no:
                if (mDialog_shops != null) {
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }
                break;
            //按所选商品和店铺查询库存
            case R.id.button_adddiscount_shops_dialog_yes:
                if (mDialog_shops != null) {
                    mDialog_shops.dismiss();
                    mDialog_shops = null;
                }
                // Both buffers are cleared so IDs from an earlier search do not carry into this
                // one.
                mStringBuffer_goods.setLength(0);
                mStringBuffer_shops.setLength(0);
                String productID = null;
                String mallID = null;
                // No filter is sent when nothing or everything is checked, so productID stays null
                // in both cases. Only a partial selection builds a list.
                if (mSet_pisition_goods.size() != 0 && mSet_pisition_goods.size() != mList_goods_withflag.size()) {
                    for (int index_goods : mSet_pisition_goods) {
                        mStringBuffer_goods.append(mList_goods_withflag.get(index_goods).getProductID() + ",");
                    }
                    // The trailing comma is cut off. For example, checked goods with IDs 12 and 40
                    // give "12,40," and then "12,40". The order follows the HashSet's iteration
                    // order, not the list order.
                    productID = mStringBuffer_goods.toString().substring(0, mStringBuffer_goods.toString().length() - 1);
                }
                // Same rule as for goods: an empty or full shop selection leaves mallID null.
                if (mSet_pisition_shops.size() != 0 && mSet_pisition_shops.size() != mList_shops_withflag.size()) {
                    for (int index_goods : mSet_pisition_shops) {
                        mStringBuffer_shops.append(mList_shops_withflag.get(index_goods).getMallID() + ",");
                    }
                    mallID = mStringBuffer_shops.toString().substring(0, mStringBuffer_shops.toString().length() - 1);
                }
                // A new search always starts at page 0; query1 raises index_page to 1 when rows
                // come back.
                index_page = 0;
                Integer supplierID = MainActivity.getSuppilerID();
                // Without a supplier ID no request is sent and no progress dialog is shown. Both
                // dialogs are already dismissed at this point.
                if(supplierID !=null){
                    mBean_1 = new Report_RepertoryToNet(productID, mallID, index_page, supplierID);
                    OperateUtils.showProgress(this, "请稍等...", true);
                    OperateUtils.start();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            query1(Constant.report_repertory, mBean_1);
                        }
                    }.start();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 查询非第一页数据
     */
    private void queryOther(String url, Report_RepertoryToNet bean) {
        // The filter bean, with its page number, is serialized by fastjson as the POST body.
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询库存信息非第一页-----------" + postBody);
        // A new client is created for each call.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp thread, so every list and view change is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_RepertoryActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The body is read on the network thread, before switching to the UI thread. It
                // can be read only once.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogHelper.println("返回查询库存数据非第一页--------" + json);
                        Report_RepertoryResult bean = OperateUtils.parseObject(json, Report_RepertoryResult.class);
                        if (bean != null) {
                            // Only code "60000" can carry a page. Every other outcome ends with a
                            // toast saying there is no more data, and with onLoad at the end.
                            if (bean.getCode().equals("60000")) {
                                OperateUtils.dismissProgress();
                                if (bean.getObject() != null) {
                                    mList_ReportPage_Repertory_Add = bean.getObject();
                                    if (mList_ReportPage_Repertory_Add != null && mList_ReportPage_Repertory_Add.size() > 0) {
                                        // The page counter only advances when a page actually
                                        // brings rows. For example, after load-more gets page 1,
                                        // the next load-more asks for page 2.
                                        index_page++;
                                        if (isLoad) {
                                            for (Report_RepertoryBean bb : mList_ReportPage_Repertory_Add) {
                                                mList_ReportPage_Repertory.add(bb);
                                            }
                                        } else {
                                            // Pull-to-refresh reloaded page 0, so its rows replace
                                            // the list. Load-more appends in page order.
                                            mList_ReportPage_Repertory.clear();
                                            mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                        }
                                    } else {
                                        // An empty page marks the end, so later refresh and
                                        // load-more gestures send nothing. The early return
                                        // prevents a second onLoad call at the end of the method.
                                        LogHelper.showToast(Report_RepertoryActivity.this, "没有更多数据了");
                                        isEnd = true;
                                        onLoad();
                                        return;
                                    }
                                } else {
                                    // A null object shows the toast but leaves isEnd unchanged, so
                                    // the next gesture queries again.
                                    LogHelper.showToast(Report_RepertoryActivity.this, "没有更多数据了");
                                }
                            } else if (bean.getCode().equals("60001")) {

                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_RepertoryActivity.this, "没有更多数据了");

                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_RepertoryActivity.this, "没有更多数据了");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_RepertoryActivity.this, "没有更多数据了");
                        }
                        // Stops the refresh and load-more indicators and redraws the list after
                        // every outcome that reaches this point.
                        onLoad();
                    }
                });
            }
        });
    }


    /**
     * 查询第一页数据
     */
    private void query1(String url, Report_RepertoryToNet bean) {
        // Sends the first page of a search. On rows, it builds a new adapter and attaches the
        // paging listeners, replacing any from an earlier search.
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("查询库存信息-----------" + postBody);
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
                // stop() runs in both callbacks before the UI work, which pairs it with the
                // start() call made before this method.
                OperateUtils.stop();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(Report_RepertoryActivity.this, "网络故障");
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                OperateUtils.stop();
                final String json = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogHelper.println("返回查询库存数据--------" + json);
                        Report_RepertoryResult bean = OperateUtils.parseObject(json, Report_RepertoryResult.class);
                        if (bean != null) {
                            // Only code "60000" is treated as carrying rows. Code "60001" clears the
                            // shown rows; any other code, or a body that parses to null, only shows
                            // the no-records toast.
                            if (bean.getCode().equals("60000")) {
                                OperateUtils.dismissProgress();
                                // A null object becomes an empty list, so the size check below
                                // covers both cases. The field is replaced with the server list,
                                // not copied into it.
                                mList_ReportPage_Repertory = bean.getObject() != null ? bean.getObject() : new ArrayList<Report_RepertoryBean>();
                                if (mList_ReportPage_Repertory != null && mList_ReportPage_Repertory.size() > 0) {
                                    // A new search with rows re-enables paging, even if an earlier
                                    // search had reached its end.
                                    isEnd = false;
                                    index_page++;
                                    // Each successful search sets a new adapter. It reads the
                                    // field above, so it shows exactly this page.
                                    mReportRepertoryAdapter = new ReportRepertoryAdapter();
                                    pullToRefreshListView_reportPage_repertory.setAdapter(mReportRepertoryAdapter);
                                    pullToRefreshListView_reportPage_repertory.setPullRefreshEnable(true);
                                    pullToRefreshListView_reportPage_repertory.setPullLoadEnable(true);
                                    // The listener is replaced on every successful search. Its
                                    // callbacks read mBean_1 and index_page when they fire, not
                                    // when they are attached.
                                    pullToRefreshListView_reportPage_repertory.setXListViewListener(new IXListViewListener() {

                                        @Override
                                        public void onRefresh() {
                                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());// 设置日期格式
                                            RefreshTime.setRefreshTime(Report_RepertoryActivity.this, df.format(new Date()));
                                            // isLoad tells queryOther where the page goes: false
                                            // replaces the rows with page 0 and true appends it.
                                            isLoad = false;
                                            // The page reset and the query run on a new thread.
                                            // The reply lands through runOnUiThread in queryOther.
                                            if (!isEnd) {
                                                new Thread(){
                                                    public void run() {
                                                        super.run();
                                                        // mBean_1 keeps the filters of the last search and
                                                        // only its page changes, so refresh and load-more
                                                        // continue the same search.
                                                        index_page = 0;
                                                        mBean_1.setPage(index_page);
                                                        queryOther(Constant.report_repertory, mBean_1);
                                                    };
                                                }.start();
                                            } else {
                                                // Once the end is reached, a pull only stops the
                                                // indicator; only a new search from the dialogs
                                                // fetches again.
                                                onLoad();
                                            }
                                        }

                                        @Override
                                        public void onLoadMore() {
                                            // With isLoad true, queryOther appends the returned
                                            // page after the current rows instead of replacing
                                            // them.
                                            isLoad = true;
                                            if (!isEnd) {
                                                new Thread(){
                                                    public void run() {
                                                        super.run();
                                                        // index_page already points at the next page here. A
                                                        // success of the page-0 query leaves it at 1, so the
                                                        // first load-more asks for page 1.
                                                        mBean_1.setPage(index_page);
                                                        queryOther(Constant.report_repertory, mBean_1);
                                                    };
                                                }.start();
                                            } else {
                                                onLoad();
                                            }
                                        }
                                    });
                                } else {
                                    // A "60000" reply with no rows marks the end. The early return
                                    // keeps onLoad from running twice.
                                    LogHelper.showToast(Report_RepertoryActivity.this, "暂无库存记录");
                                    isEnd = true;
                                    onLoad();
                                    return;
                                }
                            } else if (bean.getCode().equals("60001")) {
                                OperateUtils.dismissProgress();
                                mList_ReportPage_Repertory = new ArrayList<Report_RepertoryBean>();
                                isEnd = true;
                                LogHelper.showToast(Report_RepertoryActivity.this, "暂无库存记录");

                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(Report_RepertoryActivity.this, "暂无库存记录");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(Report_RepertoryActivity.this, "暂无库存记录");
                        }
                        // onLoad only notifies the adapter when one exists, so no adapter is
                        // created on branches that show no rows.
                        onLoad();
                    }
                });
            }
        });
    }

    /**
     * 显示商品dialog
     */
    private void showDialog_goods() {
        // The style supplies the bottom-sheet look. A new dialog and new views are built on every
        // open, so the view fields below always point at the current dialog.
        mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_goods, null);
        //初始化控件
        mPullToRefreshListView_goods = (PullToRefreshListView) inflate.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);
        //取消按钮
        mButton_no_goods = (Button) inflate.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
        //下一步（进入店铺）
        mButton_yes_goods = (Button) inflate.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
        //全选
        mButton_all_goods = (TextView) inflate.findViewById(R.id.button_dialog_goods_search_goods);
        // The label is restored from isAll_goods because the TextView is new on each open, and
        // onClick compares against this text.
        if (isAll_goods) {
            mButton_all_goods.setText("取消");
        } else {
            mButton_all_goods.setText("全选");
        }
        //设置按钮监听
        mButton_no_goods.setOnClickListener(this);
        mButton_yes_goods.setOnClickListener(this);
        mButton_all_goods.setOnClickListener(this);
        //初始化商品的数据
        initGoodsData();
        //绑定适配器
        setGoodsDialog();
        //将布局设置给Dialog
        mDialog_goods.setContentView(inflate);
        //获取Dialog的窗口
        Window dialogWindow = mDialog_goods.getWindow();
        //设置Dialog从窗口底部弹出来
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Padding is removed so the window content reaches the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口的宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口的高度为弹起2/3
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        //将属性设置给窗口
        dialogWindow.setAttributes(lp);
        // Back or an outside tap can also close the dialog, but then the field is not set to null;
        // the next open replaces it anyway.
        mDialog_goods.setCancelable(true);
        mDialog_goods.show();
    }

    /**
     * 显示商铺dialog
     */
    private void showDialog_shops() {
        // The shop dialog can be opened directly from the second action-bar button or after "next"
        // in the goods dialog. Both routes reach the same confirm button that runs the search.
        mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_shops, null);
        //初始化控件
        mPullToRefreshListView_shops = (PullToRefreshListView) inflate.findViewById(R.id.plistview_adddiscount_shops_dialog);
        //初始化商铺的数据
        initShopsData();
        //绑定适配器
        setShopsDialog();
        //取消按钮
        mButton_no_shops = (Button) inflate.findViewById(R.id.button_adddiscount_shops_dialog_no);
        //确定按钮
        mButton_yes_shops = (Button) inflate.findViewById(R.id.button_adddiscount_shops_dialog_yes);
        //全选
        mButton_all_shops = (TextView) inflate.findViewById(R.id.button_dialog_shops);
        // The label is restored from isAll_shops for the same reason as in the goods dialog.
        if (isAll_shops) {
            mButton_all_shops.setText("取消");
        } else {
            mButton_all_shops.setText("全选");
        }
        //设置按钮监听
        mButton_no_shops.setOnClickListener(this);
        mButton_yes_shops.setOnClickListener(this);
        mButton_all_shops.setOnClickListener(this);
        //将布局设置给Dialog
        mDialog_shops.setContentView(inflate);
        //获取Dialog的窗口
        Window dialogWindow = mDialog_shops.getWindow();
        //设置Dialog从窗口底部弹出来
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口的宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口的高度为弹起2/3
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        //将属性设置给窗口
        dialogWindow.setAttributes(lp);
        mDialog_shops.setCancelable(true);
        mDialog_shops.show();
    }

    /**
     * 绑定商品的Dialog中商品的数据
     */
    private void setGoodsDialog() {
        // A new adapter for each dialog opening, bound to the freshly inflated list view.
        mAdapter_goods = new Adapter_goods();
        mPullToRefreshListView_goods.setAdapter(mAdapter_goods);
        // Pull gestures are switched off; the dialog list is only a scrolling, checkable list.
        mPullToRefreshListView_goods.setMode(PullToRefreshBase.Mode.DISABLED);
        //设置单个的监听
        mPullToRefreshListView_goods
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The toggle goes by the row checkbox as drawn, which getView sets from
                        // mSet_pisition_goods. The tap flips both the flag and the set entry.
                        ViewHolder_goods holder = (ViewHolder_goods) view.getTag();
                        if (holder.checkbox.isChecked()) {//若已经选中
                            mList_goods_withflag.get(position).setIschecked(false);
                            mSet_pisition_goods.remove(position);
                        } else if (!holder.checkbox.isChecked()) {//若未选中
                            mList_goods_withflag.get(position).setIschecked(true);
                            mSet_pisition_goods.add(position);
                        }
                        // The select-all label follows the count. For example, with 3 goods and
                        // {0,1} checked, tapping row 2 makes the set size 3, so the label turns to
                        // cancel and isAll_goods becomes true.
                        if (mSet_pisition_goods.size() == mList_goods_withflag.size()) {
                            mButton_all_goods.setText("取消");
                            isAll_goods = true;
                        } else {
                            mButton_all_goods.setText("全选");
                            isAll_goods = false;
                        }
                        // Redrawing the rows makes the checkboxes pick up the changed set.
                        mAdapter_goods.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 绑定商铺的Dialog中的数据
     */
    private void setShopsDialog() {
        mAdapter_shops = new Adapter_shops();
        mPullToRefreshListView_shops.setAdapter(mAdapter_shops);
        mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);
        //设置单个的监听
        mPullToRefreshListView_shops
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Same toggle as in the goods dialog, applied to the shop list and the
                        // shop position set.
                        ViewHolder_shops holder = (ViewHolder_shops) view.getTag();
                        if (holder.checkbox_shops.isChecked()) {//若已经选中
                            mList_shops_withflag.get(position).setIschecked(false);
                            mSet_pisition_shops.remove(position);
                        } else if (!holder.checkbox_shops.isChecked()) {//若未选中
                            mList_shops_withflag.get(position).setIschecked(true);
                            mSet_pisition_shops.add(position);
                        }
                        // When every shop is checked, the label switches to cancel; any uncheck
                        // switches it back.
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
     * 初始化商品数据
     */
    private void initGoodsData() {
        // The list is cleared first so repeated opens do not stack duplicate entries.
        if (mList_goods_withflag.size() > 0) {
            mList_goods_withflag.clear();
        }
        for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
            Product_Checked_AllJson bean = mList_goods_withoutflag.get(i);
            Product_Checked_Flag bean1;
            // A product is flagged as checked when its index in the cached list is in the
            // checked-position set.
            if (mSet_pisition_goods.contains(i)) {
                bean1 = new Product_Checked_Flag(bean.getProductID(), bean.getColor(), bean.getProductName(), bean.getPrice(), bean.getPicture(), bean.getBarCode(), bean.getPackageDict(), true);

            } else {
                bean1 = new Product_Checked_Flag(bean.getProductID(), bean.getColor(), bean.getProductName(), bean.getPrice(), bean.getPicture(), bean.getBarCode(), bean.getPackageDict(), false);

            }
            // The flagged list keeps the cached order, so position i in the dialog is cached
            // product i.
            mList_goods_withflag.add(bean1);
        }

    }

    /**
     * 初始化商铺数据
     */
    private void initShopsData() {
        // Cleared first so repeated opens do not stack duplicates.
        if (mList_shops_withflag.size() > 0) {
            mList_shops_withflag.clear();
        }

        for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
            ShopsBean_Checked bean = mList_shops_withoutflag.get(i);
            ShopsBean_Checked_Flag bean1;
            // The flag comes from the checked set, using the index in the cached order, before the
            // reversal below.
            if (mSet_pisition_shops.contains(i)) {
                bean1 = new ShopsBean_Checked_Flag(bean.getMallName(), bean.getAddress(), bean.getMallID(), bean.getPicture(), true);

            } else {

                bean1 = new ShopsBean_Checked_Flag(bean.getMallName(), bean.getAddress(), bean.getMallID(), bean.getPicture(), false);

            }
            mList_shops_withflag.add(bean1);
        }

        // Shops are shown in the reverse of their cached order.
        Collections.reverse(mList_shops_withflag);
    }

    /**
     * 关闭下拉刷新
     */
    private void onLoad() {
        // The label shows the time stored by the last onRefresh through RefreshTime.
        pullToRefreshListView_reportPage_repertory.setRefreshTime(RefreshTime.getRefreshTime(this)); // 获得记录时间
        pullToRefreshListView_reportPage_repertory.stopRefresh();
        pullToRefreshListView_reportPage_repertory.stopLoadMore();
        // The adapter exists only after a first page with rows, so before that only the indicators
        // are stopped.
        if (mReportRepertoryAdapter != null) {
            mReportRepertoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化库存列表控件
     */
    private void initViews(View view) {
        // Runs in setChildContent before the first query is started.
        pullToRefreshListView_reportPage_repertory = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_report_repertory);
    }

    // 内部类
    class ViewHolder {
        /**
         * Child views cached once per inflated report row, so recycled rows skip findViewById.
         */
        public TextView shop_repertory;
        public TextView goods_repertory;
        public TextView number_repertory;
    }

    /**
     * Binds each report row to mList_ReportPage_Repertory by position. Row ids are simply the
     * positions.
     */
    class ReportRepertoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on each call, so replacing the list in query1 and then notifying
            // shows the new rows.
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
            ViewHolder viewHolder;
            // A row view is inflated only when the list has none to recycle; otherwise the holder
            // comes from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(Report_RepertoryActivity.this).inflate(R.layout.item_report_repertory, null);
                viewHolder.shop_repertory = (TextView) convertView.findViewById(R.id.textview_report_repertory_shop);
                viewHolder.goods_repertory = (TextView) convertView.findViewById(R.id.textview_report_repertory_goods);
                viewHolder.number_repertory = (TextView) convertView.findViewById(R.id.textview_report_repertory_number);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Report_RepertoryBean bean = mList_ReportPage_Repertory.get(position);
            viewHolder.shop_repertory.setText(bean.getMallName());
            viewHolder.goods_repertory.setText(bean.getProductName());
            // Concatenating with "" makes the count a CharSequence, so setText never takes it as a
            // resource id.
            viewHolder.number_repertory.setText(bean.getInvNum() + "");

            return convertView;
        }
    }

    /**
     * dialog中店铺的适配器
     */
    class ViewHolder_shops {
        /**
         * Views of one shop row, filled once when the row is inflated.
         */
        public ImageView imageview_shops;
        public TextView textview_name_shops;
        public TextView textview_name_shopsid;
        public TextView textview_address_shops;
        public CheckBox checkbox_shops;
    }

    /**
     * Binds the flagged shop list to the shop dialog. The checkbox state comes from
     * mSet_pisition_shops, not from the bean flag.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_shops viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder_shops();
                convertView = LayoutInflater.from(Report_RepertoryActivity.this).inflate(R.layout.item_adddiscount_shopsdialog, null);
                viewHolder.imageview_shops = (ImageView) convertView.findViewById(R.id.image_adddiscount_shopsdialog);
                viewHolder.textview_name_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_name);
                viewHolder.textview_name_shopsid = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_id);
                viewHolder.textview_address_shops = (TextView) convertView.findViewById(R.id.textview_adddiscount_shopsdialog_address);
                viewHolder.checkbox_shops = (CheckBox) convertView.findViewById(R.id.checkbox_adddiscount_shops_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_shops) convertView.getTag();
            }
            //初始化数据
            final ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
            //判断图片是否为空
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                // A picture string longer than 4 characters is treated as present. Its thumbnail
                // form is loaded, with the launcher icon shown while loading and on error.
                Glide.with(Report_RepertoryActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview_shops);
            } else {
                // Clearing cancels any Glide load still bound to a recycled view, so an earlier
                // row's image cannot land here.
                Glide.clear(viewHolder.imageview_shops);
                viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name_shops.setText(bean.getMallName());
            viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());
            viewHolder.textview_address_shops.setText(bean.getAddress());
            // Set on every bind because rows are recycled. A reused checkbox would otherwise keep
            // the state of another row.
            if (mSet_pisition_shops.contains(position)) {
                viewHolder.checkbox_shops.setChecked(true);
            } else {
                viewHolder.checkbox_shops.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * dialog中商品的适配器
     */
    class ViewHolder_goods {
        /**
         * Views of one product row, filled once when the row is inflated.
         */
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }

    /**
     * Binds the flagged product list to the goods dialog. Row ids are positions, and checkboxes
     * follow mSet_pisition_goods.
     */
    class Adapter_goods extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_goods_withflag.size();
        }

        @Override
        public Object getItem(int position) {
            return mList_goods_withflag.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_goods viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder_goods();
                convertView = LayoutInflater.from(Report_RepertoryActivity.this).inflate(R.layout.item_applylabel_dialog, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_goods) convertView.getTag();
            }
            //初始化数据
            final Product_Checked_Flag bean = mList_goods_withflag.get(position);
            //判断图片是否为空
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                // Same picture rule as for shops: longer than 4 characters loads the thumbnail,
                // otherwise the launcher icon is shown.
                Glide.with(Report_RepertoryActivity.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            } else {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            // "#.00" always prints two decimals but no leading zero, so 12.3 gives "12.30" and 0.5
            // gives ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0) {
                    // Prices between 0 and 1 get a "0" prefix, so 0.5 is shown as ¥0.50.
                    if (bean.getPrice() < 1) {
                        viewHolder.textview_price.setText("¥" + "0" + df.format(bean.getPrice()));
                    } else {
                        viewHolder.textview_price.setText("¥" + df.format(bean.getPrice()));

                    }
                } else {
                    // Zero and negative prices both show a fixed zero text; a null price shows the
                    // missing-price text.
                    viewHolder.textview_price.setText("¥0.00元");
                }

            } else {
                viewHolder.textview_price.setText("价格缺失");
            }
            // Color and package text are shown only when both are present; otherwise the field is
            // cleared so a recycled row shows no stale text.
            if (bean.getColor() != null && bean.getPackageDict() != null) {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");

            } else {
                viewHolder.textview_pack.setText("");
            }

            // Checkbox state is set from the position set on each bind, so recycled rows show the
            // correct state.
            if (mSet_pisition_goods.contains(position)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }
            return convertView;
        }
    }
}
