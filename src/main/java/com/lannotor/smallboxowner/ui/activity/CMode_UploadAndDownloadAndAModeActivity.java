/*
 * Runs a door-open, tag-read, compare and shelve cycle for one mall. "OpenDoor" and "ReadRfid"
 * commands go out as Gson-serialized Mobile2Small messages through MqttService. Two broadcasts
 * come back: "DoorClosed" triggers a tag read, and "ReturnRfids" carries tag strings separated by
 * "--". The deduplicated tags are posted to the compare endpoint, and its result fills
 * mList_upload and mList_download, which both list adapters and the confirm dialogs read.
 * Confirming a list posts it as an on-shelf or off-shelf request; on success that list is cleared
 * and the screen switches to the other list if it still has items. The receiver is registered in
 * onCreate and unregistered either by the quit dialog or in onDestroy.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.CheckCmodeGoodsFromNetBean;
import com.lannotor.smallboxowner.bean.CheckCmodeGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.CheckCmodeGoodsToNetBean;
import com.lannotor.smallboxowner.bean.Cmode_download;
import com.lannotor.smallboxowner.bean.Cmode_download_result;
import com.lannotor.smallboxowner.bean.Cmode_upload;
import com.lannotor.smallboxowner.bean.Cmode_upload_result;
import com.lannotor.smallboxowner.bean.EpcBean;
import com.lannotor.smallboxowner.bean.Mobile2Small;
import com.lannotor.smallboxowner.bean.homepage.ContentBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.service.MqttService;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.SystemStatusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Every clickable view wired in initAction reports here through onClick, so a new button needs
 * both a listener there and a case in the switch.
 */
public class CMode_UploadAndDownloadAndAModeActivity extends FragmentActivity implements View.OnClickListener {
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shop record taken from the "shopbean" serializable extra; only its mall ID is read.
     */
    private ContentBean mBean;
    private Context mContext;
    /**
     * String concatenation in onCreate fills this and mMallID, so a null reference from the source
     * becomes the text "null" rather than a null String.
     */
    private String mUserID = null;
    private String mMallID = null;
    /**
     * Fixed-size view over the array split from the last ReturnRfids payload; it is replaced on
     * every reply.
     */
    private List<String> mList_string = null;
    /**
     * Tag list sent to the compare endpoint; it is cleared and refilled for each ReturnRfids
     * broadcast.
     */
    private List<EpcBean> mList_epcbean = new ArrayList<>();

    private Button mButton_back;
    private TextView mTextView_operate;
    private TextView mTextView_opendoor;
    private Button mButton_upload;
    private Button mButton_download;
    private Button mButton_again;
    private ListView mListView;
    private TextView mTextView_type;
    private LinearLayout mLinearLayout;


    /**
     * Both adapters are created lazily and set back to null on each compare result, so the next
     * setAdapter builds one bound to the new list object.
     */
    private UploadAdapter mUploadAdapter = null;
    private DownloadAdapter mDownloadAdapter = null;
    /**
     * Handles only the two actions added in mGattUpdateIntentFilter; the strings here must match
     * those.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // After the door closes, progress is shown and a tag read is requested; the tags come
            // back as the ReturnRfids broadcast handled in the next branch.
            if (action.equals("DoorClosed")) {
                //开始消息
                OperateUtils.showProgress(mContext, "数据处理中,请稍等...", false);
                OperateUtils.start();
                sendMsgToSmall(mMallID, mUserID, "ReadRfid");
            } else if (action.equals("ReturnRfids")) {
                //数据初始化
                if (mList_upload != null) {
                    mList_upload.clear();
                    if (mUploadAdapter != null) {
                        mUploadAdapter.notifyDataSetChanged();
                    }
                }
                if (mList_download != null) {
                    mList_download.clear();
                    if (mDownloadAdapter != null) {
                        mDownloadAdapter.notifyDataSetChanged();
                    }
                }
                // Pairs with the OperateUtils.start call made on DoorClosed or on the again
                // button.
                OperateUtils.stop();
                String data = intent.getStringExtra("ReturnRfids");
                if (data != null) {
                    LogHelper.println("门店的库存信息====" + data);
                    // Example: the payload "A--B--A" splits into ["A","B","A"], and the loop below
                    // keeps A and B.
                    String[] arr = data.split("--");
                    mList_string = Arrays.asList(arr);
                    mList_epcbean.clear();
                    for (String epcStr : mList_string) {
                        EpcBean epcBean = new EpcBean(epcStr);
                        // Duplicates are dropped only as far as EpcBean.equals recognizes them;
                        // with Object's identity equality every new bean would be kept.
                        if (!mList_epcbean.contains(epcBean)) {
                            mList_epcbean.add(epcBean);
                        }
                    }

                    // The request holds the mall ID and the tag list, serialized with fastjson;
                    // the digest is computed over that exact text, so msg_content must not change
                    // after this line.
                    CheckCmodeGoodsToNetBean bean = new CheckCmodeGoodsToNetBean(mMallID,mList_epcbean);
                    String msg_content = JSON.toJSONString(bean);
                    String data_digest = OperateUtils.getMD5_Base64(msg_content);
                    checkCmodeGoods(Constant.checkCmodeGoods, msg_content, data_digest, "MSG_BIZ_COMPARE_INV");

                } else {
                    // With no tag data the progress is closed here and an empty tag list is still
                    // posted, so the compare result alone decides which lists and buttons appear.
                    OperateUtils.dismissProgress();
                    ArrayList<EpcBean> list_null = new ArrayList<>();
                    CheckCmodeGoodsToNetBean bean = new CheckCmodeGoodsToNetBean(mMallID, list_null);

                    String msg_content = JSON.toJSONString(bean);
                    String data_digest = OperateUtils.getMD5_Base64(msg_content);
                    checkCmodeGoods(Constant.checkCmodeGoods, msg_content, data_digest, "MSG_BIZ_COMPARE_INV");
                }

            }
        }
    };


    /**
     * Reads mList_upload directly, so it must only be attached while that list is non-null; every
     * setAdapter call for it follows a null check or a fresh assignment.
     */
    class UploadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList_upload.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_upload.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cbox_upload, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_goods_upload);
                viewHolder.name = (TextView) convertView.findViewById(R.id.textview_name_upload);
                viewHolder.epc = (TextView) convertView.findViewById(R.id.textview_epc_upload);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CheckCmodeGoodsFromNetBean bean = mList_upload.get(position);
            // A picture value of four characters or fewer goes to the placeholder branch; for
            // example, a 4-character string shows the launcher icon, while a 5-character one is
            // loaded through Glide.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide
                        .with(CMode_UploadAndDownloadAndAModeActivity.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView);
            } else {
                // Clearing the Glide request on a recycled row stops an earlier, still-pending
                // load from landing in this row's image.
                Glide.clear(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.imageView.setBackgroundResource(R.mipmap.ic_launcher);
            }
            // Missing names and EPCs show fixed placeholder text ("unnamed", "uncoded") instead of
            // leaving the recycled row's old text.
            if (bean.getProductName() != null) {
                viewHolder.name.setText(bean.getProductName());
            } else {
                viewHolder.name.setText("未命名");
            }
            if (bean.getEpc() != null) {
                viewHolder.epc.setText(bean.getEpc());
            } else {
                viewHolder.epc.setText("未编码");
            }
            return convertView;
        }
    }

    /**
     * Mirrors UploadAdapter over mList_download with the download row layout and its own view IDs.
     */
    class DownloadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList_download.size();
        }

        @Override
        public Object getItem(int i) {
            return mList_download.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cbox_download, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_goods_download);
                viewHolder.name = (TextView) convertView.findViewById(R.id.textview_name_download);
                viewHolder.epc = (TextView) convertView.findViewById(R.id.textview_epc_download);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CheckCmodeGoodsFromNetBean bean = mList_download.get(position);

            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                Glide
                        .with(CMode_UploadAndDownloadAndAModeActivity.this)
                        .load(OperateUtils.getlittlephoto(bean.getPicture()))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(viewHolder.imageView);
            } else {
                Glide.clear(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.imageView.setBackgroundResource(R.mipmap.ic_launcher);
            }
            if (bean.getProductName() != null) {
                viewHolder.name.setText(bean.getProductName());
            } else {
                viewHolder.name.setText("未命名");
            }
            if (bean.getEpc() != null) {
                viewHolder.epc.setText(bean.getEpc());
            } else {
                viewHolder.epc.setText("未编码");
            }
            return convertView;
        }
    }

    /**
     * Shared by both adapters; each adapter fills it from its own layout's IDs.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView name;
        public TextView epc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbox3_uploadanddownload);
        // Tints the status bar with the primary color before any other setup.
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setTranslucentStatus(R.color.colorPrimary);
        mContext = this;
        // The shop extra is required: a missing extra makes getMallID fail on the next lines.
        mBean = (ContentBean) getIntent().getSerializableExtra("shopbean");
        mUserID = ""+MainActivity.getUserID();
        mMallID = "" + mBean.getMallID();
        initView();
        initAction();
        // Registration comes after initView because the receiver's path ends in HTTP callbacks
        // that change these views.
        registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());
    }

    /**
     * All six views share one listener, the activity itself.
     */
    private void initAction() {
        mButton_back.setOnClickListener(this);
        mTextView_operate.setOnClickListener(this);
        mTextView_opendoor.setOnClickListener(this);
        mButton_upload.setOnClickListener(this);
        mButton_download.setOnClickListener(this);
        mButton_again.setOnClickListener(this);
    }

    private void initView() {
        mButton_back = (Button) findViewById(R.id.button_back);
        mTextView_operate = (TextView) findViewById(R.id.textview_operate);
        mTextView_opendoor = (TextView) findViewById(R.id.textview_opendoor);
        mButton_upload = (Button) findViewById(R.id.button_upload);
        mButton_download = (Button) findViewById(R.id.button_download);
        mButton_again = (Button) findViewById(R.id.button_again);
        mListView = (ListView) findViewById(R.id.listview_smallepc);
        mTextView_type = (TextView) findViewById(R.id.textview_goodstype);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_operaterfid);
    }

    /**
     * The command is sent only while MqttService reports a connection; otherwise the service is
     * started and the command is dropped, so the user has to repeat the action.
     */
    private void sendMsgToSmall(String mallid, String userid, String cmd) {
        if (MqttService.getConnected()) {
            Mobile2Small bean = new Mobile2Small(mallid, userid, cmd);
            String json = new Gson().toJson(bean);
            MqttService.sendMsg(mContext, json);
        } else {
            LogHelper.showToast(mContext, "MQTT服务未连接,请稍等");
            MqttService.actionStart(this);
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is the case after a quit dialog has already unregistered it.
        try {
            unregisterReceiver(mGattUpdateReceiver);
        } catch (IllegalArgumentException e) {
            // 已在退出对话框中注销
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.println("调用了");
        // The service is started on every resume so later commands find a connection.
        MqttService.actionStart(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the quit dialog, and returning false without calling super keeps the key from
        // finishing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog_quit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 退出
     */
    private void showDialog_quit() {
        // && binds tighter than ||, so this reads as "upload list has items, or download list has
        // items"; pending items bring up the warning dialog.
        if (mList_upload != null && mList_upload.size() > 0 || mList_download != null && mList_download.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("库存数据异常,是否继续操作库存?");
            // Confirming the inventory warning does nothing, so the user stays on the screen; only
            // "ignore" leaves.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Quit order: tell the device to quit, unregister the receiver, broadcast a
                    // home-page refresh, then finish; onDestroy later absorbs the second
                    // unregister.
                    sendMsgToSmall(mMallID, mUserID, "Quit");
                    unregisterReceiver(mGattUpdateReceiver);
                    updataHomepage();
                    CMode_UploadAndDownloadAndAModeActivity.this.finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否退出?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Same quit sequence as the ignore button above, used when no items are
                    // pending.
                    sendMsgToSmall(mMallID, mUserID, "Quit");
                    unregisterReceiver(mGattUpdateReceiver);
                    updataHomepage();
                    CMode_UploadAndDownloadAndAModeActivity.this.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
    /**
     * 更新主页面
     */
    private void updataHomepage() {
        // Broadcasts the action "updatahomepage"; this class has no receiver for it.
        Intent intent = new Intent();
        intent.setAction("updatahomepage");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                showDialog_quit();
                break;
            case R.id.textview_operate:
                showDialog_quit();
                break;
            // Opening the door hides the results panel and all action buttons until the next
            // compare result shows them again.
            case R.id.textview_opendoor:
                sendMsgToSmall(mMallID, mUserID, "OpenDoor");
                mTextView_type.setText("");
                mLinearLayout.setVisibility(View.GONE);
                mButton_again.setVisibility(View.GONE);
                mButton_upload.setVisibility(View.GONE);
                mButton_download.setVisibility(View.GONE);
                break;
            case R.id.button_upload:
                // Acts only when the last compare result returned on-shelf items; the adapter is
                // reused and a confirmation dialog follows.
                if (mList_upload != null) {
                    if (mUploadAdapter == null) {
                        mUploadAdapter = new UploadAdapter();
                    }
                    mListView.setAdapter(mUploadAdapter);
                    mTextView_type.setText("上架列表");
                    showDialog_upload();
                }
                break;
            case R.id.button_download:
                // Same as the upload case, for the off-shelf list.
                if (mList_download != null) {
                    if (mDownloadAdapter == null) {
                        mDownloadAdapter = new DownloadAdapter();
                    }
                    mListView.setAdapter(mDownloadAdapter);
                    mTextView_type.setText("下架列表");
                    showDialog_download();
                }
                break;
            case R.id.button_again:
                //数据初始化
                OperateUtils.showProgress(mContext, "数据处理中,请稍等...", false);
                OperateUtils.start();
                sendMsgToSmall(mMallID, mUserID, "ReadRfid");
                if (mList_upload != null) {
                    mList_upload.clear();
                    if (mUploadAdapter != null) {
                        mUploadAdapter.notifyDataSetChanged();
                    }
                }
                if (mList_download != null) {
                    mList_download.clear();
                    if (mDownloadAdapter != null) {
                        mDownloadAdapter.notifyDataSetChanged();
                    }
                }
                mTextView_type.setText("");
                // The upload and download buttons stay hidden until the new compare result decides
                // which to show.
                mButton_upload.setVisibility(View.GONE);
                mButton_download.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Asks to shelve the count in mList_upload, for example "shelve 3 items?" for three rows; only
     * the confirm button sends anything.
     */
    private void showDialog_upload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("警告");
        builder.setMessage("是否上架" + mList_upload.size() + "件商品?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //网络操作
                String mallID = mMallID;
                String userId = mUserID;
                // Only each row's EPC is sent, together with the mall and user IDs, as a
                // MSG_BIZ_ON_SALE_TAGS request.
                ArrayList<EpcBean> beanArrayList = new ArrayList<>();
                for (CheckCmodeGoodsFromNetBean bean : mList_upload) {
                    beanArrayList.add(new EpcBean(bean.getEpc()));
                }
                Cmode_upload cmode_upload = new Cmode_upload(mallID,userId,beanArrayList);
                String msg_content = JSON.toJSONString(cmode_upload);
                String data_digest = OperateUtils.getMD5_Base64(msg_content);
                // Progress and OperateUtils.start come before the post; both HTTP callbacks call
                // stop and dismiss.
                OperateUtils.showProgress(mContext, "上架中...", false);
                OperateUtils.start();
                postJson_upload(Constant.cMode_upload, msg_content, data_digest, "MSG_BIZ_ON_SALE_TAGS");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks to take the count in mList_download off the shelf.
     */
    private void showDialog_download() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("警告");
        builder.setMessage("是否下架" + mList_download.size() + "件商品?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //网络操作
                String offShelfReson ="下架商品";
                String userId = mUserID;
                ArrayList<EpcBean> beanArrayList = new ArrayList<>();
                for (CheckCmodeGoodsFromNetBean bean : mList_download) {
                    beanArrayList.add(new EpcBean(bean.getEpc()));
                }
                Cmode_download cmode_download = new Cmode_download(offShelfReson,userId,beanArrayList);
                String msg_content = JSON.toJSONString(cmode_download);
                String data_digest = OperateUtils.getMD5_Base64(msg_content);
                // Shows its own progress text, then posts as MSG_BIZ_OFF_SHELVES.
                OperateUtils.showProgress(mContext, "下架中...", false);
                OperateUtils.start();
                postJson_download(Constant.cMode_download, msg_content, data_digest, "MSG_BIZ_OFF_SHELVES");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }



    @SuppressWarnings("deprecation")
    private void postJson_upload(String url, String msg_content, String data_digest, String msg_type) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams(); // 这里将你上传的内容封装成RequestParams

        params.put("msg_content", msg_content);
        params.put("msg_type", msg_type);
        params.put("data_digest", data_digest);

        LogHelper.println("url-------------" + url);
        LogHelper.println("msg_content-------------" + msg_content);
        LogHelper.println("msg_type-------------" + msg_type);
        LogHelper.println("data_digest-------------" + data_digest);
        client.post(url, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                OperateUtils.stop();
                LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
                // Any status other than 200 that still reaches onSuccess only dismisses progress
                // and shows the retry toast.
                if (statusCode == 200) {
                    String json = response.toString();
                    OperateUtils.dismissProgress();
                    LogHelper.println("数据过滤返回的数据===" + json);
                    Cmode_upload_result resultFromNet;
                    try {
                        // A parse error shows a toast and returns; the progress was already
                        // dismissed just above.
                        resultFromNet = new Gson().fromJson(json, Cmode_upload_result.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.showToast(mContext, "数据解析失败");
                        return;
                    }
                    if (resultFromNet != null) {
                        if (resultFromNet.getSuccess() != null) {
                            // success is compared as text; a value other than "true" or "false"
                            // ends the callback with no message.
                            if (resultFromNet.getSuccess().equals("true")) {
                                LogHelper.showToast(mContext, "上架成功");
                                // After shelving, the upload list is emptied and its button
                                // hidden; if off-shelf items remain, the screen switches to that
                                // list and shows its button.
                                mList_upload.clear();
                                if (mUploadAdapter != null) {
                                    mUploadAdapter.notifyDataSetChanged();
                                }
                                mButton_upload.setVisibility(View.GONE);
                                if (mList_download != null) {
                                    if (mList_download.size() > 0) {
                                        if (mDownloadAdapter == null) {
                                            mDownloadAdapter = new DownloadAdapter();
                                        }
                                        mListView.setAdapter(mDownloadAdapter);
                                        mButton_download.setVisibility(View.VISIBLE);
                                        mTextView_type.setText("下架列表");
                                    } else {
                                        mTextView_type.setText("");
                                    }
                                } else {
                                    mTextView_type.setText("");
                                }
                            } else if (resultFromNet.getSuccess().equals("false")) {
                                if (resultFromNet.getResponse() != null) {
                                    ArrayList<String> list = resultFromNet.getResponse();
                                    StringBuffer stringBuffer = new StringBuffer();
                                    // The rejected entries are sorted in natural String order and
                                    // joined one per line; for example ["B","A"] becomes "A\nB\n".
                                    Collections.sort(list);
                                    for (String ss : list) {
                                        stringBuffer.append(ss + "\n");
                                    }
                                    String errorinfo = stringBuffer.toString();
                                    // The title line joins a fixed "shelving failed" prefix with
                                    // the server's reason.
                                    showErrorInfo("上架失败,"+resultFromNet.getReason()+":", errorinfo);
                                } else {
                                    LogHelper.showToast(mContext, "上架失败,请重试");
                                }
                            }
                        } else {
                            LogHelper.showToast(mContext, "上架失败,请重试");
                        }
                    } else {
                        LogHelper.showToast(mContext, "上架失败,请重试");
                    }
                } else {
                    OperateUtils.dismissProgress();
                    LogHelper.showToast(mContext, "上架失败,请重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failure stops and dismisses just like the success path, so no progress dialog is
                // left open.
                OperateUtils.stop();
                LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
                OperateUtils.dismissProgress();
                LogHelper.showToast(mContext, "数据间通讯异常,上架失败,请重试");
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside touch; only the OK button closes it.
     */
    private void showErrorInfo(String reason, String errorinfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(reason+"\n" + errorinfo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Puts the reason in the title and the data in the body; it also can only be closed with OK.
     */
    private void showDialog_operateerror(String errorReason, String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(errorReason);
        builder.setMessage(data);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private void postJson_download(String url, String msg_content, String data_digest, String msg_type) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams(); // 这里将你上传的内容封装成RequestParams

        params.put("msg_content", msg_content);
        params.put("msg_type", msg_type);
        params.put("data_digest", data_digest);

        LogHelper.println("url-------------" + url);
        LogHelper.println("msg_content-------------" + msg_content);
        LogHelper.println("msg_type-------------" + msg_type);
        LogHelper.println("data_digest-------------" + data_digest);
        client.post(url, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                OperateUtils.stop();
                LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
                if (statusCode == 200) {
                    String json = response.toString();
                    OperateUtils.dismissProgress();
                    LogHelper.println("数据过滤返回的数据===" + json);
                    Cmode_download_result resultFromNet;
                    try {
                        resultFromNet = new Gson().fromJson(json, Cmode_download_result.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.showToast(mContext, "数据解析失败");
                        return;
                    }
                    if (resultFromNet != null) {
                        if (resultFromNet.getSuccess() != null) {
                            if (resultFromNet.getSuccess().equals("true")) {

                                LogHelper.showToast(mContext, "下架成功");
                                // After taking items off the shelf, the download list is emptied;
                                // if on-shelf items remain, the screen switches back to the upload
                                // list.
                                mList_download.clear();
                                if (mDownloadAdapter != null) {
                                    mDownloadAdapter.notifyDataSetChanged();
                                }
                                mButton_download.setVisibility(View.GONE);
                                if (mList_upload != null) {
                                    if (mList_upload.size() > 0) {
                                        mListView.setAdapter(mUploadAdapter);
                                        mButton_upload.setVisibility(View.VISIBLE);
                                        mTextView_type.setText("上架列表");
                                    } else {
                                        mTextView_type.setText("");
                                    }
                                } else {
                                    mTextView_type.setText("");
                                }
                            } else if (resultFromNet.getSuccess().equals("false")) {
                                // Only the server's reason is shown in the toast; the response
                                // list itself is not displayed.
                                if (resultFromNet.getResponse() != null) {
                                    LogHelper.showToast(mContext, "下架失败,原因:"+resultFromNet.getReason());
                                } else {
                                    LogHelper.showToast(mContext, "下架失败,请重试");
                                }
                            }
                        } else {
                            LogHelper.showToast(mContext, "下架失败,请重试");
                        }
                    } else {
                        LogHelper.showToast(mContext, "下架失败,请重试");
                    }
                } else {
                    OperateUtils.dismissProgress();
                    LogHelper.showToast(mContext, "下架失败,请重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                OperateUtils.stop();
                LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
                OperateUtils.dismissProgress();
                LogHelper.showToast(mContext, "数据间通讯异常,下架失败,请重试");

            }
        });
    }

    /**
     * Static because it only builds a filter; these two action strings must match the branches in
     * onReceive.
     */
    private static IntentFilter mGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ReturnRfids");
        intentFilter.addAction("DoorClosed");
        return intentFilter;
    }
    /**
     * Null means the last compare result had no items for that side; a successful shelve or
     * off-shelf call clears the list without setting it to null.
     */
    private ArrayList<CheckCmodeGoodsFromNetBean> mList_upload = null;
    private ArrayList<CheckCmodeGoodsFromNetBean> mList_download = null;
    @SuppressWarnings("deprecation")
    private void checkCmodeGoods(String url, String msg_content, String data_digest, String msg_type) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams(); // 这里将你上传的内容封装成RequestParams
        params.put("msg_content", msg_content);
        params.put("msg_type", msg_type);
        params.put("data_digest", data_digest);

        LogHelper.println("url-------------" + url);
        LogHelper.println("msg_content-------------" + msg_content);
        LogHelper.println("msg_type-------------" + msg_type);
        LogHelper.println("data_digest-------------" + data_digest);
        client.post(url, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The results panel is shown before the status check, so it also appears on
                // failure results.
                mLinearLayout.setVisibility(View.VISIBLE);
                LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
                if (statusCode == 200) {

                    String json = response.toString();
                    OperateUtils.dismissProgress();
                    LogHelper.println("数据过滤返回的数据===" + json);
                    CheckCmodeGoodsResultFromNet resultFromNet = new Gson().fromJson(json, CheckCmodeGoodsResultFromNet.class);
                    if (resultFromNet != null) {
                        if (resultFromNet.getSuccess() != null) {
                            if (resultFromNet.getSuccess().equals("true")) {
                                if (resultFromNet.getResponse() != null) {
                                    if (resultFromNet.getResponse().getErrorlist() != null) {
                                        // Tags the server flags are sorted and listed in a dialog
                                        // asking the user to remove the matching goods; the lists
                                        // below are still filled.
                                        ArrayList<String> errorlist = resultFromNet.getResponse().getErrorlist();
                                        StringBuffer stringBuffer = new StringBuffer();
                                        Collections.sort(errorlist);
                                        for (String ss : errorlist) {
                                            stringBuffer.append(ss + "\n");
                                        }
                                        showDialog_operateerror("请取出下列异常标签对应商品:",stringBuffer.toString());
                                    }
                                    // Both adapters are dropped so none stays bound to a list from
                                    // the previous round.
                                    mUploadAdapter = null;
                                    mDownloadAdapter = null;
                                    // A non-empty on-shelf list becomes mList_upload and labels
                                    // its button with the count, for example "shelve (2 items)";
                                    // an empty or missing one leaves the field null and hides the
                                    // button.
                                    if (resultFromNet.getResponse().getOnlist() != null && resultFromNet.getResponse().getOnlist().size() > 0) {
                                        mList_upload = resultFromNet.getResponse().getOnlist();
                                        mButton_upload.setVisibility(View.VISIBLE);
                                        mButton_upload.setText("上架(" + mList_upload.size() + "件)");
                                    } else {
                                        mList_upload = null;
                                        mButton_upload.setVisibility(View.GONE);
                                    }
                                    // Same rule for the off-shelf list and its button.
                                    if (resultFromNet.getResponse().getOfflist() != null && resultFromNet.getResponse().getOfflist().size() > 0) {
                                        mList_download = resultFromNet.getResponse().getOfflist();
                                        mButton_download.setVisibility(View.VISIBLE);
                                        mButton_download.setText("下架(" + mList_download.size() + "件)");
                                    } else {
                                        mList_download = null;
                                        mButton_download.setVisibility(View.GONE);
                                    }

                                    LogHelper.println("up--------" + mList_upload);
                                    LogHelper.println("down--------" + mList_download);
                                    // When both lists exist the upload list is shown first; the
                                    // download list is shown only when there is nothing to shelve.
                                    if (mList_upload != null && mList_download != null) {
                                        mUploadAdapter = new UploadAdapter();
                                        mListView.setAdapter(mUploadAdapter);
                                        mTextView_type.setText("上架列表");
                                    } else if (mList_upload != null && mList_download == null) {
                                        mUploadAdapter = new UploadAdapter();
                                        mListView.setAdapter(mUploadAdapter);
                                        mTextView_type.setText("上架列表");
                                    } else if (mList_upload == null && mList_download != null) {
                                        mDownloadAdapter = new DownloadAdapter();
                                        mListView.setAdapter(mDownloadAdapter);
                                        mTextView_type.setText("下架列表");
                                    }  else if (mList_upload == null && mList_download == null) {
                                        mTextView_type.setText("");
                                        mButton_upload.setVisibility(View.GONE);
                                        mButton_download.setVisibility(View.GONE);
                                        mList_upload = new ArrayList<CheckCmodeGoodsFromNetBean>();
                                        mUploadAdapter = new UploadAdapter();
                                        mListView.setAdapter(mUploadAdapter);

                                    }
                                    // The again button lets the user re-read tags after any
                                    // result.
                                    mButton_again.setVisibility(View.VISIBLE);
                                } else {
                                    LogHelper.showToast(mContext, "请刷新重试");
                                    mButton_again.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LogHelper.showToast(mContext, "请刷新重试");
                                mButton_again.setVisibility(View.VISIBLE);
                            }
                        } else {
                            LogHelper.showToast(mContext, "请刷新重试");
                            mButton_again.setVisibility(View.VISIBLE);
                        }
                    } else {
                        LogHelper.showToast(mContext, "请刷新重试");
                        mButton_again.setVisibility(View.VISIBLE);
                    }

                } else {
                    OperateUtils.dismissProgress();
                    LogHelper.showToast(mContext, "请刷新重试");
                    mButton_again.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
                OperateUtils.dismissProgress();
                LogHelper.showToast(mContext, "数据间通讯异常,请刷新重试");
                mLinearLayout.setVisibility(View.VISIBLE);
                mButton_again.setVisibility(View.VISIBLE);

            }
        });
    }
}
