/*
 * Runs the main screen: five tab pages in a NoPreloadViewPager, switched by a bottom RadioGroup.
 * On create it rebuilds the logged-in user and supplier from the JSON saved under "objectJson"
 * into static fields, which other classes read through the static getters. If a supplier ID is
 * known, it fetches all shops and goods and caches the reply under "allinfo". A registered
 * receiver refetches on "updateallinfo" and stores mall and product IDs sent with the "min_inv"
 * and "topic_min_inv" broadcasts. It also posts a version check that can open an update dialog.
 * onResume marks the user logged in and starts MqttService, and onDestroy clears that saved state
 * again.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.CheckVersionBean;
import com.lannotor.smallboxowner.bean.CheckVersionBeanFromNet;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.Supplier;
import com.lannotor.smallboxowner.bean.User;
import com.lannotor.smallboxowner.bean.UserFromNetBean;
import com.lannotor.smallboxowner.bean.VersionBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.ui.fragment.DiscountPage;
import com.lannotor.smallboxowner.ui.fragment.GoodsPage;
import com.lannotor.smallboxowner.ui.fragment.HomePage;
import com.lannotor.smallboxowner.ui.fragment.LabelPage;
import com.lannotor.smallboxowner.ui.fragment.MorePage;
import com.lannotor.smallboxowner.utils.DownloadUtils;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;
import com.lannotor.smallboxowner.views.NoPreloadViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Paging view whose current item is driven only by the radio buttons in onCheckedChanged.
     */
    private NoPreloadViewPager mViewPager;
    /**
     * Pages in tab order, filled by initData; the adapter reads position and count from this list,
     * so it must be filled before the adapter is set.
     */
    private List<Fragment> mList;
    private RadioGroup mRadioGroup;
    /**
     * Set to the latest created instance and used for toasts, preferences and the update dialog,
     * including from network callbacks.
     */
    public static Context mContext;
    /**
     * The update dialog currently shown, kept so a new one can dismiss the old one and the buttons
     * can close it.
     */
    private Dialog mDialog = null;

    /**
     * Session data rebuilt from saved JSON in onCreate; all stay null when nothing was saved, and
     * supplierID also stays null when the saved data has no supplier.
     */
    public static User user = null;
    public static Supplier supplier = null;
    public static Integer supplierID = null;
    public static Integer userID = null;//用户的userid
    public static String objectJson = null;//返回的数据

    /**
     * Last mall and product IDs received by the broadcast receiver; fragments can read or reset
     * them through the static accessors.
     */
    static String mMallID = "";//门店id
    static String mProductID = "";//商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 窗口设置为无标题
        setContentView(R.layout.activity_main);
        mContext = this;
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.colorPrimary);

        // Restores the session saved after login; an empty or null value leaves user, supplier and
        // the IDs unset.
        objectJson = OperateUtils.getObjectJson(mContext, "objectJson");
        if (objectJson != null && objectJson.length() > 0) {
            UserFromNetBean mFromNetBean = JSON.parseObject(objectJson, UserFromNetBean.class);
            supplier = mFromNetBean.getSupplier();
            userID = mFromNetBean.getUserID();
            user = new User(mFromNetBean.getUserID(), mFromNetBean.getUserName(), mFromNetBean.getUserPwd(), mFromNetBean.getSupplier());
            if (mFromNetBean.getSupplier() != null) {
                supplierID = mFromNetBean.getSupplier().getSupplierID();
            }
        }

        // Views must be found and pages created before the first radio button is checked and the
        // adapter is attached below.
        initViews();
        initData();
        // Checking the first tab happens before the listener is attached, so it does not trigger
        // onCheckedChanged; the pager starts on page 0 anyway.
        RadioButton mRadioButton = (RadioButton) mRadioGroup.getChildAt(0);
        mRadioButton.setChecked(true);
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(0);//设置预加载的界面个数

        //一定要设置监听
        mRadioGroup.setOnCheckedChangeListener(this);

        // Without a supplier ID there is nothing to fetch, so the shops and goods request is
        // skipped.
        if (supplierID != null) {
            new Thread() {
                public void run() {
                    super.run();
                    getAllShopsAndGoods(Constant.shopsAndGoods, MainActivity.supplierID, MainActivity.userID);
                }
            }.start();
        }

        // Registered here and unregistered in onDestroy; the filter lists the three actions
        // handled by the receiver.
        registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());
        // Builds the version query; the bean is serialized to JSON as the message content in
        // checkVersion.
        CheckVersionBean mBean = new CheckVersionBean(2);
        checkVersion(Constant.getVersion, mBean);
    }

    /**
     * Posts a version query as form fields: the JSON content, a fixed message type, and an
     * MD5/Base64 digest of that same content. The reply is parsed into CheckVersionBeanFromNet.
     * The update dialog opens only when success is "true", the response and version are present,
     * the version string differs from getVersionName, and it compares as newer. Every other parse
     * outcome dismisses the progress indicator and shows a failure toast.
     */
    private void checkVersion(String url, CheckVersionBean mmBean) {
        // The arguments keep the library's default response check and set port 80 for http and
        // port 443 for https.
        AsyncHttpClient mClient = new AsyncHttpClient(false, 80, 443);//设置支持https
        RequestParams mParams = new RequestParams();
        String msg_content = JSON.toJSONString(mmBean);
        String md5OfString = OperateUtils.getMD5_Base64(msg_content);
        String data_digest = md5OfString.trim();

        mParams.put("msg_content", msg_content);
        mParams.put("msg_type", "MSG_BIZ_GET_VERSION");
        mParams.put("data_digest", data_digest);
        LogHelper.println("url---------" + url);
        mClient.post(url, mParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
                String json = response.toString();
                CheckVersionBeanFromNet mFromNet = JSON.parseObject(json, CheckVersionBeanFromNet.class);
                if (mFromNet != null) {
                    if (mFromNet.getSuccess() != null) {
                        if (mFromNet.getSuccess().equals("true")) {
                            if (mFromNet.getResponse() != null) {
                                OperateUtils.dismissProgress();
                                if (mFromNet.getResponse().getVersion() != null) {
                                    // An identical version string ends here silently, with no
                                    // dialog and no toast.
                                    if (!mFromNet.getResponse().getVersion().equals(getVersionName())) {
                                        String web_version = mFromNet.getResponse().getVersion();
                                        String self_version = getVersionName();
                                        LogHelper.println("本地的version-------" + self_version);
                                        LogHelper.println("网络的version-------" + web_version);

                                        try {
                                            // Strings that differ can still compare equal, for
                                            // example "1.0" and "1.0.0", because missing parts
                                            // count as 0; then the conflict toast is shown instead
                                            // of the dialog.
                                            if (compareVersion(self_version, web_version) < 0) {
                                                showDialog(mFromNet.getResponse());
                                            } else {
                                                LogHelper.showToast(mContext, "版本冲突");
                                            }
                                        } catch (NumberFormatException e) {
                                            LogHelper.showToast(mContext, "检测更新失败");
                                        }
                                    }
                                } else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(mContext, "检测更新失败");
                                }
                            } else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(mContext, "检测更新失败");
                            }
                        } else {
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "检测更新失败");
                        }
                    } else {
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
                LogHelper.showToast(mContext, "网络故障,通讯失败");
            }
        });

    }

    /**
     * Shows the update offer as a bottom sheet at full width and two thirds of the screen height;
     * for a 1920 px tall display that is 1280 px. The dialog cannot be cancelled with back, so it
     * closes only through its two buttons. Any earlier dialog is dismissed first, so only one is
     * open and mDialog always refers to it.
     */
    private void showDialog(final VersionBean bean) {
        if (mDialog != null) {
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
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download runs only when external storage is mounted; otherwise the dialog
                // stays open and a toast says storage is unavailable.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mDialog.dismiss();
                    LogHelper.println("下载app的地址是--------" + bean.getUrl());
                    DownloadUtils mDownloadUtils = new DownloadUtils(mContext);
                    // Passes the URL from the server reply and a fixed relative target path to
                    // DownloadUtils.
                    mDownloadUtils.downloadAPK(bean.getUrl(), "/small_project/small_a.apk");
                } else {
                    LogHelper.showToast(mContext, "SD卡不可用");
                }
            }
        });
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
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (WindowManager.LayoutParams.FILL_PARENT);
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //获取当前应用的版本号
    public String getVersionName() {
        return "1.00.0001.180112";
    }

    /**
     * Compares dot-separated version strings part by part as numbers and returns -1, 0 or 1.
     * Example: "1.2" against "1.10" splits into [1,2] and [1,10]; part 0 is equal, and part 1 has
     * 2 < 10, so the result is -1. The shorter string is padded with zeros, and parsing as long
     * keeps parts such as "0001" equal to 1.
     */
    static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].trim()) : 0;
            long q = i < y.length ? Long.parseLong(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OperateUtils.saveHomePageStatus(mContext, "homepagestatus", "");
        OperateUtils.saveHomePageStatus(mContext, "labelpagestatus", "");
        OperateUtils.saveHomePageStatus(mContext, "goodspagestatus", "");
        OperateUtils.saveHomePageStatus(mContext, "discountpagestatus", "");

        MqttService.actionStop(this);//停止服务

        OperateUtils.saveIsLogin(mContext, "isLogin", false);//保存登录信息到本地,重启应用需重新登录
        OperateUtils.saveObjectJson(mContext, "objectJson", "");//保存objectJson
        unregisterReceiver(mGattUpdateReceiver);
        OperateUtils.saveAllInfo(mContext, "allinfo", "");//保存初始化数据
    }

    /**
     * Handles the three actions from mGattUpdateIntentFilter. "updateallinfo" refetches shops and
     * goods when a supplier ID is known. Both ID actions overwrite mMallID and mProductID with the
     * intent extras, which are null when an extra is absent.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("updateallinfo")) {
                LogHelper.println("要更新updateallinfo");
                if (MainActivity.supplierID != null) {
                    new Thread() {
                        public void run() {
                            super.run();
                            getAllShopsAndGoods(Constant.shopsAndGoods, MainActivity.supplierID, MainActivity.userID);
                        }
                    }.start();
                }
            } else if (action.equals("min_inv")) {
                mMallID = intent.getStringExtra("mallID");
                mProductID = intent.getStringExtra("productID");
                LogHelper.println("收到门店ID======" + mMallID);
            } else if (action.equals("topic_min_inv")) {
                mMallID = intent.getStringExtra("mallID");
                mProductID = intent.getStringExtra("productID");
                LogHelper.println("收到门店ID======" + mMallID);
                LogHelper.println("收到商品ID======" + mProductID);
            }
        }
    };

    public static String getmMallID() {
        return mMallID;
    }

    public static String getmProductID() {
        return mProductID;
    }

    public static void setmMallID(String mallID) {
        mMallID = mallID;
    }

    public static void setmProductID(String productID) {
        mProductID = productID;
    }

    /**
     * Must list every action the receiver checks; an action missing here never reaches onReceive.
     */
    private static IntentFilter mGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateallinfo");
        intentFilter.addAction("min_inv");
        intentFilter.addAction("topic_min_inv");
        return intentFilter;
    }

    /**
     * 得到所有门店和单品的信息
     *
     * @param url 接口
     */
    @SuppressWarnings("resource")
    private void getAllShopsAndGoods(String url, Integer supplierID, int userID) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        String url_param = url + "?supplierID=" + supplierID + "&userID=" + userID;
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LogHelper.showToast(mContext, "网络故障");
                    }
                });
            }

            @Override
            public void onResponse(Call connection, Response response) throws IOException {
                // The body is read whatever the HTTP status, so an error page reaches the JSON
                // parse and is reported as a parse failure.
                final String json = response.body().string();
                LogHelper.println_long("alljson------" + json);
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            LogHelper.println("json的长度-------------" + json.length());
                            ShopsAndGoodsResultFromNet resultFromNet = JSON.parseObject(json, ShopsAndGoodsResultFromNet.class);
                            LogHelper.println("ShopsAndGoodsResultFromNet对象是否是空--------" + resultFromNet);
                            if (resultFromNet != null) {
                                if (resultFromNet.getCode() != null) {
                                    if (resultFromNet.getCode().equals("51000")) {
                                        //成功
                                        OperateUtils.saveAllInfo(mContext, "allinfo", json);
                                    } else {
                                        LogHelper.showToast(mContext, "初始化失败,错误码" + resultFromNet.getCode());
                                    }
                                } else {
                                    LogHelper.showToast(mContext, "初始化失败");
                                }
                            } else {
                                LogHelper.showToast(mContext, "初始化失败,为空");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogHelper.showToast(mContext, "初始化失败,解析失败");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen: hides the keyboard, marks the user logged in, and
        // starts MqttService if it reports no connection.
        super.onResume();
        // 隐藏软键盘
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                .getWindowToken(), 0);
        // Paired with onDestroy, which sets this flag back to false.
        OperateUtils.saveIsLogin(mContext, "isLogin", true);//保存登录信息到本地,重启应用不需重新登录
        if (!MqttService.getConnected()) {
            MqttService.actionStart(MainActivity.this);//开启服务
        }
    }

    /**
     * The static accessors return values that are null until onCreate has restored a saved
     * session.
     */
    public static User getUser_2() {
        return user;
    }

    public static Integer getUserID() {
        return userID;
    }

    public static Integer getSuppilerID() {
        return supplierID;
    }

    public static Supplier getSupplier() {
        return supplier;
    }

    /**
     * Order here is tab order: index 0 to 4 must match rb0 to rb4 in onCheckedChanged.
     */
    private void initData() {
        mList = new ArrayList<>();
        mList.add(new HomePage());
        mList.add(new GoodsPage());
        mList.add(new LabelPage());
        mList.add(new DiscountPage());
        mList.add(new MorePage());
    }

    /**
     * find控件
     */
    private void initViews() {
        mViewPager = (NoPreloadViewPager) findViewById(R.id.noscollviewpager_main);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_main);

    }

    /**
     * 底部标签监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Jumps without a scroll animation; ids not listed leave the page unchanged.
        switch (checkedId) {
            case R.id.rb0:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb1:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb2:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rb3:
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.rb4:
                mViewPager.setCurrentItem(4, false);
                break;
        }
    }

    //点击软键盘以外的区域关闭软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch is consumed with the keyboard-hide result and not
        // passed to super.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Serves the fragments held in mList, so the page count is the list size, five here.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {

            return mList.size();
        }

    }

    //退出应用
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only when pressed twice within 2000 ms. Example: with firstTime 0, a press at
        // 10000 ms shows a toast and stores 10000; a press at 11500 ms (1500 apart) finishes and
        // exits the process; a press at 12500 ms (2500 apart) would show the toast again instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                LogHelper.showToast(mContext, "再按一次退出思猫");
                firstTime = System.currentTimeMillis();//更新firstTime
                return true;
            } else {//两次按键小于2秒时，退出应用
                this.finish();
                System.exit(0);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
