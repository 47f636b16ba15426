/*
 * Shows the owner's stores in a pull-to-refresh list with swipe menus, loads the store data page
 * by page from a web service, and runs an MQTT handshake with a store before opening its
 * management screens. On view creation a background thread saves a supplier/user/page key, arms a
 * 20 s timeout and calls getShopslistpage1. Its reply replaces the shared static list and wires
 * the adapter, the row click, refresh, load-more and the swipe menu; getShopsData then refills or
 * appends pages, while index tracks the next page and isEnd stops further fetches. A static
 * handler runs two timeouts: one marks late page replies as unwanted through isRec_HomePageData,
 * the other gives up on a store that has not answered a management request within 10 s. A
 * confirmed swipe action sends an MQTT message and sets a jump flag, and the broadcast receiver
 * opens the matching screen when the store's reply arrives; onDestroyView saves the index and list
 * and unregisters the receiver that onCreateView registered.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Mobile2Small;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.bean.homepage.SaveHomePageBean;
import com.lannotor.smallboxowner.bean.homepage.ShopsDataFromNet;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.ui.activity.AntActivity;
import com.lannotor.smallboxowner.ui.activity.CMode_ConfigAndAModeActivity;
import com.lannotor.smallboxowner.ui.activity.CMode_UploadAndDownloadAndAModeActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.RepertoryInfoActivity;
import com.lannotor.smallboxowner.ui.activity.ShopDetail_OpenDoorActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomePage extends Fragment {
    private PullToRefreshSwipeMenuListView pullToRefreshListView_homePage = null;
    private RelativeLayout mRelativeLayout_top = null;
    private RelativeLayout mRelativeLayout_error = null;
    private ImageView mImageView_top;

    /**
     * Mall ID of the store last confirmed in one of the three dialogs, shared statically and read
     * through getmMallID; it stays null until a dialog is confirmed.
     */
    public static Long mMallID = null;

    /**
     * The list is replaced by getShopslistpage1 and refilled or grown by getShopsData. The adapter
     * reads it directly.
     */
    static ArrayList<ContentBean> mList_ShopBean = null;
    /**
     * Last batch parsed by getShopsData. The success branch tests it and then copies it into
     * mList_ShopBean; it is never shown by itself.
     */
    static ArrayList<ContentBean> mList_ShopBean_Add = null;
    /**
     * Pending-jump flags. jumpToConfig or jumpToUpAndDown sets one and clears the other, and the
     * "ReturnManage" handler or the 10 s store timeout clears it again, so at most one is true at
     * any time.
     */
    static boolean isJumpToConfig = false;
    static boolean isJumpToUpDown = false;

    /**
     * Row of the store a confirmed dialog picked; the MQTT message and the screen opened on the
     * store's reply both read the list at this index.
     */
    static Integer mPosition_jump = null;
    private HomePageAdapter mHomePageAdapter = null;

    /**
     * True during load-more, so getShopsData appends its batch; false during pull-to-refresh, so
     * the batch replaces the list.
     */
    private boolean isLoad = false;
    /**
     * Set when a load returns no stores. Refresh and load-more then only stop their indicators
     * until a successful getShopslistpage1 clears it.
     */
    private boolean isEnd = false;
    /**
     * Next page to request. It starts at 0 and each successful load adds 1, so after the first
     * page it is 1.
     */
    private int index = 0;//请求次数(分次加载)

        /**
         * Builds the view and starts the first load. The progress dialog and the load thread both
         * require non-null supplier and user IDs from MainActivity; with either missing, no
         * request is sent and the list stays empty. The receiver registered at the end must stay
         * paired with the unregister in onDestroyView.
         */
        @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, null);
        // The fragment's fields outlive its view, so index is reset to make a recreated view start
        // from page 0 rather than from the last page reached.
        index = 0;
        initView(view);

        if (MainActivity.getSuppilerID() != null && MainActivity.getUserID() != null) {
            OperateUtils.showProgress(getActivity(), "请稍等...", false);
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (MainActivity.getSuppilerID() != null && MainActivity.getUserID() != null) {
                    //保存Data
                    OperateUtils.saveHomepageData(getActivity(), "homepagedata", MainActivity.getSuppilerID() + "--" + MainActivity.getUserID() + "--" + index);
                    // The page timeout is armed before the request, so a reply that comes after 20
                    // s finds isRec_HomePageData false and is dropped.
                    index = 0;
                    stopRec_HomePage();
                    //请求
                    getShopslistpage1(Constant.shopsUrl, MainActivity.getSuppilerID(), MainActivity.getUserID(), index);
                }
            }
        }.start();

        getActivity().registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());
        return view;
    }

    //广播:刷新首页数据 / 门店返回管理响应
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Handles the two actions from mGattUpdateIntentFilter. "updatahomepage" reloads the list
        // from the saved key and returns early when the stored key is null. "ReturnManage" is the
        // store's reply to a management request and completes whichever jump flag is set.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogHelper.println("收到消息拉===========" + action);
            if (action.equals("updatahomepage")) {
                String ss = OperateUtils.getHomepageData(getActivity(), "homepagedata");
                if (ss == null) {
                    return;
                }
                // The key must hold three parts: "12--34--1" reloads page 1 for supplier 12 and
                // user 34. With fewer parts, reading arr[2] throws; non-numeric parts make
                // parseInt throw on the worker thread.
                String[] arr = ss.split("--");
                final String ss_supplierID = arr[0];
                final String ss_userID = arr[1];
                final String ss_index = arr[2];
                OperateUtils.showProgress(getActivity(), "请稍等...", false);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // index is zeroed while the request uses the saved page, so a successful
                        // reload leaves index at 1 and the next load-more asks for page 1.
                        index = 0;
                        stopRec_HomePage();
                        getShopslistpage1(Constant.shopsUrl, Integer.parseInt(ss_supplierID), Integer.parseInt(ss_userID), Integer.parseInt(ss_index));
                    }
                }.start();
            } else if (action.equals("ReturnManage")) {
                // mRunnable is removed first so the 10 s timeout cannot show a failure toast after
                // the screen has opened. Clearing the flag stops a second reply from opening the
                // screen again. The bean is read from the current list at mPosition_jump, so if
                // the list was replaced in between, the store now at that row is opened.
                if (isJumpToConfig) {//要跳转到设置界面
                    mHandler.removeCallbacks(mRunnable);
                    isJumpToConfig = false;
                    Intent intentConfig = new Intent();
                    intentConfig.setClass(getActivity(), CMode_ConfigAndAModeActivity.class);
                    ContentBean contentBean = mList_ShopBean.get(mPosition_jump);
                    intentConfig.putExtra("shopbean", contentBean);
                    OperateUtils.dismissProgress();
                    getActivity().startActivity(intentConfig);
                }

                // Same handshake for the up/down screen. Each jump method clears the other flag,
                // so only one of these two branches can run for a reply.
                if (isJumpToUpDown) {//要跳转到上下架的界面
                    mHandler.removeCallbacks(mRunnable);
                    isJumpToUpDown = false;
                    Intent intent_updown = new Intent();
                    intent_updown.setClass(getActivity(), CMode_UploadAndDownloadAndAModeActivity.class);
                    ContentBean contentBean = mList_ShopBean.get(mPosition_jump);
                    intent_updown.putExtra("shopbean", contentBean);
                    LogHelper.println("本店的mallID============" + contentBean.getMallID());
                    OperateUtils.dismissProgress();
                    getActivity().startActivity(intent_updown);
                }
            }
        }
    };
    //创建filter
    private static IntentFilter mGattUpdateIntentFilter() {
        // The receiver compares the incoming action with these exact strings using equals, so
        // senders must use the same spelling.
        final IntentFilter intentFilter = new IntentFilter();
        //监听是否拉取到数据
        intentFilter.addAction("updatahomepage");
        intentFilter.addAction("ReturnManage");

        return intentFilter;
    }

    /**
     * Store-reply timeout posted by stopRecJump. After 10 s with no "ReturnManage" broadcast it
     * hides the progress, drops both pending jumps so a late reply opens nothing, and shows a
     * connection-failure toast.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            OperateUtils.dismissProgress();
            isJumpToConfig = false;
            isJumpToUpDown = false;
            LogHelper.showToast(getActivity(), "无法连接当前门店,请重试");
        }
    };
    //===================================================================================
    //首页数据请求超时计时(20秒)
    private void stopRec_HomePage() {
        // Arms the page timeout on the shared handler. 20000 ms later mRunnable_homepage clears
        // isRec_HomePageData, and any request callback that runs after that takes its else branch
        // and shows a timeout toast. Callbacks that arrive in time remove this runnable.
        mHandler.postDelayed(mRunnable_homepage, 20000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes the store timeout. Returning with a jump still pending posts a fresh 10
        // s wait; without it, a reply that never comes would leave the progress dialog up.
        if (isJumpToConfig || isJumpToUpDown) {
            stopRecJump();
        }
    }
    //===================================================================================

    @Override
    public void onDestroyView() {
        // Saves state for the next view: status "loaded", the next page index and the list as JSON
        // through SaveHomePageBean, while the reload key is set to null. It relies on
        // getActivity() being non-null at this point, and the unregister pairs with the
        // registration in onCreateView.
        super.onDestroyView();
        LogHelper.println("homepageindex的值为----------" + index);
        OperateUtils.saveHomePageStatus(getActivity(), "homepagestatus", "loaded");
        OperateUtils.saveHomepageIndex(getActivity(), "homepageindex", index);
        OperateUtils.saveHomepageData(getActivity(), "homepagedata", null);
        OperateUtils.saveHomePage(getActivity(), "homepage", JSON.toJSONString(new SaveHomePageBean(mList_ShopBean)));
        getActivity().unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Stops the pull-refresh and load-more indicators, whichever is running, and sets the time
     * label from the value RefreshTime stored. The adapter check covers calls made before a first
     * successful load has created it, such as after a failed first request.
     */
    private void onLoad() {
        pullToRefreshListView_homePage.setRefreshTime(RefreshTime.getRefreshTime(pullToRefreshListView_homePage.getContext()));
        pullToRefreshListView_homePage.stopRefresh();
        pullToRefreshListView_homePage.stopLoadMore();
        if (mHomePageAdapter != null) {
            mHomePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static pass-through to the user ID held by MainActivity; the jump methods put it in the MQTT
     * message.
     */
    public static Integer getUserID() {
        return MainActivity.getUserID();
    }
//===================================================================================
    //超时时间
    static boolean isRec_HomePageData = true;//超时定时时间(第page页的数据)

    /**
     * Shared by every instance, as is isRec_HomePageData above. A Handler built with no arguments
     * binds to the looper of the thread that first loads this class. Both timeouts post to it, so
     * removeCallbacks from any instance cancels them.
     */
    static Handler mHandler = new Handler();

    /**
     * The page timeout does not cancel the Call. The request still completes, and only its result
     * is dropped because the flag is now false.
     */
    static Runnable mRunnable_homepage = new Runnable() {
        @Override
        public void run() {
            isRec_HomePageData = false;
            OperateUtils.dismissProgress();
        }
    };

    /**
     * This fetches page 0 again for pull-to-refresh, which refills mList_ShopBean, or one more
     * page for load-more, which is added to it.
     */
    private void getShopsData(String url, Integer suppilerID, int userID, Integer page) {
        // Setting the flag reopens the gate that an earlier timeout may have closed. This method
        // posts no timeout of its own, so its reply can be cut off only by one already pending.
        isRec_HomePageData = true;
        OkHttpClient client = new OkHttpClient();
        // With url U, page 2, supplier 12 and user 34, the request goes to
        // U?page=2&supplierID=12&userID=34. The builder sets no method, so OkHttp sends a GET.
        final String url_param = url + "?page=" + page + "&supplierID=" + suppilerID + "&userID=" + userID;
        LogHelper.println("请求第" + (page + 1) + "页门店数据的url--------------" + url_param);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and OkHttp calls these methods on one of its worker threads.
        // That is why every view change below is posted to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removing the pending timeout here stops it from firing later and marking the
                // next request's reply as late.
                if (isRec_HomePageData) {
                    mHandler.removeCallbacks(mRunnable_homepage);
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
                        // Once the fragment is detached, getActivity() is null. The indicators and
                        // progress are then cleared through the main looper, without a toast.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onLoad();
                                OperateUtils.dismissProgress();
                            }
                        });
                    }
                } else {
                    // This branch runs only after the 20 s timeout has fired.
                    LogHelper.showToast(getActivity(), "请求超时,服务器通讯失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isRec_HomePageData) {
                    mHandler.removeCallbacks(mRunnable_homepage);
                    // The body is read on the worker thread because string() does blocking I/O and
                    // consumes the body, which can be read only once.
                    final String json = response.body().string();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogHelper.println("返回第---" + (page + 1) + "页门店数据----------" + json);
                                ShopsDataFromNet resultBean = OperateUtils.parseObject(json, ShopsDataFromNet.class);
                                // Only code "20000" counts as success. A null bean from a failed
                                // parse, or a missing code, falls to the last else with a "no more
                                // data" toast.
                                if (resultBean != null && resultBean.getCode() != null && resultBean.getCode().equals("20000")) {
                                    mList_ShopBean_Add = resultBean.getObject();

                                    if (mList_ShopBean_Add != null && mList_ShopBean_Add.size() > 0) {
                                        if (mList_ShopBean_Add.size() > 0) {
                                            OperateUtils.dismissProgress();
                                            // Each successful batch advances index by one. After
                                            // the first page (index 1), load-more asks for page 1,
                                            // then 2. A refresh resets index to 0 and ends at 1
                                            // again.
                                            index += 1;//下次加载index+1
                                            // Load-more (isLoad true) appends the batch at the
                                            // end. Pull-to-refresh reloads page 0, so its batch
                                            // replaces the list.
                                            if (isLoad) {
                                                for (ContentBean bean : mList_ShopBean_Add) {
                                                    mList_ShopBean.add(bean);//追加数据
                                                }
                                            } else {
                                                mList_ShopBean.clear();
                                                mList_ShopBean.addAll(mList_ShopBean_Add);
                                            }
                                            onLoad();
                                        } else {
                                            //没有更多数据了
                                            onLoad();
                                            OperateUtils.dismissProgress();
                                            LogHelper.showToast(getActivity(), "没有更多数据了");
                                        }
                                    } else {
                                        //没有更多数据了
                                        isEnd = true;
                                        // An empty or null batch sets isEnd. Refresh and load-more
                                        // then only stop their indicators until getShopslistpage1
                                        // succeeds again and clears it.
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
                } else {
                    // The timeout already fired, so the unread body is closed to release the
                    // connection and the reply is dropped.
                    response.body().close();
                    LogHelper.showToast(getActivity(), "请求超时,服务器通讯失败");
                }
            }
        });
    }

    /**
     * Loads the given page and builds the list around it. The parsed result replaces
     * mList_ShopBean rather than adding to it, and a new adapter, the row click, refresh and
     * load-more listeners, and the swipe menu are installed. It is called from onCreateView, the
     * reload broadcast and the error-panel retry. Each failure path shows the error panel and
     * hides the top button.
     */
    private void getShopslistpage1(String url, int supplierID, int userID, int page) {
        isRec_HomePageData = true;
        LogHelper.println("请求门店列表的详情数据");
        OkHttpClient client = new OkHttpClient();
        // Same query as getShopsData: page 0, supplier 12 and user 34 give
        // ?page=0&supplierID=12&userID=34.
        final String url_param = url + "?page=" + page + "&supplierID=" + supplierID + "&userID=" + userID;
        LogHelper.println("请求第" + (page + 1) + "页门店数据的url--------------" + url_param);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isRec_HomePageData) {
                    mHandler.removeCallbacks(mRunnable_homepage);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRelativeLayout_error.setVisibility(View.VISIBLE);
                                mRelativeLayout_top.setVisibility(View.INVISIBLE);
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
                } else {
                    LogHelper.showToast(getActivity(), "请求超时,服务器通讯失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isRec_HomePageData) {
                    mHandler.removeCallbacks(mRunnable_homepage);
                    final String json = response.body().string();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogHelper.println("第---" + (page + 1) + "页门店返回数据----------" + json);
                                ShopsDataFromNet resultBean = OperateUtils.parseObject(json, ShopsDataFromNet.class);
                                if (resultBean != null && resultBean.getCode() != null && resultBean.getCode().equals("20000")) {
                                    // The parsed list becomes the shared list object itself. Later
                                    // appends in getShopsData go into this same object, and the
                                    // adapter reads it by reference.
                                    mList_ShopBean = resultBean.getObject();
                                    OperateUtils.dismissProgress();
                                    if (mList_ShopBean != null && mList_ShopBean.size() > 0) {
                                        mRelativeLayout_error.setVisibility(View.INVISIBLE);
                                        mRelativeLayout_top.setVisibility(View.VISIBLE);
                                        // Success clears isEnd, so refresh and load-more work
                                        // again after an earlier empty result.
                                        isEnd = false;
                                        index += 1;//下次加载index+1
                                        //绑定数据
                                        mHomePageAdapter = new HomePageAdapter();
                                        pullToRefreshListView_homePage.setAdapter(mHomePageAdapter);
                                        pullToRefreshListView_homePage.setPullRefreshEnable(true);
                                        pullToRefreshListView_homePage.setPullLoadEnable(true);
                                        pullToRefreshListView_homePage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                //类型为"1"的门店跳转到开门界面
                                                if (mList_ShopBean.get(position - 1).getType().equals("1")) {
                                                    jumpToDoorOpen(position - 1);
                                                }
                                            }
                                        });
                                        pullToRefreshListView_homePage.setXListViewListener(new IXListViewListener() {
                                            @Override
                                            public void onRefresh() {
                                                // The time is stored before the fetch, so onLoad
                                                // shows when this pull happened as month-day
                                                // hour:minute.
                                                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                                RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
                                                isLoad = false;
                                                // While isEnd is set, a pull only ends the
                                                // indicator. Otherwise page 0 is fetched on a new
                                                // thread, and isLoad false makes the reply replace
                                                // the list.
                                                if (!isEnd) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            super.run();
                                                            index = 0;
                                                            getShopsData(Constant.shopsUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                                                        }
                                                    }.start();
                                                } else {
                                                    onLoad();
                                                }
                                            }

                                            @Override
                                            public void onLoadMore() {
                                                // isLoad true makes the reply append. The page
                                                // requested is the current index, the first page not
                                                // yet fetched.
                                                isLoad = true;
                                                if (!isEnd) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            super.run();
                                                            getShopsData(Constant.shopsUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                                                        }
                                                    }.start();
                                                } else {
                                                    onLoad();
                                                }
                                            }
                                        });
                                        onLoad();
                                        //创建滑动菜单
                                        createMenu();
                                    } else {
                                        // A successful reply with no stores counts as the end: the
                                        // error panel shows and isEnd blocks refresh and
                                        // load-more.
                                        LogHelper.showToast(getActivity(), "暂无门店信息");
                                        mRelativeLayout_error.setVisibility(View.VISIBLE);
                                        mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                        isEnd = true;
                                        onLoad();
                                    }
                                } else {
                                    mRelativeLayout_error.setVisibility(View.VISIBLE);
                                    mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                    onLoad();
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(getActivity(), "获取门店列表失败");
                                }
                            }
                        });
                    } else {
                        // With no activity attached, the view updates go through the main looper,
                        // because the callback thread must not touch views.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mRelativeLayout_error.setVisibility(View.VISIBLE);
                                mRelativeLayout_top.setVisibility(View.INVISIBLE);
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(getActivity(), "获取门店列表失败");
                            }
                        });
                    }
                } else {
                    // The timeout already fired, so the unread body is closed and the list is left
                    // as it was.
                    response.body().close();
                    LogHelper.showToast(getActivity(), "请求超时,服务器通讯失败");
                }
            }
        });
    }


    /**
     * Looks up the list, error panel and top button. Tapping the error panel retries
     * getShopslistpage1 on a new thread with the current index and the IDs from MainActivity. This
     * retry does not arm the 20 s timeout.
     */
    private void initView(View view) {
        pullToRefreshListView_homePage = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_homepage);

        mRelativeLayout_error = (RelativeLayout) view.findViewById(R.id.relatelayout_error_homepage);
        mRelativeLayout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        getShopslistpage1(Constant.shopsUrl, MainActivity.supplierID, MainActivity.getUserID(), index);
                    }
                }.start();
            }
        });

        mRelativeLayout_top = (RelativeLayout) view.findViewById(R.id.relatelayout_top);
        mImageView_top = (ImageView) view.findViewById(R.id.imageView_top);
        // The top button scrolls the list back to its first row.
        mImageView_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移到顶部
                pullToRefreshListView_homePage.setSelection(0);
            }
        });
    }

    //跳到天线界面
    private void jumpToAnt(int position) {
        // Opens AntActivity with the row's store bean under "shopbean". showDialog_ant records the
        // row and mall ID before calling it.
        Intent intent = new Intent();
        intent.setClass(getActivity(), AntActivity.class);
        intent.putExtra("shopbean", mList_ShopBean.get(position));
        getActivity().startActivity(intent);
    }
// -------------------------------------------------门店列表适配器----------------------------------------------------------
    class HomePageAdapter extends BaseAdapter {

        /**
         * Count, items and rows all come from the static list, so the list must be non-null
         * whenever the list view asks. Changes show after notifyDataSetChanged, which onLoad
         * calls.
         */
        @Override
        public int getCount() {
            return mList_ShopBean.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_ShopBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item ID.
            return i;
        }

        /**
         * Rows are recycled through the ViewHolder stored as the view's tag, so findViewById runs
         * only when a new row is inflated. Every field is then set on each call, so a reused row
         * keeps no values from the store it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_homepage);
                viewHolder.textview_shop = (TextView) convertView.findViewById(R.id.textview_shop);
                viewHolder.textview_shopid = (TextView) convertView.findViewById(R.id.textview_shopid);
                viewHolder.textview_sellnumlast = (TextView) convertView.findViewById(R.id.textview_sellnumlast);
                viewHolder.textview_uploadnum = (TextView) convertView.findViewById(R.id.textview_uploadnum);
                viewHolder.textview_moneylast = (TextView) convertView.findViewById(R.id.textview_moneylast);
                viewHolder.textview_invmun = (TextView) convertView.findViewById(R.id.textview_invmun);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ContentBean shopBean = mList_ShopBean.get(position);
            // Picture paths of four characters or fewer are treated as absent and show the
            // launcher icon. Longer paths go through OperateUtils.getlittlephoto, with the same
            // icon shown while loading and on error.
            if (shopBean.getPicture() != null && shopBean.getPicture().length() > 4) {
                Glide.with(HomePage.this).load(OperateUtils.getlittlephoto(shopBean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            } else {
                Glide.with(HomePage.this).load(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }

            // The name is red when the error flag is null or "1", and green for any other value,
            // including "0" and "2".
            if (shopBean.getErrorFlag() != null) {
                viewHolder.textview_shop.setText(shopBean.getMallName());
                if (shopBean.getErrorFlag().equals("0")) {
                    viewHolder.textview_shop.setTextColor(Color.GREEN);
                } else if (shopBean.getErrorFlag().equals("1")) {
                    viewHolder.textview_shop.setTextColor(Color.RED);
                } else if (shopBean.getErrorFlag().equals("2")) {
                    viewHolder.textview_shop.setTextColor(Color.GREEN);
                } else {
                    viewHolder.textview_shop.setTextColor(Color.GREEN);
                }
            } else {
                viewHolder.textview_shop.setText(shopBean.getMallName());
                viewHolder.textview_shop.setTextColor(Color.RED);
            }

            viewHolder.textview_shopid.setText("ID:" + shopBean.getMallID());

            // Each figure falls back to 0 when its bean field is null, so a missing value shows as
            // zero rather than as "null".
            if (shopBean.getSale() != null) {
                viewHolder.textview_sellnumlast.setText("当日销售:" + shopBean.getSale() + "件");
            } else {
                viewHolder.textview_sellnumlast.setText("当日销售:" + "0件");
            }

            if (shopBean.getInv() != null) {
                viewHolder.textview_uploadnum.setText("昨日上架:" + shopBean.getInv() + "件");
            } else {
                viewHolder.textview_uploadnum.setText("昨日上架:" + "0件");
            }

            if (shopBean.getInvnum() != null) {
                viewHolder.textview_invmun.setText("库存总量:" + shopBean.getInvnum() + "件");
            } else {
                viewHolder.textview_invmun.setText("库存总量:" + "0件");
            }

            if (shopBean.getSum() != null) {
                viewHolder.textview_moneylast.setText("销售金额:" + shopBean.getSum() + "元");
            } else {
                viewHolder.textview_moneylast.setText("销售金额:" + "0元");
            }
            return convertView;
        }

        /**
         * Caches the seven views of one row, so getView can refill them without searching the
         * layout again.
         */
        class ViewHolder {
            public TextView textview_shop;
            public TextView textview_shopid;
            public TextView textview_sellnumlast;
            public TextView textview_uploadnum;
            public TextView textview_moneylast;
            public TextView textview_invmun;
            public ImageView imageview;
        }
    }

    /**
     * Converts dp to whole pixels for the screen density and drops the fraction: at density 2.0,
     * 60 dp gives 120 px; at 1.5, 25 dp gives 37.5, stored as 37.
     */
    private int dp2px(int dp) {
        /**
         * applyDimension(unit, value, metrics)方法中：
         * unit为值的单位；
         * value为值的大小，即用这些单位来计量value值的大小；
         * metrics为度量标准，也就是使用unit单位的具体标准是什么。
         */
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Installs the swipe menu and its click handler. Buttons are built only for view type 0, so
     * rows of any other type get none. Clicks are dispatched on the item ID set in createMenu1,
     * not on the button's slot, so the IDs 0 to 3 must match the cases in the switch below.
     */
    private void createMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 根据itemView类型
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                }
            }

            // Four 60 dp buttons in this order: stock, echo, settings and up/down, with IDs 0 to 3
            // and white titles of size 16.
            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getActivity());
                item1.setId(0);
                item1.setBackground(new ColorDrawable(Color.parseColor("#175FD5")));
                item1.setWidth(dp2px(60));
                item1.setTitle("库存");
                item1.setTitleSize(16);
                item1.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
                item2.setId(1);
                item2.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                item2.setWidth(dp2px(60));
                item2.setTitle("回波");
                item2.setTitleSize(16);
                item2.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(item2);

                SwipeMenuItem item3 = new SwipeMenuItem(getActivity());
                item3.setId(2);
                item3.setBackground(new ColorDrawable(Color.parseColor("#175FD5")));
                item3.setWidth(dp2px(60));
                item3.setTitle("设置");
                item3.setTitleSize(16);
                item3.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(item3);

                SwipeMenuItem item4 = new SwipeMenuItem(getActivity());
                item4.setId(3);
                item4.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                item4.setWidth(dp2px(60));
                item4.setTitle("上下架");
                item4.setTitleSize(16);
                item4.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(item4);

            }
        };
        // 使用自定义的样式给菜单
        pullToRefreshListView_homePage.setMenuCreator(creator);
        // 菜单项点击监听
        pullToRefreshListView_homePage.setOnMenuItemClickListener(
                new OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // index here is the button's slot in the menu and hides the fragment's
                        // page index field. The item's ID picks the action, and position indexes
                        // mList_ShopBean as given.
                        SwipeMenuItem menuItem = menu.getMenuItem(index);
                        int id = menuItem.getId();
                        switch (id) {
                            case 0:
                                jumpToRepertoryInfo(position);
                                break;
                            // The echo screen needs no MQTT link, but it is offered only for
                            // stores of type "3".
                            case 1:
                                //跳回波(判断类型-天线)
                                if (mList_ShopBean.get(position).getType().equals("3")) {
                                    showDialog_ant(position);
                                } else {
                                    LogHelper.showToast(getActivity(), "该门店不支持读取UHF强度");
                                }
                                break;
                            // Settings and up/down need a live MQTT link. When MqttService reports
                            // no connection, the tap shows a toast and starts the service instead,
                            // so the user must tap again once it connects.
                            case 2:
                                //跳网络设置界面(判断类型-天线)
                                if (mList_ShopBean.get(position).getType().equals("3")) {
                                    if (MqttService.getConnected()) {//连接
                                        showDialog_config(position);
                                    } else {
                                        LogHelper.showToast(getActivity(), "MQTT服务未连接,无法操作");
                                        MqttService.actionStart(getActivity());
                                    }
                                } else {
                                    LogHelper.showToast(getActivity(), "该门店不支持手机进行参数设置操作");
                                }
                                break;
                            case 3:
                                //跳上下架界面(判断类型-天线)
                                LogHelper.println("MqttService是否连接==========" + MqttService.getConnected());
                                if (mList_ShopBean.get(position).getType().equals("3")) {
                                    if (MqttService.getConnected()) {//连接
                                        showDialog_operate(position);
                                    } else {
                                        LogHelper.showToast(getActivity(), "MQTT服务未连接,无法操作");
                                        MqttService.actionStart(getActivity());
                                    }
                                } else {
                                    LogHelper.showToast(getActivity(), "该门店不支持手机进行上下架操作");
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Asks before opening the echo screen. The dialog cannot be closed by back or an outside
     * touch, and Cancel only closes it. Confirming records the row and mall ID in the statics
     * before the jump.
     */
    private void showDialog_ant(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否进入" + mList_ShopBean.get(position).getMallName() + "UHF回波检测界面");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPosition_jump = position;
                mMallID = mList_ShopBean.get(position).getMallID();
                jumpToAnt(position);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same confirmation for the settings screen. Confirming sets mPosition_jump and mMallID before
     * jumpToConfig runs, because it and the "ReturnManage" handler both read mPosition_jump.
     */
    private void showDialog_config(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否进入" + mList_ShopBean.get(position).getMallName() + "参数配置界面");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPosition_jump = position;
                mMallID = mList_ShopBean.get(position).getMallID();
                jumpToConfig(position);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Confirmation for up/down. Unlike the other two dialogs it keeps the builder's default
     * cancelable setting, so back can close it without a jump.
     */
    private void showDialog_operate(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否对" + mList_ShopBean.get(position).getMallName() + "进行上下架操作?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPosition_jump = position;
                mMallID = mList_ShopBean.get(position).getMallID();
                jumpToUpAndDown(position);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //跳转向大车主的上下架界面
    private void jumpToUpAndDown(final int position) {
        // Sends a "Manage" request over MQTT for the store at mPosition_jump, carrying the mall
        // and user IDs as strings, then waits. The flag tells the "ReturnManage" handler which
        // screen to open, and the 10 s mRunnable clears it if no reply comes. The flags can be set
        // after sending because the receiver runs on the main thread, only after this click
        // handler has returned.
        Mobile2Small bean = new Mobile2Small(mList_ShopBean.get(mPosition_jump).getMallID() + "", getUserID() + "", "Manage");
        String json = new Gson().toJson(bean);
        MqttService.sendMsg(getActivity(), json);

        isJumpToUpDown = true;
        isJumpToConfig = false;
        OperateUtils.showProgress(getActivity(), "连接门店中,请稍等...", false);
        stopRecJump();
    }

    //跳转至设置界面
    private void jumpToConfig(int position) {
        // Same handshake for the settings screen. Clearing the up/down flag ensures only this jump
        // completes when the reply arrives.
        Mobile2Small bean = new Mobile2Small(mList_ShopBean.get(mPosition_jump).getMallID() + "", getUserID() + "", "Manage");
        String json = new Gson().toJson(bean);
        //发送给大车主
        MqttService.sendMsg(getActivity(), json);

        isJumpToConfig = true;
        isJumpToUpDown = false;
        OperateUtils.showProgress(getActivity(), "连接门店中,请稍等...", false);
        stopRecJump();
    }

    /**
     * Lets other screens read the mall ID of the last confirmed store; it is null until a dialog
     * is confirmed.
     */
    public static Long getmMallID() {
        return mMallID;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending store timeout. The jump flags keep their values
        // here, so onResume restarts the timeout while a jump is pending.
        mHandler.removeCallbacks(mRunnable);
    }

    //等待门店响应
    private void stopRecJump() {
        // Posts the 10 s store timeout. The "ReturnManage" handler and onPause remove it.
        mHandler.postDelayed(mRunnable, 1000 * 10);
    }

    /**
     * Opens the stock screen for the row under the "shop" extra key. The echo, settings and
     * up/down screens use "shopbean" instead.
     */
    private void jumpToRepertoryInfo(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RepertoryInfoActivity.class);
        intent.putExtra("shop", mList_ShopBean.get(position));
        getActivity().startActivity(intent);
    }

    /**
     * Opens the door screen under the "shop" key. The row click has already shifted the position
     * down by one, so this is a list index.
     */
    private void jumpToDoorOpen(int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ShopDetail_OpenDoorActivity.class);
        intent.putExtra("shop", mList_ShopBean.get(position));
        getActivity().startActivity(intent);
    }
}
