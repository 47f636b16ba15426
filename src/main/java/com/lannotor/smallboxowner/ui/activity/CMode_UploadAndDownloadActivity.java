/*
 * Runs one stocking session for a mall: it reacts to "DoorClosed" and "ReturnRfids" broadcasts,
 * sends commands to the remote side through MqttService, and posts the scanned tag list to a
 * server for comparison. The server reply fills two shared lists, mList_upload (onlist) and
 * mList_download (offlist), which drive the two buttons and the single ListView through
 * UploadAdapter and DownloadAdapter. Confirming either list posts it back to the server, and a
 * success clears that list and switches the view to the other one. Leaving always goes through
 * showDialog_quit, which sends "Quit", unregisters the receiver, broadcasts a home page refresh
 * and finishes.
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
 * A single onClick switch handles every clickable view; the two adapters are inner classes because
 * they read the list fields of this activity directly.
 */
public class CMode_UploadAndDownloadActivity extends FragmentActivity implements View.OnClickListener{
	public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");
	private Button mButton_back, mButton_upload, mButton_download, mButton_again;//返回
	private TextView mTextView_operate, mTextView_opendoor,mTextView_type;
	private ListView mListView;//展示标签的ListView
	private LinearLayout mLinearLayout;
	private Context mContext;
	/**
	 * Both ids go into every MQTT message and into the server payloads, as strings.
	 */
	private String mUserID = null;//userid
	private String mMallID = null;//mallid
	private ContentBean mBean;
	/**
	 * Raw pieces of the last "ReturnRfids" payload after splitting on "--", duplicates included.
	 */
	private List<String> mList_string = null;
	/**
	 * Holds only first occurrences, in scan order, and is cleared and refilled on each tag report.
	 */
	private List<EpcBean> mList_epcbean = new ArrayList<>();//去重后的epc列表
	/**
	 * Both adapters are set to null whenever a new comparison result arrives, so they are rebuilt
	 * around the new list objects.
	 */
	private UploadAdapter mUploadAdapter = null;
	private DownloadAdapter mDownloadAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cbox3_uploadanddownload);
		SystemStatusManager tintManager = new SystemStatusManager(this);//通知栏
		tintManager.setTranslucentStatus(R.color.colorPrimary);//通知栏
		mContext = this;
		mBean = (ContentBean) getIntent().getSerializableExtra("shopbean");
		// Appending "" turns the id into text so it can be placed in Mobile2Small and the server
		// payloads.
		mUserID = MainActivity_Stuff.getUserID()+"";
		// getSerializableExtra returns null when "shopbean" is absent, and this call would then
		// throw NullPointerException, so callers must always pass the bean.
		mMallID = mBean.getMallID()+"";
		//初始化
		initView();
		// initAction must run after initView, because it sets listeners on the views that initView
		// looks up.
		initAction();
		// The receiver is registered here, not in onResume, so door and tag events are caught for
		// the whole life of the activity. It is unregistered either by the quit dialogs or in
		// onDestroy.
		registerReceiver(mGattUpdateReceiver, mGattUpdateIntentFilter());
	}
	//监听
	private void initAction() {
		mButton_back.setOnClickListener(this);
		// The operate text behaves like the back button and opens the same quit dialog.
		mTextView_operate.setOnClickListener(this);
		mTextView_opendoor.setOnClickListener(this);
		mButton_upload.setOnClickListener(this);
		mButton_download.setOnClickListener(this);
		mButton_again.setOnClickListener(this);
	}


	//初始化布局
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
	 * Serializes a Mobile2Small bean with Gson and sends it only while MQTT is connected.
	 * Otherwise the command is not queued: the user gets a toast, the service is asked to start,
	 * and the action has to be triggered again.
	 */
	private void sendMsgToSmall(String mallid, String userid, String cmd) {
		if (MqttService.getConnected()){
			Mobile2Small bean = new Mobile2Small(mallid,userid,cmd);
			Gson gson = new Gson();
			String json = gson.toJson(bean);
			MqttService.sendMsg(mContext,json);
		}else {
			LogHelper.showToast(mContext,"MQTT服务未连接,请稍等");
			MqttService.actionStart(CMode_UploadAndDownloadActivity.this);
		}
	}

	/**
	 * Drives the scan cycle. "DoorClosed" asks for a tag read, and "ReturnRfids" carries the tags
	 * that are then sent to checkCmodeGoods.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The filter delivers only the two registered actions, so action is not null here.
			if (action.equals("DoorClosed")){
				//关门
				//显示进度条
				OperateUtils.showProgress(mContext, "数据处理中,请稍等...", false);
				//开启超时器
				OperateUtils.start();
				// The progress dialog and the timeout started just above stay up until the tag
				// reply arrives, or until checkCmodeGoods dismisses them.
				sendMsgToSmall(mMallID, mUserID, "ReadRfid");
			}else if (action.equals("ReturnRfids")){
				//1.清空数据,刷新页面
				//重置状态
				if (mList_upload != null) {
					// Old results are cleared before new data is handled so the list never shows
					// rows from a previous scan.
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
				// A reply has arrived, so the timeout started on door close or rescan is stopped.
				OperateUtils.stop();
				//有数据传递过来
				String data = intent.getStringExtra("ReturnRfids");
				//2.判断数据是否为空
				if (data != null){
					LogHelper.println("门店的库存信息===="+data);
					//分割，去除重复
					String[] split = data.split("--");
					mList_string = Arrays.asList(split);
					mList_epcbean.clear();
					//list集合，去除重复，转为list，epcbean
					for (String epc :mList_string) {
						EpcBean bean = new EpcBean(epc);
						// contains uses EpcBean.equals, so duplicates are dropped only as far as
						// that method treats two beans as equal. The scan is linear per tag, and
						// the first occurrence keeps its position.
						if (!mList_epcbean.contains(bean)) {
							mList_epcbean.add(bean);
						}
					}
					//数据给到服务器
					CheckCmodeGoodsToNetBean mCheckCmodeGoodsToNetBean = new CheckCmodeGoodsToNetBean(mMallID,mList_epcbean);
					String msg_content = JSON.toJSONString(mCheckCmodeGoodsToNetBean);
					// The digest is computed over the exact msg_content string that is posted, so
					// both must come from the same serialization.
					String data_digest = OperateUtils.getMD5_Base64(msg_content);
					// All server calls send msg_content, msg_type and data_digest as form fields;
					// this one uses the comparison message type.
					checkCmodeGoods(Constant.checkCmodeGoods,msg_content,data_digest,"MSG_BIZ_COMPARE_INV");
				}else {
					//回调null,用空列表访问服务器,更新mList数据
					OperateUtils.dismissProgress();
					ArrayList<EpcBean>  list_null = new ArrayList<>();
					// An empty tag list is still posted, so the server reply resets the on and off
					// lists the same way a real scan would.
					CheckCmodeGoodsToNetBean mCheckCmodeGoodsToNetBean = new CheckCmodeGoodsToNetBean(mMallID,list_null);
					String msg_content = JSON.toJSONString(mCheckCmodeGoodsToNetBean);
					String data_digest = OperateUtils.getMD5_Base64(msg_content);
					checkCmodeGoods(Constant.checkCmodeGoods,msg_content,data_digest,"MSG_BIZ_COMPARE_INV");
				}
			}
		}
	};

	/**
	 * These action strings must match exactly what the broadcasting side sends; other actions
	 * never reach the receiver.
	 */
	private static IntentFilter mGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ReturnRfids");
		intentFilter.addAction("DoorClosed");
		return intentFilter;
	}

	@Override
	protected void onDestroy() {
		try {
			// The quit dialogs may already have unregistered the receiver, and a second
			// unregisterReceiver throws IllegalArgumentException, which is ignored here.
			unregisterReceiver(mGattUpdateReceiver);
		} catch (IllegalArgumentException e) {
			//已在退出时注销
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requests MQTT startup each time the activity becomes visible, so commands sent from this
		// screen have a connection to use.
		MqttService.actionStart(CMode_UploadAndDownloadActivity.this);

	}
	/**
	 * 屏蔽返回键
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is skipped for the back key, so leaving the screen is decided only by the quit
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showDialog_quit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	//提示返回
	private void showDialog_quit() {
		// If either list still holds items, the dialog warns that stock data is abnormal. Here
		// "确定" only closes the dialog, and "忽略" is the way out.
		if ((mList_upload != null && mList_upload.size() > 0)|| (mList_download != null && mList_download.size() > 0)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("库存数据异常,是否继续操作库存?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//退出mqtt
					sendMsgToSmall(mMallID,mUserID,"Quit");
					unregisterReceiver(mGattUpdateReceiver);
					//重新刷新首页数据
					updataHomepage();
					finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否退出?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//退出mqtt
					sendMsgToSmall(mMallID,mUserID,"Quit");
					// Same exit sequence as the warning dialog, reached when no items remain in
					// either list.
					unregisterReceiver(mGattUpdateReceiver);
					updataHomepage();
					finish();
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
	}

	/**
	 * Sends a plain broadcast with the "updatahomepage" action; any receiver registered for that
	 * action reloads its data.
	 */
	private void updataHomepage() {
		Intent intent = new Intent();
		intent.setAction("updatahomepage");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			//返回
			case R.id.button_back:
				showDialog_quit();
				break;
			case R.id.textview_operate:
				showDialog_quit();
				break;
			//重新开门
			case R.id.textview_opendoor:
				// The door is reopened and the result area is hidden. It reappears only when the
				// next door close and tag report go through checkCmodeGoods again.
				sendMsgToSmall(mMallID,mUserID,"OpenDoor");
				//1.显示页面
				mTextView_type.setText("");
				mLinearLayout.setVisibility(View.GONE);
				mButton_again.setVisibility(View.GONE);
				mButton_upload.setVisibility(View.GONE);
				mButton_download.setVisibility(View.GONE);
				break;
			//上架
			case R.id.button_upload:
				//1显示listview
				if (mList_upload != null){
					if (mUploadAdapter == null) {
						mUploadAdapter = new UploadAdapter();
					}
					mListView.setAdapter(mUploadAdapter);
					mTextView_type.setText("上架列表");
					showDialog_upload();
				}
				break;
			//下架
			case R.id.button_download:
				//1显示listview
				if (mList_download != null){
					if (mDownloadAdapter == null) {
						mDownloadAdapter = new DownloadAdapter();
					}
					mListView.setAdapter(mDownloadAdapter);
					mTextView_type.setText("下架列表");
					showDialog_download();
				}
				break;
			//再次扫描
			case R.id.button_again:
				// A rescan repeats the door close path directly: progress and timeout first, then
				// the read command, then the old results are cleared and both action buttons are
				// hidden.
				OperateUtils.showProgress(mContext, "数据处理中,请稍等...", false);
				OperateUtils.start();
				sendMsgToSmall(mMallID, mUserID, "ReadRfid");
				//设置不可见
				if (mList_upload != null){
					mList_upload.clear();
					if (mUploadAdapter != null) {
						mUploadAdapter.notifyDataSetChanged();
					}
				}
				if (mList_download != null){
					mList_download.clear();
					if (mDownloadAdapter != null) {
						mDownloadAdapter.notifyDataSetChanged();
					}
				}
				mTextView_type.setText("");//商品种类无
				mButton_upload.setVisibility(View.GONE);//上架无
				mButton_download.setVisibility(View.GONE);//下架无
				break;
		}
	}

	/**
	 * null means the last comparison returned no items of that kind. Otherwise the field is the
	 * list object from the server reply, and the adapters read it on every call.
	 */
	private ArrayList<CheckCmodeGoodsFromNetBean> mList_upload = null;
	private ArrayList<CheckCmodeGoodsFromNetBean> mList_download = null;
	//上架数据提示框
	private void showDialog_upload() {
		AlertDialog.Builder  builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("警告");
		builder.setMessage("是否上架" + mList_upload.size() + "件商品?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String mallid =mMallID;
				String userid =mUserID;
				ArrayList<EpcBean> mList_epc = new ArrayList<>();
				for (CheckCmodeGoodsFromNetBean bean : mList_upload) {
					EpcBean epcBean = new EpcBean(bean.getEpc());
					mList_epc.add(epcBean);
				}
				Cmode_upload cmode_upload = new Cmode_upload(mallid, userid, mList_epc);
				String msg_content = JSON.toJSONString(cmode_upload);
				String data_digest = OperateUtils.getMD5_Base64(msg_content);
				OperateUtils.showProgress(mContext, "上架中...", false);
				// The timeout runs during the post and is stopped first in both response
				// callbacks.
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

	//下架数据提示框
	private void showDialog_download() {
		AlertDialog.Builder  builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("警告");
		builder.setMessage("是否下架" + mList_download.size() + "件商品?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The off-shelf payload carries a fixed reason text and the user id, but not the
				// mall id that the upload payload uses.
				String offShelfReson = "下架商品";
				String userid =mUserID;
				ArrayList<EpcBean> mList_epc_download = new ArrayList<>();
				for (CheckCmodeGoodsFromNetBean bean : mList_download) {
					EpcBean epcBean = new EpcBean(bean.getEpc());
					mList_epc_download.add(epcBean);
				}
				Cmode_download cmode_download = new Cmode_download(offShelfReson, userid, mList_epc_download);
				String msg_content = JSON.toJSONString(cmode_download);
				String data_digest = OperateUtils.getMD5_Base64(msg_content);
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

	//上架-提交服务器
	private void postJson_upload(String url,String msg_content, String data_digest, String msg_type) {
		//带有http和https请求对象
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		//通过RequestParams绑定参数
		RequestParams params = new RequestParams();
		params.put("msg_content",msg_content);
		params.put("msg_type",msg_type);
		params.put("data_digest",data_digest);
		LogHelper.println("url-------------" + url);
		LogHelper.println("msg_content-------------" + msg_content);
		LogHelper.println("msg_type-------------" + msg_type);
		LogHelper.println("data_digest-------------" + data_digest);
		//发起post请求,传入url,参数
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The timer is stopped before anything else, so a late timeout does not fire after
				// a reply.
				OperateUtils.stop();
				LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
				// Any other success status dismisses the progress and asks the user to retry.
				if (statusCode == 200) {

					String json = response.toString();
					OperateUtils.dismissProgress();
					LogHelper.println("数据过滤返回的数据===" + json);
					Cmode_upload_result resultFromNet = null;
					try {
						Gson gson = new Gson();
						// A parse failure shows a toast and returns; the progress was already
						// dismissed just above.
						resultFromNet = gson.fromJson(json, Cmode_upload_result.class);
					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.showToast(mContext, "数据解析失败");
						return;
					}
					//判断
					if (resultFromNet != null) {
						if (resultFromNet.getSuccess() != null) {
							// success is compared as text. A value other than "true" or "false"
							// ends with no message at all.
							if (resultFromNet.getSuccess().equals("true")) {
								LogHelper.showToast(mContext, "上架成功");
								//上架成功了还需要判断下架还有没有数据
								//1.清空数据
								mList_upload.clear();
								if (mUploadAdapter != null) {
									//2.刷新页面
									mUploadAdapter.notifyDataSetChanged();
								}
								//隐藏按钮
								mButton_upload.setVisibility(View.GONE);
								//3.判断有没有下架内容
								if (mList_download != null){
									if (mList_download.size() > 0) {
										//显示下架
										if (mDownloadAdapter == null) {
											mDownloadAdapter = new DownloadAdapter();
										}
										mListView.setAdapter(mDownloadAdapter);
										mButton_download.setVisibility(View.VISIBLE);
										//显示data
										mTextView_type.setText("下架列表");
									}else {
										//都没有
										mTextView_type.setText("");
									}
								}else {
									//只有上架
									mTextView_type.setText("");
								}
							} else if (resultFromNet.getSuccess().equals("false")) {
								if (resultFromNet.getResponse() != null) {
									//返回的标签错误,排序，提示，同时显示错误的epc
									ArrayList<String> list = resultFromNet.getResponse();
									StringBuffer stringBuffer = new StringBuffer();
									// The rejected tags are sorted in place and listed one per
									// line; for example ["B2","A1"] becomes "A1\nB2\n" under the
									// reason line.
									Collections.sort(list);
									for (String ss :list){
										stringBuffer.append(ss+"\n");
									}
									String errorinfo = stringBuffer.toString();
									String reason = resultFromNet.getReason();
									showErrorInfo("上架失败,"+reason+":",errorinfo);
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
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				OperateUtils.stop();
				LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
				OperateUtils.dismissProgress();
				LogHelper.showToast(mContext, "数据间通讯异常,上架失败,请重试");
			}
		});
	}

	//提交时的错误显示
	private void showErrorInfo(String reson, String errorinfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(reson+"\n"+errorinfo);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	//错误显示
	private void showDialog_operateerror( String errorReason, String data) {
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

	//下架-提交服务器
	private void postJson_download(String url,String msg_content, String data_digest, String msg_type) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("msg_content",msg_content);
		params.put("msg_type",msg_type);
		params.put("data_digest",data_digest);
		LogHelper.println("url-------------" + url);
		LogHelper.println("msg_content-------------" + msg_content);
		LogHelper.println("msg_type-------------" + msg_type);
		LogHelper.println("data_digest-------------" + data_digest);
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				OperateUtils.stop();
				LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
				if (statusCode == 200) {

					String json = response.toString();
					OperateUtils.dismissProgress();
					LogHelper.println("数据过滤返回的数据===" + json);
					Cmode_download_result resultFromNet = null;
					try {
						Gson gson = new Gson();
						resultFromNet = gson.fromJson(json, Cmode_download_result.class);
					} catch (Exception e) {
						e.printStackTrace();
						LogHelper.showToast(mContext, "数据解析失败");
						return;
					}
					//判断
					if (resultFromNet != null) {
						if (resultFromNet.getSuccess() != null) {
							if (resultFromNet.getSuccess().equals("true")) {
								LogHelper.showToast(mContext, "下架成功");
								//下架成功了还需要判断上架还有没有数据
								//1.清空数据
								mList_download.clear();
								if (mDownloadAdapter != null) {
									//2.刷新页面
									mDownloadAdapter.notifyDataSetChanged();
								}
								//隐藏按钮
								mButton_download.setVisibility(View.GONE);
								//3.判断有没有上架内容
								if (mList_upload != null){
									if (mList_upload.size() > 0) {
										//显示上架
										if (mUploadAdapter == null) {
											mUploadAdapter = new UploadAdapter();
										}
										mListView.setAdapter(mUploadAdapter);
										mButton_upload.setVisibility(View.VISIBLE);
										//显示data
										mTextView_type.setText("上架列表");
									}else {
										//都没有
										mTextView_type.setText("");
									}
								}else {
									//只有下架
									mTextView_type.setText("");
								}
							} else if (resultFromNet.getSuccess().equals("false")) {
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
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				OperateUtils.stop();
				LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
				OperateUtils.dismissProgress();
				LogHelper.showToast(mContext, "数据间通讯异常,下架失败,请重试");
			}
		});
	}

	//根据标签数据(差异)，获取服务器数据
	private void checkCmodeGoods( String url,String msg_content, String data_digest, String msg_type) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		RequestParams params = new RequestParams();
		params.put("msg_content",msg_content);
		params.put("msg_type",msg_type);
		params.put("data_digest",data_digest);
		LogHelper.println("url-------------" + url);
		LogHelper.println("msg_content-------------" + msg_content);
		LogHelper.println("msg_type-------------" + msg_type);
		LogHelper.println("data_digest-------------" + data_digest);
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The result area is shown before the status check, and the failure callback shows
				// it as well, so it appears after every reply.
				mLinearLayout.setVisibility(View.VISIBLE);
				LogHelper.println("onSuccess--------JSONObject-----response--------------" + response);
				if (statusCode == 200) {
					String json = response.toString();
					OperateUtils.dismissProgress();
					LogHelper.println("数据过滤返回的数据===" + json);
					CheckCmodeGoodsResultFromNet resultFromNet = null;
						Gson gson = new Gson();
						resultFromNet = gson.fromJson(json, CheckCmodeGoodsResultFromNet.class);
						//得到基本比对数据
					if (resultFromNet != null) {
						if (resultFromNet.getSuccess() != null) {
							if (resultFromNet.getSuccess().equals("true")) {
								if (resultFromNet.getResponse() != null) {
									//判断错误数据
									if ( resultFromNet.getResponse().getErrorlist() != null) {
										ArrayList<String>  errorlist = resultFromNet.getResponse().getErrorlist();
										StringBuffer stringBuffer = new StringBuffer();
										// Error tags are sorted and shown one per line in a dialog
										// that cannot be dismissed by cancelling, before the lists
										// are rebuilt.
										Collections.sort(errorlist);
										for (String ss : errorlist) {
											stringBuffer.append(ss+"\n");
										}
										showDialog_operateerror("请取出下列异常标签对应商品:", stringBuffer.toString());
									}
									// Dropping both adapters makes later clicks build new ones
									// bound to the replaced list fields.
									mUploadAdapter = null;
									mDownloadAdapter = null;
									//判断上架元素
									if (resultFromNet.getResponse().getOnlist() != null && resultFromNet.getResponse().getOnlist().size() > 0){
										mList_upload = resultFromNet.getResponse().getOnlist();
										mButton_upload.setVisibility(View.VISIBLE);
										// The label shows the count; for example 3 items gives
										// "上架(3件)".
										mButton_upload.setText("上架("+  mList_upload.size()+"件)");
									}else {
										mList_upload = null;
										mButton_upload.setVisibility(View.GONE);
									}
									//判断下架元素
									if (resultFromNet.getResponse().getOfflist() != null  && resultFromNet.getResponse().getOfflist().size() >0 ){
										mList_download = resultFromNet.getResponse().getOfflist();
										mButton_download.setVisibility(View.VISIBLE);
										mButton_download.setText("下架("+  mList_download.size()+"件)");
									}else {
										mList_download = null;
										mButton_download.setVisibility(View.GONE);
									}
									// When both lists have items, the on list is shown first, and
									// the off list is reached through its button.
									if (mList_upload != null && mList_download != null) {
										mUploadAdapter = new UploadAdapter();
										mListView.setAdapter(mUploadAdapter);
										mTextView_type.setText("上架列表");
									}else if ((mList_upload != null) && (mList_download == null)){
										mUploadAdapter = new UploadAdapter();
										mListView.setAdapter(mUploadAdapter);
										mTextView_type.setText("上架列表");
									}else if ((mList_upload == null) && (mList_download != null)){
										mDownloadAdapter = new DownloadAdapter();
										mListView.setAdapter(mDownloadAdapter);
										mTextView_type.setText("下架列表");
									}else if ((mList_upload == null) && (mList_download == null)){
										mTextView_type.setText("");
										mButton_upload.setVisibility(View.GONE);
										mButton_download.setVisibility(View.GONE);
										// With nothing to show, an empty list and adapter replace
										// the old rows, so the view is cleared and later size
										// checks see zero instead of null.
										mList_upload = new ArrayList<CheckCmodeGoodsFromNetBean>();
										mUploadAdapter = new UploadAdapter();
										mListView.setAdapter(mUploadAdapter);
									}
								} else {
									LogHelper.showToast(mContext, "请刷新重试");
								}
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
					OperateUtils.dismissProgress();
					LogHelper.showToast(mContext, "请刷新重试");
					mButton_again.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LogHelper.println("onFailure--------JSONObject-----errorResponse--------------" + errorResponse);
				OperateUtils.dismissProgress();
				LogHelper.showToast(mContext, "数据间通讯异常,请刷新重试");
				mButton_again.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * getCount and getView read mList_upload at call time, so this adapter may be attached only
	 * while that field is not null.
	 */
	class UploadAdapter extends BaseAdapter{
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when no recycled view is offered; its child views are
			// cached in the tag so they are not looked up again.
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
			// A picture string longer than 4 characters is loaded as a thumbnail. Otherwise any
			// pending Glide load for this recycled view is cleared, so an earlier row's image
			// cannot appear, and the launcher icon is set as the background.
			if (bean.getPicture() != null && bean.getPicture().length() > 4) {
				Glide.with(CMode_UploadAndDownloadActivity.this)
						.load(OperateUtils.getlittlephoto(bean.getPicture()))
						.placeholder(R.mipmap.ic_launcher)
						.error(R.mipmap.ic_launcher)
						.into(viewHolder.imageView);
			} else {
				//网络图片缺失
				Glide.clear(viewHolder.imageView);
				viewHolder.imageView.setImageDrawable(null);
				viewHolder.imageView.setBackgroundResource(R.mipmap.ic_launcher);
			}
			// Null names and EPCs get placeholder text, so a recycled row never keeps the previous
			// row's values.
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
	 * Mirrors UploadAdapter over mList_download, using the download row layout and view ids.
	 */
	class DownloadAdapter extends BaseAdapter{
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
		public View getView(int position, View convertView, ViewGroup parent) {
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
			// Same picture rule as the upload rows: more than 4 characters loads, anything else
			// clears the view and shows the launcher icon.
			if (bean.getPicture() != null && bean.getPicture().length() > 4) {
				Glide.with(CMode_UploadAndDownloadActivity.this)
						.load(OperateUtils.getlittlephoto(bean.getPicture()))
						.placeholder(R.mipmap.ic_launcher)
						.error(R.mipmap.ic_launcher)
						.into(viewHolder.imageView);
			} else {
				//网络图片缺失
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
	 * Shared by both adapters, since both row layouts expose the same image, name and EPC views.
	 */
	class ViewHolder {
		public ImageView imageView;
		public TextView name;
		public TextView epc;
	}
}
