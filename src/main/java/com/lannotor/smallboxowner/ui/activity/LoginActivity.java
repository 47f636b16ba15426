/*
 * Login screen: it restores saved credentials into the form, posts the typed username and password
 * as JSON, and routes on the server's reply. A click on the login button reads both fields into
 * mUsername and mPsw, starts a worker thread, and that thread enqueues an OkHttp request. The
 * callback parses a LoginFromNetBean and switches to the UI thread for toasts and navigation. On
 * code "10000" it saves or clears credentials according to isSave and opens a screen chosen by
 * role. The DES, hex and character-reordering helpers are static or private utilities that the
 * login flow here does not call.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.LoginFromNetBean;
import com.lannotor.smallboxowner.bean.LoginToNetBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.version21.SearchBleDeviceActivity;
import com.lannotor.smallboxowner.views.SwitchView;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    private Button mButton_login;//登录
    private TextView mTextView_forgetpsw;//忘记密码
    private EditText mEditText_username,mEditText_psw;
    /**
     * Captured at click time and read again in the success callback to build the saved
     * "username--password" string, so they hold the values that were actually sent.
     */
    private String mUsername,mPsw;
    private SwitchView mSwitchView;//记住密码
    /**
     * Set from the switch's isOpened() on each click, and read only when code "10000" arrives, to
     * decide between saving and clearing credentials.
     */
    private boolean isSave=true;//默认保存密码
    private ImageView mImageView_eye;//密码眼睛

    @Override
    public View setChildContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        initViews(view);
        // The stored value has the form "username--password", as written in the success callback;
        // split with limit 2 keeps any further "--" inside the password.
        String userinfo = OperateUtils.getUserInfo(this, "userinfo");
        if (userinfo!=null){
            String array[] =userinfo.split("--", 2);
            String username=array[0];
            String psw = array[1];
            mEditText_username.setText(username);
            mEditText_psw.setText(psw);
        }
        initActions();
        setActionBarIsShown(false);
        // Clears the cached home page data each time the login screen is built; the jump methods
        // clear it again before leaving.
        OperateUtils.saveHomepageData(mContext, "homepagedata", null);
        // The cursor must be placed again here because initViews set it while the fields were
        // still empty, before the saved text was restored.
        mEditText_username.setSelection(mEditText_username.getText().toString().length());
        mEditText_psw.setSelection(mEditText_psw.getText().toString().length());
        return view;
    }

    private void initActions() {
        mButton_login.setOnClickListener(this);
        mTextView_forgetpsw.setOnClickListener(this);
    }

    private void initViews(View view) {
        mButton_login = (Button) view.findViewById(R.id.button_login);
        mTextView_forgetpsw = (TextView) view.findViewById(R.id.textview_forgetpsw);
        mEditText_username = (EditText) view.findViewById(R.id.edittext_username);
        mEditText_psw = (EditText) view.findViewById(R.id.edittext_psw);
        mEditText_psw.setSelection(mEditText_psw.getText().length());//放置光标位置
        mEditText_username.setSelection(mEditText_username.getText().length());//放置光标位置
        mSwitchView = (SwitchView) view.findViewById(R.id.switchview_savepsw);
        mSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is the same switch, so this reassignment leaves the field
                // pointing at the same object.
                mSwitchView = (SwitchView) view;
                boolean state = mSwitchView.isOpened();
                if (state){
                    isSave=true;
                }else{
                    isSave=false;
                }
            }
        });


        mImageView_eye = (ImageView) view.findViewById(R.id.imageview_eye);
        mImageView_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdShow();//显示密码

            }
        });
    }


    /** 显示或隐藏密码 */
    public void pwdShow() {
        // Only the exact TEXT|PASSWORD type counts as hidden; any other input type falls to the
        // else branch, so the first tap hides the text.
        if (mEditText_psw.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {// 隐藏密码
            mEditText_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 设置
            // EditText文本为可见的
            mEditText_psw.setSelection(mEditText_psw.getText().length());//放置光标位置
            mImageView_eye.setImageResource(R.drawable.eye_on);
        } else {// 显示密码
            mEditText_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置
            // EditText文本为隐藏的
            mEditText_psw.setSelection(mEditText_psw.getText().length());//放置光标位置
            mImageView_eye.setImageResource(R.drawable.eye_off);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, a touch that reaches the activity only hides the keyboard, and
        // the return value is whether the keyboard was hidden; otherwise the default handling
        // applies.
        boolean suppotTouch;
        if (getCurrentFocus() != null) {
            final InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            suppotTouch = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            suppotTouch = super.onTouchEvent(event);
        }
        return suppotTouch;
    }

    @Override
    public void onRight2Clicked() {

    }

    @Override
    public void onBackClicked() {

    }

    @Override
    public void onRight1Clicked() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                mUsername = mEditText_username.getText().toString();
                mPsw = mEditText_psw.getText().toString();
                // Either field empty shows a toast and sends nothing, so no progress dialog is
                // left open.
                if (TextUtils.isEmpty(mUsername) || TextUtils.isEmpty(mPsw)) {
                    OperateUtils.showToast(this, "参数不能为空");
                } else {
                    OperateUtils.showProgress(this, "登录中...", true);
                    OperateUtils.start();

                    // The bean is built on the UI thread from the values just read, so the worker
                    // thread never touches the EditTexts.
                    final LoginToNetBean bean = new LoginToNetBean(mUsername, mPsw);
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            postJsonByOKHTTP(bean,Constant.loginUrl);
                        }
                    }.start();

                }

                break;
            case R.id.textview_forgetpsw:
                jumpToReset();
                break;

        }
    }


    /**
     * DES_CBC加密
     * @param   content   需要加密的内容
     * @param   keyByte   密钥
     * @return
     */
    public static byte[] DES_CBC_Encrypt(byte[] content, byte[] keyByte){
        try {
            DESKeySpec desKeySpec = new DESKeySpec(keyByte);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
            cipher.init(Cipher.ENCRYPT_MODE, key,iv);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            System.out.println("exception:"+e.toString());
        }
        return null;
    }

    /**
     * DES_CBC解密
     * @param   content  待解密内容
     * @param   keyByte  解密密钥
     * @return
     */
    public static byte[] DES_CBC_Decrypt(byte[] content, byte[] keyByte) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(keyByte);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
            cipher.init(Cipher.DECRYPT_MODE, key,iv);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            System.out.println("exception:" + e.toString());
        }
        return null;
    }

    //字节数组转16进制
    public static String byteToHexString( byte[] bytes ){
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length;i++){
            sTemp = Integer.toHexString(bytes[i]&0xFF);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    private static byte toByte(char c) {
        // Returns the digit's position in the uppercase table; lowercase or non-hex characters
        // give indexOf's -1, cast to byte -1.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    // 前10位、后10位按奇偶位拆分重排，中间4位倒序
    private String encrypt(String data){
        String head = data.substring(0,10);
        String mid = data.substring(10,14);
        String foot = data.substring(14,24);

        String head_single="";
        String head_double="";
        String mid_reserve = "";
        String foot_single="";
        String foot_double="";

        for (int i = 0; i < head.length(); i++) {
            if (i%2==0){
                head_single+=head.charAt(i);
                // The head and foot are both 10 characters long, so one loop over the head's
                // indices also covers the foot.
                foot_single+=foot.charAt(i);
            }else {
                head_double+=head.charAt(i);
                foot_double+=foot.charAt(i);
            }
        }
        for (int j = mid.length()-1; j>=0; j--) {
            mid_reserve+=mid.charAt(j);
        }
        return head_single+head_double+mid_reserve+foot_single+foot_double;
    }

    // encrypt的逆运算
    private String decrypt(String data){
        String head_single = data.substring(0,5);
        String head_double = data.substring(5,10);
        String mid_reserve = data.substring(10,14);
        String foot_single = data.substring(14,19);
        String foot_double = data.substring(19,24);

        String head="";
        String mid="";
        String foot="";

        for (int i = 0; i < head_single.length(); i++) {

            head += head_single.charAt(i)+String.valueOf(head_double.charAt(i));
            foot += foot_single.charAt(i)+String.valueOf(foot_double.charAt(i));

        }
        for (int j = mid_reserve.length()-1; j>=0; j--) {
            mid+=mid_reserve.charAt(j);
        }
        return head+mid+foot;
    }

    /**
     * Content type for the login body, so fastjson's output is sent as UTF-8 JSON.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    private void postJsonByOKHTTP(LoginToNetBean bean,String url){
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("login提交----------"+url);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's own threads, so both callbacks run off the UI thread
        // and reach widgets only through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OperateUtils.isRec picks the branch; only when it is true is the progress dialog
                // dismissed and OperateUtils.stop() called.
                if (OperateUtils.isRec){
                    OperateUtils.dismissProgress();
                    OperateUtils.stop();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.showToast(LoginActivity.this,"网络故障");
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.showToast(LoginActivity.this,"请求超时");
                        }
                    });
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (OperateUtils.isRec){
                    OperateUtils.stop();
                    // string() reads the whole body and closes it, which is why only the other
                    // branch closes the body explicitly.
                    final String json = response.body().string();
                    LoginFromNetBean parsed = null;
                    try {
                        // Malformed JSON is logged and leaves parsed null, which later shows
                        // "登录失败".
                        parsed = JSON.parseObject(json,LoginFromNetBean.class);
                    } catch (Exception e) {
                        LogHelper.println("login返回数据解析失败--------"+e.toString());
                    }
                    final LoginFromNetBean resultbean = parsed;
                    LogHelper.println("login返回数据--------"+json);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultbean!=null){
                                if (resultbean.getCode()!=null){
                                    // Only "10000" counts as success. "10001" and "10002" get
                                    // their own messages, and any other code, a null code or a
                                    // null bean gets "登录失败". Each of these branches dismisses the
                                    // progress dialog.
                                    if (resultbean.getCode().equals("10000")) {
                                        OperateUtils.dismissProgress();
                                        if (isSave){
                                            String userinfo=mUsername+"--"+mPsw;
                                            OperateUtils.saveUserInfo(LoginActivity.this,"userinfo",userinfo);
                                        }else{
                                            // With saving switched off, the stored entry is
                                            // cleared, so the next visit starts with empty fields.
                                            OperateUtils.saveUserInfo(LoginActivity.this,"userinfo",null);
                                        }
                                        if (resultbean.getObject() != null) {
                                            // The whole object is stored as JSON under
                                            // "objectJson" before navigating.
                                            String objectJson = JSON.toJSONString(resultbean.getObject());
                                            OperateUtils.saveObjectJson(LoginActivity.this,"objectJson",objectJson);
                                            // Role 3 opens MainActivity and role 4 opens
                                            // MainActivity_Stuff; any other role stays on this
                                            // screen with no message.
                                            if (resultbean.getObject().getRole()==3){
                                                jumpToMain();
                                            }else if (resultbean.getObject().getRole()==4){
                                                jumpToMain_Stuff();
                                            }
                                        } else {
                                            LogHelper.showToast(LoginActivity.this, "登录失败");
                                        }
                                    }else if (resultbean.getCode().equals("10001")){
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(LoginActivity.this,"用户名验证失败");
                                    }else if (resultbean.getCode().equals("10002")){
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(LoginActivity.this,"密码验证失败");
                                    }else {
                                        OperateUtils.dismissProgress();
                                        LogHelper.showToast(LoginActivity.this, "登录失败");
                                    }
                                }else {
                                    OperateUtils.dismissProgress();
                                    LogHelper.showToast(LoginActivity.this, "登录失败");
                                }
                            }else {
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(LoginActivity.this, "登录失败");
                            }
                        }
                    });
                }else {
                    // The body is not read on this path, so it is closed here to release the
                    // connection.
                    response.body().close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.showToast(LoginActivity.this,"请求超时");
                        }
                    });
                }
            }
        });
    }

    /**
     * Does not finish this activity, so back returns to the login screen.
     */
    private void jumpToReset() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this,ResetPswActivity.class);
        startActivity(intent);
    }

    private void jumpToMain() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity.class);
        OperateUtils.saveHomepageData(mContext, "homepagedata", null);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so back from the main screen
        // does not return here.
        this.finish();
    }

    /**
     * Same pattern as jumpToMain, but opens SearchBleDeviceActivity.
     */
    private void jumpToMainVersion21(){
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this,SearchBleDeviceActivity.class);
        OperateUtils.saveHomepageData(mContext, "homepagedata", null);
        startActivity(intent);
        this.finish();
    }

    /**
     * Same pattern as jumpToMain, but opens MainActivity_Stuff, used for role 4.
     */
    private void jumpToMain_Stuff() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity_Stuff.class);
        OperateUtils.saveHomepageData(mContext, "homepagedata", null);
        startActivity(intent);
        this.finish();
    }
}
