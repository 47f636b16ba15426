/*
 * Shows a form of sixteen configuration values for a remote unit, reads them over MQTT and writes
 * them back. On start the screen registers a receiver for the "ReturnConfig" and "ReturnSetConfig"
 * broadcasts, shows a progress dialog and sends a "ReadConfig" command, and the reply broadcast
 * fills the edit boxes. The setting control validates the boxes, packs them into a SMALLConfigBean
 * JSON string and sends it with "SetConfig", and the confirming broadcast clears the progress
 * dialog. Leaving the screen sends "Quit", the restart button sends "Reboot", and every command
 * carries the mall ID and user ID captured in onCreate.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

public class CMode_ConfigActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Same value as the platform flag Context.RECEIVER_NOT_EXPORTED; passed on Android 13 and
     * later so the receiver gets no broadcasts from other apps.
     */
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    private Context mContext;
    private ContentBean mBean;
    private String mUserID = null;
    private String mMallID = null;
    private Button mButton_back ;
    private Button mButton_restart ;
    private TextView mTextView_back;
    private TextView mTextView_setting ;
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
    private boolean isRec_Config = true;
    private boolean isRec_ConfigResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cbox3_config);
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.colorPrimary);
        mContext = CMode_ConfigActivity.this;
        // The "shopbean" extra is required: if it is absent, mBean is null and the getMallID call
        // two lines down throws.
        mBean = (ContentBean) getIntent().getSerializableExtra("shopbean");
        // String concatenation turns whatever getUserID and getMallID return into the text IDs
        // sent with every command.
        mUserID = MainActivity_Stuff.getUserID()+"" ;
        mMallID = mBean.getMallID()+"" ;
        initView();
        initAction();
        // The receiver is registered before ReadConfig is sent, so a fast reply is not broadcast
        // before anyone listens for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter(), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());
        }
        // The dialog is not cancelable and is only dismissed by the "ReturnConfig" branch of the
        // receiver.
        OperateUtils.showProgress(mContext, "读取配置中.请稍等...", false);
        OperateUtils.start();
        this.sendMsgToSmall(mMallID,mUserID,"ReadConfig");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Sends a plain command with no payload; the same path serves ReadConfig, Quit and Reboot.
     */
    private void sendMsgToSmall(String mallid,String userid,String cmd){
        isRec_Config = true ;
        // When MQTT is down the command is not queued: the user gets a toast, the service is
        // started, and this command is not sent again by this method.
        if(MqttService.getConnected()) {
            Mobile2Small bean = new Mobile2Small(mallid, userid, cmd);
            String json = new Gson().toJson(bean);
            MqttService.sendMsg(mContext,json);
        }else{
            LogHelper.showToast(mContext,"MQTT服务未连接,请稍等...");
            MqttService.actionStart(CMode_ConfigActivity.this);
        }
    }

    /**
     * Like sendMsgToSmall, but uses Mobile2Small_SMALLCONFIG so the JSON also carries the
     * serialized configuration string.
     */
    private void sendMsgToSmall_config(String mallid,String userid,String cmd,String config){
        isRec_ConfigResult = true ;
        if(MqttService.getConnected()) {
            Mobile2Small_SMALLCONFIG bean = new Mobile2Small_SMALLCONFIG(mallid, userid, cmd,config);
            String json = new Gson().toJson(bean);
            MqttService.sendMsg(mContext,json);
        }else{
            LogHelper.showToast(mContext,"MQTT服务未连接,请稍等...");
            MqttService.actionStart(CMode_ConfigActivity.this);
        }
    }

    /**
     * Despite its name, this receiver handles only the two configuration replies listed in
     * mGattUpdateIntentFilter.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // "ReturnConfig" answers ReadConfig: it stops the progress handling and then copies
            // each parsed field into its edit box.
            if (action.equals("ReturnConfig")) {
                OperateUtils.stop();
                OperateUtils.dismissProgress();
                String config = intent.getStringExtra("ReturnConfig");
                Gson gson = new Gson();
                // The extra holds the configuration as JSON and is parsed with the same
                // SMALLConfigBean class that onClick serializes, so both directions use one field
                // layout.
                SMALLConfigBean configbean = gson.fromJson(config,SMALLConfigBean.class);
                // Boxes 1 to 16 follow a fixed field order (box 1 is DlgShowTimeSpan, box 16 is
                // RfidTimeOut); onClick reads them back in the same order, so moving a field means
                // changing both places.
                mEditText_config1.setText(configbean.getDlgShowTimeSpan()+"");
                mEditText_config2.setText(configbean.getDoorNum()+"");
                mEditText_config3.setText(configbean.getIOBOARD_COM());
                mEditText_config4.setText(configbean.getMallID());
                mEditText_config5.setText(configbean.getMaxLogSize()+"");
                mEditText_config6.setText(configbean.getMqBrokerUrl());
                mEditText_config7.setText(configbean.getMqOpenDoorTopicName());
                mEditText_config8.setText(configbean.getMqUserName());
                mEditText_config9.setText(configbean.getMqUserPassword());
                mEditText_config10.setText(configbean.getOpenDoorDelay()+"");
                mEditText_config11.setText(configbean.getServerAddress());
                mEditText_config12.setText(configbean.getTelephone());
                mEditText_config13.setText(configbean.getUHF_COM());
                mEditText_config14.setText(configbean.getWindowHeight()+"");
                mEditText_config15.setText(configbean.getWindowWidth()+"");
                mEditText_config16.setText(configbean.getRfidTimeOut()+"");
            } else if (action.equals("ReturnSetConfig")) {
                OperateUtils.stop();
                OperateUtils.dismissProgress();
                LogHelper.showToast(mContext,"信息配置成功");
            }
        }
    };

    /**
     * Static, so the action list can be built before the activity has views; it must list every
     * action tested in onReceive.
     */
    private static IntentFilter mGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ReturnConfig");
        intentFilter.addAction("ReturnSetConfig");
        return intentFilter;
    }

    /**
     * Binds every field used later; it must run before initAction and before any broadcast can
     * reach the receiver, which writes straight into these boxes.
     */
    private void initView(){
        mButton_back = (Button) this.findViewById(R.id.button_config_back);
        mButton_restart = (Button) this.findViewById(R.id.button_restartsmall);
        mTextView_back = (TextView) this.findViewById(R.id.textview_config_operate);
        mTextView_setting = (TextView) this.findViewById(R.id.textview_config_setting);
        mEditText_config1 = (EditText) this.findViewById(R.id.edittext_config1);
        mEditText_config2 = (EditText) this.findViewById(R.id.edittext_config2);
        mEditText_config3 = (EditText) this.findViewById(R.id.edittext_config3);
        mEditText_config4 = (EditText) this.findViewById(R.id.edittext_config4);
        mEditText_config5 = (EditText) this.findViewById(R.id.edittext_config5);
        mEditText_config6 = (EditText) this.findViewById(R.id.edittext_config6);
        mEditText_config7 = (EditText) this.findViewById(R.id.edittext_config7);
        mEditText_config8 = (EditText) this.findViewById(R.id.edittext_config8);
        mEditText_config9 = (EditText) this.findViewById(R.id.edittext_config9);
        mEditText_config10 = (EditText) this.findViewById(R.id.edittext_config10);
        mEditText_config11 = (EditText) this.findViewById(R.id.edittext_config11);
        mEditText_config12 = (EditText) this.findViewById(R.id.edittext_config12);
        mEditText_config13 = (EditText) this.findViewById(R.id.edittext_config13);
        mEditText_config14 = (EditText) this.findViewById(R.id.edittext_config14);
        mEditText_config15 = (EditText) this.findViewById(R.id.edittext_config15);
        mEditText_config16 = (EditText) this.findViewById(R.id.edittext_config16);
    }

    /**
     * Every clickable control shares this activity as its listener, and onClick tells them apart
     * by view ID.
     */
    private void initAction(){
        mButton_back.setOnClickListener(this);
        mButton_restart.setOnClickListener(this);
        mTextView_back.setOnClickListener(this);
        mTextView_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button and the operate text view do the same thing: send Quit, then close the
        // screen.
        switch (v.getId()) {
            case R.id.button_config_back:
                this.sendMsgToSmall(mMallID,mUserID,"Quit");
                finish();
                break;
            case R.id.textview_config_operate:
                this.sendMsgToSmall(mMallID,mUserID,"Quit");
                finish();
                break;
            case R.id.textview_config_setting:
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
                // Empty check first: any blank box stops the save with a single toast, before any
                // number is parsed.
                if(TextUtils.isEmpty(config1)||TextUtils.isEmpty(config2)||
                        TextUtils.isEmpty(config3)||TextUtils.isEmpty(config4)||
                        TextUtils.isEmpty(config5)||TextUtils.isEmpty(config6)||
                        TextUtils.isEmpty(config7)||TextUtils.isEmpty(config8)||
                        TextUtils.isEmpty(config9)||TextUtils.isEmpty(config10)||
                        TextUtils.isEmpty(config11)||TextUtils.isEmpty(config12)||
                        TextUtils.isEmpty(config13)||TextUtils.isEmpty(config14)||
                        TextUtils.isEmpty(config15)||TextUtils.isEmpty(config16)){
                    LogHelper.showToast(mContext,"设置参数不能为空,请核对后重试");
                }else{
                    // Only boxes 1, 2, 5, 10, 14, 15 and 16 hold numbers; the rest are sent as
                    // text without further checks.
                    Integer number1 = parseInt(config1) ;
                    Integer number2 = parseInt(config2) ;
                    Integer number3 = parseInt(config5) ;
                    Integer number4 = parseInt(config10) ;
                    Integer number5 = parseInt(config14) ;
                    Integer number6 = parseInt(config15) ;
                    Integer number7 = parseInt(config16) ;
                    // The checks run in order and only the first failure is reported; for example,
                    // if boxes 1 and 2 parse but box 5 holds "abc", number3 is null and only the
                    // third message shows, even if later boxes are also wrong.
                    if(number1 ==null){ LogHelper.showToast(mContext,"请合理设置弹窗时间"); }
                    else if(number2 ==null){ LogHelper.showToast(mContext,"请合理设置货柜门数"); }
                    else if(number3 ==null){ LogHelper.showToast(mContext,"请合理设置日志上限"); }
                    else if(number4 ==null){ LogHelper.showToast(mContext,"请合理设置开门延时"); }
                    else if(number5 ==null){ LogHelper.showToast(mContext,"请合理设置窗口高度"); }
                    else if(number6 ==null){ LogHelper.showToast(mContext,"请合理设置窗口宽度"); }
                    else if(number7 ==null){ LogHelper.showToast(mContext,"请合理设置RFID读取时间"); }
                    else {
                        // The constructor arguments follow the box order, with each numeric box
                        // replaced by its parsed Integer.
                        SMALLConfigBean bean = new SMALLConfigBean(number1,number2,config3,config4,number3,config6,config7,config8,config9,number4,config11,config12,config13,number5,number6,number7);
                        Gson gson = new Gson();
                        String config = gson.toJson(bean);
                        // The dialog stays up until the "ReturnSetConfig" broadcast dismisses it.
                        OperateUtils.showProgress(mContext, "配置参数中,请稍等...", false);
                        OperateUtils.start();
                        sendMsgToSmall_config(mMallID,mUserID,"SetConfig",config);
                    }
                }
                break;
            // The screen closes right after sending Reboot and does not wait for any reply.
            case R.id.button_restartsmall:
                this.sendMsgToSmall(mMallID,mUserID,"Reboot");
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // bool stays false for the back key, so onKeyDown reports that key as not consumed even
        // though Quit is sent and the activity finishes.
        boolean bool = false;
        // The back key is handled like the back button, and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {        //返回键
            this.sendMsgToSmall(mMallID,mUserID,"Quit");
            finish();
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    /**
     * Returns null instead of throwing, so onClick can check each numeric box with a null test.
     */
    private Integer parseInt(String data) {
        Integer result = null ;
        try {
            // Integer.parseInt accepts an optional sign but no spaces or decimals, and fails
            // outside the int range: "-5" gives -5, while " 5", "1.5" and "2147483648" all end up
            // as null.
            result = Integer.parseInt(data);       //如果不是数字，则返回null
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }


}
