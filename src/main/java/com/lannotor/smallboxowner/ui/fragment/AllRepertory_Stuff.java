/*
 * Loads a paged inventory list as JSON over HTTP POST and shows it in a pull-to-refresh swipe
 * list. onCreateView builds the request bean from the host activity's mall id and the supplier id,
 * shows a progress dialog and calls query1 on a worker thread. If query1 gets a non-empty first
 * page, it installs the adapter and the refresh and load-more listeners, which then call
 * queryOther. queryOther either appends rows or replaces them in the same list the adapter reads.
 * The fields page, isLoad, isEnd, mBean_1 and that list are shared by both queries, and each
 * response path ends in onLoad on the UI thread.
 */
package com.lannotor.smallboxowner.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Report_RepertoryBean;
import com.lannotor.smallboxowner.bean.Report_RepertoryResult;
import com.lannotor.smallboxowner.bean.Report_RepertoryToNet;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.ui.activity.MainActivity_Stuff;
import com.lannotor.smallboxowner.ui.activity.RepertoryInfoActivity_Stuff;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AllRepertory_Stuff extends Fragment{
    /**
     * Media type given to RequestBody.create for the POST bodies built in both query1 and
     * queryOther.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    /**
     * True when the last pagination request came from load-more, so its rows are appended. False
     * for pull-refresh, so its rows replace the list.
     */
    private boolean isLoad = false;
    /**
     * Set true when a page comes back empty, and false again after a non-empty first page in
     * query1. While it is true, both refresh and load-more skip the request and only call onLoad.
     */
    private boolean isEnd = false;
    /**
     * Assigned in initView, so onLoad and the listener setup depend on onCreateView having run
     * first.
     */
    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_repertory = null;

    // 上拉加载便加载的数组
    private List<Report_RepertoryBean> mList_ReportPage_Repertory_Add = null;
    // 库存
    private List<Report_RepertoryBean> mList_ReportPage_Repertory = null;
    /**
     * Created only after a non-empty first page, so it stays null when the first query fails or
     * returns nothing; onLoad checks for that.
     */
    private ReportRepertoryAdapter mReportRepertoryAdapter = null;
    /**
     * One request bean reused for every query. Its page field is rewritten before each queryOther
     * call, and it stays null when the supplier id is null.
     */
    private Report_RepertoryToNet mBean_1 = null;

    /**
     * Index of the next page to request. It is reset to 0 on view creation and on refresh, and
     * incremented after each non-empty page.
     */
    private int page = 0; // 第几页

    /**
     * Nothing in this class assigns it, so it is null when passed into the request bean.
     */
    private String productID = null;
    /**
     * String form of the host activity's mall id, filled in onCreateView before the bean is built.
     */
    private String mallID = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the layout's root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_allrepertory_stuff, null);
        initView(view);
        mallID = RepertoryInfoActivity_Stuff.getMallID() + "";
        // Resetting here makes a recreated view start again from the first page.
        page = 0;
        // The bean is only built when a supplier id exists; otherwise mBean_1 keeps whatever it
        // held, null on first creation, and that is what query1 sends.
        Integer suppilerID = MainActivity_Stuff.getSuppilerID();
        if (suppilerID != null){
            mBean_1 = new Report_RepertoryToNet(productID, mallID, page,suppilerID);
        }
        // The progress dialog shown here is dismissed inside the response and failure callbacks of
        // query1.
        OperateUtils.showProgress(RepertoryInfoActivity_Stuff.mContext, "请稍等...", true);
        OperateUtils.start();
        // query1 runs on a worker thread, and its callbacks switch to the UI thread before
        // touching views.
        new Thread() {
            @Override
            public void run() {
                super.run();
                query1(Constant.report_repertory, mBean_1);
            }
        }.start();
        // The cast assumes the host is RepertoryInfoActivity_Stuff; any other host throws
        // ClassCastException. The two right-hand operations are hidden for this page.
        RepertoryInfoActivity_Stuff activity = (RepertoryInfoActivity_Stuff) getActivity();
        activity.setRightOpe1IsShown(View.INVISIBLE);
        activity.setRightOpe2IsShown(View.INVISIBLE);
        return view;
    }

    private void initView(View view) {
        pullToRefreshListView_reportPage_repertory = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_allrepertory);
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder{
        public ImageView imageView;
        public TextView name,price,number;
    }
    /**
     * Reads mList_ReportPage_Repertory directly. queryOther mutates that same list object in
     * place, and the rows refresh when onLoad calls notifyDataSetChanged.
     */
    class ReportRepertoryAdapter extends BaseAdapter{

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
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is offered; otherwise the holder comes
            // from the tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(RepertoryInfoActivity_Stuff.mContext).inflate(R.layout.item_allrepertory, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_allrepertory);
                viewHolder.name = (TextView) convertView.findViewById(R.id.textview_allrepertory_name);
                viewHolder.price = (TextView) convertView.findViewById(R.id.textview_allrepertory_price);
                viewHolder.number = (TextView) convertView.findViewById(R.id.textview_allrepertory_number);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Report_RepertoryBean bean = mList_ReportPage_Repertory.get(i);
            // An image is loaded only when the picture path is non-null and longer than 4
            // characters, and the request goes to the thumbnail URL from
            // OperateUtils.getlittlephoto.
            if (bean.getPicture() != null && bean.getPicture().length() > 4){
                Glide.with(AllRepertory_Stuff.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView);
            }else {
                // Clearing cancels any Glide load still pending on a recycled view, so a late
                // image from an earlier row cannot overwrite the placeholder set next.
                Glide.clear(viewHolder.imageView);
                viewHolder.imageView.setImageResource(R.mipmap.ic_launcher);
            }
            // The pattern "#.00" drops the leading zero below 1, so 0.5 formats as ".50". The
            // branch below prepends "0" to give "¥0.50", while 12.3 formats as "¥12.30".
            DecimalFormat df = new DecimalFormat("#.00");
            viewHolder.name.setText(bean.getProductName());
            if (bean.getPrice() != null){
                if (bean.getPrice() > 0){
                    if (bean.getPrice() < 1){
                        viewHolder.price.setText("¥" + "0" + df.format(bean.getPrice()));
                    }else {
                        viewHolder.price.setText("¥" + df.format(bean.getPrice()));
                    }
                }else {
                    // Zero and negative prices both show the fixed zero text.
                    viewHolder.price.setText("¥0.00元");
                }
            }else {
                // A null price shows a "price missing" label instead of a number.
                viewHolder.price.setText("价格缺失");
            }
            viewHolder.number.setText(bean.getInvNum() + "");

            return convertView;
        }
    }

    /**
     * Requests the first page. It serializes the bean with fastjson and POSTs it; on code "60000"
     * with a non-empty list, it replaces the list object, advances page, creates a fresh adapter
     * and wires the refresh and load-more listeners.
     */
    private void query1(String url, Report_RepertoryToNet bean){
        String s = JSON.toJSONString(bean);
        LogHelper.println("查询库存信息-----------" + s);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, s);
        final Request request = new Request.Builder()
                .addHeader("Content-Type","application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OperateUtils.start();
                // getActivity() is null once the fragment is detached. In that case only onLoad is
                // posted to the main looper, and the progress dialog is dismissed directly on the
                // callback thread.
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"网络故障");
                        }
                    });
                }else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                    OperateUtils.dismissProgress();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.start();
                // The body is read in full on the callback thread. A non-2xx status turns json
                // into null, which fastjson parses to null and so ends in the "query failed"
                // toast.
                final String body_str = response.body().string();
                final String json = response.isSuccessful() ? body_str : null;
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回查询库存数据--------" + json);
                            Report_RepertoryResult bean = JSON.parseObject(json, Report_RepertoryResult.class);
                            if (bean != null){
                                if (bean.getCode() != null){
                                    // "60000" is the success code; "60001" and every other
                                    // non-null code show the same "no inventory update" toast.
                                    if (bean.getCode().equals("60000")){
                                        OperateUtils.dismissProgress();
                                        if (bean.getObject() != null){
                                            // The list reference is replaced by the parsed list.
                                            // The adapter reads this object, and queryOther later
                                            // adds to or clears it in place.
                                            mList_ReportPage_Repertory = bean.getObject();
                                            if (mList_ReportPage_Repertory != null && mList_ReportPage_Repertory.size() > 0){
                                                isEnd = false;
                                                // After the first page, page is 1, so the first
                                                // load-more asks for page 1.
                                                page ++;
                                                // A new adapter is built for each non-empty
                                                // first-page result, replacing any earlier one.
                                                mReportRepertoryAdapter = new ReportRepertoryAdapter();
                                                pullToRefreshListView_reportPage_repertory.setAdapter(mReportRepertoryAdapter);
                                                pullToRefreshListView_reportPage_repertory.setPullRefreshEnable(true);
                                                pullToRefreshListView_reportPage_repertory.setPullLoadEnable(true);
                                                // The listeners are installed only here, so
                                                // pull-refresh and load-more exist only after a
                                                // non-empty first page.
                                                pullToRefreshListView_reportPage_repertory.setXListViewListener(new IXListViewListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        // Stores the refresh time as month-day hour:minute;
                                                        // onLoad reads it back for the header.
                                                        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                                        RefreshTime.setRefreshTime(RepertoryInfoActivity_Stuff.mContext, df.format(new Date()));
                                                        // Pull-refresh requests page 0 again, and isLoad
                                                        // false makes its rows replace the list.
                                                        isLoad = false;
                                                        if (!isEnd) {
                                                            new Thread(){
                                                                @Override
                                                                public void run() {
                                                                    super.run();
                                                                    // page is reset on the worker thread and then copied
                                                                    // into the bean, so the request always asks for page
                                                                    // 0.
                                                                    page = 0;
                                                                    mBean_1.setPage(page);
                                                                    queryOther(Constant.report_repertory ,mBean_1);
                                                                }
                                                            }.start();
                                                        }else {
                                                            onLoad();
                                                        }
                                                    }
                                                    @Override
                                                    public void onLoadMore() {
                                                        // Appending mode. The request reuses the current
                                                        // page value unchanged, for example page 1 right
                                                        // after the first load.
                                                        isLoad = true;
                                                        if (!isEnd){
                                                            new Thread(){
                                                                @Override
                                                                public void run() {
                                                                    super.run();
                                                                    mBean_1.setPage(page);
                                                                    queryOther(Constant.report_repertory , mBean_1);
                                                                }
                                                            }.start();
                                                        }else {
                                                            onLoad();
                                                        }
                                                    }
                                                });
                                            }else{
                                                LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"暂无库存记录");
                                                isEnd = true;
                                                onLoad();
                                                return;
                                            }
                                        }else {
                                            // A null object list shows a toast and then falls
                                            // through to the shared onLoad.
                                            LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"没有更多数据了");
                                        }
                                    }else if (bean.getCode().equals("60001")){
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"暂无库存数据更新");
                                    }else{
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"暂无库存数据更新");
                                    }
                                }else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"查询库存失败");
                                }
                            }else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"查询库存失败");
                            }
                            // Shared final step for every branch that does not return early.
                            onLoad();
                        }
                    });
                }else {
                    // Detached fragment: the views are not updated with data; only the list's
                    // refresh state is reset.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                    OperateUtils.dismissProgress();
                }
            }
        });
    }

    /**
     * 非第一页的库存
     */
    private void queryOther(String url, Report_RepertoryToNet bean){
        // Requests a page after the first one, and also page 0 again on refresh. It depends on
        // mList_ReportPage_Repertory already being set by query1; isLoad chooses between appending
        // and replacing.
        String s = JSON.toJSONString(bean);
        LogHelper.println("查询库存信息非第一页-----------" + s);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, s);
        final Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"网络故障");
                            onLoad();
                        }
                    });
                }else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                    OperateUtils.dismissProgress();
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike query1, this path makes no OperateUtils.start call before reading the
                // body.
                final String body_str = response.body().string();
                final String json = response.isSuccessful() ? body_str : null;
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回查询库存数据非第一页--------" + json);
                            Report_RepertoryResult bean = JSON.parseObject(json, Report_RepertoryResult.class);
                            if (bean != null){
                                if (bean.getCode() != null){
                                    if (bean.getCode().equals("60000")){
                                        OperateUtils.dismissProgress();
                                        if (bean.getObject() != null){
                                            // The new page is held in a separate list and then
                                            // merged into the list the adapter reads.
                                            mList_ReportPage_Repertory_Add = bean.getObject();
                                            if (mList_ReportPage_Repertory_Add != null && mList_ReportPage_Repertory_Add.size() > 0){
                                                // For example, load-more with page 1 succeeds and
                                                // page becomes 2. Refresh sets page 0, and on
                                                // success it becomes 1.
                                                page ++;
                                                // isLoad is read when the response arrives, so it
                                                // reflects whichever of refresh or load-more was
                                                // triggered last.
                                                if (isLoad){
                                                    // Load-more appends rows in the order received,
                                                    // after the existing ones.
                                                    for (Report_RepertoryBean bb :mList_ReportPage_Repertory_Add) {
                                                        mList_ReportPage_Repertory.add(bb);
                                                    }
                                                }else {
                                                    // A refresh reloads page 0, so its rows replace
                                                    // the list in the order they came.
                                                    mList_ReportPage_Repertory.clear();
                                                    mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                                }
                                            }else{
                                                // An empty page sets isEnd, so every later refresh
                                                // and load-more only calls onLoad.
                                                LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"没有更多数据了");
                                                isEnd = true;
                                                onLoad();
                                                return;
                                            }
                                        }else {
                                            LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"没有更多数据了");
                                        }
                                    }else if (bean.getCode().equals("60001")){
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"暂无库存数据更新");
                                    }else{
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"暂无库存数据更新");
                                    }
                                }else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"查询库存失败");
                                }
                            }else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(RepertoryInfoActivity_Stuff.mContext,"查询库存失败");
                            }
                            // Ends the refresh or load-more animation and redraws the rows after a
                            // merge.
                            onLoad();
                        }
                    });
                }else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                    OperateUtils.dismissProgress();
                }
            }
        });
    }

    /**
     * Resets the list's header time, stops both the refresh and load-more indicators, and redraws
     * the adapter if one exists. It touches views, so every caller posts it to the UI thread.
     */
    private void onLoad(){
        // Reads the time that onRefresh saved through RefreshTime.
        pullToRefreshListView_reportPage_repertory.setRefreshTime(RefreshTime.getRefreshTime(pullToRefreshListView_reportPage_repertory.getContext()));
        pullToRefreshListView_reportPage_repertory.stopRefresh();
        pullToRefreshListView_reportPage_repertory.stopLoadMore();
        if (mReportRepertoryAdapter != null) {
            mReportRepertoryAdapter.notifyDataSetChanged();
        }
    }
}
