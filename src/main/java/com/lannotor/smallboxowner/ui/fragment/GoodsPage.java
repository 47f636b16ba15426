/*
 * Shows a supplier's goods as a paged, pull-to-refresh list, with a swipe action that marks a
 * product invalid and an in-page search that filters a cached product list. onCreateView, the
 * "updategoodspage" broadcast and the error panel each call getGoodslist1. That method fetches a
 * page over OkHttp, makes it the whole list, builds the adapter and only then wires pull-down,
 * load-more and the swipe menu; later gestures go through getGoodsData, which appends or replaces
 * rows according to isLoad. Network callbacks arrive off the main thread and are posted back to it
 * before any view is touched. The fields index, isEnd and isLoad are shared by these paths and
 * hold the paging state, and onDestroyView saves index and the rows before unregistering the
 * receiver that onCreateView registered.
 */
package com.lannotor.smallboxowner.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.google.gson.Gson;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.GoodsRequestBean;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.goodspage.GoodsListResultBean;
import com.lannotor.smallboxowner.bean.goodspage.SaveGoodsPageBean;
import com.lannotor.smallboxowner.bean.goodspage.UpdateGoodsStatus;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.ui.activity.AddGoodsActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.ResetGoodsActivity;
import com.lannotor.smallboxowner.ui.activity.SearchGoodsActivity;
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
 * Implements View.OnClickListener so that one onClick switch serves the views wired in
 * initActions.
 */
public class GoodsPage extends Fragment implements View.OnClickListener {

    private TextView mButton_right2;

    private PullToRefreshSwipeMenuListView mPullToRefreshListView;

    private TextView mTextView_search;
    private FrameLayout mFrameLayout_search;
    private RelativeLayout mRelativeLayout_search;
    private EditText mEditText_search;
    private TextView mTextView_cancel;
    private ListView mListView_search;

    /**
     * Rows shown by GoodsPageAdapter. It is null until the first successful getGoodslist1, which
     * replaces it with the server's list; after that getGoodsData and updateStatus change this
     * same object in place.
     */
    private ArrayList<Product_Checked_AllJson> mList_GoodsBean = null;
    /**
     * Last page returned by getGoodsData, kept only until it is appended to or copied into
     * mList_GoodsBean.
     */
    private ArrayList<Product_Checked_AllJson> mList_GoodsBean_add = null;
    private GoodsPageAdapter mAdapter_goodsPage = null;

    /**
     * Hits for GoodsPageAdapter_search. The list is rebuilt from the cached product list on each
     * non-empty text change and emptied when search is cancelled.
     */
    private ArrayList<Product_Checked_AllJson> mList_GoodsBean_search = new ArrayList<>();
    private GoodsPageAdapter_search mAdapter_goodsPage_search = null;

    /**
     * Chooses between append (true, set by onLoadMore) and replace (false, set by onRefresh) when
     * getGoodsData's response arrives.
     */
    private boolean isLoad = false;

    /**
     * Cleared while search is open; both add-goods cases in onClick test it before starting
     * AddGoodsActivity.
     */
    private boolean isCanOperate = true;//是否可操作（可点击添加商品）

    /**
     * The error panel and the content panel are toggled together in every load result handler: one
     * VISIBLE, the other INVISIBLE. Tapping the error panel retries the first load.
     */
    private RelativeLayout mRelativeLayout_error;
    private RelativeLayout mRelativeLayout_ok;

    /**
     * Top bar holding mImageView_top. It is shown only when a non-empty first page has loaded and
     * is hidden on every failure or empty result.
     */
    private RelativeLayout mRelativeLayout_top = null;
    private ImageView mImageView_top = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodspage, null);
        isCanOperate = true;
        // Reset so that the first request below asks for page 0, whatever value an earlier view
        // left in the field.
        index = 0;
        initView(view);
        OperateUtils.getGoodsPage(getActivity(), "goodspage");
        LogHelper.println("走网络");
            // supplierID is unboxed into getGoodslist1's int parameter, so the request starts only
            // when it is set; otherwise no progress dialog appears and nothing loads.
            if (MainActivity.supplierID != null) {
                OperateUtils.showProgress(getActivity(), "请稍等...", true);
                OperateUtils.start();
                // The thread only builds the request. OkHttp's enqueue then runs the call on its
                // own threads, and the callbacks hop back to the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getGoodslist1(Constant.goodsUrl, MainActivity.supplierID, index);
                    }
                }.start();
            }
        initActions();
        // Registered here and unregistered in onDestroyView, so the two calls must stay paired to
        // the view's lifetime.
        getActivity().registerReceiver(mGattUpdateReceiver_goodspage, mGattUpdateIntentFilter_goodspage());
        return view;
    }

    /**
     * Reloads from page 0 when an "updategoodspage" broadcast arrives and sets isCanOperate back
     * to true.
     */
    private final BroadcastReceiver mGattUpdateReceiver_goodspage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updategoodspage")) {
                isCanOperate = true;
                LogHelper.println("要更新goodspage");
                if (MainActivity.supplierID != null) {
                    OperateUtils.showProgress(GoodsPage.this.getActivity(), "请稍等...", true);
                    OperateUtils.start();
                    // index is zeroed on the main thread before the thread starts, so
                    // getGoodslist1 reads page 0; its success then sets index to 1.
                    index = 0;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            getGoodslist1(Constant.goodsUrl, MainActivity.supplierID, index);
                        }
                    }.start();
                }
            }
        }
    };

    /**
     * Static because it only builds a filter for the single "updategoodspage" action handled by
     * the receiver above.
     */
    private static IntentFilter mGattUpdateIntentFilter_goodspage() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updategoodspage");
        return intentFilter;
    }

    /**
     * Sent after a successful invalidation in updateStatus, so that any receiver listening for
     * "updateallinfo" can react.
     */
    private void sendBroadcastOfAllInfo() {
        Intent intent = new Intent();
        intent.setAction("updateallinfo");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.println("goodspageindex----------" + index);
        // Saves the paging index, a "loaded" marker and the current rows as JSON through
        // OperateUtils before the view goes away; each value uses a fixed key.
        OperateUtils.saveGoodspageIndex(getActivity(), "goodspageindex", index);
        OperateUtils.saveGoodsPageStatus(getActivity(), "goodspagestatus", "loaded");
        OperateUtils.saveGoodsPage(getActivity(), "goodspage", JSON.toJSONString(new SaveGoodsPageBean(mList_GoodsBean)));
        // Must match the registerReceiver in onCreateView, because each new view registers the
        // receiver again.
        getActivity().unregisterReceiver(mGattUpdateReceiver_goodspage);
    }

    /**
     * Next page number to request. It starts at 0 and becomes 1 after the first page loads. After
     * each non-empty load-more it becomes the requested page plus one, and a non-empty refresh
     * brings it back to 1.
     */
    private int index = 0;
    /**
     * Media type of the JSON request bodies built in getGoodslist1 and getGoodsData.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set when a request returns no rows. While it is true, both pull gestures only stop their
     * spinners through onLoad and do not ask the server. A later getGoodslist1 that returns rows
     * clears it again.
     */
    private boolean isEnd =false;
    //首次请求商品列表的时候数据请求
    private void getGoodslist1(String url, final int supplierID, final int page) {
        // Posts {page, supplierID} as JSON to url. On code "30000" with rows, the response becomes
        // the whole list and the adapter and every list listener are rebuilt. An error, any other
        // code or an empty list shows the error panel instead. A new OkHttpClient is made on each
        // call.
        OkHttpClient client = new OkHttpClient();
        // Both values go in as strings; for example, page 0 and supplier 12 become "0" and "12".
        GoodsRequestBean bean = new GoodsRequestBean(page + "",supplierID + "");
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("请求商品列表-------" + postBody);
        LogHelper.println("请求第" + (page + 1) + "页商品数据的url--------------" + url);
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue returns at once, so the worker thread that called this method ends right after.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OperateUtils.stop();
                // getActivity() is null once the fragment is detached. In that case the
                // main-thread Handler resets the views and the toast is skipped, because the toast
                // needs an Activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read here on OkHttp's thread, and only the resulting string is
                // handed to the main thread.
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回第---" + (page + 1) + "页商品数据----------" + json);
                            GoodsListResultBean goodsList = OperateUtils.parseObject(json, GoodsListResultBean.class);
                            // A null result, a missing code and any code other than "30000" all
                            // fall through to the error branch at the bottom.
                            if (goodsList != null && goodsList.getCode() != null && goodsList.getCode().equals("30000")) {
                                OperateUtils.dismissProgress();
                                // The parsed list itself becomes mList_GoodsBean, so later appends
                                // and removals change this object.
                                mList_GoodsBean = goodsList.getObject();
                                if (mList_GoodsBean != null && mList_GoodsBean.size() > 0) {
                                    mRelativeLayout_error.setVisibility(View.INVISIBLE);
                                    mRelativeLayout_ok.setVisibility(View.VISIBLE);
                                    mTextView_search.setVisibility(View.VISIBLE);
                                    mRelativeLayout_top.setVisibility(View.VISIBLE);
                                    isEnd = false;
                                    // index is advanced by one rather than set from page; from the
                                    // usual page 0 it becomes 1.
                                    index++;
                                    // Each successful first load sets a new adapter and registers
                                    // every listener below again, replacing the previous ones.
                                    mAdapter_goodsPage = new GoodsPageAdapter();
                                    mPullToRefreshListView.setAdapter(mAdapter_goodsPage);
                                    mPullToRefreshListView.setPullRefreshEnable(true);
                                    mPullToRefreshListView.setPullLoadEnable(true);
                                    mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The list's positions run one ahead of
                                            // mList_GoodsBean, so position 1 opens the product at
                                            // index 0.
                                            jumpToResetGoodsActivity(position - 1);
                                        }
                                    });
                                    mPullToRefreshListView.setXListViewListener(new IXListViewListener() {
                                        @Override
                                        public void onRefresh() {
                                            // The refresh time is stored when the gesture starts,
                                            // not when data arrives; onLoad reads it back for the
                                            // header.
                                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                            RefreshTime.setRefreshTime(getActivity(),
                                                    df.format(new Date()));
                                            // isLoad is set before the thread starts and is read
                                            // in the getGoodsData callback. false replaces the list
                                            // with page 0, true appends the rows.
                                            isLoad = false;
                                            if (!isEnd) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        // Pull-down asks for page 0 again. Its rows
                                                        // replace the list because isLoad is false.
                                                        getGoodsData(Constant.goodsUrl, MainActivity.supplierID, 0);
                                                    }
                                                }.start();
                                            } else {
                                                // After the end was reached, a refresh only stops
                                                // its spinner and the list is not reloaded.
                                                onLoad();
                                            }
                                        }

                                        @Override
                                        public void onLoadMore() {
                                            // Marks the coming response as an append. The page
                                            // number is read from index when the thread runs.
                                            isLoad = true;
                                            if (!isEnd) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        // Requests page index, for example page 1 after the
                                                        // first load; getGoodsData sets index to 2 when that
                                                        // page has rows.
                                                        getGoodsData(Constant.goodsUrl, MainActivity.supplierID, index);
                                                    }
                                                }.start();
                                            } else {
                                                onLoad();
                                            }
                                        }
                                    });
                                    // The swipe menu is installed only once the list has rows.
                                    createMenu();
                                } else {
                                    // An OK code with no rows marks the end, so later gestures do
                                    // nothing until a first load succeeds again. The progress
                                    // dialog was already dismissed above.
                                    mRelativeLayout_error.setVisibility(View.VISIBLE);
                                    mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                    mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                    LogHelper.showToast(getActivity(), "暂无商品信息");
                                    isEnd = true;
                                    onLoad();
                                    mTextView_search.setVisibility(View.GONE);
                                }
                            } else {
                                // Unlike the empty case, isEnd is left unchanged here.
                                mRelativeLayout_ok.setVisibility(View.INVISIBLE);
                                mRelativeLayout_error.setVisibility(View.VISIBLE);
                                mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "暂无商品信息");
                                mTextView_search.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Detached fragment: only the views are reset, with no toast.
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

    //下拉刷新或上拉加载更多时再次获取数据
    private void getGoodsData(String url, Integer supplierID, final int page) {
        // Sends the same request as getGoodslist1 but leaves the adapter and listeners alone. Rows
        // go into mList_GoodsBean according to isLoad, and onLoad then redraws. Unlike
        // getGoodslist1, it neither shows the error panel nor calls OperateUtils.stop.
        OkHttpClient client = new OkHttpClient();
        GoodsRequestBean bean = new GoodsRequestBean(page + "",supplierID + "");
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("请求第" + (page + 1) + "页商品数据的url--------------" + url);
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回第---" + (page + 1) + "页商品数据----------" + json);
                            GoodsListResultBean goodsList = OperateUtils.parseObject(json, GoodsListResultBean.class);
                            // Only code "30000" counts. Any other result keeps the current rows
                            // and shows the no-more-data toast without touching isEnd or index.
                            if (goodsList != null && goodsList.getCode() != null && goodsList.getCode().equals("30000")) {
                                OperateUtils.dismissProgress();
                                mList_GoodsBean_add = goodsList.getObject();
                                if (mList_GoodsBean_add != null && mList_GoodsBean_add.size() > 0) {
                                    isEnd = false;
                                    // index is set from the requested page, so a refresh of page 0
                                    // resets it to 1 and a load of page 2 makes it 3.
                                    index = page + 1;
                                    if (isLoad) {
                                        // Appends in fetch order. mList_GoodsBean already exists
                                        // here because these gesture listeners are set only after
                                        // getGoodslist1 has filled it.
                                        for (Product_Checked_AllJson bean : mList_GoodsBean_add) {
                                            mList_GoodsBean.add(bean);
                                        }
                                    } else {
                                        // A refresh reloads page 0, so its rows replace the list
                                        // in the order they were fetched.
                                        mList_GoodsBean.clear();
                                        mList_GoodsBean.addAll(mList_GoodsBean_add);
                                    }
                                    onLoad();
                                } else {
                                    // An empty page from either load-more or refresh stops further
                                    // requests. After an empty refresh the old rows stay on
                                    // screen.
                                    isEnd = true;
                                    LogHelper.showToast(getActivity(), "没有更多数据了");
                                    onLoad();
                                }
                            } else {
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
     * Stops both the refresh and the load-more spinners whichever gesture started them. It also
     * redraws the adapter, which is what makes appended, replaced or removed rows visible.
     */
    private void onLoad() {
        mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(mPullToRefreshListView.getContext()));
        mPullToRefreshListView.stopRefresh();
        mPullToRefreshListView.stopLoadMore();
        // The adapter is null until getGoodslist1 first succeeds, so failures before that only
        // stop the spinners.
        if (mAdapter_goodsPage != null) {
            mAdapter_goodsPage.notifyDataSetChanged();
        }
    }

    /**
     * Gives rows a red "失效" item 60 dp wide with id 1 and routes its tap to showDelete. Both
     * adapters report view type 0 for every row, so case 0 covers all rows.
     */
    private void createMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem unreadItem = new SwipeMenuItem(
                        GoodsPage.this.getActivity());
                // Id 1 is the value onMenuItemClick switches on below.
                unreadItem.setId(1);
                unreadItem.setBackground(new ColorDrawable(Color
                        .parseColor("#ff0000")));
                unreadItem.setWidth(dp2px(60));
                unreadItem.setTitle("失效");
                unreadItem.setTitleSize(16);
                unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(unreadItem);
            }
        };
        mPullToRefreshListView.setMenuCreator(creator);
        mPullToRefreshListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index parameter here is the item within the menu and shadows the paging
                // field. The row is position, which showDelete passes on as an index into
                // mList_GoodsBean.
                final SwipeMenuItem menuItem = menu.getMenuItem(index);
                int id = menuItem.getId();
                switch (id) {
                    case 1:
                        showDelete(position);
                        break;
                }
            }

        });
    }

    //失效
    private void showDelete(final int position) {
        // Asks for confirmation before invalidating the row at position. Only the positive button
        // starts the request; the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());    //先得到构造器
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("警告");
        builder.setMessage("移除后该类商品将从商品库中移除,是否移除?");
        //设置按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OperateUtils.showProgress(getActivity(), "请稍等...", true);
                OperateUtils.start();
                // updateStatus runs on this thread and reads mList_GoodsBean.get(position) there
                // before it builds the request.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        updateStatus(Constant.updateGoodsStatus, position);
                    }
                }.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消按钮
            }
        });
        //参数都设置完成了，创建并显示出来
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //更新商品状态
    private void updateStatus(String url, final int position) {
        // Requests url with the row's productID as a query parameter; productID 1001 gives
        // url?productID=1001. The returned code decides whether the row is removed locally.
        Product_Checked_AllJson bean = mList_GoodsBean.get(position);
        Long productID = bean.getProductID();
        OkHttpClient client = new OkHttpClient();
        String url_param = url + "?productID=" + productID;
        LogHelper.println("url--------------" + url_param);
        // No method is set on the builder, so OkHttp sends a GET. The Content-Type header is sent
        // with no body.
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url_param).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OperateUtils.stop();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(getActivity(), "网络故障");
                        }
                    });
                } else {
                    // Detached fragment: dismissProgress is called directly on OkHttp's thread
                    // without being posted.
                    OperateUtils.dismissProgress();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                final String json = response.body().string();
                LogHelper.println_long("更新商品状态------" + json);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpdateGoodsStatus bean = OperateUtils.parseObject(json, UpdateGoodsStatus.class);
                            if (bean != null) {
                                if (bean.getCode() != null) {
                                    // 34000 is the only code that changes local state. The row at
                                    // the captured position is removed and a broadcast is sent
                                    // through sendBroadcastOfAllInfo.
                                    if (bean.getCode().equals("34000")) {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(getActivity(), "商品已失效");
                                        // position was captured when the swipe menu was tapped and
                                        // is used as is for the removal.
                                        mList_GoodsBean.remove(position);
                                        mAdapter_goodsPage.notifyDataSetChanged();
                                        // When the last row goes, the list and the search entry
                                        // are hidden, but the error panel is not shown.
                                        if (mList_GoodsBean.size() <= 0) {
                                            mTextView_search.setVisibility(View.GONE);
                                            mPullToRefreshListView.setVisibility(View.GONE);
                                        }
                                        sendBroadcastOfAllInfo();
                                    } else if (bean.getCode().equals("34002")) {
                                        // For 34002, 34001, any other code, a missing code and an
                                        // unparsable body, the dialog is dismissed and a toast is
                                        // shown; the list is untouched.
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(getActivity(), "在售商品无法使之失效,请先下架商品再操作");
                                    } else if (bean.getCode().equals("34001")) {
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
     * Converts dp to pixels by multiplying by the screen density and truncates the result; 60 dp
     * gives 120 px at density 2.0 and 90 px at 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * Reads mList_GoodsBean directly on every call, so changes show only after
     * notifyDataSetChanged. It is set only after that list has been filled.
     */
    class GoodsPageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_GoodsBean.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_GoodsBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Two types are declared, but getItemViewType returns 0 for every row, so all rows
            // share one layout and the swipe menu's case 0.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Each row is inflated once and then reused. The ViewHolder kept in the tag saves
            // repeating the findViewById lookups on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_goodspage, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_goodspage);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
                viewHolder.textview_money = (TextView) convertView.findViewById(R.id.textview_money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Product_Checked_AllJson goodsPageBean = mList_GoodsBean.get(position);
            // Pictures of length 4 or less count as absent and get the launcher icon.
            if (goodsPageBean.getPicture() != null && goodsPageBean.getPicture().length() > 4) {
                Glide.with(GoodsPage.this)
                        .load(OperateUtils.getlittlephoto(goodsPageBean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageview);
            } else {
                // Clearing first cancels a load still pending for this recycled row, so an earlier
                // image cannot land on it after the icon is set.
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }

            viewHolder.textview_name.setText(goodsPageBean.getProductName());
            // DecimalFormat("#.00") drops the zero before the point, so 0.5 would print ".50".
            // Prices below 1 get a "0" prefix and show "0.50", while 12.5 prints "12.50".
            DecimalFormat df = new DecimalFormat("#.00");
            if (goodsPageBean.getPrice() != null) {
                if (goodsPageBean.getPrice() < 1) {
                    viewHolder.textview_money.setText("0" + df.format(goodsPageBean.getPrice()));
                } else {
                    viewHolder.textview_money.setText("" + df.format(goodsPageBean.getPrice()));
                }
            } else {
                // A null price shows a fixed text instead of a number.
                viewHolder.textview_money.setText("价格缺失");
            }
            return convertView;
        }
    }

    private void initActions() {
        // Makes the fragment the click listener of the four views whose ids come first in onClick.
        mButton_right2.setOnClickListener(this);
        mTextView_search.setOnClickListener(this);
        mTextView_cancel.setOnClickListener(this);
        mFrameLayout_search.setOnClickListener(this);
    }

    private void initView(View view) {
        // Finds the views and attaches the two listeners that need their own logic. The search
        // entry starts hidden until a non-empty first page arrives.
        mButton_right2 = (TextView) view.findViewById(R.id.btn_goodspage_right2);
        mPullToRefreshListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_goodspage);

        mTextView_search = (TextView) view.findViewById(R.id.textview_search_search_goods);
        mFrameLayout_search = (FrameLayout) view.findViewById(R.id.framelayout_search);

        mRelativeLayout_search = (RelativeLayout) view.findViewById(R.id.relativelayout_searchgoods);
        mRelativeLayout_error = (RelativeLayout) view.findViewById(R.id.relatelayout_error_goodspage);
        mRelativeLayout_ok = (RelativeLayout) view.findViewById(R.id.relatelayout_ok_goodspage);
        // Tapping the error panel retries getGoodslist1 with the current index and shows no
        // progress dialog. After an initial failure index is still 0, so page 0 is requested
        // again.
        mRelativeLayout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.println("goodspage-------------------error");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getGoodslist1(Constant.goodsUrl, MainActivity.supplierID, index);
                    }
                }.start();
            }
        });
        mEditText_search = (EditText) view.findViewById(R.id.edittext_search_search_goods);
        mTextView_cancel = (TextView) view.findViewById(R.id.textview_search_cancel_search_goods_search_goods);
        mListView_search = (ListView) view.findViewById(R.id.listview_searchgoods);

        mTextView_search.setVisibility(View.GONE);
        mRelativeLayout_top = (RelativeLayout) view.findViewById(R.id.relatelayout_top);
        mImageView_top = (ImageView) view.findViewById(R.id.imageView_top);
        // Scrolls both the main list and the search list back to their first row, whichever is
        // showing.
        mImageView_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPullToRefreshListView.setSelection(0);
                mListView_search.setSelection(0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_search_search_goods:
                // Opening search disables add-goods, swaps the main list for mListView_search and
                // clears the text box.
                isCanOperate = false;
                mTextView_search.setVisibility(View.GONE);
                mRelativeLayout_search.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
                mListView_search.setVisibility(View.VISIBLE);
                mEditText_search.setText("");
                mAdapter_goodsPage_search = new GoodsPageAdapter_search();
                // Until text is typed, the search list shows mAdapter_goodsPage, that is all
                // loaded goods, and clicks map to mList_GoodsBean.
                mListView_search.setAdapter(mAdapter_goodsPage);
                mListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        jumpToResetGoodsActivity_search(mList_GoodsBean, position);
                    }
                });
                // From here on the watcher decides which adapter and which click target the search
                // list uses.
                mEditText_search.addTextChangedListener(watcher);
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText_search, 0); //显示软键盘
                }
                break;
            case R.id.textview_search_cancel_search_goods_search_goods:
                // Cancelling restores the main list and the add-goods buttons and drops the
                // previous hits. The text box keeps its text until search is opened again.
                isCanOperate = true;
                mTextView_search.setVisibility(View.VISIBLE);
                mRelativeLayout_search.setVisibility(View.GONE);
                mListView_search.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mList_GoodsBean_search.clear();
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                }
                break;

            case R.id.btn_goodspage_right2:
                // Refused while search is open, because isCanOperate is false then.
                if (isCanOperate) {
                    startActivity(new Intent().setClass(getActivity(), AddGoodsActivity.class));
                } else {
                    LogHelper.showToast(getActivity(), "请先退出搜索操作");
                }
                break;
            case R.id.textview_goodspage_search:
                jumpToSearch();
                break;
            case R.id.textview_right2:
                if (isCanOperate) {
                    startActivity(new Intent().setClass(getActivity(), AddGoodsActivity.class));
                } else {
                    LogHelper.showToast(getActivity(), "请先退出搜索操作");
                }
                break;
        }
    }

    private void jumpToSearch() {
        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
        startActivity(intent);
    }

    /**
     * Holds the three row views found once per inflated row; both adapters use it.
     */
    class ViewHolder {
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_money;
    }

    /**
     * Treats discountRate as tenths, so "8" applied to 50.0 gives "40.0". A rate that does not
     * parse gives the plain price as text.
     */
    private String getDiscountedPrice(String discountRate, float price) {
        String s;
        try {
            float rate = Float.parseFloat(discountRate);
            s = "" + (rate * price) / 10f;
        } catch (Exception e) {
            s = "" + price;
        }
        return s;
    }

    /**
     * position indexes mList_GoodsBean directly, and the productID is passed as a string extra.
     */
    private void jumpToResetGoodsActivity(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ResetGoodsActivity.class);
        intent.putExtra("productID", "" + mList_GoodsBean.get(position).getProductID());
        startActivity(intent);
    }

    /**
     * Works like jumpToResetGoodsActivity but takes the list as a parameter, so the caller must
     * pass the list behind the adapter the search view is showing.
     */
    private void jumpToResetGoodsActivity_search(ArrayList<Product_Checked_AllJson> list, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ResetGoodsActivity.class);
        intent.putExtra("productID", "" + list.get(position).getProductID());
        startActivity(intent);
    }

    /**
     * Same row layout, image handling and price formatting as GoodsPageAdapter, but over
     * mList_GoodsBean_search.
     */
    class GoodsPageAdapter_search extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_GoodsBean_search.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_GoodsBean_search.get(i);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GoodsPage.this.getActivity()).inflate(R.layout.item_goodspage, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_goodspage);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
                viewHolder.textview_money = (TextView) convertView.findViewById(R.id.textview_money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Product_Checked_AllJson goodsPageBean = mList_GoodsBean_search.get(position);
            if (goodsPageBean.getPicture() != null && goodsPageBean.getPicture().length() > 4) {
                Glide.with(GoodsPage.this)
                        .load(OperateUtils.getlittlephoto(goodsPageBean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageview);
            } else {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }

            viewHolder.textview_name.setText(goodsPageBean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");
            if (goodsPageBean.getPrice() != null) {
                if (goodsPageBean.getPrice() < 1) {
                    viewHolder.textview_money.setText("0" + df.format(goodsPageBean.getPrice()));
                } else {
                    viewHolder.textview_money.setText("" + df.format(goodsPageBean.getPrice()));
                }
            } else {
                viewHolder.textview_money.setText("价格缺失");
            }
            return convertView;
        }
    }

    /**
     * Runs on each text change. Empty text goes back to all loaded goods; anything else filters
     * the products cached under "allinfo".
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ss = String.valueOf(s);
            if (ss.length() == 0) {
                mListView_search.setAdapter(mAdapter_goodsPage);
                // 清空搜索词后列表显示的是全部商品，点击也要对应全部商品
                mListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        jumpToResetGoodsActivity_search(mList_GoodsBean, position);
                    }
                });
            } else {
                mList_GoodsBean_search.clear();
                // Filtering reads the stored all-info JSON rather than mList_GoodsBean, so hits
                // come from that stored list and not from the pages loaded so far.
                String goods = OperateUtils.getAllInfo(getActivity(), "allinfo");
                ShopsAndGoodsResultFromNet allBean = new Gson().fromJson(goods, ShopsAndGoodsResultFromNet.class);
                ArrayList<Product_Checked_AllJson> list = allBean.getObject().getProducts();
                for (Product_Checked_AllJson bb : list) {
                    // The match is a case-sensitive substring test on the product name; typing
                    // "tea" finds "green tea" but not "Tea".
                    if (bb.getProductName().contains(ss)) {
                        mList_GoodsBean_search.add(bb);
                    }
                    mAdapter_goodsPage_search.notifyDataSetChanged();
                }
                // The search adapter is set after the hits are collected, and clicks now map to
                // mList_GoodsBean_search.
                mListView_search.setAdapter(mAdapter_goodsPage_search);
                mListView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        jumpToResetGoodsActivity_search(mList_GoodsBean_search, position);
                        LogHelper.println("barcode===========" + mList_GoodsBean_search.get(position).getBarCode());
                    }
                });
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
