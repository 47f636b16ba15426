/*
 * Shows a shop's door-opening screen inside the BaseActivity frame: the shop arrives as a
 * serialized ContentBean, its name becomes the header detail text, and its mall ID is sent to the
 * open-door endpoint when the button is tapped. A tap shows a progress dialog and starts a thread
 * whose opendoor call enqueues an OkHttp GET. Either callback stops OperateUtils, dismisses the
 * progress on the UI thread and toasts the outcome.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.OpenDoorFromNetBean;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
* 商店详细界面开门界面
* */
public class ShopDetail_OpenDoorActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTextView_dooropen;// 开门

    private String mShopName = "";
    private ContentBean mShopBean = null;
    /**
     * Decimal string form of the shop's mall ID, appended to the request as the mallID query
     * parameter.
     */
    private String mMallID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The "shop" extra must be present: if it is missing, mShopBean is null and the next line
        // throws NullPointerException.
        mShopBean = (ContentBean) intent.getSerializableExtra("shop");
        mShopName = mShopBean.getMallName();
        mMallID = mShopBean.getMallID()+"";
        // Configures the BaseActivity header: back arrow and detail text are shown, while the
        // title and both right actions are hidden, so onRight1Clicked and onRight2Clicked do
        // nothing.
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.INVISIBLE);
        setTextViewDetail(mShopName);
    }

    @Override
    public void onBackClicked() {
        this.finish();
    }

    @Override
    public void onRight1Clicked() {

    }

    @Override
    public void onRight2Clicked() {

    }

    /*
    * 设置子布局
    * */
    @Override
    public View setChildContent() {
        // Inflated without a parent; the button is looked up and its listener attached before the
        // view is returned.
        View child = LayoutInflater.from(this).inflate(R.layout.activity_shopdetail_opendoor, null);
        initViews(child);
        initAction();
        return child;
    }

    private void initAction() {
        mTextView_dooropen.setOnClickListener(this);
    }

    private void initViews(View child) {
        mTextView_dooropen = (TextView) child.findViewById(R.id.textview_opendoor);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's own click handling runs first; the switch then reacts only to the
        // open-door button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textview_opendoor:
                // 开门
                OperateUtils.showProgress(this,"请稍等...",true);
                // Paired with OperateUtils.stop, which both network callbacks call.
                OperateUtils.start();
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        opendoor(Constant.opendoor,mMallID);
                    }
                }.start();
                break;
        }
    }

    /*
    * 请求开门
    * */
    private void opendoor(String url,String mallID) {
        // A new client is built per request; enqueue returns at once and the callbacks run on
        // OkHttp's background threads, hence runOnUiThread for the dialog and the toasts.
        OkHttpClient client = new OkHttpClient();
        // The mall ID is appended as-is, so an ID of 12 gives the Constant.opendoor URL followed
        // by ?mallID=12.
        final String url_param = url + "?mallID=" + mallID;
        LogHelper.println("请求开门的url--------------" + url_param);
        Request request_opendoor = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url_param)
                .build();
        Call call = client.newCall(request_opendoor);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OperateUtils.stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(ShopDetail_OpenDoorActivity.this, "开门失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // string() reads the whole body and closes it; this happens on the callback
                // thread, before the switch to the UI thread.
                final String json = response.body().string();
                LogHelper.println("开门返回的数据----------" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        OpenDoorFromNetBean opendoor = null;
                        // fastjson failures are caught as RuntimeException and leave opendoor
                        // null, which falls through to the failure toast.
                        try {
                            opendoor = JSON.parseObject(json, OpenDoorFromNetBean.class);
                        } catch (RuntimeException e) {
                            LogHelper.println("开门返回的数据无法解析----------" + e);
                        }
                        if (opendoor != null) {
                            if (opendoor.getCode() != null) {
                                String code = opendoor.getCode();
                                // Only the exact code "90001" counts as success; a null bean, a
                                // null code or any other code all show 开门失败, as does onFailure.
                                if (code.equals("90001")) {
                                    LogHelper.showToast(ShopDetail_OpenDoorActivity.this, "开门成功");
                                } else {
                                    LogHelper.showToast(ShopDetail_OpenDoorActivity.this, "开门失败");
                                }
                            } else {
                                LogHelper.showToast(ShopDetail_OpenDoorActivity.this, "开门失败");
                            }
                        } else {
                            LogHelper.showToast(ShopDetail_OpenDoorActivity.this, "开门失败");
                        }
                    }
                });

            }
        });
    }
}
