/*
 * Loads one mall's stock list from the server in pages and shows it in a pull-to-refresh list with
 * one row per product. On creation a request object holding the mall and supplier ids is built,
 * and query1 posts page 0 as JSON; only when that reply carries rows does it install the adapter
 * and the pull gestures. Each gesture then sets isLoad and page, reuses the same request object
 * and calls queryOther, which either appends the returned rows or swaps them in for the old ones.
 * Both query methods handle the reply on the main thread, and onLoad, shared by every path, stops
 * the spinners and redraws the list.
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
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.RepertoryInfoActivity;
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

/**
 * Shows the stock list of one mall: query1 loads the first page and installs the pull gestures,
 * and queryOther loads page 0 again on refresh and each later page on load-more.
 */
@SuppressWarnings("ALL")
public class AllRepertory extends Fragment {
    /**
     * Set by the gesture just before a request starts, and read in queryOther to decide whether
     * rows are appended or replace the list.
     */
    private boolean isLoad = false;//false 刷新 true 增加
    /**
     * Set when a first page or a later page comes back with no rows; while it is set both gestures
     * only call onLoad. Only a non-empty first-page reply in query1 clears it, so once a load-more
     * reaches the end, a pull to refresh no longer reaches the server either.
     */
    private boolean isEnd = false;

    private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_repertory = null;
    /**
     * Holds only the rows of the latest queryOther reply; they are copied into
     * mList_ReportPage_Repertory, which is the list the adapter reads.
     */
    private List<Report_RepertoryBean> mList_ReportPage_Repertory_Add = null;
    /**
     * The list the adapter draws. It is the list object parsed from the first reply, and
     * queryOther edits it in place rather than replacing it, so the adapter keeps reading the same
     * instance.
     */
    private List<Report_RepertoryBean> mList_ReportPage_Repertory = null;
    /**
     * Created on each successful first load; until then onLoad skips the redraw step.
     */
    private AllRepertory.ReportRepertoryAdapter mReportRepertoryAdapter = null;

    /**
     * One request object serves every page: the gestures change only its page number through
     * setPage before each queryOther call. It stays null when MainActivity has no supplier id.
     */
    private Report_RepertoryToNet mBean_1 = null;
    /**
     * The number of the next page to request. It starts at 0, goes back to 0 on a refresh and goes
     * up by one only after a non-empty page comes back.
     */
    private int page = 0;//页码
    /**
     * Not assigned anywhere in this class, so it goes as null into every request built here.
     */
    private String productID = null;
    private String mallID = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allrepertory, null);
        initView(view);
        mallID = "" + RepertoryInfoActivity.getMallID();
        page = 0;

        Integer suppilerID = MainActivity.getSuppilerID();
        if (suppilerID != null) {
            mBean_1 = new Report_RepertoryToNet(productID, mallID, page, suppilerID);
        }
        // The progress display opened here is closed by dismissProgress on whichever path query1's
        // callbacks end on.
        OperateUtils.showProgress(RepertoryInfoActivity.mContext, "请稍等...", true);
        OperateUtils.start();
        // query1 runs on a plain worker thread; the OkHttp call it starts is itself asynchronous,
        // so this thread ends as soon as the call is queued.
        new Thread() {
            @Override
            public void run() {
                super.run();
                query1(Constant.report_repertory, mBean_1);
            }
        }.start();

        RepertoryInfoActivity thisActivity = (RepertoryInfoActivity) getActivity();
        // The host's two right-hand header actions are hidden while this list is shown.
        RepertoryInfoActivity.setRightOpe1IsShown(View.INVISIBLE);
        RepertoryInfoActivity.setRightOpe2IsShown(View.INVISIBLE);
        return view;
    }

    private void initView(View view) {
        pullToRefreshListView_reportPage_repertory = (PullToRefreshSwipeMenuListView)
                view.findViewById(R.id.plistview_allrepertory);
    }


    //请求仓库第一页数据
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts the request object as JSON for the first page. On a reply with rows it keeps them as
     * the adapter's list, moves page to 1 and wires up refresh and load-more; every other outcome
     * only shows a toast, so no adapter is set and this method does not enable the pull gestures.
     */
    private void query1(String url, Report_RepertoryToNet bean) {
        String bean_str = JSON.toJSONString(bean);
        LogHelper.println("查询库存信息-----------" + bean_str);
        // A new client is built on each call, so page requests do not share a connection pool.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_, bean_str);

        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // every view change below goes through runOnUiThread or a main-looper Handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                OperateUtils.stop();
                // getActivity is null once the fragment is detached; the reply is then dropped and
                // only the spinners and the progress display are stopped on the main thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(RepertoryInfoActivity.mContext, "网络故障");
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                OperateUtils.stop();
                // The body can be read only once, so it is read here on the worker thread before
                // switching threads; for a non-success status the text is replaced by null before
                // it reaches the parser.
                final String body_str = response.body().string();
                final String bean_str = response.isSuccessful() ? body_str : null;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回查询库存数据--------" + bean_str);
                            // Only code "60000" takes the data path; a null result, a null code or
                            // any other code ends in a toast with the list unchanged.
                            Report_RepertoryResult bean = JSON.parseObject(bean_str, Report_RepertoryResult.class);
                            if (bean != null) {
                                if (bean.getCode() != null) {
                                    if (bean.getCode().equals("60000")) {
                                        OperateUtils.dismissProgress();
                                        if (bean.getObject() != null) {
                                            mList_ReportPage_Repertory = bean.getObject();
                                            if (mList_ReportPage_Repertory != null && mList_ReportPage_Repertory.size() > 0) {
                                                isEnd = false;
                                                // The first request used page 0, so the next
                                                // load-more asks for page 1.
                                                page++;
                                                // The adapter and the gesture listener are set up
                                                // only here, after a non-empty first page, because
                                                // the adapter reads mList_ReportPage_Repertory
                                                // directly and needs it to be non-null.
                                                mReportRepertoryAdapter = new AllRepertory.ReportRepertoryAdapter();
                                                pullToRefreshListView_reportPage_repertory.setAdapter(mReportRepertoryAdapter);
                                                pullToRefreshListView_reportPage_repertory.setPullRefreshEnable(true);
                                                pullToRefreshListView_reportPage_repertory.setPullLoadEnable(true);
                                                pullToRefreshListView_reportPage_repertory.setXListViewListener(new IXListViewListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        // The refresh time is stored as month-day and
                                                        // hour-minute text when the pull starts, and onLoad
                                                        // reads it back for the header label.
                                                        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());//设置日期格式
                                                        RefreshTime.setRefreshTime(RepertoryInfoActivity.mContext, df.format(new Date()));
                                                        // isLoad must be set before the thread starts, since
                                                        // queryOther reads it when the reply arrives to
                                                        // choose between replacing and appending.
                                                        isLoad = false;
                                                        if (!isEnd) {
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    super.run();
                                                                    // Refresh asks for page 0 again, and queryOther
                                                                    // then replaces the rows with it.
                                                                    page = 0;
                                                                    mBean_1.setPage(page);
                                                                    queryOther(Constant.report_repertory, mBean_1);
                                                                }
                                                            }.start();
                                                        } else {
                                                            // Past the end, the gesture only stops its own
                                                            // spinner.
                                                            onLoad();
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
                                                                    // page already points one past the last page
                                                                    // received, so this asks for the next one: it is 1
                                                                    // after the first page and 2 after one load-more.
                                                                    mBean_1.setPage(page);
                                                                    queryOther(Constant.report_repertory, mBean_1);
                                                                }
                                                            }.start();
                                                        } else {
                                                            onLoad();
                                                        }
                                                    }
                                                });
                                            } else {
                                                LogHelper.showToast(RepertoryInfoActivity.mContext, "暂无库存记录");
                                                isEnd = true;
                                                // onLoad is called before the early return because
                                                // the return skips the shared onLoad at the end of
                                                // this runnable.
                                                onLoad();
                                                return;
                                            }
                                        } else {
                                            LogHelper.showToast(RepertoryInfoActivity.mContext, "没有更多数据了");
                                        }
                                    } else if (bean.getCode().equals("60001")) {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity.mContext, "暂无库存数据更新");
                                    } else {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity.mContext, "暂无库存数据更新");
                                    }
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(RepertoryInfoActivity.mContext, "查询库存失败");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(RepertoryInfoActivity.mContext, "查询库存失败");
                            }
                            // Runs after every branch that did not return early, stopping both
                            // spinners and redrawing the adapter if one exists.
                            onLoad();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same request and reply handling as query1, but used for refresh and load-more once the
     * adapter exists. A non-empty reply moves page on by one and then appends or replaces rows
     * according to isLoad; an empty one sets isEnd. Traced: after the first page, page is 1; a
     * load-more requests 1 and leaves 2; a refresh resets to 0, requests 0 and leaves 1.
     */
    private void queryOther(String url, Report_RepertoryToNet bean) {
        String bean_str = JSON.toJSONString(bean);
        LogHelper.println("查询库存信息非第一页-----------" + bean_str);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_, bean_str);
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(RepertoryInfoActivity.mContext, "网络故障");
                            onLoad();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body_str = response.body().string();
                final String bean_str = response.isSuccessful() ? body_str : null;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回查询库存数据非第一页--------" + bean_str);
                            Report_RepertoryResult bean = JSON.parseObject(bean_str, Report_RepertoryResult.class);
                            if (bean != null) {
                                if (bean.getCode() != null) {
                                    if (bean.getCode().equals("60000")) {
                                        OperateUtils.dismissProgress();
                                        if (bean.getObject() != null) {
                                            mList_ReportPage_Repertory_Add = bean.getObject();
                                            if (mList_ReportPage_Repertory_Add != null && mList_ReportPage_Repertory_Add.size() > 0) {
                                                // page moves past the page just received for
                                                // refreshes and load-mores alike, so after a refresh
                                                // returns page 0 the next load-more asks for page 1.
                                                page++;
                                                // Appended rows follow the rows already shown in
                                                // server order; rows repeated by the server are not
                                                // filtered out.
                                                if (isLoad) {//增加
                                                    for (Report_RepertoryBean bb : mList_ReportPage_Repertory_Add) {
                                                        mList_ReportPage_Repertory.add(bb);
                                                    }
                                                } else {//刷新
                                                    // A refresh reloads page 0, so its rows replace
                                                    // the list in the order they came.
                                                    mList_ReportPage_Repertory.clear();
                                                    mList_ReportPage_Repertory.addAll(mList_ReportPage_Repertory_Add);
                                                }
                                            } else {
                                                LogHelper.showToast(RepertoryInfoActivity.mContext, "没有更多数据了");
                                                // The rows already shown stay as they are; onLoad is
                                                // called before the early return so the spinner
                                                // still stops.
                                                isEnd = true;
                                                onLoad();
                                                return;
                                            }
                                        } else {
                                            LogHelper.showToast(RepertoryInfoActivity.mContext, "没有更多数据了");
                                        }
                                    } else if (bean.getCode().equals("60001")) {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity.mContext, "暂无库存数据更新");
                                    } else {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(RepertoryInfoActivity.mContext, "暂无库存数据更新");
                                    }
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(RepertoryInfoActivity.mContext, "查询库存失败");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(RepertoryInfoActivity.mContext, "查询库存失败");
                            }
                            onLoad();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                        }
                    });
                }
            }
        });
    }


    /**
     * The single place where a finished request becomes visible: it shows the stored refresh time
     * on the header, stops both the refresh and the load-more spinners whichever gesture started
     * the request, and redraws rows only once the adapter is installed. It touches views, so it
     * must run on the main thread, which every caller here ensures.
     */
    private void onLoad() {
        pullToRefreshListView_reportPage_repertory.setRefreshTime(RefreshTime.getRefreshTime(pullToRefreshListView_reportPage_repertory.getContext()));
        pullToRefreshListView_reportPage_repertory.stopRefresh();
        pullToRefreshListView_reportPage_repertory.stopLoadMore();
        if (mReportRepertoryAdapter != null) {
            mReportRepertoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Row views cached on each recycled row through setTag, so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {
        //以下是需要在listview子项中添加控件
        public ImageView imageView;
        public TextView name;
        public TextView price;
        public TextView number;
    }

    /**
     * Reads the fragment's list directly rather than a copy, so changes made in queryOther show up
     * only after onLoad calls notifyDataSetChanged.
     */
    class ReportRepertoryAdapter extends BaseAdapter {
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
            // The row position is used as the id, so ids are not stable across refreshes.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AllRepertory.ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new AllRepertory.ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(RepertoryInfoActivity.mContext);
                // Inflating with a null parent means the layout_ attributes on the row's root
                // element are ignored.
                convertView = inflater.inflate(R.layout.item_allrepertory,
                        null);

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_allrepertory);
                viewHolder.name = (TextView) convertView.findViewById(R.id.textview_allrepertory_name);
                viewHolder.price = (TextView) convertView.findViewById(R.id.textview_allrepertory_price);
                viewHolder.number = (TextView) convertView.findViewById(R.id.textview_allrepertory_number);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AllRepertory.ViewHolder) convertView.getTag();
            }
            Report_RepertoryBean bean = mList_ReportPage_Repertory.get(position);

            // A picture string of 4 characters or fewer is treated as no picture: any earlier load
            // on the row is cleared and the default icon is shown.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                // Loading through the fragment ties the request to the fragment's lifecycle, and
                // the placeholder and error icon keep a recycled row from showing an earlier
                // product's picture while the new one loads or if it fails.
                Glide.with(AllRepertory.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView);
            } else {
                Glide.clear(viewHolder.imageView);
                viewHolder.imageView.setImageResource(R.mipmap.ic_launcher);
            }
            // The pattern always gives two decimals but no leading zero for values below 1, which
            // the branch below adds: 0.5 formats as .50 and shows as ¥0.50, while 12.3 shows as
            // ¥12.30. A zero or negative price shows the fixed text ¥0.00元 and a null price shows
            // 价格缺失.
            DecimalFormat df = new DecimalFormat("#.00");
            viewHolder.name.setText(bean.getProductName());
            if (bean.getPrice() != null) {
                if (bean.getPrice() > 0) {
                    if(bean.getPrice()<1){
                        viewHolder.price.setText("¥0" + df.format(bean.getPrice()));
                    }else{
                        viewHolder.price.setText("¥" + df.format(bean.getPrice()));
                    }
                } else {
                    viewHolder.price.setText("¥0.00元");
                }
            } else {
                viewHolder.price.setText("价格缺失");
            }

            // Concatenating with an empty string turns the inventory number into text; a null
            // value would show as the word null.
            viewHolder.number.setText("" + bean.getInvNum());
            return convertView;
        }
    }

}
