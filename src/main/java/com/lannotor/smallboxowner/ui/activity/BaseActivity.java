/*
 * Base for screens that share a custom action bar with a back arrow, a detail text and two
 * right-hand buttons, plus a child container that each subclass fills. onCreate inflates the base
 * layout and the action bar view, binds those views, asks the subclass for its content through
 * setChildContent and adds it to the container. onResume rebinds the views to the resumed screen's
 * action bar. onClick routes taps on the bar views to the abstract back and right-button handlers.
 * Subclasses call the static setters after super.onCreate, once the views are bound.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.application.BaseApplication;
import com.lannotor.smallboxowner.utils.LogHelper;

/**
 * <p>功能：父级activity</p>
 */
public abstract class BaseActivity extends MPermissionsActivity implements View.OnClickListener {
    /**
     * These fields are static, so they always refer to the action bar views of the last activity
     * that ran onCreate or onResume, not to each instance.
     */
    public static Context mContext;
    static ActionBar mActionBar;
    static ImageView mImageView;
    static TextView mTextView_detail;
    static TextView mTextView_title;
    static TextView mTextView_ope1;
    static TextView mTextView_ope2;
    /**
     * Per-instance child container, looked up in initView.
     */
    LinearLayout mLinearLayout_child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not this activity.
        mContext = BaseApplication.mContext;
        // 获取ActionBar
        mActionBar = getSupportActionBar();
        // Without a support action bar the activity finishes with no layout, and setChildContent
        // never runs.
        if (mActionBar != null) {

            // 加载基础布局, 子布局在子类中加载进来
            setContentView(R.layout.activity_base);
            mActionBar.setDisplayShowHomeEnabled(true);
            // titlebar的logo
            mActionBar.setDisplayUseLogoEnabled(true);
            // 不显示返回箭头
            mActionBar.setDisplayHomeAsUpEnabled(false);
            // Home图标的点击事件设置
            mActionBar.setHomeButtonEnabled(true);
            // 自定义标题栏view
            mActionBar.setDisplayShowCustomEnabled(true);
            View actionbar = LayoutInflater.from(this).inflate(R.layout.view_actionbar, null);
            mActionBar.setCustomView(actionbar);
            // 初始化自定义的actionbar的view中的控件对象
            initView(actionbar);

            // 获得子类设定的内容View
            View view = setChildContent();
            // 加载子布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // If the layout lacks the container, the child view is never added.
            if (mLinearLayout_child != null) {
                mLinearLayout_child.addView(view, params);
            }

            LogHelper.println("actionbar不为空");
        } else {
            finish();

            LogHelper.println("actionbar为空");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新绑定当前可见activity的actionbar控件
        ActionBar actionBar = getSupportActionBar();
        // Rebinding only happens when this screen has its own custom view, so coming back to a
        // screen points the static setters at it again.
        if (actionBar != null && actionBar.getCustomView() != null) {
            mActionBar = actionBar;
            initView(actionBar.getCustomView());
        }
    }

    /**
     * 初始化自定义的actionbar的view中的控件对象
     *
     * @param actionbar
     */
    void initView(View actionbar) {
        mImageView = (ImageView) actionbar.findViewById(R.id.imageview_back);
        mTextView_detail = (TextView) actionbar.findViewById(R.id.textview_detail);
        mTextView_title = (TextView) actionbar.findViewById(R.id.textview_title);
        mTextView_ope1 = (TextView) actionbar.findViewById(R.id.textview_right1);
        mTextView_ope2 = (TextView) actionbar.findViewById(R.id.textview_right2);

        // 获得子布局
        mLinearLayout_child = (LinearLayout) findViewById(R.id.linearlayout_child);

        // This activity receives the clicks; the title view gets no listener.
        mImageView.setOnClickListener(this);
        mTextView_detail.setOnClickListener(this);
        mTextView_ope1.setOnClickListener(this);
        mTextView_ope2.setOnClickListener(this);
    }


    /**
     * 子类复写这个方法, 把要显示的内容在子类中定制
     *
     * @return
     */
    public abstract View setChildContent();

    /**
     * 共有的点击事件处理方法
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The back arrow and the detail text both call onBackClicked and then hide the soft
        // keyboard.
        switch (view.getId()) {
            case R.id.imageview_back:
                this.onBackClicked();
                InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.textview_detail:
                this.onBackClicked();
                InputMethodManager mInputMethodManager1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.textview_right1:
                this.onRight1Clicked();
                break;
            case R.id.textview_right2:
                this.onRight2Clicked();
                break;
            default:
                break;


        }
    }

    /**
     * 子类要实现, 点击返回键要处理的业务, 具体业务提交给子类实现。
     */
    public abstract void onBackClicked();

    /**
     * 子类要实现, 点击右部按钮1要处理的业务。
     */
    public abstract void onRight1Clicked();

    /**
     * 子类要实现, 点击右部按钮2要处理的业务。
     */
    public abstract void onRight2Clicked();

    //获取TextView_ope1
    public static TextView getTextView_ope1() {
        // Returns the static view, which is null until some screen has run initView.
        return mTextView_ope1;
    }

    //获取TextView_ope2
    public static TextView getTextView_ope2() {
        return mTextView_ope2;
    }

    /**
     * 设置actionbar是否显示
     *
     * @param isShow
     */
    public static void setActionBarIsShown(boolean isShow) {
        // Needs mActionBar bound by an earlier onCreate or onResume.
        if (isShow) {
            mActionBar.show();
        } else {
            mActionBar.hide();
        }
    }

    /**
     * 设置返回按钮是否显示
     *
     * @param iv
     */
    public static void setBackArrowIsShown(int iv) {
        // Takes View.VISIBLE, INVISIBLE or GONE; before the views are bound the call does nothing.
        if (mImageView != null) {
            mImageView.setVisibility(iv);
        }
    }

    /**
     * 设置标题详情是否显示
     *
     * @param tv
     */
    public static void setDetailIsShown(int tv) {
        if (mTextView_detail != null) {
            mTextView_detail.setVisibility(tv);
        }
    }

    /**
     * 设置标题是否显示
     *
     * @param tv
     */
    public static void setTitleIsShown(int tv) {
        if (mTextView_title != null) {
            mTextView_title.setVisibility(tv);
        }
    }

    /**
     * 设置右部按钮1是否显示
     *
     * @param tv
     */
    public static void setRightOpe1IsShown(int tv) {
        if (mTextView_ope1 != null) {
            mTextView_ope1.setVisibility(tv);
        }
    }

    /**
     * 设置右部按钮2是否显示
     *
     * @param tv
     */
    public static void setRightOpe2IsShown(int tv) {
        if (mTextView_ope2 != null) {
            mTextView_ope2.setVisibility(tv);
        }
    }

    /**
     * 设置详情数据
     *
     * @param tv
     */
    public static void setTextViewDetail(String tv) {
        if (mTextView_title != null) {
            mTextView_detail.setText(tv);
        }
    }

    /**
     * 设置标题数据
     *
     * @param tv
     */
    public static void setTextViewTitle(String tv) {
        if (mTextView_title != null) {
            mTextView_title.setText(tv);
        }
    }

    /**
     * 设置右部按钮1数据
     *
     * @param tv
     */
    public static void setTextViewOpe1(String tv) {
        if (mTextView_ope1 != null) {
            mTextView_ope1.setText(tv);
        }
    }

    /**
     * 设置右部按钮2数据
     *
     * @param tv
     */
    public static void setTextViewOpe2(String tv) {
        // Sets the label of the second right-hand button, for example the read action on the
        // antenna screen.
        if (mTextView_ope2 != null) {
            mTextView_ope2.setText(tv);
        }
    }


}
