/*
 * Shows a pull-to-refresh, swipe-to-delete list of minimum-stock reminders for one supplier and
 * mall, and lets the user add reminders by picking products in a bottom dialog. onCreateView
 * fetches page 0 through getRepertory1, which installs the adapter, the refresh/load-more listener
 * and the swipe menu. Later pages and refreshes go through getRepertoryOther, which appends to or
 * refills the same list. The dialog turns the cached product catalogue into checked-flag rows in a
 * main list and a name-filtered search list, each with its own set of selected positions, and
 * posts the chosen product IDs and a count through addRepertory. Each network call is an enqueued
 * OkHttp JSON post whose reply is parsed inside runOnUiThread.
 */
package com.lannotor.smallboxowner.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.AddLeastRepertoryToNet;
import com.lannotor.smallboxowner.bean.ApplyTagFromNet;
import com.lannotor.smallboxowner.bean.GetLeastRepertoryToNet;
import com.lannotor.smallboxowner.bean.GetRepertoryBean;
import com.lannotor.smallboxowner.bean.GetRepertoryResultFromNet;
import com.lannotor.smallboxowner.bean.MinInvIDBean;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.ui.activity.BaseActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.RepertoryInfoActivity;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fields are mostly written from UI-thread callbacks, but the refresh listener resets mPage on a
 * plain background thread and deleteRemain reads mList_RepertoryBean from one, so both are touched
 * off the UI thread.
 */
public class LeastRepertory extends Fragment
{

    /**
     * Assigned only in onCreateView, right after initView, so toasts, adapters and dialogs that
     * use it need the view to have been created first.
     */
    private Context mContext = null;
    /**
     * The reminder list; it gets an adapter, refresh listeners and a swipe menu only after
     * getRepertory1 receives a non-empty first page.
     */
    private PullToRefreshSwipeMenuListView mPullToRefreshListView = null;

    /**
     * Media type for every request body; each request also sets the same Content-Type header by
     * hand.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    //获取全部商品
    private String mString_allinfo = "";
    /**
     * Parsed from the cached "allinfo" string; mList_goods_withoutflag stays null when that cache
     * is empty, which initGoodsDialogData treats as an empty catalogue.
     */
    private ShopsAndGoodsResultFromNet mResultBean = null;
    private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = null;

    /**
     * Rebuilt on every call to showMyGoodsDialog, so the views and listeners below always belong
     * to the newest dialog.
     */
    private Dialog mDialog_goods = null;
    private PullToRefreshListView pullToRefreshListView_adddiscount_dialog_goods;
    private Button mButton_yes_goods;
    private TextView mButton_all_goods;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRelativeLayout_search;
    /**
     * Count field of the main panel; the search panel has its own field below, and each confirm
     * button reads only its own.
     */
    private EditText mEditText_count;
    private EditText mEditText_count_choose;

    /**
     * Holds positions in mList_goods_withflag_search, not in the main list; positions shift
     * whenever the filter changes, so the watcher clears this set on each keystroke.
     */
    private Set<Integer> mSet_pisition_search = new HashSet<Integer>();
    /**
     * Filled with references to the same Product_Checked_Flag objects as mList_goods_withflag, so
     * a flag changed here changes there too.
     */
    private ArrayList<Product_Checked_Flag> mList_goods_withflag_search = new ArrayList<Product_Checked_Flag>();
    private ArrayList<Product_Checked_Flag> mList_goods_withoutflag_return_search = new ArrayList<Product_Checked_Flag>();
    private AddDiscountGoodsAdapter_search mAddDiscountGoodsAdapter_search = null;
    private TextView mTextView_search, mTextView_search_cancel;
    private EditText mEditText_search;
    private boolean isSearch = false;
    private ListView mListView;
    private Button mButton_yes_goods_search;

    private boolean isAll_goods = false;
    /**
     * Indices into mList_goods_withflag after it has been reversed; the main adapter draws its
     * checkboxes from this set, and the main confirm turns it into product IDs.
     */
    private Set<Integer> mSet_pisition = new HashSet<Integer>();
    private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<Product_Checked_Flag>();
    private AddDiscountGoodsAdapter mAddDiscountGoodsAdapter = null;
    private ArrayList<Product_Checked_Flag> mList_goods_withoutflag_return = new ArrayList<Product_Checked_Flag>();
    /**
     * Built by string concatenation, so a null ID becomes the text "null" rather than a null
     * field.
     */
    private String suppilerID = null;
    private String mallID = null;
    /**
     * Index of the next page to request: 0 before the first load, incremented after every
     * non-empty page, and reset to 0 by refresh, add and delete-to-empty.
     */
    private int mPage = 0;
    /**
     * Collects comma-joined product IDs for the main confirm; it is emptied only when the dialog
     * opens, and the dialog is dismissed on each successful confirm.
     */
    private StringBuffer mSB = new StringBuffer();
    private StringBuffer mSB_choose = new StringBuffer();
    /**
     * Rows shown in the main list; getRepertory1 replaces the reference, getRepertoryOther appends
     * or refills it, and a successful delete removes one row.
     */
    private ArrayList<GetRepertoryBean> mList_RepertoryBean = null;
    /**
     * Staging list for the latest page from getRepertoryOther before its rows are copied into
     * mList_RepertoryBean.
     */
    private ArrayList<GetRepertoryBean> mList_RepertoryBean_add = null;
    private LeastRepertoryAdapter mLeastRepertoryAdapter = null;
    /**
     * Set when a page comes back empty; while true, both refresh and load-more only close their
     * indicator without sending a request.
     */
    private boolean isEnd = false;
    /**
     * True for load-more and false for refresh; getRepertoryOther reads it to decide between
     * appending and replacing the rows.
     */
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_leastrepertory, null);
        initView(view);
        mContext = this.getActivity();
        mString_allinfo = OperateUtils.getAllInfo(mContext, "allinfo");
        // Only a non-empty cached string is parsed; otherwise the catalogue stays null and the
        // goods dialog opens with no products.
        if (mString_allinfo.length() > 0)
        {
            mResultBean = JSON.parseObject(mString_allinfo, ShopsAndGoodsResultFromNet.class);
            mList_goods_withoutflag = mResultBean.getObject().getProducts();

        }
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        RepertoryInfoActivity activity = (RepertoryInfoActivity) this.getActivity();

        // Configures the host toolbar through static setters: the first right action is hidden and
        // the second, labelled "商品", opens the goods dialog.
        RepertoryInfoActivity.setRightOpe1IsShown(View.INVISIBLE);
        RepertoryInfoActivity.setRightOpe2IsShown(View.VISIBLE);
        RepertoryInfoActivity.setTextViewOpe2("商品");
        TextView mTextView_ope2 = BaseActivity.getTextView_ope2();
        // The listener is attached only when BaseActivity returns a view; with null the
        // add-reminder dialog cannot be opened.
        if (mTextView_ope2 != null)
        {
            mTextView_ope2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showMyGoodsDialog();
                }
            });
        }

        mPage = 0;
        suppilerID = "" + MainActivity.getSuppilerID();
        mallID = "" + RepertoryInfoActivity.getMallID();

        // The request bean is built on the UI thread with mPage 0, so the first call always asks
        // for page 0.
        final GetLeastRepertoryToNet bean = new GetLeastRepertoryToNet(mPage, suppilerID, mallID);
        OperateUtils.showProgress(mContext, "请稍等...", true);
        // Paired with OperateUtils.stop at the start of each getRepertory1 callback.
        OperateUtils.start();
        // getRepertory1 only enqueues the call, so this thread ends right after; the reply arrives
        // on OkHttp's own thread.
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                getRepertory1(Constant.getrepertory, bean);
            }
        }.start();
        return view;
    }

    private void initView(View view)
    {
        mPullToRefreshListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.plistview_leastrepertory);
    }

    private void showMyGoodsDialog()
    {
        // Resets the builders, both selection sets and the select-all flag so each opening starts
        // with nothing selected and no leftover IDs.
        mSB.setLength(0);
        mSB_choose.setLength(0);
        isSearch = false;
        mSet_pisition.clear();
        mSet_pisition_search.clear();
        isAll_goods = false;
        mDialog_goods = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods_search_repertory, null);

        //商品

        pullToRefreshListView_adddiscount_dialog_goods = (PullToRefreshListView) menuview.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods_repertory);
        mButton_yes_goods = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods_repertory);
        mButton_all_goods = (TextView) menuview.findViewById(R.id.button_dialog_goods_search_goods_repertory);
        mRelativeLayout = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_goods_repertory);
        mRelativeLayout_search = (RelativeLayout) menuview.findViewById(R.id.relativelayout_adddiscount_dialog_search_search_goods_repertory);

        mEditText_count = (EditText) menuview.findViewById(R.id.edittext_leastcount);
        mEditText_count_choose = (EditText) menuview.findViewById(R.id.edittext_leastcount_choose);

        // The dialog opens on the main panel; the search panel stays hidden until the search text
        // is tapped.
        mRelativeLayout.setVisibility(View.VISIBLE);
        mRelativeLayout_search.setVisibility(View.INVISIBLE);

        // isAll_goods is reset with the selection above, so the select-all text matches an empty
        // selection.
        if (isAll_goods == true)
        {
            mButton_all_goods.setText("取消");
        }
        else
        {
            mButton_all_goods.setText("全选");
        }


        // Main confirm: checks the count and the selection, turns the selected rows into a
        // comma-separated ID list, dismisses the dialog and posts the reminder through
        // addRepertory.
        mButton_yes_goods.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                String count = mEditText_count.getText().toString();

                // The count is checked before the selection, so with both missing only the count
                // toast appears.
                if (count.length() == 0)
                {
                    LogHelper.showToast(mContext, "请输入最小库存提醒值");
                    return;
                }
                if (mSet_pisition.size() == 0)
                {
                    LogHelper.showToast(mContext, "请选择需要监控的商品");
                    return;
                }
                // The count field must hold digits only; other text or a value beyond int range
                // gets the same toast as an empty field.
                final int cc;
                try
                {
                    cc = Integer.parseInt(count);
                }
                catch (NumberFormatException e)
                {
                    LogHelper.showToast(mContext, "请输入最小库存提醒值");
                    return;
                }
                Product_Checked_Flag bean = null;
                if (mList_goods_withflag.size() > 0)
                {
                    mList_goods_withoutflag_return.clear();
                }
                // HashSet iteration order is unspecified, so the IDs may not follow the order
                // shown in the list.
                for (final Integer in : mSet_pisition)
                {
                    bean = mList_goods_withflag.get(in);
                    // For example, selecting products with IDs 12 and 40 leaves mSB holding
                    // "12,40," (order may vary).
                    mSB.append(bean.getProductID() + ",");
                }

                // These locals re-read both IDs from the activities at confirm time and shadow the
                // fields of the same names.
                final String suppilerID = "" + MainActivity.getSuppilerID();
                final String mallID = "" + RepertoryInfoActivity.getMallID();
                final String productID = mSB.toString();
                // Drops the trailing comma, turning "12,40," into "12,40"; the empty-selection
                // check above guarantees at least one ID, so the substring end is never -1.
                final String productID_return = productID.substring(0, productID.length() - 1);

                // 调用添加接口
                mDialog_goods.dismiss();
                LogHelper.println("suppilerID===========" + suppilerID);
                LogHelper.println("mallID===============" + mallID);
                LogHelper.println("productID============" + productID_return);

                // The count is sent as text of the parsed int, so an entry of "007" is sent as
                // "7".
                final AddLeastRepertoryToNet bean_add = new AddLeastRepertoryToNet(suppilerID, mallID, productID_return, "" + cc);
                OperateUtils.showProgress(mContext, "请稍等...", true);
                OperateUtils.start();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        addRepertory(Constant.addrepertory, bean_add);
                    }
                }.start();

            }
        });


        // The label text decides the branch: with three products, "全选" fills mSet_pisition with
        // {0,1,2} and checks every flag, while "取消" removes indices 0 to 2 and unchecks them.
        mButton_all_goods.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mButton_all_goods.getText().toString().equals("全选"))
                {
                    isAll_goods = true;
                    mButton_all_goods.setText("取消");
                    for (int i = 0; i < mList_goods_withflag.size(); i++)
                    {
                        mSet_pisition.add(i);
                        ((Product_Checked_Flag) mList_goods_withflag.get(i)).setIschecked(true);
                    }
                }
                else
                {
                    isAll_goods = false;
                    mButton_all_goods.setText("全选");
                    for (int i = 0; i < mList_goods_withflag.size(); i++)
                    {
                        mSet_pisition.remove(i);
                        ((Product_Checked_Flag) mList_goods_withflag.get(i)).setIschecked(false);
                    }
                }
                // The adapter draws checkboxes from mSet_pisition, so a redraw is needed for the
                // change to show.
                mAddDiscountGoodsAdapter.notifyDataSetChanged();
            }
        });

        mTextView_search = (TextView) menuview.findViewById(R.id.textview_search_search_goods_repertory);
        mTextView_search_cancel = (TextView) menuview.findViewById(R.id.textview_search_cancel_search_goods_search_goods_repertory);
        mEditText_search = (EditText) menuview.findViewById(R.id.edittext_search_search_goods_repertory);
        mListView = (ListView) menuview.findViewById(R.id.listview_dialog_adddiscount_search_goods_repertory);
        mButton_yes_goods_search = (Button) menuview.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_search_goods_repertory);
        mButton_yes_goods_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog_goods.dismiss();
                if (mSet_pisition_search.size() <= 0)
                {
                    if (mDialog_goods != null)
                    {
                        mDialog_goods.dismiss();
                        mDialog_goods = null;
                    }
                }
                else
                {
                    getGoodsReturnedData_search();
                    if (mDialog_goods != null)
                    {
                        mDialog_goods.dismiss();
                        mDialog_goods = null;
                    }
                }
            }
        });

        // Search-panel confirm: same checks as the main confirm, but reads mEditText_count_choose
        // and mSet_pisition_search, and uses the suppilerID and mallID fields set in onCreateView.
        mButton_yes_goods_search.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                String count = mEditText_count_choose.getText().toString();

                if (count.length() == 0)
                {
                    LogHelper.showToast(mContext, "请输入最小库存提醒值");
                    return;
                }
                if (mSet_pisition_search.size() == 0)
                {
                    LogHelper.showToast(mContext, "请选择需要监控的商品");
                    return;
                }
                final int cc;
                try
                {
                    cc = Integer.parseInt(count);
                }
                catch (NumberFormatException e)
                {
                    LogHelper.showToast(mContext, "请输入最小库存提醒值");
                    return;
                }
                Product_Checked_Flag bean = null;
                if (mList_goods_withflag_search.size() > 0)
                {
                    mList_goods_withoutflag_return_search.clear();
                }
                // Positions index mList_goods_withflag_search, so the IDs are those of the rows
                // visible in the filtered list when they were ticked.
                for (final Integer in : mSet_pisition_search)
                {
                    bean = mList_goods_withflag_search.get(in);
                    mSB_choose.append(bean.getProductID() + ",");
                }

                final String productID_return_ = mSB_choose.toString();
                // Strips the trailing comma the same way as the main confirm; the selection check
                // above keeps the string non-empty.
                final String productID_return = productID_return_.substring(0, productID_return_.length() - 1);

                // 调用添加接口
                mDialog_goods.dismiss();
                LogHelper.println("suppilerID===========" + suppilerID);
                LogHelper.println("mallID===============" + mallID);
                LogHelper.println("productID============" + productID_return);

                final AddLeastRepertoryToNet bean_add = new AddLeastRepertoryToNet(suppilerID, mallID, productID_return, "" + cc);
                OperateUtils.showProgress(mContext, "请稍等...", true);
                OperateUtils.start();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        addRepertory(Constant.addrepertory, bean_add);
                    }
                }.start();
            }
        });

        // Opening search clears the query, swaps the panels and lists every product; setText("")
        // fires the watcher, which already refills the search list, and the loop below rebuilds it
        // once more.
        mTextView_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mEditText_search.setText("");
                mRelativeLayout.setVisibility(View.INVISIBLE);
                mRelativeLayout_search.setVisibility(View.VISIBLE);
                mList_goods_withflag_search.clear();
                for (Product_Checked_Flag pdu : mList_goods_withflag)
                {
                    // These are the main list's objects, so their flags are cleared in both lists;
                    // the main adapter still follows mSet_pisition, so its ticks are unaffected.
                    pdu.setIschecked(false);
                    mList_goods_withflag_search.add(pdu);
                    mSet_pisition_search.clear();
                }
                // A new adapter and item listener are installed on every opening of the search
                // panel.
                mAddDiscountGoodsAdapter_search = new AddDiscountGoodsAdapter_search();
                mListView.setAdapter(mAddDiscountGoodsAdapter_search);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                    {
                        // The toggle reads the tapped row's checkbox; that state is reliable
                        // because getView sets it from mSet_pisition_search on every draw.
                        GoodsViewHolder viewHolder = (GoodsViewHolder) view.getTag();
                        if (viewHolder.checkbox.isChecked())
                        {
                            mList_goods_withflag_search.get(position).setIschecked(false);
                            mSet_pisition_search.remove(position);

                        }
                        else if (!viewHolder.checkbox.isChecked())
                        {
                            mList_goods_withflag_search.get(position).setIschecked(true);
                            mSet_pisition_search.add(position);

                        }
                        mAddDiscountGoodsAdapter_search.notifyDataSetChanged();

                    }
                });
            }
        });

        // Cancelling returns to the main panel and drops the search selection; the main panel's
        // selection is kept.
        mTextView_search_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mRelativeLayout_search.setVisibility(View.INVISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mSet_pisition_search.clear();
            }
        });

        // The watcher is a single field, attached to the freshly inflated search box each time the
        // dialog opens.
        mEditText_search.addTextChangedListener(watcher);

        // Fills mList_goods_withflag before setGoodsPullReFreshListView attaches the adapter that
        // reads it.
        initGoodsDialogData();

        setGoodsPullReFreshListView();
        mDialog_goods.setContentView(menuview);
        Window dialogWindow = mDialog_goods.getWindow();
        // The dialog sits at the bottom, fills the width and takes two thirds of the display
        // height, e.g. 1280 px on a 1920 px tall screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = this.getActivity().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
        dialogWindow.setAttributes(lp);
        mDialog_goods.setCancelable(true);
        mDialog_goods.show();

    }

    private void addRepertory(String url, final AddLeastRepertoryToNet bean)
    {
        // fastjson serialises the bean's properties into the JSON body.
        final String postBody = JSON.toJSONString(bean);

        LogHelper.println("添加最小库存信息-----------" + postBody);
        // Each call builds a new OkHttpClient, so no client is shared between requests.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread, so view work is posted to the UI
        // thread.
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                OperateUtils.stop();
                // A fragment no longer attached to an activity skips all UI work here.
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(mContext, "网络故障");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                OperateUtils.stop();
                // string() reads and consumes the whole body on the worker thread; it can be read
                // only once, so the text is kept in json for the UI runnable.
                final String json = response.body().string();

                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LogHelper.println("返回数据--------" + json);
                        ApplyTagFromNet bean = OperateUtils.parseObject(json, ApplyTagFromNet.class);
                        // A reply that does not parse is handled the same as a failure code.
                        if (bean != null)
                        {
                            // On code 70003 the list is reloaded from page 0 through
                            // getRepertory1, which builds a fresh adapter, so the new reminder
                            // shows up.
                            if (bean.getCode().equals("70003"))
                            {
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(mContext, "添加提醒成功");
                                mPage = 0;
                                final GetLeastRepertoryToNet bb = new GetLeastRepertoryToNet(mPage, suppilerID, mallID);
                                OperateUtils.showProgress(mContext, "请稍等...", true);
                                OperateUtils.start();
                                new Thread()
                                {
                                    @Override
                                    public void run()
                                    {
                                        super.run();
                                        getRepertory1(Constant.getrepertory, bb);
                                    }
                                }.start();
                            }
                            else if (bean.getCode().equals("70004"))
                            {
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(mContext, "添加提醒失败");
                            }
                            else
                            {
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(mContext, "添加提醒失败");
                            }
                        }
                        else
                        {
                            OperateUtils.dismissProgress();
                            OperateUtils.showToast(mContext, "添加提醒失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取商品库存提醒
     *
     * @param url
     * @param bean
     */
    private void getRepertory1(String url, final GetLeastRepertoryToNet bean)
    {
        final String postBody = JSON.toJSONString(bean);

        LogHelper.println("获取最小库存信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                OperateUtils.stop();
                // Failure also calls onLoad so any refresh header stops; this method is called
                // from onCreateView, after an add, and after a delete empties the list.
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "网络故障");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                OperateUtils.stop();
                final String json = response.body().string();
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //获取分页信息
                            LogHelper.println("返回第---" + (mPage + 1) + "页商品最小库存----------" + json);
                            GetRepertoryResultFromNet goodsList = OperateUtils.parseObject(json, GetRepertoryResultFromNet.class);
                            // Success needs a parsed reply whose code is "70000"; anything else
                            // closes the indicators and shows the no-reminders toast.
                            if (goodsList != null && goodsList.getCode().equals("70000"))
                            {
                                OperateUtils.dismissProgress();
                                // Replaces the list reference; the adapters read this field on
                                // every call, so they see the new list.
                                mList_RepertoryBean = goodsList.getObject();
                                if (mList_RepertoryBean != null && mList_RepertoryBean.size() > 0)
                                {
                                    isEnd = false;
                                    // After page 0 arrives mPage becomes 1, so the next
                                    // load-more asks for page 1.
                                    mPage++;
                                    // Each successful first page installs a new adapter, a new
                                    // refresh/load-more listener and a new swipe-menu creator.
                                    mLeastRepertoryAdapter = new LeastRepertoryAdapter();
                                    mPullToRefreshListView.setAdapter(mLeastRepertoryAdapter);
                                    mPullToRefreshListView.setPullRefreshEnable(true);

                                    mPullToRefreshListView.setPullLoadEnable(true);
                                    mPullToRefreshListView.setXListViewListener(new IXListViewListener()
                                    {
                                        @Override
                                        public void onRefresh()
                                        {

                                            //设置刷新时间
                                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                                            RefreshTime.setRefreshTime(mContext, df.format(new Date()));
                                            isLoad = false;
                                            // Pull-to-refresh requests page 0 again; its results
                                            // replace the list.
                                            if (!isEnd)
                                            {
                                                new Thread()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        super.run();
                                                        // mPage is reset on this background thread just
                                                        // before the request bean is built from it.
                                                        mPage = 0;
                                                        GetLeastRepertoryToNet bean = new GetLeastRepertoryToNet(mPage, suppilerID, mallID);
                                                        getRepertoryOther(Constant.getrepertory, bean);
                                                    }
                                                }.start();
                                            }
                                            else
                                            {

                                                // With isEnd set, refresh makes no request and only
                                                // closes the header.
                                                onLoad();
                                            }
                                        }

                                        @Override
                                        public void onLoadMore()
                                        {
                                            isLoad = true;
                                            if (!isEnd)
                                            {
                                                new Thread()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        super.run();
                                                        // Uses the current page counter: after page 0 has
                                                        // loaded mPage is 1, so the first load-more requests
                                                        // page 1.
                                                        GetLeastRepertoryToNet bean = new GetLeastRepertoryToNet(mPage, suppilerID, mallID);
                                                        getRepertoryOther(Constant.getrepertory, bean);
                                                    }
                                                }.start();
                                            }
                                            else
                                            {

                                                onLoad();

                                            }
                                        }
                                    });
                                    createMenu();
                                }
                                else
                                {
                                    // An empty first page shows the toast and sets isEnd, leaving
                                    // any existing adapter and its rows in place.
                                    LogHelper.showToast(mContext, "暂无商品最小库存信息");
                                    isEnd = true;
                                    onLoad();
                                }
                            }
                            else
                            {
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(mContext, "暂无最小库存");
                            }
                        }
                    });
                }
                else
                {
                    // With no activity, the indicators are still stopped by posting onLoad and
                    // dismissProgress to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onLoad();
                            OperateUtils.dismissProgress();
                        }
                    });
                }

            }
        });
    }

    /**
     * 获取商品最小库存信息，非第一页
     *
     * @param url
     * @param bean
     */
    private void getRepertoryOther(String url, final GetLeastRepertoryToNet bean)
    {
        // Adds one more page to mList_RepertoryBean, or refills it with page 0 on a refresh, and
        // keeps the adapter. getRepertory1 must have filled the list first.
        final String postBody = JSON.toJSONString(bean);

        // This path makes no OperateUtils.start or stop calls; its progress is only dismissed in
        // the callbacks below.
        LogHelper.println("获取最小库存信息非第一页-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "网络故障");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {

                final String json = response.body().string();
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            //获取分页信息
                            LogHelper.println("返回第---" + (mPage + 1) + "页商品最小库存----------" + json);
                            GetRepertoryResultFromNet goodsList = OperateUtils.parseObject(json, GetRepertoryResultFromNet.class);
                            if (goodsList != null && goodsList.getCode().equals("70000"))
                            {
                                OperateUtils.dismissProgress();

                                // Only a non-empty page changes the rows and advances mPage.
                                mList_RepertoryBean_add = goodsList.getObject();
                                if (mList_RepertoryBean_add != null && mList_RepertoryBean_add.size() > 0)
                                {
                                    isEnd = false;
                                    mPage++;
                                    if (isLoad)
                                    {
                                        // Load-more appends: with 10 rows shown and a 10-row page,
                                        // the list grows to 20 and mPage goes from 1 to 2.
                                        for (GetRepertoryBean bean : mList_RepertoryBean_add)
                                        {
                                            mList_RepertoryBean.add(bean);
                                        }
                                    }
                                    else
                                    {
                                        // Refresh reloaded page 0, so its rows replace the list.
                                        mList_RepertoryBean.clear();
                                        mList_RepertoryBean.addAll(mList_RepertoryBean_add);
                                    }
                                    // onLoad stops the header or footer and notifies the kept
                                    // adapter so the changed rows are drawn.
                                    onLoad();
                                }
                                else
                                {
                                    // An empty page marks the end; existing rows stay, and both
                                    // refresh and load-more stop requesting while isEnd is true.
                                    isEnd = true;
                                    LogHelper.showToast(mContext, "没有更多数据了");
                                    onLoad();
                                }
                            }
                            else
                            {
                                // An unparsed reply or a code other than "70000" closes the
                                // indicators without touching the rows.
                                onLoad();
                                OperateUtils.dismissProgress();
                                LogHelper.showToast(mContext, "暂无最小库存");
                            }

                        }
                    });
                }
                else
                {
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onLoad();
                            OperateUtils.dismissProgress();
                        }
                    });
                }

            }
        });
    }


    private void createMenu()
    {
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                // BaseAdapter's default getItemViewType is 0 for every row, so case 0 gives each
                // row the delete item.
                switch (menu.getViewType())
                {
                    case 0:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu)
            {
                // A single item with id 1: red background, 60 dp wide, white title of size 16.
                SwipeMenuItem unreadItem = new SwipeMenuItem(mContext);
                unreadItem.setId(1);
                unreadItem.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
                unreadItem.setWidth(dp2px(60));
                unreadItem.setTitle("删除");
                unreadItem.setTitleSize(16);
                unreadItem.setTitleColor(Color.parseColor("#FFFFFF"));
                menu.addMenuItem(unreadItem);
            }

        };
        // set creator
        mPullToRefreshListView.setMenuCreator(creator);

        mPullToRefreshListView.setOnMenuItemClickListener(new OnMenuItemClickListener()
        {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index)
            {

                SwipeMenuItem menuItem = menu.getMenuItem(index);
                final int id = menuItem.getId();

                // Only id 1 exists, and it opens a confirmation dialog before anything is deleted.
                switch (id)
                {
                    case 1:
                        //给出提示再删除
                        showDelete(position);
                        break;
                }
            }
        });
    }

    /**
     * The positive button runs deleteRemain on a background thread with the row position captured
     * when the swipe item was tapped; the negative button does nothing beyond closing the dialog.
     */
    private void showDelete(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("警告");
        builder.setMessage("是否移除该条库存提醒?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                OperateUtils.showProgress(mContext, "请稍等...", true);
                OperateUtils.start();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        deleteRemain(Constant.deleterepertory, position);
                    }
                }.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除该条监控
     *
     * @param position
     */
    private void deleteRemain(String url, final int position)
    {
        // Runs on the background thread; only the row's minInvID is sent, wrapped in a
        // MinInvIDBean.
        GetRepertoryBean bean = mList_RepertoryBean.get(position);
        Long minInvID = bean.getMinInvID();
        MinInvIDBean minBean = new MinInvIDBean(minInvID);
        final String postBody = JSON.toJSONString(minBean);
        LogHelper.println("url-----------" + url);
        LogHelper.println("删除该条最小提醒-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder().addHeader("Content-Type", "application/json;charset=utf-8").url(url).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                OperateUtils.stop();
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onLoad();
                            OperateUtils.dismissProgress();
                            LogHelper.showToast(mContext, "网络故障");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                OperateUtils.stop();
                final String json = response.body().string();
                LogHelper.println("删除该条库存提醒返回----------" + json);
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ApplyTagFromNet bean = OperateUtils.parseObject(json, ApplyTagFromNet.class);
                            if (bean != null)
                            {
                                // On code 70005 the row is removed locally without a refetch, and
                                // the adapter is notified so it disappears.
                                if (bean.getCode().equals("70005"))
                                {
                                    OperateUtils.dismissProgress();
                                    OperateUtils.showToast(mContext, "已删除");
                                    mList_RepertoryBean.remove(position);
                                    // 刷新
                                    mLeastRepertoryAdapter.notifyDataSetChanged();
                                    // When the last row is deleted, page 0 is fetched again
                                    // through getRepertory1, which resets the end flag or shows
                                    // the empty toast.
                                    if (mList_RepertoryBean.size() == 0)
                                    {
                                        mPage = 0;
                                        final GetLeastRepertoryToNet bb = new GetLeastRepertoryToNet(mPage, suppilerID, mallID);
                                        OperateUtils.showProgress(mContext, "请稍等...", true);
                                        OperateUtils.start();
                                        new Thread()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                super.run();
                                                getRepertory1(Constant.getrepertory, bb);
                                            }
                                        }.start();
                                    }
                                }
                                else if (bean.getCode().equals("70006"))
                                {
                                    OperateUtils.dismissProgress();
                                    OperateUtils.showToast(mContext, "删除失败");
                                }
                                else
                                {
                                    OperateUtils.dismissProgress();
                                    OperateUtils.showToast(mContext, "删除失败");
                                }
                            }
                            else
                            {
                                OperateUtils.dismissProgress();
                                OperateUtils.showToast(mContext, "删除失败");
                            }
                        }
                    });
                }
                else
                {
                    OperateUtils.dismissProgress();

                }

            }
        });
    }

    private int dp2px(int dp)
    {
        // Converts dp to pixels with the display density, truncated by the cast: 60 dp at density
        // 2.0 gives 120 px, and at 1.5 gives 90 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void onLoad()
    {
        // Runs after every list request outcome: shows the last stored refresh time, stops both
        // the header and footer indicators, and redraws the rows if an adapter exists.
        mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(mContext));
        mPullToRefreshListView.stopRefresh();
        mPullToRefreshListView.stopLoadMore();

        if (mLeastRepertoryAdapter != null)
        {
            mLeastRepertoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mList_goods_withflag from the cached catalogue, giving each product a checked flag.
     * A null mList_goods_withoutflag leaves the list empty.
     */
    private void initGoodsDialogData()
    {
        Product_Checked_Flag bean = null;
        Product_Checked_AllJson bean2 = null;
        if (mList_goods_withflag.size() > 0)
        {
            mList_goods_withflag.clear();
        }
        // The null check in the loop condition lets an empty cache produce an empty list rather
        // than an exception.
        for (int i = 0; mList_goods_withoutflag != null && i < mList_goods_withoutflag.size(); i++)
        {
            bean2 = mList_goods_withoutflag.get(i);
            // showMyGoodsDialog clears mSet_pisition just before calling this, so on that path
            // every row is built unchecked.
            if (mSet_pisition.contains(i))
            {
                bean = new Product_Checked_Flag(bean2.getProductID(), bean2.getColor(), bean2.getProductName(), bean2.getPrice(), bean2.getPicture(), bean2.getBarCode(), bean2.getPackageDict(), true);
            }
            else
            {
                bean = new Product_Checked_Flag(bean2.getProductID(), bean2.getColor(), bean2.getProductName(), bean2.getPrice(), bean2.getPicture(), bean2.getBarCode(), bean2.getPackageDict(), false);
            }
            mList_goods_withflag.add(bean);
        }
        // Reversal makes positions refer to the reversed order: a catalogue [A, B, C] shows as [C,
        // B, A], and position 0 is C.
        Collections.reverse(mList_goods_withflag);
    }

    private void getGoodsReturnedData_search()
    {
        // Copies the rows at the selected search positions into the return list, in HashSet
        // iteration order.
        if (mList_goods_withflag_search.size() > 0)
        {
            mList_goods_withoutflag_return_search.clear();
        }
        for (Integer position : mSet_pisition_search)
        {
            Product_Checked_Flag bean = mList_goods_withflag_search.get(position);
            mList_goods_withoutflag_return_search.add(bean);
        }
    }

    private void setGoodsPullReFreshListView()
    {
        mAddDiscountGoodsAdapter = new AddDiscountGoodsAdapter();
        pullToRefreshListView_adddiscount_dialog_goods.setAdapter(mAddDiscountGoodsAdapter);
        // Pulling is disabled, so this list only scrolls and takes taps.
        pullToRefreshListView_adddiscount_dialog_goods.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView_adddiscount_dialog_goods.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The tap toggles by the row checkbox's current state; getView sets that state
                // from mSet_pisition, so the two agree.
                GoodsViewHolder viewHolder = (GoodsViewHolder) view.getTag();
                if (viewHolder.checkbox.isChecked())
                {
                    mList_goods_withflag.get(position).setIschecked(false);
                    mSet_pisition.remove(position);

                }
                else if (!viewHolder.checkbox.isChecked())
                {
                    mList_goods_withflag.get(position).setIschecked(true);
                    mSet_pisition.add(position);

                }

                // Keeps the select-all label in step: with 4 products all ticked it reads "取消",
                // and unticking one switches it back to "全选".
                if (mSet_pisition.size() == mList_goods_withflag.size())
                {
                    mButton_all_goods.setText("取消");
                    isAll_goods = true;
                }
                else
                {
                    mButton_all_goods.setText("全选");
                    isAll_goods = false;
                }
                mAddDiscountGoodsAdapter.notifyDataSetChanged();
            }
        });
    }


    //------------------------开始商品部分-----------------------------//

    class AddDiscountGoodsAdapter extends BaseAdapter
    {

        /**
         * Adapter for the main dialog list; it reads mList_goods_withflag directly, so changes to
         * that list show on notifyDataSetChanged.
         */
        @Override
        public int getCount()
        {
            return mList_goods_withflag.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mList_goods_withflag.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup)
        {
            GoodsViewHolder viewHolder;
            // Standard view-holder recycling: a row view is inflated once and its child views are
            // kept in the tag.
            if (convertView == null)
            {
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_applylabel_dialog, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }

            Product_Checked_Flag bean = mList_goods_withflag.get(position);
            // Only a picture string longer than four characters is loaded, through
            // OperateUtils.getlittlephoto; anything shorter shows the launcher icon.
            if (bean.getPicture() != null && bean.getPicture().length() > 4)
            {
                Glide.with(LeastRepertory.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }
            else
            {
                // Clearing cancels any load still bound to a recycled view, so an old image cannot
                // land over the icon.
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null)
            {
                if (bean.getPrice() > 0)
                {
                    if (bean.getPrice() < 1)
                    {
                        // The "#.00" pattern drops a leading zero, so 0.5 formats as ".50" and the
                        // added "0" makes "¥0.50"; 12.3 becomes "¥12.30".
                        viewHolder.textview_price.setText("\u00A5" + "0" + df.format(bean.getPrice()));
                    }
                    else
                    {
                        viewHolder.textview_price.setText("\u00A5" + df.format(bean.getPrice()));
                    }

                }
                else
                {
                    // A zero or negative price shows a fixed zero text, and a null price shows
                    // "价格缺失".
                    viewHolder.textview_price.setText("\u00A5" + "0.00元");
                }
            }
            else
            {
                viewHolder.textview_price.setText("价格缺失");
            }
            // The pack line appears only when both colour and package values are present;
            // otherwise it is blanked so a recycled row keeps no old text.
            if (bean.getColor() != null && bean.getPackageDict() != null)
            {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }
            else
            {
                viewHolder.textview_pack.setText("");
            }
            // Checkbox state comes from mSet_pisition, not from the bean's flag.
            if (mSet_pisition.contains(position))
            {
                viewHolder.checkbox.setChecked(true);
            }
            else
            {
                viewHolder.checkbox.setChecked(false);
            }

            return convertView;
        }
    }

    class GoodsViewHolder
    {
        /**
         * Shared by both dialog adapters and stored as the row tag, so the item-click listeners
         * can read the row's checkbox.
         */
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_price;
        public TextView textview_pack;
        public CheckBox checkbox;
    }
    //------------------------结束商品部分-----------------------------//

    //------------------------搜索部分-----------------------------//
    private TextWatcher watcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

            // Every change of the search text rebuilds mList_goods_withflag_search from
            // mList_goods_withflag and empties the search selection, because old positions no
            // longer match the filtered rows.
            String ss = String.valueOf(charSequence);
            mSet_pisition_search.clear();
            if (charSequence.length() <= 0)
            {
                // Empty text restores every product; the contains check keeps a product from being
                // listed twice.
                mList_goods_withflag_search.clear();
                for (Product_Checked_Flag bean : mList_goods_withflag)
                {
                    if (!mList_goods_withflag_search.contains(bean))
                    {
                        mList_goods_withflag_search.add(bean);
                    }
                }
                // The search adapter can still be null here when the watcher fires before the
                // search panel has created it.
                if (mAddDiscountGoodsAdapter_search != null)
                {
                    mAddDiscountGoodsAdapter_search.notifyDataSetChanged();
                }
            }
            else
            {
                mList_goods_withflag_search.clear();
                for (Product_Checked_Flag bean : mList_goods_withflag)
                {

                    for (int j = 0; j < ss.length(); j++)
                    {
                        // Matching is a case-sensitive substring test on the product name: "Cola"
                        // matches "Cola Zero" but "cola" does not.
                        if (bean.getProductName().contains(ss))
                        {
                            if (!mList_goods_withflag_search.contains(bean))
                            {
                                mList_goods_withflag_search.add(bean);
                            }
                        }
                    }
                }
                mAddDiscountGoodsAdapter_search.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };

    /**
     * Same row rendering as AddDiscountGoodsAdapter, but reads the filtered list and takes its
     * ticks from mSet_pisition_search.
     */
    class AddDiscountGoodsAdapter_search extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mList_goods_withflag_search.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mList_goods_withflag_search.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            GoodsViewHolder viewHolder;
            if (convertView == null)
            {
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_applylabel_dialog, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_applylabel_dialog);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_name);
                viewHolder.textview_price = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_price);
                viewHolder.textview_pack = (TextView) convertView.findViewById(R.id.textview_applylabel_dialog_pack);
                viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_applylabel_check);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }
            Product_Checked_Flag bean = mList_goods_withflag_search.get(position);
            if (bean.getPicture() != null && bean.getPicture().length() > 4)
            {
                Glide.with(LeastRepertory.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }
            else
            {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            DecimalFormat df = new DecimalFormat("#.00");
            if (bean.getPrice() != null)
            {
                if (bean.getPrice() > 0)
                {
                    if (bean.getPrice() < 1)
                    {
                        viewHolder.textview_price.setText("\u00A5" + "0" + df.format(bean.getPrice()));
                    }
                    else
                    {
                        viewHolder.textview_price.setText("\u00A5" + df.format(bean.getPrice()));
                    }
                }
                else
                {
                    viewHolder.textview_price.setText("\u00A5" + "0.00元");
                }
            }
            else
            {
                viewHolder.textview_price.setText("价格缺失");
            }
            if (bean.getColor() != null && bean.getPackageDict() != null)
            {
                viewHolder.textview_pack.setText(bean.getColor() + bean.getPackageDict() + "包装");
            }
            else
            {
                viewHolder.textview_pack.setText("");
            }

            // Ticks come from the search selection set, which the watcher empties on each text
            // change, so filtering always shows every row unticked.
            if (mSet_pisition_search.contains(position))
            {
                viewHolder.checkbox.setChecked(true);
            }
            else
            {
                viewHolder.checkbox.setChecked(false);
            }

            return convertView;
        }
    }
    //------------------------结束搜索部分-----------------------------//

    //------------------------开始主adapter-----------------------------//
    class ViewHolder
    {
        /**
         * Row views for a reminder, filled from a GetRepertoryBean's picture, name, getInv and
         * getMinInv.
         */
        public ImageView imageview;
        public TextView textview_name;
        public TextView textview_inv;
        public TextView textview_remaininv;
    }

    /**
     * Reads mList_RepertoryBean on every call, so replacing the field in getRepertory1 or changing
     * it in place is seen after notifyDataSetChanged.
     */
    class LeastRepertoryAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mList_RepertoryBean.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mList_RepertoryBean.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leastrepertory, null);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.image_leastrepertory);
                viewHolder.textview_name = (TextView) convertView.findViewById(R.id.textview_leastrepertory_name);
                viewHolder.textview_inv = (TextView) convertView.findViewById(R.id.textview_leastrepertory_inv);
                viewHolder.textview_remaininv = (TextView) convertView.findViewById(R.id.textview_leastrepertory_remaininv);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GetRepertoryBean bean = mList_RepertoryBean.get(position);
            // Same picture rule as the dialog rows: strings of more than four characters are
            // loaded through Glide, others get the launcher icon.
            if (bean.getPicture() != null && bean.getPicture().length() > 4)
            {
                Glide.with(LeastRepertory.this).load(OperateUtils.getlittlephoto(bean.getPicture())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.imageview);
            }
            else
            {
                Glide.clear(viewHolder.imageview);
                viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
            }
            viewHolder.textview_name.setText(bean.getProductName());
            // Both numbers are shown by string concatenation with "", without any formatting.
            viewHolder.textview_inv.setText(bean.getInv() + "");
            viewHolder.textview_remaininv.setText(bean.getMinInv() + "");
            return convertView;
        }
    }
    //------------------------结束主adapter-----------------------------//
}
