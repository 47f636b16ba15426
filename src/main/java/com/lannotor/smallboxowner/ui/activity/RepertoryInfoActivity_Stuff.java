/*
 * Shows stock information for one shop, passed in the "shop" intent extra, using a single
 * AllRepertory_Stuff fragment with no tab switching. onCreate sets up the action bar with a back
 * arrow and the shop name, and setChildContent inflates the layout and places the fragment. The
 * shop bean and the activity context sit in static fields, so getMallID and mContext work without
 * an instance reference.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.ui.fragment.AllRepertory_Stuff;

import java.util.ArrayList;
import java.util.List;

public class RepertoryInfoActivity_Stuff extends BaseActivity {
    public static Context mContext;
    /**
     * Replaced on each create; getMallID returns null while it is unset.
     */
    public static ContentBean mBean_mall = null;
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
        setTextViewDetail(mBean_mall.getMallName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and clears the static context only when it still refers to
        // this instance.
        if (mContext == this) {
            mContext = null;
        }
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
        // Sets the shared context before inflating, so code reached from initViews can already use
        // it.
        mContext = this;
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_repertoryinfo_stuff, null);
        initViews(view);
        return view;
    }

    /**
     * Only one fragment is created, so index 0 is the only valid position in mList.
     */
    void initViews(View v) {
        mList.add(new AllRepertory_Stuff());
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.framelayout_remind, mList.get(0)).commit();
    }


    private void changeFragment(int position) {
        mFragmentManager.beginTransaction().replace(R.id.framelayout_remind, mList.get(position)).commit();
    }

}
