/*
 * Shows stock information for one shop, passed in the "shop" intent extra as a ContentBean. Two
 * radio buttons swap a frame between AllRepertory and LeastRepertory fragments. The shop bean and
 * the activity context are held in static fields, so other classes can read them through getMallID
 * and mContext. onCreate sets up the action bar with a back arrow and the shop name, and
 * setChildContent builds the tabbed content.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.ui.fragment.AllRepertory;
import com.lannotor.smallboxowner.ui.fragment.LeastRepertory;

import java.util.ArrayList;
import java.util.List;

public class RepertoryInfoActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    public static Context mContext;
    /**
     * Shop for the current screen, replaced on each create; getMallID returns null while it is
     * unset.
     */
    public static ContentBean mBean_mall = null;
    /**
     * Fragments by tab index: 0 for all stock and 1 for the other tab, created once in initViews.
     */
    private List<Fragment> mList = new ArrayList<>();
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean_mall = (ContentBean) getIntent().getSerializableExtra("shop");
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.INVISIBLE);
        // The detail text shows the shop's name; the bean comes from the intent read just above.
        setTextViewDetail(mBean_mall.getMallName());
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance that already set
        // it keeps its value.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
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

    public static void clickRightOpe2() {
    }

    public static Long getMallID() {
        return mBean_mall != null ? mBean_mall.getMallID() : null;
    }

    @Override
    public View setChildContent() {
        mContext = this;
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_repertoryinfo, null);
        initViews(view);
        return view;
    }

    /**
     * Adds both fragments and checks the first button before attaching the listener, so that check
     * does not fire a replace. Fragment 0 is then shown directly. Each later check replaces the
     * frame's fragment with the list entry for the chosen button, and other ids are ignored.
     */
    void initViews(View v) {
        mRadioGroup = (RadioGroup) v.findViewById(R.id.radio_remind);
        mList.add(new AllRepertory());
        mList.add(new LeastRepertory());
        RadioButton radioButton0 = (RadioButton) mRadioGroup.getChildAt(0);
        radioButton0.setChecked(true);
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.framelayout_remind, mList.get(0)).commit();
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb0_remind:
                        changeFragment(0);
                        break;
                    case R.id.rb1_remind:
                        changeFragment(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Replacing removes the fragment currently in the frame; position must be 0 or 1 to match
     * mList.
     */
    private void changeFragment(int position) {
        mFragmentManager.beginTransaction().replace(R.id.framelayout_remind, mList.get(position)).commit();
    }

}
