/*
 * Home screen that lists a supplier's stores and sends the user on to per-store screens. On create
 * it restores the logged-in user from a stored JSON string, starts the MQTT service and fetches
 * the first page of stores through OkHttp. A shared 10-second Handler timeout flips
 * isRec_HomePageData, so replies that arrive late are dropped. Later pages and refreshes go
 * through getShopsData, which appends to or replaces the static list that HomePageAdapter renders.
 * Some swipe-menu actions open a screen directly; others send a "Manage" message over MQTT, set a
 * jump flag and wait for a "ReturnManage" broadcast, while a second 10-second timeout clears the
 * flags.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.CheckVersionBean;
import com.lannotor.smallboxowner.bean.CheckVersionBeanFromNet;
import com.lannotor.smallboxowner.bean.Mobile2Small;
import com.lannotor.smallboxowner.bean.UserFromNetBean;
import com.lannotor.smallboxowner.bean.VersionBean;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.bean.homepage.ShopsDataFromNet;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.ui.fragment.HomePage;
import com.lannotor.smallboxowner.utils.DownloadUtils;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;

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
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity_Stuff extends FragmentActivity {
    /**
     * Static so that the static timeout runnables can show toasts; it holds this activity from
     * onCreate onward.
     */
    public static Context mContext = null;
    private PullToRefreshSwipeMenuListView pullToRefreshListView_homePage = null;
    /**
     * Error panel shown when the first-page request fails or returns no stores; tapping it retries
     * the first-page request.
     */
    private RelativeLayout mRelativeLayout_error = null;
    private HomePageAdapter mHomePageAdapter = null;
    /**
     * True for a load-more and false for a pull refresh; getShopsData reads it when a reply
     * arrives to choose between appending and replacing.
     */
    private boolean isLoad = false;
    /**
     * Set once a page comes back empty; while it is true, both pull refresh and load more skip the
     * request and only stop the spinners.
     */
    private boolean isEnd = false;
    /**
     * Static login identity parsed from the stored user JSON in onCreate and exposed through the
     * getters below; mSupplierID stays null when the user record has no supplier.
     */
    public static Integer mUserID = null;
    /**
     * Set to the chosen store's mall ID when the user confirms the echo, configuration or up/down
     * dialog.
     */
    public static Long mMallID = null;
    public static Integer mSupplierID = null;
    /**
     * Next page number to request; a successful first-page load increments it, and a successful
     * getShopsData sets it to the requested page plus one.
     */
    private Integer index = 0;
    /**
     * Raw user JSON read from preferences under "objectJson"; onDestroy stores an empty string
     * there.
     */
    public static String objectJson = null;
    /**
     * Shared list behind HomePageAdapter; the first-page load replaces it wholesale, then refresh
     * and load more change it in place. Positions from both list listeners index into it.
     */
    static ArrayList<ContentBean> mList_ShopBean = null;
    /**
     * Holds only the page most recently returned by getShopsData, before it is merged into
     * mList_ShopBean.
     */
    static ArrayList<ContentBean> mList_ShopBean_Add = null;
    /**
     * Gate for store-list replies: each request sets it true and mRunnable_homepage sets it false
     * after the timeout, so a later reply is dropped with a timeout toast instead of updating the
     * list.
     */
    static boolean isRec_HomePageData = true;
    // Bound to the main looper: MqttService reads this class from its MQTT thread, which has none.
    static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Store-list timeout posted by stopRec_HomePage; whichever reply arrives while the gate is
     * still open removes it.
     */
    static Runnable mRunnable_homepage = new Runnable() {
        @Override
        public void run() {
            isRec_HomePageData = false;
            OperateUtils.dismissProgress();
        }
    };
    /**
     * Update dialog, kept so that a second showDialog call dismisses the earlier one first.
     */
    private Dialog mDialog = null;

    //获取userID
    public static Integer getUserID() {
        // Static, so other screens can read the IDs without a reference to this activity.
        return mUserID;
    }

    //获取mallID
    public static Long getmMallID() {
        return mMallID;
    }
    //获取supplierID
    public static Integer getSuppilerID() {
        return mSupplierID;
    }

    private List<Fragment> mList;
    /**
     * Pending-handshake flags; jumpToConfig and jumpToUpDown each set one and clear the other, and
     * the "ReturnManage" broadcast opens the screen for whichever is set. mRunnable clears both on
     * timeout.
     */
    static boolean isJumpToConfig = false;
    static boolean isJumpToUpDown = false;

    /**
     * The user IDs are parsed before the first fetch uses them, and the views are looked up before
     * any reply touches the list or error panel. The cached "homepagedata" string has the form
     * supplierID--userID--index, e.g. "5--12--0". With nothing cached, the IDs are cached and the
     * first page is fetched, but only when both IDs are known. With a cached value, it is split
     * and its three parts are parsed as ints, so it must keep that shape.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_stuff);
        SystemStatusManager mManager = new SystemStatusManager(this);
        mManager.setTranslucentStatus(R.color.colorPrimary);
        mContext = this;
        objectJson  = OperateUtils.getObjectJson(mContext, "objectJson");
        // Missing or empty stored JSON leaves the static IDs holding whatever they held before.
        if(objectJson!=null&&objectJson.length()>0){
            UserFromNetBean bean = JSON.parseObject(objectJson, UserFromNetBean.class);
            mUserID = bean.getUserID();
            if(bean.getSupplier()!=null){
                mSupplierID = bean.getSupplier().getSupplierID();
            }
        }
        initData();
        initViews();
        OperateUtils.saveIsLogin(mContext, "isLogin", true);
        MqttService.actionStart(this);
        index = 0;
        String homepagedata = OperateUtils.getHomepageData(mContext, "homepagedata");
        if(homepagedata==null||homepagedata.length()==0){
            // Progress is shown only when a fetch will follow, because the thread below skips the
            // request unless both IDs are present.
            if(mSupplierID!=null&&mUserID!=null){
                OperateUtils.showProgress(mContext, "请稍等...", false);
            }
            // The thread only posts the timeout and enqueues the call; OkHttp itself runs the
            // request asynchronously.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    if(mSupplierID!=null&&mUserID!=null&&index!=null){
                        OperateUtils.saveHomepageData(mContext, "homepagedata", mSupplierID+"--"+mUserID+"--"+index);
                        index = 0;
                        // The timeout is posted before getShopslistpage1 sets the gate to true, so
                        // the 10-second window covers the whole request.
                        stopRec_HomePage();
                        getShopslistpage1(Constant.shopsUrl, mSupplierID, mUserID, index);
                    }
                }
            }.start();
        }else{
            // "5--12--0" gives supplier 5, user 12 and page 0; fewer than three parts would throw
            // on the array access, and non-numeric parts throw on the thread below.
            String[] arr = homepagedata.split("--");
            final String ss_supplierID = arr[0];
            final String ss_userID = arr[1];
            final String ss_index = arr[2];
            OperateUtils.showProgress(mContext, "请稍等...", false);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    index = 0;
                    stopRec_HomePage();
                    getShopslistpage1(Constant.shopsUrl, Integer.parseInt(ss_supplierID), Integer.parseInt(ss_userID), Integer.parseInt(ss_index));
                }
            }.start();
        }
        // Registered here and unregistered in onDestroy; it carries the home-page reload and the
        // handshake reply.
        registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());
        // The payload is only this request type, serialized to JSON in checkVersion.
        int type = 2;
        CheckVersionBean bean = new CheckVersionBean(type);
        checkVersion(Constant.getVersion,bean);
    }

    //检测更新
    private void checkVersion(String url,CheckVersionBean bean) {
        //支持https 80http 443https
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // Posts a form with the message type, the JSON payload and an MD5-then-Base64 digest of
        // that same JSON string, so the digest must come from exactly the string sent. The reply
        // is parsed with fastjson. Only a success value equal to the string "true" together with a
        // non-null response counts; every other shape ends in a "check failed" toast.
        RequestParams params = new RequestParams();
        String msg_content = JSON.toJSONString(bean); //json格式
        String data_digest = OperateUtils.getMD5_Base64(msg_content).trim();
        params.put("msg_type","MSG_BIZ_GET_VERSION");
        params.put("msg_content",msg_content);
        params.put("data_digest",data_digest);
        LogHelper.println("url---------" + url);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
                String json = response.toString();
                CheckVersionBeanFromNet bean = JSON.parseObject(json, CheckVersionBeanFromNet.class);
                if (bean != null) {
                    if (bean.getSuccess()!=null) {
                        if(bean.getSuccess().equals("true")){
                            if(bean.getResponse()!=null){
                                OperateUtils.dismissProgress();
                                if(bean.getResponse().getVersion()!=null){
                                    // Identical version strings end the check silently. Otherwise
                                    // MainActivity.compareVersion decides: below zero means the
                                    // local build is older and the update dialog appears, and any
                                    // other result is reported as a version conflict.
                                    if(!bean.getResponse().getVersion().equals(getVersionName())){
                                        String webVersion = bean.getResponse().getVersion();
                                        String localVersion = getVersionName();
                                        LogHelper.println("本地的version-------"+localVersion);
                                        LogHelper.println("网络的version-------"+webVersion);
                                        try {
                                            if(MainActivity.compareVersion(localVersion, webVersion)<0){
                                                showDialog(bean.getResponse());
                                            }else{
                                                LogHelper.showToast(mContext, "版本冲突");
                                            }
                                        } catch (NumberFormatException e) {
                                            LogHelper.showToast(mContext, "检测更新失败");
                                        }
                                    }
                                }else{
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(mContext, "检测更新失败");
                                }
                            }else{
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(mContext, "检测更新失败");
                            }
                        }else{
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "检测更新失败");
                        }
                    }else{
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(mContext, "检测更新失败");
                    }
                } else {
                    OperateUtils.dismissProgress();
                    LogHelper.showToast(mContext, "检测更新失败");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
                OperateUtils.dismissProgress();
                LogHelper.showToast(mContext,"网络故障,通讯失败");
            }
        });
    }


    /**
     * 展示到dialog
     * @param bean
     */
    private void showDialog(final VersionBean bean) {
        // Shows the current version, the offered version and the server's remark in a bottom
        // sheet. It is not cancelable, so only its two buttons close it.
        if(mDialog!=null){
            mDialog.dismiss();
        }
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(mContext).inflate(R.layout.dialog_checkversion, null);
        TextView textview_selfversion = (TextView) menuview.findViewById(R.id.textview_selfversion);
        TextView textview_version = (TextView) menuview.findViewById(R.id.textview_version);
        TextView textview_detail = (TextView) menuview.findViewById(R.id.textview_detail);
        Button button_download = (Button) menuview.findViewById(R.id.button_downloadapp);
        Button button_nexttime = (Button) menuview.findViewById(R.id.button_nexttime);
        textview_selfversion.setText(getVersionName());
        textview_version.setText(bean.getVersion());
        textview_detail.setText(bean.getRemark());
        //立即下载
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The APK goes to external storage, so the download starts only while that storage
                // is mounted; otherwise a toast appears and the dialog stays open.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    mDialog.dismiss();
                    LogHelper.println("下载app的地址是--------"+bean.getUrl());
                    DownloadUtils downloadUtils = new DownloadUtils(mContext);
                    downloadUtils.downloadAPK(bean.getUrl(), "/small_project/small_a.apk");
                }else{
                    LogHelper.showToast(mContext, "SD卡不可用");
                }
            }
        });
        //下次再说
        button_nexttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(menuview);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is two thirds of the display height, so a 1920 px display gives 1280 px; the
        // width fills the screen.
        lp.height = (getWindowManager().getDefaultDisplay().getHeight()*2)/3;
        dialogWindow.setAttributes(lp);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //获取版本号
    public String getVersionName() {
        // checkVersion compares the server's version against this literal, so the literal must
        // change along with the build.
        return "1.00.0001.180112";
    }

    /**
     * Handshake timeout: if no "ReturnManage" broadcast arrives within 10 seconds of stopRecJump,
     * both jump flags are cleared so a late reply opens nothing, and the user is told the store
     * could not be reached.
     */
    static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            OperateUtils.dismissProgress();
            isJumpToConfig = false;
            isJumpToUpDown = false;
            LogHelper.showToast(mContext, "无法连接当前门店,请重试");
        }
    };

    /**
     * Starts the 10-second store-list timeout; removeCallbacks in the reply handlers removes every
     * pending post of this runnable.
     */
    private void stopRec_HomePage(){
        mHandler.postDelayed(mRunnable_homepage, 10000);
    }

    /**
     * Starts the 10-second handshake timeout that mRunnable handles.
     */
    private void stopRecJump(){
        mHandler.postDelayed(mRunnable, 10000);
    }

    /**
     * The handshake timeout is cancelled while the screen is paused; onResume restarts a full 10
     * seconds if a handshake is still pending.
     */
    @Override
    public void onPause(){
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 接收广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // "updatahomepage" reloads from the cached IDs and page index, and does nothing when
        // nothing is cached. "ReturnManage" answers a "Manage" message: it cancels the handshake
        // timeout and opens the configuration or up/down screen for the store at mPosition_jump,
        // depending on which flag is set. With neither flag set, the broadcast is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("updatahomepage")){
                String homepagedata = OperateUtils.getHomepageData(mContext, "homepagedata");
                if(homepagedata==null||homepagedata.length()==0){
                    return;
                }
                final String[] arr = homepagedata.split("--");
                final String ss_supplierID = arr[0];
                final String ss_userID = arr[1];
                final String ss_index = arr[2];
                OperateUtils.showProgress(mContext, "请稍等...", false);
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // Resetting index restarts paging; a successful first-page reply then sets
                        // it to 1.
                        index = 0;
                        stopRec_HomePage();
                        getShopslistpage1(Constant.shopsUrl, Integer.parseInt(ss_supplierID), Integer.parseInt(ss_userID), Integer.parseInt(ss_index));
                    }
                }.start();
            }else if(action.equals("ReturnManage")){
                if(isJumpToConfig){
                    mHandler.removeCallbacks(mRunnable);
                    isJumpToConfig = false;
                    Intent intentConfig = new Intent();
                    intentConfig.setClass(mContext, CMode_ConfigActivity.class);
                    // mPosition_jump was set by the confirm dialog before the handshake began, so
                    // it indexes the store the user picked.
                    ContentBean contentBean = mList_ShopBean.get(mPosition_jump);
                    intentConfig.putExtra("shopbean", contentBean);
                    OperateUtils.dismissProgress();
                    mContext.startActivity(intentConfig);
                }
                if(isJumpToUpDown){
                    mHandler.removeCallbacks(mRunnable);
                    isJumpToUpDown = false;
                    Intent intent_updown = new Intent();
                    intent_updown.setClass(mContext, CMode_UploadAndDownloadActivity.class);
                    ContentBean contentBean = mList_ShopBean.get(mPosition_jump);
                    intent_updown.putExtra("shopbean", contentBean);
                    LogHelper.println("本店的mallID============"+contentBean.getMallID());
                    OperateUtils.dismissProgress();
                    mContext.startActivity(intent_updown);
                }
            }
        }
    };

    /**
     * 设置通讯监听
     */
    private static IntentFilter mGattUpdateIntentFilter() {
        // Each action string must match, character for character, what the sender broadcasts.
        final IntentFilter intentFilter = new IntentFilter();
        //更新主页
        intentFilter.addAction("updatahomepage");
        //各门店管理
        intentFilter.addAction("ReturnManage");
        return intentFilter;
    }


    /**
     * 第一次获取到门店页层的详细数据
     */
    private void getShopslistpage1(String url, final int supplierID, final int userID, final int page) {
        // Fetches one page with a GET whose query carries page, supplierID and userID; page 0,
        // supplier 5 and user 12 give "?page=0&supplierID=5&userID=12", logged as page 1. OkHttp
        // calls back on a background thread, so view work is posted to the UI thread. A reply with
        // code "20000" and a non-empty list replaces mList_ShopBean, installs a new adapter and
        // the click, refresh and load-more listeners, and builds the swipe menu.
        isRec_HomePageData = true;
        LogHelper.println("请求门店列表的详情数据");
        OkHttpClient client = new OkHttpClient();
        String url_param = url+"?page="+page+"&supplierID="+supplierID+"&userID="+userID;
        LogHelper.println("请求第"+(page+1)+"页门店数据的url--------------"+url_param);
        Request request = new Request.Builder().addHeader("Content-Type","application/json;charset=utf-8").url(url_param).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //界面操作需在主线程执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isRec_HomePageData){
                            mHandler.removeCallbacks(mRunnable_homepage);
                            // A failed first-page request shows the error panel so that a tap can
                            // retry; after the timeout, the timeout runnable has already dismissed
                            // the progress, so only a toast is shown.
                            mRelativeLayout_error.setVisibility(View.VISIBLE);
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "网络故障");
                        }else{
                            LogHelper.showToast(mContext, "请求超时,服务器通讯失败");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The gate is checked on OkHttp's thread; a reply after the timeout is closed
                // without reading its body.
                if(isRec_HomePageData){
                    mHandler.removeCallbacks(mRunnable_homepage);
                    // The body is read before the UI thread is involved, because string() performs
                    // I/O and can consume the body only once.
                    final String json =  response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("第---"+(page+1)+"页门店返回数据----------"+json);
                            ShopsDataFromNet resultBean = OperateUtils.parseObject(json, ShopsDataFromNet.class);
                            // Success requires the code string "20000"; a null result or any other
                            // code shows the error panel.
                            if(resultBean!=null&&resultBean.getCode()!=null&&resultBean.getCode().equals("20000")){
                                mList_ShopBean = resultBean.getObject();
                                OperateUtils.dismissProgress();
                                if(mList_ShopBean!=null&&mList_ShopBean.size()>0){
                                    mRelativeLayout_error.setVisibility(View.INVISIBLE);
                                    isEnd = false;
                                    // The onCreate and receiver callers reset index to 0 first, so
                                    // after this the next load more asks for page 1.
                                    index++;
                                    mHomePageAdapter = new HomePageAdapter();
                                    pullToRefreshListView_homePage.setAdapter(mHomePageAdapter);
                                    pullToRefreshListView_homePage.setPullRefreshEnable(true);
                                    pullToRefreshListView_homePage.setPullLoadEnable(true);
                                    pullToRefreshListView_homePage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                            //门店详情
                                            if(mList_ShopBean.get(position-1).getType().equals("1")){
                                                jumpToDoorOpen(position-1);
                                            }
                                        }
                                    });
                                    pullToRefreshListView_homePage.setXListViewListener(new IXListViewListener() {
                                        @Override
                                        public void onRefresh() {
                                            // Records the refresh moment, in month-day hour:minute
                                            // form, for the pull header.
                                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
                                                    Locale.getDefault());
                                            RefreshTime.setRefreshTime(mContext, df.format(new Date()));
                                            // A refresh always requests page 0 and, on success,
                                            // replaces the list; once isEnd is set, it only stops
                                            // the spinner.
                                            isLoad = false;
                                            if(!isEnd){
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        stopRec_HomePage();
                                                        // supplierID and userID are the values captured from
                                                        // this first-page call, not re-read from the static
                                                        // fields.
                                                        getShopsData(Constant.shopsUrl, supplierID, userID, 0);
                                                    }
                                                }.start();
                                            }else{
                                                onLoad();
                                            }
                                        }

                                        @Override
                                        public void onLoadMore() {
                                            isLoad = true;
                                            if(!isEnd){
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        stopRec_HomePage();
                                                        // getShopsData advances index only on success, so a
                                                        // failed load more asks for the same page next time.
                                                        getShopsData(Constant.shopsUrl, supplierID, userID, index);
                                                    }
                                                }.start();
                                            }else{
                                                onLoad();
                                            }
                                        }
                                    });
                                    onLoad();
                                    createMenu();
                                }else{
                                    // An empty first page counts as the end; isEnd becomes false
                                    // again only after a later non-empty first-page load.
                                    LogHelper.showToast(mContext, "暂无门店信息");
                                    mRelativeLayout_error.setVisibility(View.VISIBLE);
                                    isEnd = true;
                                    onLoad();
                                }
                            }else{
                                mRelativeLayout_error.setVisibility(View.VISIBLE);
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(mContext, "获取门店列表失败");
                            }
                        }
                    });
                }else{
                    response.close();
                    LogHelper.showToast(mContext, "请求超时,服务器通讯失败");
                }
            }
        });
    }
    //界面停止刷新动作
    private void onLoad() {
        // Ends both the refresh and load-more animations, updates the header time and redraws the
        // list from the shared data; each reply path that reaches the UI thread calls it.
        pullToRefreshListView_homePage.setRefreshTime(RefreshTime.getRefreshTime(mContext));
        pullToRefreshListView_homePage.stopRefresh();
        pullToRefreshListView_homePage.stopLoadMore();
        if(mHomePageAdapter!=null){
            mHomePageAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 创建Menu
     */
    private void createMenu() {
        // Rows of view type 0 get four 60 dp buttons. The click listener switches on the ids 0 to
        // 3 set here, so each id must stay paired with its handler.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()){
                    case 0:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(mContext);
                item1.setId(0);
                item1.setBackground(new ColorDrawable(Color.parseColor("#175FD5")));
                // dp2px turns 60 dp into pixels for this screen's density, e.g. 180 px at density
                // 3.0.
                item1.setWidth(dp2px(60));
                item1.setTitle("库存");
                item1.setTitleSize(16);
                item1.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(item1);
                SwipeMenuItem item2 = new SwipeMenuItem(mContext);
                item2.setId(1);
                item2.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                item2.setWidth(dp2px(60));
                item2.setTitle("回波");
                item2.setTitleSize(16);
                item2.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(item2);
                SwipeMenuItem unreadItem = new SwipeMenuItem(mContext);
                unreadItem.setId(2);
                unreadItem.setBackground(new ColorDrawable(Color.parseColor("#175FD5")));
                unreadItem.setWidth(dp2px(60));
                unreadItem.setTitle("设置");
                unreadItem.setTitleSize(16);
                unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(unreadItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setId(3);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                deleteItem.setWidth(dp2px(60));
                deleteItem.setTitle("上下架");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(deleteItem);
            }
        };
        pullToRefreshListView_homePage.setMenuCreator(creator);
        pullToRefreshListView_homePage.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position here indexes mList_ShopBean directly, without the one-row offset the
                // item-click listener removes.
                SwipeMenuItem menuItem = menu.getMenuItem(index);
                int id = menuItem.getId();
                switch (id) {
                    case 0:
                        // Stock info opens for every store type; the other three actions require
                        // type "3".
                        jumpToRepertoryInfo(position);
                        break;
                    case 1:
                        //回波
                        if(mList_ShopBean.get(position).getType().equals("3")){
                            showDialog_ant(position);
                        }else{
                            LogHelper.showToast(MainActivity_Stuff.this, "该门店不支持读取UHF强度");
                        }
                        break;
                    case 2:
                        //参数设置
                        if(mList_ShopBean.get(position).getType().equals("3")){
                            //可以操作
                            if (MqttService.getConnected()) {
                                showDialog_config(position);
                            }else {
                                // When MQTT is down, the action is refused and the service is
                                // started again, so the user can retry once it connects.
                                LogHelper.showToast(mContext, "MQTT服务未连接,无法操作");
                                MqttService.actionStart(mContext);
                            }
                        }else{
                            LogHelper.showToast(MainActivity_Stuff.this, "该门店不支持手机进行参数设置操作");
                        }
                        break;
                    case 3:
                        if(mList_ShopBean.get(position).getType().equals("3")){
                            //可以操作
                            if (MqttService.getConnected()) {
                                showDialog_operate(position);
                            }else {
                                LogHelper.showToast(mContext, "MQTT服务未连接,无法操作");
                                MqttService.actionStart(mContext);
                            }
                        }else{
                            LogHelper.showToast(MainActivity_Stuff.this, "该门店不支持手机进行上下架操作");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 回波前提示
     * @param position
     */
    private void showDialog_ant(final int position) {
        // Confirmation before the UHF echo screen. Confirming records the store as the jump target
        // and its mall ID in the static field, then opens the screen directly with no MQTT
        // handshake; cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否进入"+mList_ShopBean.get(position).getMallName()+"UHF回波检测界面");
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
     * 进入天线检测
     * @param position
     */
    private void jumpToAnt(int position) {
        // Passes the whole store bean under the "shopbean" extra, the same key the handshake jumps
        // use.
        Intent intent = new Intent();
        intent.setClass(mContext, AntActivity.class);
        intent.putExtra("shopbean", mList_ShopBean.get(position));
        startActivity(intent);
    }

    /**
     * 进入库存管理界面
     * @param position
     */
    private void jumpToRepertoryInfo(int position) {
        // Uses the "shop" extra key, unlike the "shopbean" key used by the echo, configuration and
        // up/down screens.
        Intent intent = new Intent();
        intent.setClass(mContext, RepertoryInfoActivity_Stuff.class);
        intent.putExtra("shop", mList_ShopBean.get(position));
        startActivity(intent);
    }

    /**
     * Reached from an item tap after the one-row offset has been removed; also uses the "shop"
     * key.
     */
    private void jumpToDoorOpen(int position) {
        Intent intent  = new Intent();
        intent.setClass(this, ShopDetail_OpenDoorActivity.class);
        intent.putExtra("shop", mList_ShopBean.get(position));
        startActivity(intent);
    }

    /**
     * Converts density-independent pixels to whole pixels, dropping any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    //用于跳转
    Integer mPosition_jump = null;
    /**
     * 参数配置前提示
     * @param position
     */
    private void showDialog_config(final int position) {
        // Confirmation before configuration. Confirming stores the position in mPosition_jump,
        // which the "ReturnManage" receiver reads later, and stores the mall ID, then starts the
        // MQTT handshake; like the echo dialog, it is not cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否进入"+mList_ShopBean.get(position).getMallName()+"参数配置界面");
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
     * Uses the same request and timeout gate as getShopslistpage1 but merges into the existing
     * list instead of rebuilding the adapter. On a non-empty page, index becomes page + 1: with
     * index at 2, load more asks for page 2 and success sets 3, while a refresh asks for page 0,
     * refills the list and sets 1. An empty page sets isEnd. Failures leave index and isEnd
     * unchanged and do not show the error panel.
     */
    private void getShopsData(String url, final Integer suppilerID, int userID, final Integer page) {
        isRec_HomePageData =true;
        OkHttpClient client = new OkHttpClient();
        String url_param = url+"?page="+page+"&supplierID="+suppilerID+"&userID="+userID;
        LogHelper.println("请求第"+(page+1)+"页门店数据的url--------------"+url_param);
        Request request = new Request.Builder().addHeader("Content-Type","application/json;charset=utf-8").url(url_param).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //界面操作需在主线程执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isRec_HomePageData){
                            mHandler.removeCallbacks(mRunnable_homepage);
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "网络故障");
                        }else{
                            LogHelper.showToast(mContext, "请求超时,服务器通讯失败");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(isRec_HomePageData){
                    mHandler.removeCallbacks(mRunnable_homepage);
                    final String json =  response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.println("返回第---"+(page+1)+"页门店数据----------"+json);
                            ShopsDataFromNet resultBean = OperateUtils.parseObject(json, ShopsDataFromNet.class);
                            if(resultBean!=null&&resultBean.getCode()!=null&&resultBean.getCode().equals("20000")){
                                mList_ShopBean_Add = resultBean.getObject();
                                if(mList_ShopBean_Add!=null&&mList_ShopBean_Add.size()>0){
                                    if(mList_ShopBean_Add.size()>0){
                                        //成功
                                        OperateUtils.dismissProgress();
                                        index = page + 1;
                                        // isLoad is read when the reply arrives, so the most
                                        // recent pull gesture decides between append and replace.
                                        if(isLoad){
                                            //加载更多,在尾部加
                                            for (ContentBean bean:mList_ShopBean_Add) {
                                                mList_ShopBean.add(bean);
                                            }
                                        }else{
                                            //刷新,重新加载第一页
                                            mList_ShopBean.clear();
                                            mList_ShopBean.addAll(mList_ShopBean_Add);
                                        }
                                        onLoad();
                                    }else{
                                        onLoad();
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(mContext, "没有更多数据了");
                                    }
                                }else{
                                    // An empty page marks the end, which stops further loads and
                                    // refreshes.
                                    isEnd = true;
                                    LogHelper.showToast(mContext, "没有更多数据了");
                                    onLoad();
                                }
                            }else{
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(mContext, "没有更多数据了");
                            }
                        }
                    });
                }else{
                    response.close();
                    LogHelper.showToast(mContext, "请求超时,服务器通讯失败");
                }
            }
        });
    }

    /**
     * 跳转上下架
     * @param position
     */
    private void jumpToUpDown(int position) {
        // Sends a "Manage" message with the target store's mall ID and the user ID as strings,
        // serialized with Gson, then sets the up/down flag and the 10-second timeout; the screen
        // opens only when "ReturnManage" arrives. The store comes from mPosition_jump, which the
        // confirm dialog sets just before this call.
        Mobile2Small bean = new Mobile2Small(mList_ShopBean.get(mPosition_jump)
                .getMallID()+"",mUserID+"","Manage");
        String json = new Gson().toJson(bean);
        MqttService.sendMsg(mContext, json);
        // Setting one flag and clearing the other ensures the reply opens only the most recently
        // requested screen.
        isJumpToUpDown = true;
        isJumpToConfig = false;
        OperateUtils.showProgress(mContext, "连接门店中,请稍等...", false);
        stopRecJump();
    }

    /**
     * 跳转参数设置
     * @param position
     */
    private void jumpToConfig(int position) {
        // Same handshake as jumpToUpDown, but it sets the configuration flag instead.
        Mobile2Small bean = new Mobile2Small(mList_ShopBean.get(mPosition_jump)
                .getMallID()+"",mUserID+"","Manage");
        String json = new Gson().toJson(bean);
        MqttService.sendMsg(mContext, json);
        isJumpToConfig = true;
        isJumpToUpDown = false;
        OperateUtils.showProgress(mContext, "连接门店中,请稍等...", false);
        stopRecJump();
    }

    /**
     * Clears the login flag and the cached user, info and home-page strings, so the next launch of
     * this screen finds no stored user or home-page IDs; it also stops MQTT and unregisters the
     * receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OperateUtils.saveIsLogin(mContext, "isLogin", false);
        OperateUtils.saveObjectJson(mContext, "objectJson", "");
        OperateUtils.saveAllInfo(mContext, "allinfo", "");
        OperateUtils.saveHomepageData(mContext, "homepagedata", "");
        MqttService.actionStop(this);
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Hides any soft keyboard and, if a jump is still pending, restores the handshake timeout that
     * onPause removed, starting again from a full 10 seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if(isJumpToConfig||isJumpToUpDown){
            stopRecJump();
        }
    }

    private void initData() {
        mList = new ArrayList<Fragment>();
        mList.add(new HomePage());
    }

    /**
     * Looks up the list and error panel that the replies update. Tapping the panel retries the
     * first-page request with the static IDs and the current index, which is not necessarily page
     * 0.
     */
    private void initViews() {
        pullToRefreshListView_homePage = (PullToRefreshSwipeMenuListView) findViewById(R.id.plistview_homepage);
        mRelativeLayout_error = (RelativeLayout) findViewById(R.id.relatelayout_error_homepage);
        mRelativeLayout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperateUtils.showProgress(mContext, "请稍等...", false);
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        stopRec_HomePage();
                        getShopslistpage1(Constant.shopsUrl, mSupplierID, mUserID, index);
                    }
                }.start();
            }
        });
    }

    /**
     * When a view has focus, a touch that reaches the activity hides the keyboard and returns
     * whether it was hidden; otherwise the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        if(getCurrentFocus()!=null){
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            b = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }else{
            b = super.onTouchEvent(event);
        }
        return b;
    }

    /**
     * 对门店货架进行上下架操作
     * @param position
     */
    private void showDialog_operate(final int position) {
        // Confirmation before the stock up/down handshake. Unlike the other two confirm dialogs,
        // it stays cancelable, so back dismisses it with no effect.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否对"+mList_ShopBean.get(position).getMallName()+"进行库存操作?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPosition_jump = position;
                mMallID = mList_ShopBean.get(position).getMallID();
                jumpToUpDown(position);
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

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long firstTime = 0;
    /**
     * Two back presses within 2000 ms exit. A first press at 10,000 ms shows a toast and records
     * the time; a second at 11,500 ms, 1,500 apart, finishes and ends the process, while one at
     * 12,500 ms, 2,500 apart, shows the toast again and resets the time. Back is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                LogHelper.showToast(mContext, "再按一次退出青禾");
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads mList_ShopBean live rather than a copy, so the in-place changes from getShopsData
     * appear once onLoad calls notifyDataSetChanged; item ids are simply positions.
     */
    class HomePageAdapter extends BaseAdapter{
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
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses row views through a ViewHolder kept in the view's tag, so findViewById runs
            // only when a row is first inflated.
            HomePageAdapter.ViewHolder viewHolder = null;
            if(convertView==null){
                viewHolder = new  HomePageAdapter.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepage, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_homepage);
                viewHolder.textview_shop = (TextView) convertView.findViewById(R.id.textview_shop);
                viewHolder.textview_shopid = (TextView) convertView.findViewById(R.id.textview_shopid);
                viewHolder.textview_sellnumlast = (TextView) convertView.findViewById(R.id.textview_sellnumlast);
                viewHolder.textview_uploadnum = (TextView) convertView.findViewById(R.id.textview_uploadnum);
                viewHolder.textview_moneylast = (TextView) convertView.findViewById(R.id.textview_moneylast);
                viewHolder.textview_invmun = (TextView) convertView.findViewById(R.id.textview_invmun);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (HomePageAdapter.ViewHolder) convertView.getTag();
            }
            ContentBean shopBean = mList_ShopBean.get(position);
            // A picture string longer than four characters loads through getlittlephoto, with the
            // launcher icon as placeholder and error image; anything shorter loads the launcher
            // icon directly.
            if(shopBean.getPicture()!=null&&shopBean.getPicture().length()>4){
                Glide.with(mContext).load(OperateUtils.getlittlephoto(shopBean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }else{
                Glide.with(mContext).load(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }
            //根据错误标志设置门店名称颜色
            if(shopBean.getErrorFlag()!=null){
                viewHolder.textview_shop.setText(shopBean.getMallName());
                if(shopBean.getErrorFlag().equals("0")){
                    viewHolder.textview_shop.setTextColor(Color.GREEN);
                }else if(shopBean.getErrorFlag().equals("1")) {
                    viewHolder.textview_shop.setTextColor(Color.RED);
                }
            }else{
                viewHolder.textview_shop.setText(shopBean.getMallName());
            }
            viewHolder.textview_shopid.setText("ID:"+shopBean.getMallID());
            // A missing count or amount displays as 0 instead of the text "null".
            if(shopBean.getSale()!=null){
                viewHolder.textview_sellnumlast.setText("当日销售:"+shopBean.getSale()+"件");
            }else{
                viewHolder.textview_sellnumlast.setText("当日销售:0件");
            }
            if(shopBean.getInv()!=null){
                viewHolder.textview_uploadnum.setText("昨日上架:"+shopBean.getInv()+"件");
            }else{
                viewHolder.textview_uploadnum.setText("昨日上架:0件");
            }
            if(shopBean.getInvnum()!=null){
                viewHolder.textview_invmun.setText("库存总量:"+shopBean.getInvnum()+"件");
            }else{
                viewHolder.textview_invmun.setText("库存总量:0件");
            }
            if(shopBean.getSum()!=null){
                viewHolder.textview_moneylast.setText("销售金额:"+shopBean.getSum()+"元");
            }else{
                viewHolder.textview_moneylast.setText("销售金额:0元");
            }
            return convertView;
        }
        /**
         * Cached child views for one inflated row, filled once in getView.
         */
        class ViewHolder{
            public ImageView imageview;
            public TextView textview_shop;//门店名称
            public TextView textview_shopid;
            public TextView textview_sellnumlast;
            public TextView textview_uploadnum;
            public TextView textview_moneylast;
            public TextView textview_invmun;
        }
    }
}
