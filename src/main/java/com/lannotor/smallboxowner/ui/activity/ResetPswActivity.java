/*
 * Collects a user name, the current password and a new one, checks them locally, then posts them
 * to the password-change endpoint and reports the server's code in a toast. setChildContent
 * inflates the layout and wires the views. The button's click reads the three fields into members,
 * rejects empty or identical passwords, shows a progress dialog and passes the values to changePsw
 * on a background thread. changePsw queues an OkHttp POST whose callbacks switch to the UI thread
 * to dismiss the dialog and show the result, and the page closes only on success. The two eye
 * icons toggle whether each password field shows its text.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.ChangePswFromNet;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重置密码的页面
 */
public class ResetPswActivity extends BaseActivity {

    private EditText mEditText_username;
    private EditText mEditText_oldpsw;
    private EditText mEditText_newpsw;
    private Button mButton;
    /**
     * Filled from the trimmed field text on each button press, then passed to changePsw as
     * arguments when the background thread runs.
     */
    private String mString_username;
    private String mString_oldpsw;
    private String mString_newpsw;
    private ImageView mImageView_eye_old;
    private ImageView mImageView_eye_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarIsShown(true);
        //返回按钮是否显示
        setBackArrowIsShown(View.VISIBLE);

        setDetailIsShown(View.INVISIBLE);

        setTitleIsShown(View.VISIBLE);

        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.INVISIBLE);

        setTextViewTitle("修改密码");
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

    }

    @Override
    public View setChildContent() {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied here. initViews must run before initAction because initAction uses mButton,
        // which initViews assigns.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_resetpsw, null);
        initViews(view);
        initAction();
        return view;
    }

    private void initAction() {
        mButton.setOnClickListener(this);
    }

    private void initViews(View view) {
        mEditText_username = (EditText) view.findViewById(R.id.edittext_username_reset);
        mEditText_oldpsw = (EditText) view.findViewById(R.id.edittext_psw_old);
        mEditText_newpsw = (EditText) view.findViewById(R.id.edittext_psw_new);

        mButton = (Button) view.findViewById(R.id.button_resetpsw);

        mImageView_eye_old = (ImageView) view.findViewById(R.id.imageview_eye_old);
        mImageView_eye_new = (ImageView) view.findViewById(R.id.imageview_eye_new);

        mImageView_eye_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdShow_old();
            }
        });

        mImageView_eye_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdShow_new();
            }
        });
    }



    /**
     * Switches the old-password field between hidden and visible text. Only the exact type
     * TEXT|PASSWORD counts as hidden. Any other input type falls into the else branch, which sets
     * the field to hidden and shows the closed-eye icon.
     */
    public void pwdShow_old() {
        if (mEditText_oldpsw.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEditText_oldpsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // 切换后将EditText光标置于末尾
            mEditText_oldpsw.setSelection(mEditText_oldpsw.getText().length());
            mImageView_eye_old.setImageResource(R.drawable.eye_on_blue);
        } else {
            mEditText_oldpsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText_oldpsw.setSelection(mEditText_oldpsw.getText().length());
            mImageView_eye_old.setImageResource(R.drawable.eye_off_blue);
        }
    }


    /**
     * Works the same way as pwdShow_old, but for the new-password field and its own eye icon.
     */
    public void pwdShow_new() {
        if (mEditText_newpsw.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEditText_newpsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // 切换后将EditText光标置于末尾
            mEditText_newpsw.setSelection(mEditText_newpsw.getText().length());
            mImageView_eye_new.setImageResource(R.drawable.eye_on_blue);
        } else {
            mEditText_newpsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText_newpsw.setSelection(mEditText_newpsw.getText().length());
            mImageView_eye_new.setImageResource(R.drawable.eye_off_blue);
        }
    }



    @Override
    public void onClick(View v) {
        // The base class gets the click first. Only the reset button's id is handled here, and
        // other ids pass through the switch with no effect.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.button_resetpsw:
                // Because the text is trimmed, leading and trailing spaces are dropped from the
                // passwords as well, and input made only of spaces counts as empty in the check
                // below.
                mString_username = mEditText_username.getText().toString().trim();
                mString_oldpsw = mEditText_oldpsw.getText().toString().trim();
                mString_newpsw = mEditText_newpsw.getText().toString().trim();

                if (!TextUtils.isEmpty(mString_username) && !TextUtils.isEmpty(mString_oldpsw) && !TextUtils.isEmpty(mString_newpsw)) {

                    // The comparison is made after trimming, so "abc" and " abc " count as the
                    // same password and are rejected.
                    if (mString_newpsw.equals(mString_oldpsw)) {
                        LogHelper.showToast(this, "新密码与原始密码不能相同");
                    } else {
                        // The dialog stays up until one of changePsw's callbacks dismisses it on
                        // the UI thread.
                        OperateUtils.showProgress(this,"请稍等...",true);

                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                // The thread reads the member strings when it runs and passes them
                                // in. The network exchange itself is still asynchronous, through
                                // enqueue.
                                changePsw(Constant.changePsd, mString_username, mString_oldpsw, mString_newpsw);
                            }
                        }.start();
                    }

                } else {
                    LogHelper.showToast(this, "请正确填写");
                }
                break;
        }
    }


    /**
     * 修改密码
     * @param url
     * @param mString_username
     * @param mString_oldpsw
     * @param mString_newpsw
     */
    private void changePsw(String url, String mString_username, String mString_oldpsw, String mString_newpsw) {
        // A new client is created on every submit.
        OkHttpClient mOkHttpClient = new OkHttpClient();

        // The name and passwords go in a form body, encoded, and not in the URL.
        FormBody body = new FormBody.Builder().add("userName", mString_username).add("userPwd1", mString_oldpsw).add("userPwd2", mString_newpsw).build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so the dialog and the toast are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(ResetPswActivity.this,"网络故障");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, before switching to the UI
                // thread, because reading it does network I/O. A response body can be consumed
                // only once.
                final String  json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.println("修改密码的返回-------------"+json);
                        // A null result from parseObject or a null code both show 修改失败.
                        ChangePswFromNet bean = OperateUtils.parseObject(json, ChangePswFromNet.class);
                        if(bean!=null){
                            if(bean.getCode()!=null){
                                // Only 11000 closes the page. 11001 and 11002 show their messages
                                // and leave the form open for another try. Any other non-null code
                                // shows no toast, so only the dialog's dismissal is visible.
                                if(bean.getCode().equals("11000")){
                                    LogHelper.showToast(ResetPswActivity.this,"修改成功");
                                    finish();
                                }else if(bean.getCode().equals("11001")){
                                    LogHelper.showToast(ResetPswActivity.this,"该用户不存在");
                                }else if(bean.getCode().equals("11002")){
                                    LogHelper.showToast(ResetPswActivity.this,"原密码验证失败");
                                }
                            }else {
                                LogHelper.showToast(ResetPswActivity.this,"修改失败");
                            }
                        }else{
                            LogHelper.showToast(ResetPswActivity.this,"修改失败");
                        }
                    }
                });
            }
        });
    }

}
