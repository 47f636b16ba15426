/*
 * Reads the signal strength for one mall's antenna: it sends a signed POST carrying the mall ID
 * and fills two text views from the JSON reply. A request starts once when the content view is
 * built and again on each tap of the second right-hand action bar button. Every request arms a
 * 10-second timer on mHhandler. A reply that comes while isRec is still true cancels the timer and
 * is shown. A reply that comes after the timer has run only gives a timeout toast.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.GetUHFBean;
import com.lannotor.smallboxowner.bean.GetUHFResult;
import com.lannotor.smallboxowner.bean.MallIDBean;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <p>功能：天线强度</p>
 */
public class AntActivity extends BaseActivity {

    private TextView mTextView_ant;
    private TextView mTextView_anttime;
    /**
     * Filled from the "shopbean" intent extra in setChildContent, then read by onCreate for the
     * mall name.
     */
    private ContentBean mShopBean = null;
    /**
     * Mall ID as text, for example an ID of 12 becomes "12"; each request body is built from it.
     */
    private String mMallID = "";


    // 创建 Handler 对象
    Handler mHhandler = new Handler();
    // 判断是否在等待服务器返回
    private boolean isRec = true;

    /**
     * 定时器,10秒之后视为请求超时
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs 10 seconds after a request; clearing the flag makes any later reply show the
            // timeout toast instead of updating the views.
            isRec = false;
            // 停止动画
            OperateUtils.dismissProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setChildContent before returning, so mShopBean is already set
        // when the mall name is read below.
        super.onCreate(savedInstanceState);
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail(mShopBean.getMallName());
        setTextViewOpe2("读取");
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onRight1Clicked() {

    }

    @Override
    public void onRight2Clicked() {

        // Every tap arms another copy of mRunnable; removeCallbacks in a reply removes all pending
        // copies, including those from earlier taps.
        getUHF();
    }

    @Override
    public View setChildContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_antennastrength, null);


        // Read here rather than in onCreate because the base onCreate calls this method before
        // this class's onCreate body runs.
        mShopBean = (ContentBean) getIntent().getSerializableExtra("shopbean");
        mMallID = mShopBean.getMallID() + "";


        initViews(view);
        // The first read starts as soon as the layout is built, with no tap needed.
        getUHF();

        return view;
    }


    /**
     * 请求读取天线强度
     */
    private void getUHF() {

        MallIDBean mallIDBean = new MallIDBean(mMallID);

        //将发送请求的对象转换成json格式
        String msg_content = JSON.toJSONString(mallIDBean);
        // The digest is taken over the exact msg_content string that is posted, so both must come
        // from the same JSON.
        String data_digest = OperateUtils.getMD5_Base64(msg_content);
        OperateUtils.showProgress(AntActivity.this, "读取中...", false);
        OperateUtils.start();
        postJson(Constant.getUHF, msg_content, data_digest, "MSG_BIZ_GET_UHF");
        // Reset after the post is queued and before the timer is armed, so a new request counts as
        // waiting even if an earlier timer cleared the flag.
        isRec = true;
        stopRec();
    }

    /**
     * 设置定时器,10秒之后视为请求超时
     */
    private void stopRec() {
        // 10 * 1000 ms = 10 seconds.
        mHhandler.postDelayed(mRunnable, 10 * 1000);
    }


    /**
     * 将json格式的字符串上传至服务器
     *
     * @param achieve_url 上传地址
     * @param msg_content 参数集合
     * @param data_digest 由参数内容生成的数字签名
     * @param msg_type    消息类型
     */
    private void postJson(String achieve_url, String msg_content, String data_digest,
                          String msg_type) {
        //创建客户端对象
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        //创建携带参数的对象
        RequestParams requestParams = new RequestParams();
        // The server receives three form fields: the JSON body, the message type and the digest of
        // the body.
        requestParams.put("msg_content", msg_content);
        requestParams.put("msg_type", msg_type);
        requestParams.put("data_digest", data_digest);
        LogHelper.println("url-------------" + achieve_url);
        LogHelper.println("msg_content-------------" + msg_content);
        LogHelper.println("msg_type-------------" + msg_type);
        LogHelper.println("data_digest-------------" + data_digest);

        //post上传
        client.post(achieve_url, requestParams, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // 停止动画
                OperateUtils.stop();
                // Decides whether this reply arrived inside the 10-second window.
                if (isRec == true) {

                    // 在定时器有效时间内返回, 删除定时器
                    mHhandler.removeCallbacks(mRunnable);

                    LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
                    //服务器返回状态码
                    if (statusCode == 200) {
                        String json = response.toString();
                        // Dismissed here only on the in-time path; on the timeout path mRunnable
                        // has already dismissed it.
                        OperateUtils.dismissProgress();
                        //接收服务器返回的数据,处理数据,实现交互
                        LogHelper.println("数据过滤返回的数据===" + json);
                        Gson gson = new Gson();
                        // The success field is compared as the string "true" or "false"; any other
                        // non-null value falls through with no toast and no view update.
                        GetUHFResult getUHFResult = gson.fromJson(json, GetUHFResult.class);
                        if (getUHFResult != null) {
                            if (getUHFResult.getSuccess() != null) {
                                if (getUHFResult.getSuccess().equals("true")) {
                                    LogHelper.showToast(mContext, "读取成功");
                                    GetUHFBean get = getUHFResult.getResponse();
                                    if (get != null) {
                                        if (get.getErrorReason() != null) {
                                            // The antenna text comes from the reply's error-reason
                                            // field, and the time text from its create date; a
                                            // null in either shows a retry message in that view.
                                            mTextView_ant.setText(get.getErrorReason());
                                        } else {
                                            mTextView_ant.setText("读取的天线强度为空,请重试");
                                        }
                                        if (get.getCreateDate() != null) {
                                            mTextView_anttime.setText(get.getCreateDate());
                                        } else {
                                            mTextView_anttime.setText("读取时间为空,请重试");
                                        }
                                    } else {
                                        LogHelper.showToast(mContext, "返回的读数为空,请重试");
                                    }
                                } else if (getUHFResult.getSuccess().equals("false")) {
                                    LogHelper.showToast(mContext, "读取失败,请重试");
                                }
                            } else {
                                LogHelper.showToast(mContext, "读取失败,请重试");
                            }
                        } else {
                            LogHelper.showToast(mContext, "读取失败,请重试");
                        }
                    } else {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(mContext, "读取失败,请重试");
                    }
                } else {
                    // Late reply: the views stay unchanged.
                    LogHelper.showToast(mContext, "请求超时读取失败,服务器通讯失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // 停止动画
                OperateUtils.stop();
                // The same window check as onSuccess, so a late failure only produces the timeout
                // toast.
                if (isRec == true) {

                    // 服务器通讯失败的情况,在失败方法里进行处理， isRec = true 表示在定时器有效时间内通讯失败
                    mHhandler.removeCallbacks(mRunnable);

                    LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
                    OperateUtils.dismissProgress();
                    LogHelper.showToast(mContext, "数据间通讯异常,读取失败,请重试");
                } else {
                    LogHelper.showToast(mContext, "请求超时读取失败,服务器通讯失败");
                }
            }

        });
    }

    private void initViews(View view) {
        // Both views come from the child layout, not from the action bar.
        mTextView_ant = (TextView) view.findViewById(R.id.textview_ant);
        mTextView_anttime = (TextView) view.findViewById(R.id.textview_anttime);
    }
}
