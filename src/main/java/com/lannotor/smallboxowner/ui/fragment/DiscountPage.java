/*
 * Shows a pageable list of discounts, lets the user mark one as no longer valid, and filters the
 * loaded rows by product name. onCreateView, the "updatediscountpage" broadcast and a tap on the
 * error layout each run getDiscountlist1 on a worker thread. On a non-empty result it replaces
 * mList_DiscountBean, builds a new DiscountAdapter and installs the pull-refresh and load-more
 * listener. That listener calls getDiscountData, which merges later pages into the same list.
 * index holds the next zero-based page to request, and isEnd stops further requests after an empty
 * page. Parsed responses update views on the main thread, and onDestroyView saves index and the
 * list through OperateUtils before unregistering the receiver.
 */
package com.lannotor.smallboxowner.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.DiscountRequestBean;
import com.lannotor.smallboxowner.bean.discountpage.DiscountListFromNetBean;
import com.lannotor.smallboxowner.bean.discountpage.DiscountListResultBean;
import com.lannotor.smallboxowner.bean.discountpage.SaveDiscountPageBean;
import com.lannotor.smallboxowner.bean.discountpage.UpdateDiscountStatus;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.ui.activity.AddDiscountActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as the click listener for the add button, the search entry and the search cancel view
 * through onClick. isCanOperate blocks opening the add screen while the search panel is open.
 */
public class DiscountPage extends Fragment implements OnClickListener {

    /**
     * Wired in initActions; its click opens AddDiscountActivity unless search mode is active.
     */
    private TextView mButton_right2;
    /**
     * Is null until the first non-empty page arrives and is replaced by a new instance on each
     * such load, which is why onLoad checks it before notifying.
     */
    public DiscountAdapter mAdapter_discountPage = null;
    /**
     * Is recreated every time the search panel opens and renders mList_DiscountBean_search, not
     * the main list.
     */
    public DiscountAdapter_search mAdapter_discountPage_search = null;

    /**
     * true for load-more (append) and false for pull-refresh (replace). It is read when a
     * getDiscountData page arrives.
     */
    private boolean isLoad = false;
    /**
     * Sets the media type of the JSON bodies posted by getDiscountlist1 and getDiscountData.
     */
    public final static MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    private PullToRefreshSwipeMenuListView mPullToRefreshListView;
    private TextView mTextView_search;
    private FrameLayout mFrameLayout_search;
    private RelativeLayout mRelativeLayout_search;
    private EditText mEditText_search;
    private TextView mTextView_cancel;
    private ListView mListView_search;
    private RelativeLayout mRelativeLayout_error;
    private RelativeLayout mRelativeLayout_ok;
    /**
     * Is false only while the search panel is open. It is set back to true by the cancel view, by
     * a new view and by the reload broadcast.
     */
    private boolean isCanOperate = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discountpage, null);
        // Each new view starts outside search mode and requests page 0, even though onDestroyView
        // saved the last index; that saved value is not read here.
        isCanOperate = true;
        index = 0;
        initView(view);

        //走网络
        LogHelper.println("走网络");
        // Nothing is fetched without a supplier ID, so the list and the search entry keep the
        // visibility initView gave them.
        if (MainActivity.supplierID != null) {
            // Shows the progress dialog and calls OperateUtils.start before the request; the
            // getDiscountlist1 callbacks call OperateUtils.stop and dismiss the dialog.
            OperateUtils.showProgress(getActivity(), "请稍等...", true);
            OperateUtils.start();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    getDiscountlist1(Constant.discountUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                }
            }.start();
        }


        // Must run after initView, because it uses the view fields that initView assigns.
        initActions();


        //注册广播
        getActivity().registerReceiver(mGattUpdateReceiver_discountpage, mGattUpdateIntentFilter_discountpage());

        return view;
    }

    /**
     * Matches only the "updatediscountpage" action. The receiver that uses this filter is
     * registered in onCreateView and unregistered in onDestroyView, once per view lifetime.
     */
    private static IntentFilter mGattUpdateIntentFilter_discountpage() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updatediscountpage");
        return intentFilter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.println("discountpageindex----------" + index);
        // Saves the next page index, a "loaded" status and the current rows as JSON, each under a
        // fixed key, using the activity as context.
        OperateUtils.saveGoodspageIndex(getActivity(), "discountpageindex", index);
        OperateUtils.saveDiscountPageStatus(getActivity(), "discountpagestatus", "loaded");
        OperateUtils.saveDiscountPage(getActivity(), "discountpage", JSON.toJSONString(new SaveDiscountPageBean(mList_DiscountBean)));
        // Receives broadcasts only while the view exists, because unregistering happens here in
        // onDestroyView and not in onDestroy.
        getActivity().unregisterReceiver(mGattUpdateReceiver_discountpage);
    }

    /**
     * Reloads from page 0 with a progress dialog, following the same path as onCreateView, and
     * also leaves search mode by resetting isCanOperate.
     */
    private final BroadcastReceiver mGattUpdateReceiver_discountpage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updatediscountpage")) {
                isCanOperate = true;
                LogHelper.println("要更新discountpage");
                if (MainActivity.supplierID != null) {
                    OperateUtils.showProgress(getActivity(), "请稍等...", true);
                    OperateUtils.start();
                    // Sets index to 0 before the thread starts, so the thread reads page 0. The
                    // success path then raises index to 1.
                    index = 0;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getDiscountlist1(Constant.discountUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                        }
                    }.start();
                }
            }
        }
    };


    /**
     * Becomes true after an empty page. While it is set, refresh and load-more only stop their
     * animation and send no request. A non-empty page clears it.
     */
    private boolean isEnd = false;
    /**
     * Holds the rows shown by DiscountAdapter. getDiscountlist1 replaces this reference, while
     * getDiscountData and updateStatus change the same list in place. It stays null until the
     * first successful load.
     */
    private ArrayList<DiscountListFromNetBean> mList_DiscountBean = null;
    /**
     * Holds the page just received by getDiscountData, before its rows are copied into
     * mList_DiscountBean.
     */
    private ArrayList<DiscountListFromNetBean> mList_DiscountBean_add = null;
    /**
     * Holds the filtered rows; they are the same bean objects as in mList_DiscountBean, not
     * copies.
     */
    private ArrayList<DiscountListFromNetBean> mList_DiscountBean_search = new ArrayList<>();
    /**
     * Holds the next zero-based page to request; the logs print page + 1. After getDiscountData
     * loads page 2, index becomes 3.
     */
    private int index = 0;

    //从服务器上得到数据
    private void getDiscountlist1(final String url, final int supplierID, final int userID, final int page) {
        // Sends every field of the request as a string. For example, page 0, supplier 12 and user
        // 7 become "0", "12" and "7" in the JSON body.
        DiscountRequestBean bean = new DiscountRequestBean(page + "", supplierID + "", userID + "");
        String test = JSON.toJSONString(bean);
        LogHelper.println("请求第" + (page + 1) + "页折扣数据的url--------------" + url);
        // Creates a new OkHttpClient for each call. The Content-Type header below repeats the
        // media type of the body.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_, test);
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(body)
                .build();
        final Call call = client.newCall(request);
        // enqueue returns at once, and the callbacks run on an OkHttp thread. Because of that, all
        // view work below is posted to the main thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //网络请求失败
                OperateUtils.stop();
                // getActivity() is null once the fragment is detached. In that case the work goes
                // through a main-looper Handler and no toast is shown, because the toast needs the
                // activity as context.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure it hides the list container, the scroll-to-top overlay
                            // and the search entry and shows the error layout; tapping that layout
                            // retries.
                            mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                            mRelativeLayout_top.setVisibility(View.INVISIBLE);
                            // Ends any pull or load-more animation that may be running.
                            onLoad();
                            OperateUtils.dismissProgress();
                            mTextView_search.setVisibility(View.GONE);
                            LogHelper.showToast(getActivity(), "网络故障");
                        }
                    });
                } else {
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

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到网络结果
                OperateUtils.stop();
                // Reads the whole body on the callback thread, so the main thread only parses it.
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {                            //刷新界面。
                            LogHelper.println("返回第---" + (page + 1) + "页折扣数据----------" + json);
                            DiscountListResultBean mDiscountListResultBean = OperateUtils.parseObject(json, DiscountListResultBean.class);
                            // Only a non-null bean whose code is "50000" goes down the success
                            // path. A parse result of null, a null code or any other code shows
                            // the error layout.
                            if (mDiscountListResultBean != null && mDiscountListResultBean.getCode() != null && mDiscountListResultBean.getCode().equals("50000")) {
                                //请求成功

                                OperateUtils.dismissProgress();
                                // Replaces the list reference. DiscountAdapter reads this field on
                                // every call, so the new adapter below shows these rows.
                                mList_DiscountBean = mDiscountListResultBean.getObject();
                                if (mList_DiscountBean != null && mList_DiscountBean.size() > 0) {
                                    LogHelper.println("返回了" + mList_DiscountBean.size() + "条discount数据");
                                    mRelativeLayout_ok.setVisibility(View.VISIBLE);
                                    mRelativeLayout_top.setVisibility(View.VISIBLE);
                                    mRelativeLayout_error.setVisibility(View.INVISIBLE);
                                    mTextView_search.setVisibility(View.VISIBLE);
                                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                                    isEnd = false;
                                    // Advances index by one from its current value. For the page-0
                                    // loads from onCreateView and the receiver, that gives 1, so
                                    // the first load-more requests page 1.
                                    index++;
                                    // Creates a new adapter and attaches a new listener on every
                                    // successful full load, replacing the previous ones.
                                    mAdapter_discountPage = new DiscountAdapter();
                                    mPullToRefreshListView.setAdapter(mAdapter_discountPage);
                                    mPullToRefreshListView.setPullRefreshEnable(true);
                                    mPullToRefreshListView.setPullLoadEnable(true);
                                    mPullToRefreshListView.setXListViewListener(new IXListViewListener() {

                                        @Override
                                        public void onRefresh() {
                                            // Stores the time of the refresh in "MM-dd HH:mm" form
                                            // through RefreshTime; onLoad reads it back for the
                                            // header label.
                                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                            RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
                                            // Setting isLoad to false makes getDiscountData
                                            // replace the rows instead of appending them.
                                            isLoad = false;
                                            if (!isEnd) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        // Refresh always requests page 0, whatever index
                                                        // holds.
                                                        getDiscountData(Constant.discountUrl, MainActivity.supplierID, MainActivity.getUserID(), 0);
                                                    }
                                                }.start();
                                            } else {
                                                onLoad();
                                            }
                                        }

                                        @Override
                                        public void onLoadMore() {
                                            // Load-more requests the page in index and appends it,
                                            // because isLoad is true.
                                            isLoad = true;
                                            if (!isEnd) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        getDiscountData(Constant.discountUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                                                    }
                                                }.start();
                                            } else {
                                                onLoad();
                                            }
                                        }
                                    });

                                    //加载swipemenu
                                    createMenu();


                                } else {
                                    // On an empty first page, success code or not, it shows the
                                    // error layout, sets isEnd and ends any running animation. The
                                    // progress dialog was already dismissed above.
                                    LogHelper.showToast(getActivity(), "暂无折扣信息");
                                    mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                    mRelativeLayout_error.setVisibility(View.VISIBLE);
                                    mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                    isEnd = true;
                                    onLoad();
                                    mTextView_search.setVisibility(View.GONE);
                                }

                            } else {
                                // Any code other than success ends up here. isEnd is left
                                // unchanged, and the error layout becomes the way to retry.
                                mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                mRelativeLayout_error.setVisibility(View.VISIBLE);
                                mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "暂无折扣信息");
                                mTextView_search.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // If the fragment is detached, it only resets views through the main looper
                    // and shows no list data.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                            mRelativeLayout_top.setVisibility(View.INVISIBLE);
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(getActivity(), "暂无折扣信息");
                            mTextView_search.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    /**
     * Loads page 0 again on refresh, or the next page on load-more. Unlike getDiscountlist1, it
     * merges into the existing list and keeps the current adapter. It also never calls OperateUtils.start() or stop().
     */
    private void getDiscountData(final String url, final Integer supplierID, final Integer userID, final int page) {
        // Builds the same JSON request as getDiscountlist1; only the handling of the response
        // differs.
        DiscountRequestBean bean = new DiscountRequestBean(page + "", supplierID + "", userID + "");
        final String test = JSON.toJSONString(bean);
        LogHelper.println("请求第" + (page + 1) + "页折扣数据的url--------------" + url);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON_, test);
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(body)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //网络请求失败
                if (getActivity() != null) {
                    // A failed refresh or load-more keeps the current rows visible and only stops
                    // the animation and shows a toast.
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
            public void onResponse(Call call, Response response) throws IOException {
                //得到网络结果
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {                            //刷新界面。
                            LogHelper.println("返回第---" + (page + 1) + "页折扣数据----------" + json);
                            DiscountListResultBean mDiscountListResultBean = OperateUtils.parseObject(json, DiscountListResultBean.class);
                            if (mDiscountListResultBean != null && mDiscountListResultBean.getCode() != null && mDiscountListResultBean.getCode().equals("50000")) {
                                //请求成功
                                OperateUtils.dismissProgress();
                                // Holds the received page separately, so the displayed list keeps
                                // its rows until the merge below.
                                mList_DiscountBean_add = mDiscountListResultBean.getObject();
                                if (mList_DiscountBean_add != null && mList_DiscountBean_add.size() > 0) {
                                    LogHelper.println("返回了" + mDiscountListResultBean.getObject().size() + "条discount数据");
                                    isEnd = false;
                                    //页码+1
                                    index = page + 1;
                                    // isLoad chooses how a non-empty page is merged. Load-more
                                    // (true) appends it at the bottom. Pull-refresh (false)
                                    // reloads page 0, so its rows replace the list.
                                    if (isLoad) {
                                        for (DiscountListFromNetBean mProductListFromNetBean : mList_DiscountBean_add) {
                                            mList_DiscountBean.add(mProductListFromNetBean);
                                        }
                                    } else {
                                        // Changes the same list in place, so the adapter needs no
                                        // replacement. mList_DiscountBean is non-null here,
                                        // because the listener is only installed after a non-empty
                                        // full load.
                                        mList_DiscountBean.clear();
                                        mList_DiscountBean.addAll(mList_DiscountBean_add);
                                    }
                                    // Calls notifyDataSetChanged through onLoad, so the merged
                                    // rows appear.
                                    onLoad();

                                } else {
                                    // After an empty page, isEnd blocks both refresh and load-more
                                    // until a getDiscountlist1 success clears it.
                                    LogHelper.showToast(getActivity(), "没有更多数据了");
                                    isEnd = true;
                                    onLoad();
                                }

                            } else {
                                // A response without the success code leaves the rows and isEnd
                                // unchanged.
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "没有更多数据了");
                            }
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
     * Every completion path calls this method, so the widget always leaves its refreshing and
     * loading states. It also refreshes the header time label and redraws the rows if an adapter
     * exists.
     */
    private void onLoad() {
        // Reads the time that onRefresh saved, using the list view's own context, so it works even
        // without the activity.
        mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(mPullToRefreshListView.getContext()));
        mPullToRefreshListView.stopRefresh();
        mPullToRefreshListView.stopLoadMore();
        if (mAdapter_discountPage != null) {
            mAdapter_discountPage.notifyDataSetChanged();
        }
    }

    /**
     * Installs a creator that adds one red, 60dp-wide item for view type 0, and a click listener
     * that sends item id 1 to the confirmation dialog.
     */
    private void createMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // The adapters return view type 0 for every row, so each row gets the item. Any
                // other view type would get an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem unreadItem = new SwipeMenuItem(getActivity());
                // Uses id 1 as the key that onMenuItemClick matches to open showDelete.
                unreadItem.setId(1);
                unreadItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                // Converts 60dp to pixels with dp2px, so the item width follows screen density.
                unreadItem.setWidth(dp2px(60));
                unreadItem.setTitle("失效");
                unreadItem.setTitleSize(16);
                unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(unreadItem);
            }
        };
        // set creator
        mPullToRefreshListView.setMenuCreator(creator);
        // listener item click event
        mPullToRefreshListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Inside this method, index is the parameter giving the item's place within the
                // menu; it hides the page-index field.
                SwipeMenuItem menuItem = menu.getMenuItem(index);
                int id = menuItem.getId();
                switch (id) {
                    case 1:
                        // Passes position on, and updateStatus uses it directly as an index into
                        // mList_DiscountBean.
                        showDelete(position);
                        break;
                }
            }
        });
    }

    /**
     * Asks for confirmation before a discount is marked invalid. Only the positive button does
     * work; the negative button has an empty handler and just closes the dialog.
     */
    private void showDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("警告");
        builder.setMessage("移除后该条折扣信息将失效并从列表中移除,是否移除?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                OperateUtils.showProgress(getActivity(), "请稍等...", true);
                OperateUtils.start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Uses the position captured when the dialog opened. updateStatus reads
                        // the bean at that position from the worker thread.
                        updateStatus(Constant.updateDiscountStatus, position);
                    }
                }.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Sends a GET request with the discount's ID as a query parameter. On the success code it
     * removes that row, and when the list becomes empty it switches to the error layout.
     */
    private void updateStatus(final String url, final int position) {
        // position must still be a valid index into mList_DiscountBean when this runs on the
        // worker thread.
        DiscountListFromNetBean bean = mList_DiscountBean.get(position);
        Long discountID = bean.getDiscountID();
        OkHttpClient client = new OkHttpClient();
        // Adds the ID by string concatenation. For example, ID 42 gives url + "?discountID=42".
        final String url_param = url + "?discountID=" + discountID;
        LogHelper.println("url--------------" + url_param);
        // The builder has no .post call, so OkHttp sends a GET request even though a Content-Type
        // header is set.
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //网络请求失败
                OperateUtils.stop();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {                            //刷新界面。
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(getActivity(), "网络故障");
                        }
                    });
                } else {
                    // Without an activity it only dismisses the progress dialog, directly on the
                    // callback thread.
                    OperateUtils.dismissProgress();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到网络结果
                OperateUtils.stop();
                final String json = response.body().string();
                // Logs through println_long, which is used here because the body may be long.
                LogHelper.println_long("更新折扣状态返回结果------" + json);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {                            //刷新界面。
                            UpdateDiscountStatus bean = OperateUtils.parseObject(json, UpdateDiscountStatus.class);
                            if (bean != null) {
                                if (bean.getCode() != null) {
                                    // Only "53000" removes the row. It then calls
                                    // notifyDataSetChanged directly, so the removal appears at
                                    // once.
                                    if (bean.getCode().equals("53000")) {
                                        //请求成功
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(getActivity(), "折扣已失效");
                                        mList_DiscountBean.remove(position);
                                        mAdapter_discountPage.notifyDataSetChanged();
                                        if (mList_DiscountBean.size() <= 0) {
                                            mTextView_search.setVisibility(View.GONE);
                                            mPullToRefreshListView.setVisibility(View.GONE);
                                            // Resetting index to 0 makes a tap on the error layout
                                            // reload from the first page.
                                            index = 0;
                                            mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                                            mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (bean != null && bean.getCode().equals("53001")) {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(getActivity(), "状态更改失败");
                                    } else {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(getActivity(), "状态更改失败");
                                    }

                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(getActivity(), "状态更改失败");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "状态更改失败");
                            }


                        }
                    });
                } else {
                    OperateUtils.dismissProgress();
                }

            }
        });


    }


    /**
     * Converts dp to pixels with the display density and truncates the result; at density 2.0,
     * 60dp becomes 120px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Registers this fragment as the click listener; onClick then dispatches on the view ID.
     */
    private void initActions() {
        mButton_right2.setOnClickListener(this);
        mTextView_search.setOnClickListener(this);
        mTextView_cancel.setOnClickListener(this);
        mFrameLayout_search.setOnClickListener(this);
    }

    private void initView(View view) {
        mButton_right2 = (TextView) view.findViewById(R.id.btn_discountpage_right2);
        mPullToRefreshListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_discountpage);

        mTextView_search = (TextView) view.findViewById(R.id.textview_search_discountpage);
        mFrameLayout_search = (FrameLayout) view.findViewById(R.id.framelayout_search_discountpage);
        mRelativeLayout_search = (RelativeLayout) view.findViewById(R.id.relativelayout_search_discountpage);
        mEditText_search = (EditText) view.findViewById(R.id.edittext_search_discountpage);
        mTextView_cancel = (TextView) view.findViewById(R.id.textview_search_cancel_discountpage);
        mListView_search = (ListView) view.findViewById(R.id.listview_search_discountpage);
        // Hides the search entry until a non-empty load shows it, so search cannot start before
        // the list is loaded.
        mTextView_search.setVisibility(View.GONE);

        mRelativeLayout_error = (RelativeLayout) view.findViewById(R.id.relatelayout_error_discountpage);
        mRelativeLayout_ok = (RelativeLayout) view.findViewById(R.id.relatelayout_ok_discountpage);
        // Retries getDiscountlist1 with the current index and shows no progress dialog. index is 0
        // after a failed first load and after updateStatus empties the list.
        mRelativeLayout_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getDiscountlist1(Constant.discountUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                    }
                }.start();
            }
        });

        // The top overlay is visible only while rows are shown. Its image scrolls both the main
        // list and the search list to the top.
        mRelativeLayout_top = (RelativeLayout) view.findViewById(R.id.relatelayout_top);
        mImageView_top = (ImageView) view.findViewById(R.id.imageView_top);
        mImageView_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToRefreshListView.setSelection(0);
                mListView_search.setSelection(0);
            }
        });

    }

    /**
     * These fields are assigned in initView and read by the request callbacks.
     */
    private RelativeLayout mRelativeLayout_top = null;
    private ImageView mImageView_top = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_discountpage_right2:
                //新建折扣
                if (isCanOperate) {
                    // While isCanOperate is false, a toast asks the user to leave search first
                    // instead of opening the screen.
                    startActivity(new Intent().setClass(getActivity(), AddDiscountActivity.class));
                } else {
                    LogHelper.showToast(getActivity(), "请先退出搜索操作");
                }
                break;
            case R.id.textview_search_cancel_discountpage:
                // Leaves search mode: restores the main list and the search entry, empties the
                // filtered list and hides the keyboard using the decor view's window token.
                isCanOperate = true;
                mTextView_search.setVisibility(View.VISIBLE);
                mRelativeLayout_search.setVisibility(View.GONE);
                mListView_search.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                //list清空
                mList_DiscountBean_search.clear();
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.textview_search_discountpage:
                // Enters search mode: hides the main list and clears the query. Until a character
                // is typed, the search list shows every row through the main adapter, and the
                // watcher then swaps in the search adapter.
                isCanOperate = false;
                mTextView_search.setVisibility(View.GONE);
                mRelativeLayout_search.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
                mEditText_search.setText("");
                mAdapter_discountPage_search = new DiscountAdapter_search();
                mListView_search.setVisibility(View.VISIBLE);
                mListView_search.setAdapter(mAdapter_discountPage);
                // Attaches the watcher that rebuilds the filtered list on each edit.
                mEditText_search.addTextChangedListener(watcher);
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Asks the input method to show the keyboard for the search field.
                    imm.showSoftInput(mEditText_search, 0);
                }
                break;

            case R.id.textview_right2:
                //新建折扣
                if (isCanOperate) {
                    startActivity(new Intent().setClass(getActivity(), AddDiscountActivity.class));
                } else {
                    LogHelper.showToast(getActivity(), "请先退出搜索操作");
                }
                break;
        }
    }


    /**
     * Reads mList_DiscountBean at every call, so changes to the list appear after
     * notifyDataSetChanged.
     */
    class DiscountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_DiscountBean.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_DiscountBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Declares two view types, but every row returns type 0, the only type that createMenu
            // adds an item to.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewholder;
            // Inflates the row layout and looks up its views only when no recycled view is passed
            // in; recycled views reuse the ViewHolder kept in their tag.
            if (view == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_discountpage, null);
                viewholder.name_discount = (TextView) view.findViewById(R.id.textview_discount_name);
                viewholder.shop_discount = (TextView) view.findViewById(R.id.textview_discount_shop);
                viewholder.startdate_discount = (TextView) view.findViewById(R.id.textview_discount_startdate);
                viewholder.enddate_discount = (TextView) view.findViewById(R.id.textview_discount_enddate);
                viewholder.starttime_discount = (TextView) view.findViewById(R.id.textview_discount_starttime);
                viewholder.endtime_discount = (TextView) view.findViewById(R.id.textview_discount_endtime);
                viewholder.discount_discount = (TextView) view.findViewById(R.id.textview_discount);
                viewholder.discountedmoney_discount = (TextView) view.findViewById(R.id.textview_discountedmoney);
                viewholder.undiscountedmoney_discount = (TextView) view.findViewById(R.id.textview_discount_undiscountedmoney);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }

            DiscountListFromNetBean bean = mList_DiscountBean.get(position);
            viewholder.name_discount.setText(bean.getProductName());
            viewholder.shop_discount.setText(bean.getMallNames());

            viewholder.startdate_discount.setText(bean.getStartDate());
            viewholder.starttime_discount.setText(bean.getStartTime());
            viewholder.enddate_discount.setText(bean.getEndDate());
            viewholder.endtime_discount.setText(bean.getEndTime());
            // "#.00" has no required integer digit, so 0.5 formats as ".50". That is why values
            // below 1 get a "¥0" prefix, giving "¥0.50", while 12.3 gives "¥12.30".
            DecimalFormat df = new DecimalFormat("#.00");
            // When a rate exists, it shows the rate and computes the price from it. Without a
            // rate, it hides the rate label and shows the server's discountPrice.
            if (bean.getDiscountRate() != null) {
                viewholder.discount_discount.setVisibility(View.VISIBLE);
                viewholder.discount_discount.setText(bean.getDiscountRate() + "折");
                // For example, rate 8.5 and price 20 give "17.0", shown as "¥17.00". Rate 5 and
                // price 1.5 give 0.75, shown as "¥0.75".
                if (Float.parseFloat(getDiscountedPrice(bean.getDiscountRate(), bean.getPrice())) < 1) {
                    viewholder.discountedmoney_discount.setText("¥0" + df.format(Float.parseFloat(getDiscountedPrice(bean.getDiscountRate(), bean.getPrice()))));
                } else {
                    viewholder.discountedmoney_discount.setText("¥" + df.format(Float.parseFloat(getDiscountedPrice(bean.getDiscountRate(), bean.getPrice()))));
                }
                if (bean.getPrice() < 1) {
                    viewholder.undiscountedmoney_discount.setText("¥0" + df.format(bean.getPrice()));
                } else {
                    viewholder.undiscountedmoney_discount.setText("¥" + df.format(bean.getPrice()));
                }
            } else {
                viewholder.discount_discount.setVisibility(View.GONE);
                // Uses the server's fixed discount price with the same below-1 prefix rule.
                if (bean.getDiscountPrice() < 1) {
                    viewholder.discountedmoney_discount.setText("¥0" + df.format(bean.getDiscountPrice()));
                } else {
                    viewholder.discountedmoney_discount.setText("¥" + df.format(bean.getDiscountPrice()));
                }
                if (bean.getPrice() < 1) {
                    viewholder.undiscountedmoney_discount.setText("¥0" + df.format(bean.getPrice()));
                } else {
                    viewholder.undiscountedmoney_discount.setText("¥" + df.format(bean.getPrice()));
                }

            }
            //添加删除线
            viewholder.undiscountedmoney_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            return view;
        }
    }

    /**
     * Caches the nine row views so that getView skips findViewById on recycled rows; both adapters
     * use it.
     */
    class ViewHolder {

        public TextView name_discount;
        public TextView shop_discount;
        public TextView startdate_discount;
        public TextView enddate_discount;
        public TextView starttime_discount;
        public TextView endtime_discount;
        public TextView discount_discount;
        public TextView discountedmoney_discount;
        public TextView undiscountedmoney_discount;
    }

    //计算价格
    private String getDiscountedPrice(float discount, float price) {
        // Reads the rate as tenths of the price: rate 8 on price 50 gives 8 * 50 / 10 = 40.0,
        // returned as "40.0" and parsed back by the callers.
        return discount * price / 10 + "";
    }

    /**
     * Formats epoch milliseconds as year-month-day using the default time zone and locale.
     */
    private String getDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("y-MM-dd");
        String date = sdf.format(new java.util.Date(time));
        return date;
    }

    /**
     * Formats epoch milliseconds as 24-hour hours, minutes and seconds using the default time
     * zone.
     */
    private String getTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String date = sdf.format(new java.util.Date(time));
        return date;
    }

    /**
     * 添加了过滤的适配器
     */
    class DiscountAdapter_search extends BaseAdapter {

        @Override
        public int getCount() {
            // Sizes the list from the filtered rows that the watcher rebuilds.
            return mList_DiscountBean_search.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_DiscountBean_search.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewholder;
            if (view == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_discountpage, null);
                viewholder.name_discount = (TextView) view.findViewById(R.id.textview_discount_name);
                viewholder.shop_discount = (TextView) view.findViewById(R.id.textview_discount_shop);
                viewholder.startdate_discount = (TextView) view.findViewById(R.id.textview_discount_startdate);
                viewholder.enddate_discount = (TextView) view.findViewById(R.id.textview_discount_enddate);
                viewholder.starttime_discount = (TextView) view.findViewById(R.id.textview_discount_starttime);
                viewholder.endtime_discount = (TextView) view.findViewById(R.id.textview_discount_endtime);
                viewholder.discount_discount = (TextView) view.findViewById(R.id.textview_discount);
                viewholder.discountedmoney_discount = (TextView) view.findViewById(R.id.textview_discountedmoney);
                viewholder.undiscountedmoney_discount = (TextView) view.findViewById(R.id.textview_discount_undiscountedmoney);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }

            DiscountListFromNetBean bean = mList_DiscountBean_search.get(position);
            viewholder.name_discount.setText(bean.getProductName());
            viewholder.shop_discount.setText(bean.getMallNames());

            viewholder.startdate_discount.setText(bean.getStartDate());
            viewholder.starttime_discount.setText(bean.getStartTime());
            viewholder.enddate_discount.setText(bean.getEndDate());
            viewholder.endtime_discount.setText(bean.getEndTime());
            // Sets the rate text before the null check; when the rate is null, the else branch
            // hides the label, so that text is never visible.
            viewholder.discount_discount.setText(bean.getDiscountRate() + "折");
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getDiscountRate() != null) {
                viewholder.discount_discount.setVisibility(View.VISIBLE);
                viewholder.discount_discount.setText(bean.getDiscountRate() + "折");
                // Uses the same price rule as DiscountAdapter with the branches in reverse order;
                // >= 1 here matches the else case of < 1 there.
                if (Float.parseFloat(getDiscountedPrice(bean.getDiscountRate(), bean.getPrice())) >= 1) {
                    viewholder.discountedmoney_discount.setText("¥" + df.format(Float.parseFloat(getDiscountedPrice(bean.getDiscountRate(), bean.getPrice()))));
                } else {
                    viewholder.discountedmoney_discount.setText("¥0" + df.format(Float.parseFloat(getDiscountedPrice(bean.getDiscountRate(), bean.getPrice()))));
                }
                if (bean.getPrice() < 1) {
                    viewholder.undiscountedmoney_discount.setText("¥0" + df.format(bean.getPrice()));
                } else {
                    viewholder.undiscountedmoney_discount.setText("¥" + df.format(bean.getPrice()));
                }
            } else {
                viewholder.discount_discount.setVisibility(View.GONE);
                if (bean.getDiscountPrice() < 1) {
                    viewholder.discountedmoney_discount.setText("¥0" + df.format(bean.getDiscountPrice()));
                } else {
                    viewholder.discountedmoney_discount.setText("¥" + df.format(bean.getDiscountPrice()));
                }
                if (bean.getPrice() < 1) {
                    viewholder.undiscountedmoney_discount.setText("¥0" + df.format(bean.getPrice()));
                } else {
                    viewholder.undiscountedmoney_discount.setText("¥" + df.format(bean.getPrice()));
                }

            }

            //添加删除线
            viewholder.undiscountedmoney_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            return view;
        }
    }

    /**
     * Filters on every edit. Empty text shows all rows through the main adapter. Otherwise it
     * rebuilds the filtered list from the current rows by case-sensitive substring match, so "tea"
     * matches "green tea" but not "Tea".
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ss = String.valueOf(s);
            if (ss.length() == 0) {
                mListView_search.setAdapter(mAdapter_discountPage);
            } else {
                mList_DiscountBean_search.clear();
                // Scans the main list, which is non-null here because the search entry only
                // appears after a non-empty load.
                for (DiscountListFromNetBean bb : mList_DiscountBean) {
                    if (bb.getProductName().contains(ss)) {
                        mList_DiscountBean_search.add(bb);
                    }
                    mAdapter_discountPage_search.notifyDataSetChanged();
                }
                // Sets the search adapter again on each edit, so the search list shows the
                // filtered rows.
                mListView_search.setAdapter(mAdapter_discountPage_search);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}
