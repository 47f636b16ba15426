/*
 * Shows a supplier's label batches in a pull-to-refresh list that is fetched page by page over
 * HTTP. onCreateView and the "updatelabelpage" broadcast start getLabellist1 for the first page.
 * On success it builds the adapter and sets the refresh and load-more listeners, which call
 * getLabelData to reload page 0 or append the next page. Both loaders post their results to the UI
 * thread before they touch views or the shared fields index, isEnd, isLoad and mList_LabelBean. A
 * search panel filters the loaded rows by product name into a second adapter. onDestroyView saves
 * the page index and rows through OperateUtils and unregisters the receiver.
 */
package com.lannotor.smallboxowner.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.labelpage.LabelListFromNetBean;
import com.lannotor.smallboxowner.bean.labelpage.LabelListResultBean;
import com.lannotor.smallboxowner.bean.labelpage.SaveLabelPageBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.ui.activity.ApplyLabelActivity;
import com.lannotor.smallboxowner.ui.activity.DevideLabelActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LabelPage extends Fragment implements View.OnClickListener {
    /**
     * Main list. Its adapter and pull listeners are set only in getLabellist1's success branch.
     */
    public PullToRefreshSwipeMenuListView pullToRefreshListView_labelPage = null;
    public LabelPageAdapter mAdapter_labelPage = null;
    public LabelPageAdapter_search mAdapter_labelPage_search = null;
    /**
     * Shown in place of mRelativeLayout_ok whenever getLabellist1 fails or gets no rows. Tapping
     * it retries the first-page load.
     */
    public RelativeLayout mRelativeLayout_error = null;
    public RelativeLayout mRelativeLayout_ok = null;
    /**
     * Set by the refresh and load-more listeners just before they start getLabelData. It tells the
     * callback whether to append rows or replace the list.
     */
    private boolean isLoad = false;
    /**
     * False while the search panel is open; the apply buttons then show a toast instead of opening
     * ApplyLabelActivity. It is set back to true by cancel, by the broadcast and on view creation.
     */
    private boolean isCanOperate = true;
    /**
     * Bar that holds the scroll-to-top button. It is visible only while loaded rows are shown.
     */
    private RelativeLayout mRelativeLayout_top = null;
    private ImageView mImageView_top = null;

    /**
     * 接收标签页更新的广播，恢复可操作状态并从第一页重新加载标签列表
     */
    private final BroadcastReceiver mGattUpdateReceiver_labelpage = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            // Only this action is in the registered filter.
            if (action.equals("updatelabelpage")) {
                isCanOperate=true;
                    LogHelper.println("要更新labelpage");
                    // With no supplier id the broadcast changes only isCanOperate, and no request
                    // is made.
                    if ((null != MainActivity.supplierID)) {
                        OperateUtils.showProgress(getActivity(), "请稍等...", true);
                        OperateUtils.start();
                        // The page number goes back to 0 so the reload asks for the first page;
                        // getLabellist1's success path then raises it to 1.
                        index = 0;
                        // The thread only issues the call. OkHttp's enqueue runs the request in
                        // the background anyway, and its callbacks post back to the UI thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                getLabellist1(Constant.labelUrl, MainActivity.supplierID, index);
                            }
                        }.start();
                    }
            }
        }
    };

    // 初始化接收广播的过滤器
    private static IntentFilter mGattUpdateIntentFilter_labelpage() {
        // Built fresh for each registration in onCreateView; it matches only the one action
        // string.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updatelabelpage");
        return intentFilter;
    }

    /**
     * Set when a page comes back empty. While it is true, both pull gestures only close their
     * indicators through onLoad and make no request. It is cleared when either loader receives a
     * non-empty page.
     */
    private boolean isEnd = false;
    /**
     * Rows behind the main adapter. getLabellist1 replaces the reference with the parsed list, and
     * getLabelData changes that list in place.
     */
    private ArrayList<LabelListFromNetBean> mList_LabelBean = null;
    /**
     * Last page received by getLabelData, held before it is merged into mList_LabelBean.
     */
    private ArrayList<LabelListFromNetBean> mList_LabelBean_add = null;
    /**
     * Search results. The watcher rebuilds them on each text change, and cancel clears them.
     */
    private ArrayList<LabelListFromNetBean> mList_LabelBean_search = new ArrayList<>();
    /**
     * Next page number to request. It starts at 0 and becomes 1 after the first successful load.
     */
    private int index = 0;
    private TextView mButton_right2;
    private TextView mTextView_search;
    private FrameLayout mFrameLayout_search;
    private RelativeLayout mRelativeLayout_search;
    private EditText mEditText_search;
    private TextView mTextView_cancel;
    private ListView mListView_search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied against a
        // container.
        final View view = inflater.inflate(R.layout.fragment_lablepage, null);
        // Reset because the fragment's fields outlive its view, so a recreated view starts again
        // from the first page with operations allowed.
        isCanOperate = true;
        index = 0;
        initView(view);
        OperateUtils.getLabelPage(getActivity(), "labelpage");
        LogHelper.println("走网络");
        // Without a supplier id no request is made. The search link stays hidden and the list gets
        // no adapter or pull listeners.
        if (MainActivity.supplierID != null) {
            OperateUtils.showProgress(getActivity(), "请稍等...", true);
            OperateUtils.start();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    getLabellist1(Constant.labelUrl, MainActivity.supplierID, index);
                }
            }.start();
        }
        // Runs after initView because it attaches listeners to the views found there.
        initActions();

        // Registered here and unregistered in onDestroyView, so each view creation pairs one
        // registration with one removal.
        getActivity().registerReceiver(mGattUpdateReceiver_labelpage, mGattUpdateIntentFilter_labelpage());
        return view;
    }

    /**
     * Filters mList_LabelBean by a case-sensitive substring match on the product name and shows
     * the matches through the search adapter. Typing "ab" keeps only rows whose name contains
     * "ab"; clearing the box puts the full main adapter back. It needs mList_LabelBean to be
     * non-null, which holds once a first load has returned rows.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ss = String.valueOf(s);
            // Empty text shows every loaded row, and the search results are left as they were.
            if (ss.length() == 0) {
                mListView_search.setAdapter(mAdapter_labelPage);
            } else {
                // Results are rebuilt from scratch on each change rather than narrowed from the
                // previous results, so deleting characters widens the match again.
                mList_LabelBean_search.clear();
                for (LabelListFromNetBean bb : mList_LabelBean) {
                    if (bb.getProductName().contains(ss)) {
                        mList_LabelBean_search.add(bb);
                    }
                    mAdapter_labelPage_search.notifyDataSetChanged();
                }
                mListView_search.setAdapter(mAdapter_labelPage_search);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Fetches page 0 again for pull-to-refresh or the next page for load-more. Whether it replaces
     * mList_LabelBean or is added at the back depends on `isLoad`. `index` moves on only when the
     * page has rows.
     */
    private void getLabelData(String url, final Integer supplierID, int page) {
        // A new client is built for each request.
        OkHttpClient client = new OkHttpClient();
        // Page and supplier travel as query parameters; page 2 for supplier 7 gives
        // "?page=2&supplierID=7".
        String url_param = url + "?page=" + page + "&supplierID=" + supplierID;
        LogHelper.println("请求第" + (page + 1) + "页标签数据的url--------------" + url_param);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        Call call = client.newCall(request);
        // Callbacks arrive on an OkHttp background thread, so each branch hops to the UI thread
        // before touching views or the list.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getActivity() is null once the fragment is detached. The main-looper Handler
                // then still closes the indicators and the progress dialog, but shows no toast
                // because a toast needs the activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(getActivity(), "网络故障");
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
            public void onResponse(final Call call, Response response) throws IOException {
                // The whole body is read here on the background thread, before posting, because
                // the response can't be read from the UI thread afterwards.
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回第---" + (page + 1) + "页标签数据----------" + json);
                            LabelListResultBean labelListResultBean = OperateUtils.parseObject(json, LabelListResultBean.class);
                            // Only code "40000" counts as success. Unparsable JSON, a missing code
                            // or any other code falls to the final else.
                            if ((labelListResultBean != null) && (labelListResultBean.getCode() != null) && (labelListResultBean.getCode().equals("40000"))) {
                                OperateUtils.dismissProgress();
                                mList_LabelBean_add = labelListResultBean.getObject();
                                if ((mList_LabelBean_add != null) && (mList_LabelBean_add.size() > 0)) {
                                    isEnd = false;
                                    // Example: after the first load `index` is 1. The next
                                    // load-more then asks for page 1, and `index` becomes 2 only if
                                    // that page has rows; a refresh of page 0 sets it back to 1.
                                    index = page + 1;

                                    // Load-more appends to the end. Refresh reloads page 0, so its
                                    // rows replace the list.
                                    if (isLoad) {
                                        for (LabelListFromNetBean bean : mList_LabelBean_add) {
                                            mList_LabelBean.add(bean);
                                        }
                                    } else {
                                        mList_LabelBean.clear();
                                        mList_LabelBean.addAll(mList_LabelBean_add);
                                    }
                                    onLoad();
                                } else {
                                    // An empty page leaves the list and index untouched and blocks
                                    // further pull requests through isEnd.
                                    LogHelper.showToast(getActivity(), "没有更多数据了");
                                    isEnd = true;
                                    onLoad();
                                }
                            } else {
                                // A non-success reply closes the indicators and leaves the list,
                                // index and isEnd unchanged.
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "没有更多数据了");

                            }
                        }
                    });
                } else {
                    // When detached, the body is dropped unparsed and only the indicators and
                    // progress dialog are closed.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.println("labelpageindex----------" + index);
        OperateUtils.saveLabelpageIndex(getActivity(), "labelpageindex", index);
        OperateUtils.saveLabelPageStatus(getActivity(), "labelpagestatus", "loaded");
        OperateUtils.saveLabelPage(getActivity(), "labelpage", JSON.toJSONString(new SaveLabelPageBean(mList_LabelBean)));
        getActivity().unregisterReceiver(mGattUpdateReceiver_labelpage);
    }

    /**
     * Loads the first page, or the page in index for an error-layout retry. It switches between
     * the error and ok layouts, replaces mList_LabelBean with the parsed list, and on rows builds
     * the main adapter and pull listeners. It runs from onCreateView, the broadcast and the
     * error-layout tap.
     */
    private void getLabellist1(String url, final int supplierID, int page) {
        OkHttpClient client = new OkHttpClient();
        String url_param = url + "?page=" + page + "&supplierID=" + supplierID;
        LogHelper.println("请求第" + (page + 1) + "页标签数据的url--------------" + url_param);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called on the OkHttp thread in both callbacks, before any UI posting, to match
                // the OperateUtils.start() made before the thread is launched.
                OperateUtils.stop();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the error layout replaces the list and the top bar, and
                            // the search link is hidden so search can't run over rows that did not
                            // load.
                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                            mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                            mRelativeLayout_top.setVisibility(View.INVISIBLE);
                            onLoad();
                            OperateUtils.dismissProgress();
                            mTextView_search.setVisibility(View.GONE);
                            LogHelper.showToast(getActivity(), "网络故障");
                        }
                    });
                } else {
                    // Same layout switch when detached, without the toast.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                            mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                            mRelativeLayout_top.setVisibility(View.INVISIBLE);
                            onLoad();
                            OperateUtils.dismissProgress();
                            mTextView_search.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                OperateUtils.stop();
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回第---" + (page + 1) + "页标签数据----------" + json);
                            LabelListResultBean labelListResultBean = OperateUtils.parseObject(json, LabelListResultBean.class);
                            if ((labelListResultBean != null) && (labelListResultBean.getCode() != null) && (labelListResultBean.getCode().equals("40000"))) {
                                OperateUtils.dismissProgress();
                                // Replaces the list reference. The earlier list object and its
                                // adapter are dropped, and a new adapter is created below.
                                mList_LabelBean = labelListResultBean.getObject();
                                if ((mList_LabelBean != null) && (mList_LabelBean.size() > 0)) {
                                    mRelativeLayout_error.setVisibility(View.INVISIBLE);
                                    mRelativeLayout_ok.setVisibility(View.VISIBLE);
                                    mTextView_search.setVisibility(View.VISIBLE);
                                    mRelativeLayout_top.setVisibility(View.VISIBLE);
                                    isEnd = false;
                                    // Raised instead of being set from the page argument; with
                                    // index 0 it becomes 1, so the first load-more asks for page
                                    // 1.
                                    index++;

                                    // A new adapter is created for each successful first load,
                                    // over the list reference assigned just above.
                                    mAdapter_labelPage = new LabelPageAdapter();
                                    pullToRefreshListView_labelPage.setAdapter(mAdapter_labelPage);
                                    pullToRefreshListView_labelPage.setPullRefreshEnable(true);
                                    pullToRefreshListView_labelPage.setPullLoadEnable(true);
                                    // The pull listeners are set only here, so a failed or empty
                                    // first load leaves the list without them.
                                    pullToRefreshListView_labelPage.setXListViewListener(new IXListViewListener() {
                                        @Override
                                        public void onRefresh() {
                                            // Stores the refresh time that onLoad reads back into
                                            // the header.
                                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());// 设置日期格式
                                            RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
                                            // Tells getLabelData to replace the list with page 0.
                                            isLoad = false;
                                            // While isEnd is set, refresh only closes the header.
                                            // isEnd is then cleared again by getLabellist1 loading
                                            // rows.
                                            if (!isEnd) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        getLabelData(Constant.labelUrl, MainActivity.supplierID, 0);
                                                    }
                                                }.start();
                                            } else {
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
                                                        // index is read when the thread runs, so it is the
                                                        // value left by the last successful page.
                                                        getLabelData(Constant.labelUrl, MainActivity.supplierID, index);
                                                    }
                                                }.start();

                                            } else {
                                                onLoad();
                                            }
                                        }
                                    });
                                } else {
                                    // A success code with no rows is shown as the error layout,
                                    // and further pull requests are blocked.
                                    mRelativeLayout_error.setVisibility(View.VISIBLE);
                                    mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                    mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                    LogHelper.showToast(getActivity(), "暂无标签信息");
                                    isEnd = true;
                                    onLoad();
                                    mTextView_search.setVisibility(View.GONE);
                                }
                            } else {
                                // A missing, unparsable or non-success reply shows the error
                                // layout and hides search, but keeps the old value of isEnd.
                                mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                mRelativeLayout_error.setVisibility(View.VISIBLE);
                                mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "暂无标签信息");
                                mTextView_search.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Detached path: the body is dropped unparsed and the error layout is shown.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                            mRelativeLayout_top.setVisibility(View.INVISIBLE);
                            onLoad();
                            OperateUtils.dismissProgress();
                            mTextView_search.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes both pull indicators, copies the stored refresh time into the header and redraws the
     * main list. Each branch of getLabelData calls it, and so does every getLabellist1 branch
     * except the one that gets rows.
     */
    private void onLoad() {
        pullToRefreshListView_labelPage.setRefreshTime(RefreshTime.getRefreshTime(pullToRefreshListView_labelPage.getContext()));
        pullToRefreshListView_labelPage.stopRefresh();
        pullToRefreshListView_labelPage.stopLoadMore();
        // The adapter exists only after a first load with rows; before that there is nothing to
        // redraw.
        if (mAdapter_labelPage != null) {
            mAdapter_labelPage.notifyDataSetChanged();
        }
    }

    private void initActions() {
        // A row opens the split of its label batch; the list's first row is its refresh header.
        pullToRefreshListView_labelPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 1 maps a row back to the list index: a tap on the first label row
                // gives position 1 and opens mList_LabelBean.get(0).
                startActivity(new Intent(getActivity(), DevideLabelActivity.class).putExtra("labelbean", mList_LabelBean.get(position - 1)));
            }
        });
        // These four views are routed to this fragment's onClick, which switches on the view id.
        mButton_right2.setOnClickListener(this);
        mTextView_search.setOnClickListener(this);
        mFrameLayout_search.setOnClickListener(this);
        mTextView_cancel.setOnClickListener(this);
    }

    private void initView(View view) {
        pullToRefreshListView_labelPage = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_labelpage);
        mButton_right2 = (TextView) view.findViewById(R.id.btn_labelpage_right2);
        mTextView_search = (TextView) view.findViewById(R.id.textview_search_labelpage);
        mFrameLayout_search = (FrameLayout) view.findViewById(R.id.framelayout_search_labelpage);

        mRelativeLayout_search = (RelativeLayout) view.findViewById(R.id.relativelayout_search_labelpage);
        mEditText_search = (EditText) view.findViewById(R.id.edittext_search_labelpage);
        mTextView_cancel = (TextView) view.findViewById(R.id.textview_search_cancel_labelpage);
        mListView_search = (ListView) view.findViewById(R.id.listview_search_labelpage);
        // The search link stays hidden until getLabellist1 loads rows.
        mTextView_search.setVisibility(View.GONE);

        mRelativeLayout_error = (RelativeLayout) view.findViewById(R.id.relatelayout_error_labelpage);
        mRelativeLayout_ok = (RelativeLayout) view.findViewById(R.id.relatelayout_ok_labelpage);
        mRelativeLayout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reuses the current index and shows no progress dialog, unlike the
                // start from onCreateView.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getLabellist1(Constant.labelUrl, MainActivity.supplierID, index);
                    }
                }.start();
            }
        });

        mRelativeLayout_top = (RelativeLayout) view.findViewById(R.id.relatelayout_top);
        mImageView_top = (ImageView) view.findViewById(R.id.imageView_top);
        // Scrolls both the main list and the search list to the top, whichever one is visible.
        mImageView_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefreshListView_labelPage.setSelection(0);
                mListView_search.setSelection(0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_labelpage_right2:
                // Opening the apply screen is blocked while the search panel is open.
                if (isCanOperate) {
                    startActivity(new Intent().setClass(getActivity(), ApplyLabelActivity.class));
                } else {
                    LogHelper.showToast(getActivity(), "请先退出搜索操作");
                }
                break;
            // Cancel leaves search: it shows the main list and the search link again, clears the
            // results and hides the keyboard using the decor view's window token.
            case R.id.textview_search_cancel_labelpage:
                isCanOperate = true;
                mTextView_search.setVisibility(View.VISIBLE);
                mRelativeLayout_search.setVisibility(View.GONE);
                mListView_search.setVisibility(View.GONE);
                pullToRefreshListView_labelPage.setVisibility(View.VISIBLE);
                mList_LabelBean_search.clear();
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            // Opening search hides the main list and the pull gestures behind it and blocks the
            // apply buttons through isCanOperate.
            case R.id.textview_search_labelpage:
                isCanOperate = false;
                mTextView_search.setVisibility(View.GONE);
                mRelativeLayout_search.setVisibility(View.VISIBLE);
                pullToRefreshListView_labelPage.setVisibility(View.GONE);
                // On the first open the text is cleared before the watcher is added, so the search
                // list starts on the full main adapter set below. On later opens the watcher is
                // already attached and sets the same adapter.
                mEditText_search.setText("");
                mListView_search.setVisibility(View.VISIBLE);
                // A new search adapter is created on each open; all of them read the one shared
                // results list.
                mAdapter_labelPage_search = new LabelPageAdapter_search();
                mListView_search.setAdapter(mAdapter_labelPage);
                mEditText_search.addTextChangedListener(watcher);
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText_search, 0);
                }
                break;
            // Handled the same way as btn_labelpage_right2.
            case R.id.textview_right2:
                if (isCanOperate) {
                    startActivity(new Intent().setClass(getActivity(), ApplyLabelActivity.class));
                } else {
                    LogHelper.showToast(getActivity(), "请先退出搜索操作");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. For
     * example, 0 gives "1970-01-01 00:00:00" on a device set to UTC. If formatting throws, it logs
     * the error and returns an empty string.
     */
    private String getTime(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = "";
        try {
            date = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Holds the views of one item_labelpage row. It is stored as the row's tag so that recycled
     * rows skip the findViewById lookups. Both adapters use it.
     */
    class ViewHolder {
        public ImageView imageView_label;
        public TextView textview_labelgoodsname;
        public TextView textview_labelnum;
        public TextView textview_labelstartnum;
        public TextView textview_labelendnum;
        public TextView textview_labelapplystate;
    }

    /**
     * Adapter over mList_LabelBean. It reads the field on each call, so in-place appends and
     * refills show after notifyDataSetChanged. Row ids are positions.
     */
    class LabelPageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_LabelBean.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_LabelBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent; the row is then reused through convertView.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_labelpage, null);
                viewHolder.imageView_label = (ImageView) convertView.findViewById(R.id.image_labelpage);
                viewHolder.textview_labelgoodsname = (TextView) convertView.findViewById(R.id.textview_label_name);
                viewHolder.textview_labelnum = (TextView) convertView.findViewById(R.id.textview_labelpage_num);
                viewHolder.textview_labelstartnum = (TextView) convertView.findViewById(R.id.textview_labelpage_startnumber);
                viewHolder.textview_labelendnum = (TextView) convertView.findViewById(R.id.textview_labelpage_endnumber);
                viewHolder.textview_labelapplystate = (TextView) convertView.findViewById(R.id.textview_apply_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LabelListFromNetBean bean = mList_LabelBean.get(position);
            // A picture value of four characters or fewer is treated as absent.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(LabelPage.this).load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView_label);
            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // image from an earlier row can't land after the default icon is set.
                Glide.clear(viewHolder.imageView_label);
                viewHolder.imageView_label.setImageResource(R.mipmap.ic_launcher);
            }

            viewHolder.textview_labelgoodsname.setText(bean.getProductName());
            // Appending "" makes this the string form of setText, so the number is never taken as
            // a resource id.
            viewHolder.textview_labelnum.setText(bean.getTagNumber() + "");
            // Start and end labels are each built from the batch's version and type number
            // followed by the serial start or end.
            viewHolder.textview_labelstartnum.setText(bean.getVersion() + bean.getTypeNO() + bean.getSerialStartNO());
            viewHolder.textview_labelendnum.setText(bean.getVersion() + bean.getTypeNO() + bean.getSerialEndNO());
            // With no production date the field is cleared.
            if (bean.getProductionDate() != null) {
                viewHolder.textview_labelapplystate.setText(getTime(bean.getProductionDate()));
            } else {
                viewHolder.textview_labelapplystate.setText("");
            }
            return convertView;
        }
    }

    /**
     * Same row layout and binding as LabelPageAdapter, but reads mList_LabelBean_search. It is
     * created on each search open and refreshed by the watcher.
     */
    class LabelPageAdapter_search extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_LabelBean_search.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_LabelBean_search.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_labelpage, null);
                viewHolder.imageView_label = (ImageView) convertView.findViewById(R.id.image_labelpage);
                viewHolder.textview_labelgoodsname = (TextView) convertView.findViewById(R.id.textview_label_name);
                viewHolder.textview_labelnum = (TextView) convertView.findViewById(R.id.textview_labelpage_num);
                viewHolder.textview_labelstartnum = (TextView) convertView.findViewById(R.id.textview_labelpage_startnumber);
                viewHolder.textview_labelendnum = (TextView) convertView.findViewById(R.id.textview_labelpage_endnumber);
                viewHolder.textview_labelapplystate = (TextView) convertView.findViewById(R.id.textview_apply_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions index the filtered list, not mList_LabelBean.
            LabelListFromNetBean bean = mList_LabelBean_search.get(position);
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide.with(LabelPage.this).load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView_label);
            } else {
                Glide.clear(viewHolder.imageView_label);
                viewHolder.imageView_label.setImageResource(R.mipmap.ic_launcher);
            }

            viewHolder.textview_labelgoodsname.setText(bean.getProductName());
            viewHolder.textview_labelnum.setText(bean.getTagNumber() + "");
            viewHolder.textview_labelstartnum.setText(bean.getVersion() + bean.getTypeNO() + bean.getSerialStartNO());
            viewHolder.textview_labelendnum.setText(bean.getVersion() + bean.getTypeNO() + bean.getSerialEndNO());
            // The date text is set only when a production date exists.
            if (bean.getProductionDate() != null) {
                viewHolder.textview_labelapplystate.setText(getTime(bean.getProductionDate()));
            }
            return convertView;
        }
    }
}
