/*
 * Lets the user read and change a cabinet's configuration over MQTT. On creation it takes the shop
 * bean from the intent, registers a receiver for the "ReturnConfig" and "ReturnSetConfig"
 * broadcasts, shows a progress dialog and sends "ReadConfig". The "ReturnConfig" reply fills
 * sixteen edit fields. The setting button checks those fields, packs them into a SMALLConfigBean
 * as JSON and sends "SetConfig", and "ReturnSetConfig" then closes the progress dialog. The back
 * controls and the back key send "Quit", the restart button sends "Reboot", and each of these
 * closes the screen.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Mobile2Small;
import com.lannotor.smallboxowner.bean.Mobile2Small_SMALLCONFIG;
import com.lannotor.smallboxowner.bean.SMALLConfigBean;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;

/**
 * 在线模式-C类型柜的配置-BOX3.0
 */
public class CMode_ConfigAndAModeActivity extends FragmentActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Shop data passed in under the "shopbean" extra; only its mall ID is read here.
     */
    private ContentBean mBean;
    private Button mButton_back;
    private Button mButton_restart;//主动重启柜子
    private TextView mTextView_back;
    private TextView mTextView_setting;
    /**
     * The sixteen fields match SMALLConfigBean in this order: 1 popup time span, 2 door count, 3
     * IO board port, 4 mall ID, 5 max log size, 6 broker URL, 7 open-door topic, 8 MQ user, 9 MQ
     * password, 10 open-door delay, 11 server address, 12 telephone, 13 UHF port, 14 window
     * height, 15 window width, 16 RFID timeout; the receiver and onClick both rely on this order.
     */
    private EditText mEditText_config1;
    private EditText mEditText_config2;
    private EditText mEditText_config3;
    private EditText mEditText_config4;
    private EditText mEditText_config5;
    private EditText mEditText_config6;
    private EditText mEditText_config7;
    private EditText mEditText_config8;
    private EditText mEditText_config9;
    private EditText mEditText_config10;
    private EditText mEditText_config11;
    private EditText mEditText_config12;
    private EditText mEditText_config13;
    private EditText mEditText_config14;
    private EditText mEditText_config15;
    private EditText mEditText_config16;

    /**
     * Both IDs are kept as strings because every outgoing message is built from them; the "" +
     * concatenation turns a null value into the text "null".
     */
    private String mUserID = null;
    private String mMallID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbox3_config);
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.colorPrimary);

        mContext = this;
        // The cast needs the caller to put a ContentBean under "shopbean".
        mBean = (ContentBean) getIntent().getSerializableExtra("shopbean");
        mUserID = "" + MainActivity.getUserID();
        mMallID = "" + mBean.getMallID();
        initView();
        initAction();
        // The receiver is registered before the read request is sent, so a "ReturnConfig" reply
        // that arrives quickly still reaches it.
        registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());//注册广播接收器

        //读取配置信息
        OperateUtils.showProgress(mContext, "读取配置中.请稍等...", false);
        OperateUtils.start();
        sendMsgToSmall(mMallID, mUserID, "ReadConfig");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver stops only when the
        // activity is destroyed.
        unregisterReceiver(mGattUpdateReceiver);
    }

    //通过MQTT给柜子发送命令
    private void sendMsgToSmall(String MallID, String UserID, String Command) {
        // With no MQTT connection the command is not sent; the user sees a toast and the service
        // is started, but this method does not resend the command later.
        if (MqttService.getConnected()) {
            // The command, for example "ReadConfig", "Quit" or "Reboot", is wrapped with the mall
            // and user IDs and serialised by Gson into the JSON payload.
            Mobile2Small bean = new Mobile2Small(MallID, UserID, Command);
            String json = new Gson().toJson(bean);
            MqttService.sendMsg(mContext, json);
        } else {
            LogHelper.showToast(mContext, "MQTT服务未连接,请稍等...");
            MqttService.actionStart(this);
        }
    }

    //通过MQTT给柜子发送命令-柜子配置
    private void sendMsgToSmall_config(String MallID, String UserID, String Command, String SmallConfig) {
        if (MqttService.getConnected()) {
            Mobile2Small_SMALLCONFIG bean = new Mobile2Small_SMALLCONFIG(MallID, UserID, Command, SmallConfig);
            String json = new Gson().toJson(bean);
            MqttService.sendMsg(mContext, json);
        } else {
            LogHelper.showToast(mContext, "MQTT服务未连接,请稍等...");
            MqttService.actionStart(this);
        }
    }

    /**
     * Handles the cabinet's replies, which come back to this screen as local broadcasts whose
     * action is the reply type.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogHelper.println("收到发送的广播了=======" + action);
            if (action.equals("ReturnConfig")) {
                OperateUtils.stop();
                OperateUtils.dismissProgress();
                // The extra holds the configuration as JSON, which Gson maps onto SMALLConfigBean.
                String ReturnConfig = intent.getStringExtra("ReturnConfig");
                SMALLConfigBean configBean = new Gson().fromJson(ReturnConfig, SMALLConfigBean.class);
                // Numeric getters have "" appended so setText gets a string; for example a door
                // count of 12 is shown as "12".
                mEditText_config1.setText(configBean.getDlgShowTimeSpan()+"");
                mEditText_config2.setText(configBean.getDoorNum()+"");
                mEditText_config3.setText(configBean.getIOBOARD_COM());
                mEditText_config4.setText(configBean.getMallID());
                mEditText_config5.setText(configBean.getMaxLogSize()+"");
                mEditText_config6.setText(configBean.getMqBrokerUrl());
                mEditText_config7.setText(configBean.getMqOpenDoorTopicName());
                mEditText_config8.setText(configBean.getMqUserName());
                mEditText_config9.setText(configBean.getMqUserPassword());
                mEditText_config10.setText(configBean.getOpenDoorDelay()+"");
                mEditText_config11.setText(configBean.getServerAddress());
                mEditText_config12.setText(configBean.getTelephone());
                mEditText_config13.setText(configBean.getUHF_COM());
                mEditText_config14.setText(configBean.getWindowHeight()+"");
                mEditText_config15.setText(configBean.getWindowWidth()+"");
                mEditText_config16.setText(configBean.getRfidTimeOut()+"");
            } else if (action.equals("ReturnSetConfig")) {
                OperateUtils.stop();
                OperateUtils.dismissProgress();
                LogHelper.showToast(mContext,"信息配置成功");
            }
        }
    };

    //注册柜子广播接收器
    private static IntentFilter mGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ReturnConfig");
        intentFilter.addAction("ReturnSetConfig");

        return intentFilter;
    }

    private void initView() {
        // Each findViewById must find its view in activity_cbox3_config, or the listeners set in
        // initAction would hit a null reference.
        mButton_back = (Button) findViewById(R.id.button_config_back);
        mButton_restart = (Button) findViewById(R.id.button_restartsmall);
        mTextView_back = (TextView) findViewById(R.id.textview_config_operate);
        mTextView_setting = (TextView) findViewById(R.id.textview_config_setting);

        mEditText_config1 = (EditText) findViewById(R.id.edittext_config1);
        mEditText_config2 = (EditText) findViewById(R.id.edittext_config2);
        mEditText_config3 = (EditText) findViewById(R.id.edittext_config3);
        mEditText_config4 = (EditText) findViewById(R.id.edittext_config4);
        mEditText_config5 = (EditText) findViewById(R.id.edittext_config5);
        mEditText_config6 = (EditText) findViewById(R.id.edittext_config6);
        mEditText_config7 = (EditText) findViewById(R.id.edittext_config7);
        mEditText_config8 = (EditText) findViewById(R.id.edittext_config8);
        mEditText_config9 = (EditText) findViewById(R.id.edittext_config9);
        mEditText_config10 = (EditText) findViewById(R.id.edittext_config10);
        mEditText_config11 = (EditText) findViewById(R.id.edittext_config11);
        mEditText_config12 = (EditText) findViewById(R.id.edittext_config12);
        mEditText_config13 = (EditText) findViewById(R.id.edittext_config13);
        mEditText_config14 = (EditText) findViewById(R.id.edittext_config14);
        mEditText_config15 = (EditText) findViewById(R.id.edittext_config15);
        mEditText_config16 = (EditText) findViewById(R.id.edittext_config16);
    }

    private void initAction() {
        mButton_back.setOnClickListener(this);
        mButton_restart.setOnClickListener(this);
        mTextView_back.setOnClickListener(this);
        mTextView_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button and the operate text view do the same thing: tell the cabinet to
            // quit, then close the screen.
            case R.id.button_config_back:
                sendMsgToSmall(mMallID, mUserID, "Quit");
                finish();
                break;
            case R.id.textview_config_operate:
                sendMsgToSmall(mMallID, mUserID, "Quit");
                finish();
                break;
            case R.id.textview_config_setting:
                // All sixteen values are read as raw text first; only seven of them are numbers in
                // the bean.
                String config1 = mEditText_config1.getText().toString();
                String config2 = mEditText_config2.getText().toString();
                String config3 = mEditText_config3.getText().toString();
                String config4 = mEditText_config4.getText().toString();
                String config5 = mEditText_config5.getText().toString();
                String config6 = mEditText_config6.getText().toString();
                String config7 = mEditText_config7.getText().toString();
                String config8 = mEditText_config8.getText().toString();
                String config9 = mEditText_config9.getText().toString();
                String config10 = mEditText_config10.getText().toString();
                String config11 = mEditText_config11.getText().toString();
                String config12 = mEditText_config12.getText().toString();
                String config13 = mEditText_config13.getText().toString();
                String config14 = mEditText_config14.getText().toString();
                String config15 = mEditText_config15.getText().toString();
                String config16 = mEditText_config16.getText().toString();

                // Any empty field stops the save with a single toast, before any number is parsed.
                if (TextUtils.isEmpty(config1) || TextUtils.isEmpty(config2) || TextUtils.isEmpty(config3) || TextUtils.isEmpty(config4) ||
                        TextUtils.isEmpty(config5) || TextUtils.isEmpty(config6) || TextUtils.isEmpty(config7) || TextUtils.isEmpty(config8) ||
                        TextUtils.isEmpty(config9) || TextUtils.isEmpty(config10) || TextUtils.isEmpty(config11) || TextUtils.isEmpty(config12) ||
                        TextUtils.isEmpty(config13) || TextUtils.isEmpty(config14) || TextUtils.isEmpty(config15) || TextUtils.isEmpty(config16)) {
                    LogHelper.showToast(mContext, "设置参数不能为空,请核对后重试");
                } else {
                    // Fields 1, 2, 5, 10, 14, 15 and 16 must be whole numbers; parseInt returns
                    // null for anything else.
                    Integer number1 = parseInt(config1);
                    Integer number2 = parseInt(config2);
                    Integer number5 = parseInt(config5);
                    Integer number10 = parseInt(config10);
                    Integer number14 = parseInt(config14);
                    Integer number15 = parseInt(config15);
                    Integer number16 = parseInt(config16);
                    // Each break leaves the switch, so only the first bad field is reported. For
                    // example, if field 1 holds "5s" and field 2 holds "x", only the popup-time
                    // toast appears and nothing is sent.
                    if (number1 == null) {
                        LogHelper.showToast(mContext, "请合理设置弹窗时间");
                        break;
                    }
                    if (number2 == null) {
                        LogHelper.showToast(mContext, "请合理设置货柜门数");
                        break;
                    }
                    if (number5 == null) {
                        LogHelper.showToast(mContext, "请合理设置日志上限");
                        break;
                    }
                    if (number10 == null) {
                        LogHelper.showToast(mContext, "请合理设置开门延时");
                        break;
                    }
                    if (number14 == null) {
                        LogHelper.showToast(mContext, "请合理设置窗口高度");
                        break;
                    }
                    if (number15 == null) {
                        LogHelper.showToast(mContext, "请合理设置窗口宽度");
                        break;
                    }
                    if (number16 == null) {
                        LogHelper.showToast(mContext, "请合理设置RFID读取时间");
                        break;
                    }

                    // The constructor arguments follow the same 1 to 16 field order that the
                    // receiver uses to fill the form.
                    SMALLConfigBean bean = new SMALLConfigBean(number1, number2, config3, config4, number5, config6, config7, config8,
                            config9, number10, config11, config12, config13, number14, number15, number16);
                    String SmallConfig = new Gson().toJson(bean);
                    //配置参数
                    OperateUtils.showProgress(mContext, "配置参数中,请稍等...", false);
                    OperateUtils.start();
                    sendMsgToSmall_config(mMallID, mUserID, "SetConfig", SmallConfig);
                }
                break;
            case R.id.button_restartsmall:
                // After a reboot the screen closes right away without waiting for a reply, and no
                // "Quit" is sent.
                sendMsgToSmall(mMallID, mUserID, "Reboot");
                finish();
                break;
            default:
                break;
        }
    }

    //按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back button so the cabinet always gets
        // "Quit".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendMsgToSmall(mMallID, mUserID, "Quit");//手机关闭及离开界面的时候都要发送退出命令
            finish();
            // Returning false after finish() ends handling of this key here; other keys go to the
            // default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //字符串转化数值类型
    private Integer parseInt(String number) {
        Integer asInt = null;
        try {
            asInt = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return asInt;
    }
}
