/*
 * Shows a fixed menu of seven reports, each as an icon and a name, and opens the matching report
 * screen when a row is tapped. initData pairs the icon and name arrays by index into mList, the
 * adapter draws mList, and onItemClick maps the tapped position to an activity.
 */
package com.lannotor.smallboxowner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.ReportPage_itemBean;
import com.lannotor.smallboxowner.ui.activity.BaseActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.Report_DownloadActivity;
import com.lannotor.smallboxowner.ui.activity.Report_RepertoryActivity;
import com.lannotor.smallboxowner.ui.activity.Report_SellActivity;
import com.lannotor.smallboxowner.ui.activity.Report_SellMoneyActivity;
import com.lannotor.smallboxowner.ui.activity.Report_SellMoneyTableActivity;
import com.lannotor.smallboxowner.ui.activity.Report_UploadActivity;
import com.lannotor.smallboxowner.ui.activity.Report_ValidityPeriodActivity;

import java.util.ArrayList;
import java.util.List;

public class MorePage extends Fragment implements AdapterView.OnItemClickListener{

    private ListView mListView;

    private ReportPageAdapter mReportPageAdapter = null;

    /**
     * A parallel array to formnames. initData loops over iconId.length, so formnames needs at
     * least as many entries, and the last two rows share the same icon.
     */
    private int[] iconId = {R.drawable.stock,R.drawable.saleform,R.drawable.wareshelves,R.drawable.wareshelf,R.drawable.consumerecord,R.drawable.foodform,R.drawable.foodform};

    /**
     * The order of these names must match the case order in onItemClick: position 0 is the
     * inventory report and position 6 is the sales-amount report.
     */
    private String[] formnames = {"库存情况报表","销售情况报表","商品上架报表","商品下架报表","销售流水报表","有效期报表","销售额报表"};

    private List<ReportPage_itemBean> mList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_morepage, null);
        // Must run before setAdapter, because the adapter's getCount reads mList.
        initData();
        initViews(view);
        initActions();
        /** 初始化适配器，并填充数据 */
        mReportPageAdapter = new ReportPageAdapter();
        mListView.setAdapter(mReportPageAdapter);
        mListView.setOnItemClickListener(this);
        return view;
    }

    private void initData() {
        mList = new ArrayList<>();
        for (int i = 0;i < iconId.length;i ++){
            ReportPage_itemBean bean = new ReportPage_itemBean(iconId[i],formnames[i]);
            mList.add(bean);
        }
    }

    /**
     * Empty; nothing is wired here.
     */
    private void initActions() {}

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.listview_report);
    }

    /**
     * Holds a row's icon and label views; it is stored as the row's tag for reuse.
     */
    class ViewHolder{
        public ImageView imageView;
        public TextView textView;
    }
    class ReportPageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null){
                viewHolder = new ViewHolder();
                // Rows are inflated with the static BaseActivity context, not the fragment's own
                // inflater.
                convertView = LayoutInflater.from(BaseActivity.mContext).inflate(R.layout.item_report, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_item_report);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textview_item_report);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ReportPage_itemBean bean = mList.get(i);
            // The icon is set as the view's background, not its image source.
            viewHolder.imageView.setBackgroundResource(bean.getIcon());
            viewHolder.textView.setText(bean.getName());
            return convertView;
        }
    }

    /**
     * ListView点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions follow the formnames order: 0 inventory, 1 sales, 2 shelving, 3 removal, 4
        // sales flow, 5 validity period, 6 sales amount.
        switch (i){
            case 0:{
                // Resets MainActivity's static mall and product ids to empty strings before
                // opening the inventory report.
                MainActivity.setmMallID("");
                MainActivity.setmProductID("");
                startActivity(new Intent(BaseActivity.mContext, Report_RepertoryActivity.class));
            }
            break;

            case 1:{
                startActivity(new Intent(BaseActivity.mContext, Report_SellActivity.class));
            }
            break;

            case 2:{
                startActivity(new Intent(BaseActivity.mContext, Report_UploadActivity.class));
            }
            break;

            case 3:{
                startActivity(new Intent(BaseActivity.mContext, Report_DownloadActivity.class));
            }
            break;

            case 4:{
                startActivity(new Intent(BaseActivity.mContext, Report_SellMoneyTableActivity.class));
            }
            break;

            case 5:{
                startActivity(new Intent(BaseActivity.mContext, Report_ValidityPeriodActivity.class));
            }
            break;

            case 6:{
                startActivity(new Intent(BaseActivity.mContext, Report_SellMoneyActivity.class));
            }
            break;
        }
    }
}
