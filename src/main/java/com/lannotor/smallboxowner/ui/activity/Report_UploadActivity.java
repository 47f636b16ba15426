/*
 * Shows a paged report of on-shelf records for the current supplier, filtered by chosen goods,
 * chosen shops and a start and end date-time range. The goods and shop lists come from a cached
 * JSON string read in setChildContent. The pick dialogs mark chosen rows by position in two shared
 * sets, which onClick turns into comma-joined ID strings when the search button is pressed. A
 * search posts a Report_UploadToNet body through query1 for page 0; its first non-empty answer
 * installs the list adapter and the pull listeners, after which pull-down and load-more call
 * queryOther with the same request bean and an updated page. Network callbacks hand results to the
 * UI thread, and every response path ends in onLoad, which stops the list spinners and redraws
 * rows.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.Product_Checked_Flag;
import com.lannotor.smallboxowner.bean.Report_UploadBean;
import com.lannotor.smallboxowner.bean.Report_UploadResult;
import com.lannotor.smallboxowner.bean.Report_UploadToNet;
import com.lannotor.smallboxowner.bean.ShopsAndGoodsResultFromNet;
import com.lannotor.smallboxowner.bean.ShopsBean_Checked;
import com.lannotor.smallboxowner.bean.ShopsBean_Checked_Flag;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上架表
 * 
 * @function 提供一个查看上架记录的界面，可按商品、店铺和时间段查询
 * 
 */
public class Report_UploadActivity extends BaseActivity {

	/**
	 * Media type of every request body built in query1 and queryOther; each request also sets a
	 * matching Content-Type header.
	 */
	public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Result list of on-shelf rows. Its adapter and pull listeners are attached only by query1,
	 * after the first non-empty answer, so until then this class gives it no refresh or load-more
	 * listener.
	 */
	private PullToRefreshSwipeMenuListView pullToRefreshListView_reportPage_upload = null;// 上架
	/**
	 * This tells queryOther to append rows on load-more. When false, page 0 replaces the rows on
	 * pull-down.
	 */
	private boolean isLoad = false;// 是否加载更多
	/**
	 * Set when a page comes back empty; while true, pull-down and load-more only stop the
	 * spinners. Only the non-empty branch of query1 sets it back to false, so paging can start
	 * again only after a new search returns rows.
	 */
	private boolean isEnd = false;// 是否加载到最后一条数据
	private Button mButton_Search;
	private TextView mTextView_startdate;
	private TextView mTextView_enddate;
	private TextView mTextView_starttime;
	private TextView mTextView_endtime;

	/**
	 * Current date and time, captured once by initYMDHM. The month is stored 1-based (1-12) for
	 * display, while the date pickers are given cal's 0-based month.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;// 年月日时分

	/**
	 * Each showDialog_* method builds a new Dialog on every call and stores it here, so that
	 * dialog's own confirm button can dismiss it.
	 */
	private Dialog mDialog_startdate;
	private Dialog mDialog_enddate;
	private Dialog mDialog_starttime;
	private Dialog mDialog_endtime;
	/**
	 * Last picked date text (year-month-day, unpadded) and time text (H:mm). The two date dialogs
	 * share YMD and the two time dialogs share HM; each confirm button copies the value into its
	 * own TextView.
	 */
	private String YMD;
	private String HM;
	/**
	 * Calendar from initYMDHM; the date dialogs read its raw 0-based MONTH.
	 */
	private Calendar cal;

	/**
	 * Rows of a page fetched by queryOther, then appended to or swapped into the shown list.
	 */
	private List<Report_UploadBean> mList_ReportPage_Repertory_Add = null;// 查询完数据要添加的list
	/**
	 * Rows drawn by ReportUploadAdapter. query1 reassigns this field, and queryOther changes the
	 * list in place.
	 */
	private List<Report_UploadBean> mList_ReportPage_Repertory = null;// 查询完数据的list
	private ReportUploadAdapter mReportUploadAdapter = null;// 适配器

	/* 商品、门店dialog以及成员 */
	private Dialog mDialog_goods;
	private Dialog mDialog_shops;
	private PullToRefreshListView mPullToRefreshListView_goods;// 商品列表
	private PullToRefreshListView mPullToRefreshListView_shops;// 门店列表
	private Button mButton_no_goods;
	private Button mButton_yes_goods;
	private TextView mButton_all_goods;// 全选
	private Button mButton_no_shops;
	private Button mButton_yes_shops;
	private TextView mButton_all_shops;// 全选

	private Adapter_goods mAdapter_goods = null;// 商品适配器
	private Adapter_shops mAdapter_shops = null;// 门店适配器

	/**
	 * Source lists parsed from the cached info in setChildContent. They stay null when the cache
	 * is empty, and initShopsData and initGoodsData then replace them with empty lists.
	 */
	private ArrayList<ShopsBean_Checked> mList_shops_withoutflag = null;// 门店集合
	private ArrayList<Product_Checked_AllJson> mList_goods_withoutflag = null;// 商品集合

	/**
	 * Display copies rebuilt from the source lists each time a pick dialog opens; the shop copy is
	 * reversed.
	 */
	private ArrayList<ShopsBean_Checked_Flag> mList_shops_withflag = new ArrayList<ShopsBean_Checked_Flag>();
	private ArrayList<Product_Checked_Flag> mList_goods_withflag = new ArrayList<Product_Checked_Flag>();

	/**
	 * Positions, within the withflag lists, of the rows the user has checked. They outlive the
	 * dialogs, so reopening a dialog restores the checks, and onClick maps them to IDs.
	 */
	private Set<Integer> mSet_pisition_goods = new HashSet<Integer>();// 记录存储商品被选中项的位置
	private Set<Integer> mSet_pisition_shops = new HashSet<Integer>();// 记录存储门店被选中项的位置
	/**
	 * These flags mirror whether every row is checked; they are read when a dialog opens to choose
	 * the select-all button text.
	 */
	private boolean isAll_goods = false;// 商品的全选按钮初始化
	private boolean isAll_shops = false;// 门店的全选按钮初始化

	/**
	 * Page number sent next. A search or a pull-down resets it to 0, and each non-empty page
	 * received raises it by one.
	 */
	private int page = 0;// 页面加载数据
	/**
	 * Reused buffers; onClick empties them with setLength(0) before each search.
	 */
	private StringBuffer mStringBuffer_goods = new StringBuffer();// 选中后的商品ID集合
	private StringBuffer mStringBuffer_shops = new StringBuffer();// 选中后的店铺ID集合
	/**
	 * Request bean of the latest search. Paging reuses it and changes only its page, so the goods,
	 * shops and time filters stay those of the search.
	 */
	Report_UploadToNet mBean_1 = null;// 查询条件
	/* 商品、门店dialog以及成员 */
	private boolean isScroll_date = false;
	private boolean isScroll_time = false;// 日历或时间是否滚动的标志（当滚动后添加到成员里，如果没有滚动成员直接用现在的时分或者年月日）

	/**
	 * Cached JSON read in setChildContent; an empty string means no source lists are parsed.
	 */
	private String mString_allinfo = "";// 全部店铺和商品的信息
	private ShopsAndGoodsResultFromNet mResultBean = null;// 展示店铺和商品集合的信息

	/**
	 * Sets up the toolbar with a back arrow, a detail text and two right-hand actions, which
	 * onRight1Clicked and onRight2Clicked wire to the goods and shop dialogs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarIsShown(true); // Toolbar显示
		setBackArrowIsShown(View.VISIBLE);
		setDetailIsShown(View.VISIBLE);
		setTitleIsShown(View.INVISIBLE);
		setRightOpe1IsShown(View.VISIBLE);
		setRightOpe2IsShown(View.VISIBLE);
		setTextViewDetail("上架表");
		setTextViewOpe1("商品");
		setTextViewOpe2("店铺");
	}

	@Override
	public void onBackClicked() {
		finish();// 点击左上角结束
	}

	@Override
	public void onRight1Clicked() {
		showDialog_goods();
	}

	@Override
	public void onRight2Clicked() {
		showDialog_shops();
	}

	/**
	 * Parses text in the form year-month-day H:mm:ss into epoch milliseconds in the device time
	 * zone. On a parse failure it prints the trace and returns null, and that null goes into the
	 * request as a missing bound. The default lenient parsing accepts unpadded fields, so a month
	 * of 3 or an hour of 9 parse as written.
	 */
	private Long dateToStamp(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    Long res = null; 
	    try { 
	        res = sdf.parse(s).getTime(); 
	    } catch (ParseException e) { 
	        e.printStackTrace(); 
	    } 
	    return res; 
	}
	
	/**
	 * Handles the search button, the four date and time fields, and the buttons inside both pick
	 * dialogs. The dialog buttons reach here because showDialog_goods and showDialog_shops
	 * register this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_report_upload_search:// 查询按钮
			String stime_goods = null;
			String stime_shops = null;// 传给后台的选中的商品ID和门店ID
			// Clear the IDs left from the previous search before joining new ones.
			mStringBuffer_goods.setLength(0);
			mStringBuffer_shops.setLength(0);
			// IDs are sent only for a partial pick. With no goods checked, or with every row
			// checked, stime_goods stays null and the request carries no goods filter. Example:
			// checking rows 0 and 2 of 5 appends both product IDs, each followed by a comma, and
			// the substring removes the final comma.
			if (mSet_pisition_goods.size() != 0) {
				if (mSet_pisition_goods.size() != mList_goods_withflag.size()) {
					for (Integer i : mSet_pisition_goods) {
						mStringBuffer_goods
								.append(mList_goods_withflag.get(i)
										.getProductID() + ",");
					}
					stime_goods = mStringBuffer_goods.toString().substring(0,
							mStringBuffer_goods.toString().length() - 1);
				}
			}
			// Same rule for shops. The positions index the reversed shop list built in
			// initShopsData, which is the order the dialog showed.
			if (mSet_pisition_shops.size() != 0) {
				if (mSet_pisition_shops.size() != mList_shops_withflag.size()) {
					for (Integer i : mSet_pisition_shops) {
						mStringBuffer_shops.append(mList_shops_withflag.get(i)
								.getMallID() + ",");
					}
					stime_shops = mStringBuffer_shops.toString().substring(0,
							mStringBuffer_shops.toString().length() - 1);
				}
			}
			// The start time gets :00 seconds and the end time gets :59, so both chosen minutes
			// are included whole; an end of 18:30 covers up to 18:30:59.
			String time1 = mTextView_startdate.getText().toString() + " " + 
					mTextView_starttime.getText().toString() + ":00";
			String time2 = mTextView_enddate.getText().toString() + " " + 
					mTextView_endtime.getText().toString() + ":59";
			Long onStartDate = dateToStamp(time1);
			Long offEndDate = dateToStamp(time2);
			
			LogHelper.println("productID--------" + stime_goods);
			LogHelper.println("mallID--------" + stime_shops);
			LogHelper.println("time1--------" + time1);
			LogHelper.println("time2--------" + time2);
			LogHelper.println("onStartDate--------" + onStartDate);
			LogHelper.println("offEndDate--------" + offEndDate);
			// 查询方法
			Integer suppilerID = MainActivity.getSuppilerID();
			page = 0;// 从第一页开始查询
			if (suppilerID != null) {
				// The bean is kept in mBean_1 so that later pages reuse these filters.
				mBean_1 = new Report_UploadToNet(page, stime_goods, stime_shops,
						onStartDate, offEndDate, suppilerID);
				OperateUtils.showProgress(this, "请稍等...", true);
				OperateUtils.start();
				// query1 runs on a new thread. OkHttp's enqueue is asynchronous as well, and its
				// callbacks post UI work back through runOnUiThread.
				new Thread() {
					@Override
					public void run() {
						super.run();
						query1(Constant.report_upload, mBean_1);
					};
				}.start();
			}
			break;
		case R.id.textview_startdate_upload:// 起始日期按钮
			showDialog_startdate();
			break;
		case R.id.textview_enddate_upload:// 结束日期按钮
			showDialog_enddate();
			break;
		case R.id.textview_starttime_upload:// 起始时间按钮
			showDialog_starttime();
			break;
		case R.id.textview_endtime_upload:// 结束时间按钮
			showDialog_endtime();
			break;
		// Select-all toggles on the button's current text: 全选 checks every row, and any other text
		// unchecks them all. The loop takes its bound from the source list but indexes the display
		// list, which initGoodsData built with the same length.
		case R.id.button_dialog_goods_search_goods:// 商品dialog里的全部按钮
			if (mButton_all_goods.getText().toString().equals("全选")) {// 全选全部商品的动作
				isAll_goods = true;
				mButton_all_goods.setText("取消");
				for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
					mSet_pisition_goods.add(i);
					mList_goods_withflag.get(i).setIschecked(true);
				}
			} else {// 全不选全部商品的动作
				isAll_goods = false;
				mButton_all_goods.setText("全选");
				for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
					// remove(i) autoboxes the int to an Integer and removes that element, because
					// Set has no remove-by-index.
					mSet_pisition_goods.remove(i);
					mList_goods_withflag.get(i).setIschecked(false);
				}
			}
			mAdapter_goods.notifyDataSetChanged();
			break;
		// Cancel and confirm both only close the dialog. Each tap has already changed the checks,
		// so cancel does not undo them. Nulling the field makes the null check skip a second
		// dismiss.
		case R.id.button_adddiscount_goods_dialog_no_search_goods:// 商品dialog里的取消按钮
			if (mDialog_goods != null) {
				mDialog_goods.dismiss();
				mDialog_goods = null;
			}
			break;
		case R.id.button_adddiscount_goods_dialog_yes_search_goods:// 商品dialog里的确定按钮
			if (mDialog_goods != null) {
				mDialog_goods.dismiss();
				mDialog_goods = null;
			}
			break;
		// Same select-all toggle as the goods dialog, applied to the shop display list and
		// mSet_pisition_shops.
		case R.id.button_dialog_shops:// 门店dialog里的全选按钮
			if (mButton_all_shops.getText().toString().equals("全选")) {// 全选全部门店的动作
				isAll_shops = true;
				mButton_all_shops.setText("取消");
				for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
					mSet_pisition_shops.add(i);
					mList_shops_withflag.get(i).setIschecked(true);
				}
			} else {// 全不选全部门店的动作
				isAll_shops = false;
				mButton_all_shops.setText("全选");
				for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
					mSet_pisition_shops.remove(i);
					mList_shops_withflag.get(i).setIschecked(false);
				}
			}
			mAdapter_shops.notifyDataSetChanged();
			break;
		// As with goods, cancel and confirm for shops only close the dialog and keep the checks.
		case R.id.button_adddiscount_shops_dialog_no:// 门店dialog里的取消按钮
			if (mDialog_shops != null) {
				mDialog_shops.dismiss();
				mDialog_shops = null;
			}
			break;
		case R.id.button_adddiscount_shops_dialog_yes:// 门店dialog里的确定按钮
			if (mDialog_shops != null) {
				mDialog_shops.dismiss();
				mDialog_shops = null;
			}
			break;
		}
	}

	/**
	 * Posts the first-page query and, on a non-empty answer, builds a new adapter and installs the
	 * pull listeners. OkHttp calls back on its own thread, so parsing and all view work happen
	 * inside runOnUiThread.
	 */
	private void query1(String url, Report_UploadToNet bean) {
		String result_json = JSON.toJSONString(bean);
		LogHelper.println("查询上架信息-----------" + result_json);
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(JSON_, result_json);
		Request request = new Request.Builder()
				.addHeader("Content-Type", "application/json;charset=utf-8")
				.url(url).post(body).build();
		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				OperateUtils.stop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OperateUtils.dismissProgress();
						LogHelper.showToast(Report_UploadActivity.this, "网络故障");
						onLoad();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				OperateUtils.stop();
				// The body is read on the callback thread, before switching, because string() does
				// blocking I/O.
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogHelper.println("返回上架数据--------" + json);
						// The result of parseObject is checked for null, so a body it cannot map
						// falls to the final else branch.
						Report_UploadResult bean = OperateUtils.parseObject(json, Report_UploadResult.class);
						if (bean != null) {
							if (bean.getCode() != null) {
								// Only code "60000" with a non-empty list builds the adapter and
								// enables paging. "60001" also clears the shown rows. Any other
								// code, a null code or an unparsable body just dismiss progress
								// and show the same toast.
								if (bean.getCode().equals("60000")) {
									OperateUtils.dismissProgress();
									mList_ReportPage_Repertory = bean
											.getObject();
									if (mList_ReportPage_Repertory != null) {
										if (mList_ReportPage_Repertory.size() > 0) {
											isEnd = false;
											// Page 0 has arrived, so the next load-more asks for
											// page 1.
											page++;
											// 为Adapter准备数据
											mReportUploadAdapter = new ReportUploadAdapter();
											pullToRefreshListView_reportPage_upload
													.setAdapter(mReportUploadAdapter);
											pullToRefreshListView_reportPage_upload
													.setPullRefreshEnable(true);
											pullToRefreshListView_reportPage_upload
													.setPullLoadEnable(true);
											pullToRefreshListView_reportPage_upload
													.setXListViewListener(new IXListViewListener() {
														// Saves the refresh time that onLoad shows on the
														// list header, formatted MM-dd HH:mm in the default
														// locale.
														@Override
														public void onRefresh() {
															SimpleDateFormat df = new SimpleDateFormat(
																	"MM-dd HH:mm",
																	Locale.getDefault());
															RefreshTime
																	.setRefreshTime(
																			Report_UploadActivity.this,
																			df.format(new Date()));
															// isLoad false tells queryOther to replace the rows
															// instead of appending.
															isLoad = false;
															if (!isEnd) {
																new Thread() {
																	@Override
																	public void run() {
																		super.run();
																		// A pull-down reloads page 0. isLoad false
																		// makes its rows replace the list.
																		page = 0;
																		mBean_1.setPage(page);
																		queryOther(
																				Constant.report_upload,
																				mBean_1);
																	};
																}.start();
															} else {
																onLoad();
															}
														}

														@Override
														public void onLoadMore() {
															// isLoad true makes queryOther append the page. page
															// already points one past the last page received.
															isLoad = true;
															if (!isEnd) {
																new Thread() {
																	@Override
																	public void run() {
																		super.run();
																		mBean_1.setPage(page);
																		queryOther(
																				Constant.report_upload,
																				mBean_1);
																	};
																}.start();
															} else {
																onLoad();
															}
														}
													});
										} else {
											// Empty first page: the field now holds the empty
											// list, so an adapter from an earlier search shows no
											// rows after onLoad, and isEnd stops paging.
											LogHelper.showToast(
													Report_UploadActivity.this,
													"暂无上架记录");
											isEnd = true;
										}
									} else {
										// A null list is swapped for an empty one, so an adapter
										// from an earlier search still finds a list to count.
										mList_ReportPage_Repertory = new ArrayList<Report_UploadBean>();
										LogHelper.showToast(
												Report_UploadActivity.this,
												"暂无上架记录");
									}
								} else if (bean.getCode().equals("60001")) {
									OperateUtils.dismissProgress();
									mList_ReportPage_Repertory = new ArrayList<Report_UploadBean>();
									LogHelper.showToast(
											Report_UploadActivity.this,
											"暂无上架记录");
								} else {
									OperateUtils.dismissProgress();
									LogHelper.showToast(
											Report_UploadActivity.this,
											"暂无上架记录");
								}
							} else {
								OperateUtils.dismissProgress();
								LogHelper.showToast(
										Report_UploadActivity.this, "暂无上架记录");
							}
						} else {
							OperateUtils.dismissProgress();
							LogHelper.showToast(Report_UploadActivity.this,
									"暂无上架记录");
						}
						// Runs after every parsed or unparsed answer and stops any spinner a pull
						// started.
						onLoad();
					}
				});
			}
		});
	}

	/**
	 * Fetches a later page, or page 0 again on pull-down, with the saved bean, then appends or
	 * replaces rows depending on isLoad. Unlike query1 it never creates the adapter; it changes
	 * the list the existing adapter already reads.
	 */
	private void queryOther(String url, Report_UploadToNet bean) {
		String result_json = JSON.toJSONString(bean);
		LogHelper.println("查询上架信息非第一页-----------" + result_json);
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(JSON_, result_json);
		Request request = new Request.Builder()
				.addHeader("Content-Type", "application/json;charset=utf-8")
				.url(url).post(body).build();
		Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OperateUtils.dismissProgress();
						LogHelper.showToast(Report_UploadActivity.this, "网络故障");
						onLoad();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String json = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogHelper.println("返回上架数据非第一页--------" + json);
						Report_UploadResult bean = OperateUtils.parseObject(json, Report_UploadResult.class);
						if (bean != null) {
							if (bean.getCode() != null) {
								if (bean.getCode().equals("60000")) {
									OperateUtils.dismissProgress();
									mList_ReportPage_Repertory_Add = bean
											.getObject();
									if (mList_ReportPage_Repertory_Add != null) {
										if (mList_ReportPage_Repertory_Add
												.size() > 0) {
											// page rises only when rows arrive, so after a network
											// failure the next load-more asks for the same page
											// again.
											page++;
											if (isLoad) {
												for (Report_UploadBean bb : mList_ReportPage_Repertory_Add) {
													mList_ReportPage_Repertory
															.add(bb);
												}
											} else {
												// On pull-down, page 0 was reloaded, so its rows
												// replace the list.
												mList_ReportPage_Repertory.clear();
												mList_ReportPage_Repertory
														.addAll(mList_ReportPage_Repertory_Add);
											}
										} else {
											LogHelper.showToast(
													Report_UploadActivity.this,
													"没有更多数据了");
											// An empty page ends paging until a new search resets
											// isEnd in query1.
											isEnd = true;
										}
									} else {
										LogHelper.showToast(
												Report_UploadActivity.this,
												"没有更多数据了");
									}
								} else if (bean.getCode().equals("60001")) {
									OperateUtils.dismissProgress();
									LogHelper.showToast(
											Report_UploadActivity.this,
											"没有更多数据了");
								} else {
									OperateUtils.dismissProgress();
									LogHelper.showToast(
											Report_UploadActivity.this,
											"没有更多数据了");
								}
							} else {
								OperateUtils.dismissProgress();
								LogHelper.showToast(
										Report_UploadActivity.this, "没有更多数据了");
							}
						} else {
							OperateUtils.dismissProgress();
							LogHelper
									.showToast(Report_UploadActivity.this, "没有更多数据了");
						}
						// notifyDataSetChanged inside onLoad makes the appended or replaced rows
						// appear.
						onLoad();
					}
				});
			}
		});
	}

	/**
	 * Row views of item_report_upload, cached in the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {// 每一条上架记录
		public TextView shop_upload;// 门店
		public TextView goods_upload;// 商品
		public TextView number_upload;// 数量
		public TextView date_upload;// 日期
	}

	/**
	 * Captures the current moment once, when the views are built. The date and time dialogs fall
	 * back to these values when their picker is not moved, so confirming without scrolling gives
	 * the time the screen opened, not the time of the tap. HOUR_OF_DAY runs 0-23, and MONTH plus 1
	 * runs 1-12.
	 */
	private void initYMDHM() {
		cal = Calendar.getInstance(); // 日历
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
	}

	/**
	 * Bottom sheet with a DatePicker; confirm writes year-month-day into the start date field.
	 * DatePicker.init takes a 0-based month, so cal's raw MONTH is passed instead of the 1-based
	 * month field.
	 */
	private void showDialog_startdate() {
		mDialog_startdate = new Dialog(this, R.style.ActionSheetDialogStyle);
		// Reset on open so a change made in an earlier dialog is not taken as a pick here;
		// isScroll_date and YMD are shared with the end date dialog.
		isScroll_date = false;
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_startdate, null);
		Button button = (Button) menuview
				.findViewById(R.id.button_sure_dialog_startdate);
		DatePicker datePicker = (DatePicker) menuview
				.findViewById(R.id.datepicker_startdate);
		datePicker.init(year, cal.get(Calendar.MONTH), day,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int pickedYear,
							int monthOfYear, int dayOfMonth) {
						isScroll_date = true;
						// monthOfYear is 0-based. Adding 1 and leaving the fields unpadded matches
						// initViews: month index 2 and day 5 give year-3-5.
						YMD = pickedYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					}
				});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker was not moved, so fall back to the date captured in initYMDHM.
				if (!isScroll_date) {
					YMD = year + "-" + month + "-" + day;
				}
				isScroll_date = false;
				mDialog_startdate.dismiss();
				mTextView_startdate.setText(YMD);
			}
		});
		mDialog_startdate.setContentView(menuview);
		Window dialogWindow = mDialog_startdate.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
		// Two thirds of the display height; a display 1920 pixels high gives 1280 pixels.
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度
		dialogWindow.setAttributes(lp);
		mDialog_startdate.setCancelable(true);
		mDialog_startdate.show();
	}

	/**
	 * Same flow as showDialog_startdate, but it writes into the end date field. It shares
	 * isScroll_date and YMD and resets the flag on open.
	 */
	private void showDialog_enddate() {
		mDialog_enddate = new Dialog(this, R.style.ActionSheetDialogStyle);
		isScroll_date = false;
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_enddate, null);
		Button button = (Button) menuview
				.findViewById(R.id.button_sure_dialog_enddate);
		DatePicker datePicker = (DatePicker) menuview
				.findViewById(R.id.datepicker_enddate);
		datePicker.init(year, cal.get(Calendar.MONTH), day,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int pickedYear,
							int monthOfYear, int dayOfMonth) {
						isScroll_date = true;
						YMD = pickedYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					}
				});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isScroll_date) {
					YMD = year + "-" + month + "-" + day;
				}
				isScroll_date = false;
				mDialog_enddate.dismiss();
				mTextView_enddate.setText(YMD);
			}
		});

		mDialog_enddate.setContentView(menuview);
		Window dialogWindow = mDialog_enddate.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度
		dialogWindow.setAttributes(lp);
		mDialog_enddate.setCancelable(true);
		mDialog_enddate.show();
	}

	/**
	 * Bottom sheet with a 24-hour TimePicker; confirm writes H:mm into the start time field.
	 * Minutes are zero-padded and hours are not, so hour 9 and minute 5 give 9:05. onClick appends
	 * :00 to this text before parsing.
	 */
	private void showDialog_starttime() {
		mDialog_starttime = new Dialog(this, R.style.ActionSheetDialogStyle);
		isScroll_time = false;
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_starttime, null);
		Button button = (Button) menuview
				.findViewById(R.id.button_sure_dialog_starttime);
		TimePicker timePicker = (TimePicker) menuview
				.findViewById(R.id.timePicker_starttime);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
				isScroll_time = true;
				if (minuteOfHour < 10) {
					HM = hourOfDay + ":0" + minuteOfHour;
				} else {
					HM = hourOfDay + ":" + minuteOfHour;
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No change event fired, so use the hour and minute captured in initYMDHM rather
				// than reading the picker.
				if (!isScroll_time) {
					if (minute < 10) {
						HM = hour + ":0" + minute;
					} else {
						HM = hour + ":" + minute;
					}
				}
				isScroll_time = false;
				mDialog_starttime.dismiss();
				mTextView_starttime.setText(HM);
			}
		});
		mDialog_starttime.setContentView(menuview);
		Window dialogWindow = mDialog_starttime.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度
		dialogWindow.setAttributes(lp);
		mDialog_starttime.setCancelable(true);
		mDialog_starttime.show();
	}

	/**
	 * Same as showDialog_starttime, but for the end time field, to which onClick appends :59. It
	 * shares isScroll_time and HM.
	 */
	private void showDialog_endtime() {
		mDialog_endtime = new Dialog(this, R.style.ActionSheetDialogStyle);
		isScroll_time = false;
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_endtime, null);
		Button button = (Button) menuview
				.findViewById(R.id.button_sure_dialog_endtime);
		TimePicker timePicker = (TimePicker) menuview
				.findViewById(R.id.timePicker_endtime);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
				isScroll_time = true;
				if (minuteOfHour < 10) {
					HM = hourOfDay + ":0" + minuteOfHour;
				} else {
					HM = hourOfDay + ":" + minuteOfHour;
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isScroll_time) {
					if (minute < 10) {
						HM = hour + ":0" + minute;
					} else {
						HM = hour + ":" + minute;
					}
				}
				isScroll_time = false;
				mDialog_endtime.dismiss();
				mTextView_endtime.setText(HM);
			}
		});
		mDialog_endtime.setContentView(menuview);
		Window dialogWindow = mDialog_endtime.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度
		dialogWindow.setAttributes(lp);
		mDialog_endtime.setCancelable(true);
		mDialog_endtime.show();
	}

	/**
	 * Opens the goods pick sheet. The select-all text is restored from isAll_goods. Then
	 * initGoodsData rebuilds the display list from the source and the saved positions, before
	 * setGoodsDialog attaches a new adapter over it.
	 */
	private void showDialog_goods() {
		mDialog_goods = new Dialog(this, R.style.ActionSheetDialogStyle);
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_goods, null);
		mPullToRefreshListView_goods = (PullToRefreshListView) menuview
				.findViewById(R.id.plistview_adddiscount_goods_dialog_search_goods);
		mButton_no_goods = (Button) menuview
				.findViewById(R.id.button_adddiscount_goods_dialog_no_search_goods);
		mButton_yes_goods = (Button) menuview
				.findViewById(R.id.button_adddiscount_goods_dialog_yes_search_goods);
		mButton_all_goods = (TextView) menuview
				.findViewById(R.id.button_dialog_goods_search_goods);
		if (isAll_goods) {
			mButton_all_goods.setText("取消");
		} else {
			mButton_all_goods.setText("全选");
		}
		// The three dialog buttons are handled in this activity's onClick.
		mButton_no_goods.setOnClickListener(this);
		mButton_yes_goods.setOnClickListener(this);
		mButton_all_goods.setOnClickListener(this);
		initGoodsData();// 加载数据源
		setGoodsDialog();// 设置适配器和点击事件
		mDialog_goods.setContentView(menuview);
		Window dialogWindow = mDialog_goods.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度
		dialogWindow.setAttributes(lp);
		mDialog_goods.setCancelable(true);
		mDialog_goods.show();
	}

	/**
	 * Opens the shop pick sheet. Unlike the goods sheet, it fills the list and sets the adapter
	 * before finding the buttons. The tap handler reads mButton_all_shops only when a row is
	 * tapped, and by then this method has set it.
	 */
	private void showDialog_shops() {
		mDialog_shops = new Dialog(this, R.style.ActionSheetDialogStyle);
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_shops, null);
		mPullToRefreshListView_shops = (PullToRefreshListView) menuview
				.findViewById(R.id.plistview_adddiscount_shops_dialog);
		initShopsData();// 加载数据源
		setShopsDialog();// 设置适配器和点击事件
		mButton_no_shops = (Button) menuview
				.findViewById(R.id.button_adddiscount_shops_dialog_no);
		mButton_yes_shops = (Button) menuview
				.findViewById(R.id.button_adddiscount_shops_dialog_yes);
		mButton_all_shops = (TextView) menuview
				.findViewById(R.id.button_dialog_shops);
		if (isAll_shops) {
			mButton_all_shops.setText("取消");
		} else {
			mButton_all_shops.setText("全选");
		}
		mButton_no_shops.setOnClickListener(this);
		mButton_yes_shops.setOnClickListener(this);
		mButton_all_shops.setOnClickListener(this);
		mDialog_shops.setContentView(menuview);
		Window dialogWindow = mDialog_shops.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度
		dialogWindow.setAttributes(lp);
		mDialog_shops.setCancelable(true);
		mDialog_shops.show();
	}

	/**
	 * Attaches a new goods adapter and a tap handler that flips the tapped row between checked and
	 * unchecked.
	 */
	private void setGoodsDialog() {
		mAdapter_goods = new Adapter_goods();
		mPullToRefreshListView_goods.setAdapter(mAdapter_goods);
		mPullToRefreshListView_goods.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新
		mPullToRefreshListView_goods
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped row's checkbox, which getView set from mSet_pisition_goods,
						// decides which way the toggle goes.
						ViewHolder_goods viewHolder = (ViewHolder_goods) view
								.getTag();
						if (viewHolder.checkbox.isChecked()) {
							mList_goods_withflag.get(position).setIschecked(
									false);
							mSet_pisition_goods.remove(position);
						} else if (!viewHolder.checkbox.isChecked()) {
							mList_goods_withflag.get(position).setIschecked(
									true);
							mSet_pisition_goods.add(position);
						}
						// Keeps the select-all button and isAll_goods in step: with 4 of 4 rows
						// checked it shows 取消, and with 3 of 4 it shows 全选.
						if (mSet_pisition_goods.size() == mList_goods_withflag
								.size()) {
							mButton_all_goods.setText("取消");
							isAll_goods = true;
						} else {
							mButton_all_goods.setText("全选");
							isAll_goods = false;
						}
						// Redraws the checkboxes from the updated set.
						mAdapter_goods.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Same toggle and select-all logic as setGoodsDialog, for shop rows and mSet_pisition_shops.
	 */
	private void setShopsDialog() {
		mAdapter_shops = new Adapter_shops();
		mPullToRefreshListView_shops.setAdapter(mAdapter_shops);
		mPullToRefreshListView_shops.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新
		mPullToRefreshListView_shops
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ViewHolder_shops viewHolder = (ViewHolder_shops) view
								.getTag();
						if (viewHolder.checkbox_shops.isChecked()) {
							mList_shops_withflag.get(position).setIschecked(
									false);
							mSet_pisition_shops.remove(position);
						} else if (!viewHolder.checkbox_shops.isChecked()) {
							mList_shops_withflag.get(position).setIschecked(
									true);
							mSet_pisition_shops.add(position);
						}
						if (mSet_pisition_shops.size() == mList_shops_withflag
								.size()) {
							mButton_all_shops.setText("取消");
							isAll_shops = true;
						} else {
							mButton_all_shops.setText("全选");
							isAll_shops = false;
						}
						mAdapter_shops.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Rebuilds mList_goods_withflag from the source list, one row per source item in the same
	 * order, taking each row's checked flag from mSet_pisition_goods. A null source becomes an
	 * empty list, so an empty cache gives an empty dialog.
	 */
	private void initGoodsData() {// 为适配器赋值
		if (mList_goods_withflag.size() > 0) {
			mList_goods_withflag.clear();
		}
		if (mList_goods_withoutflag == null) {
			mList_goods_withoutflag = new ArrayList<Product_Checked_AllJson>();
		}
		for (int i = 0; i < mList_goods_withoutflag.size(); i++) {
			Product_Checked_AllJson bean_2 = mList_goods_withoutflag.get(i);
			Product_Checked_Flag bean = null;
			if (mSet_pisition_goods.contains(i)) {
				bean = new Product_Checked_Flag(bean_2.getProductID(),
						bean_2.getColor(), bean_2.getProductName(),
						bean_2.getPrice(), bean_2.getPicture(),
						bean_2.getBarCode(), bean_2.getPackageDict(), true);
			} else {
				bean = new Product_Checked_Flag(bean_2.getProductID(),
						bean_2.getColor(), bean_2.getProductName(),
						bean_2.getPrice(), bean_2.getPicture(),
						bean_2.getBarCode(), bean_2.getPackageDict(), false);
			}
			mList_goods_withflag.add(bean);
		}
	}

	/**
	 * Builds the shop display rows like initGoodsData, then reverses them. The dialog therefore
	 * shows the source in reverse order, and later positions in the adapter, the tap handler and
	 * onClick all refer to that reversed list.
	 */
	private void initShopsData() {// 为适配器赋值
		if (mList_shops_withflag.size() > 0) {
			mList_shops_withflag.clear();
		}
		if (mList_shops_withoutflag == null) {
			mList_shops_withoutflag = new ArrayList<ShopsBean_Checked>();
		}
		for (int i = 0; i < mList_shops_withoutflag.size(); i++) {
			ShopsBean_Checked bean_2 = mList_shops_withoutflag.get(i);
			ShopsBean_Checked_Flag bean = null;
			if (mSet_pisition_shops.contains(i)) {
				bean = new ShopsBean_Checked_Flag(bean_2.getMallName(),
						bean_2.getAddress(), bean_2.getMallID(),
						bean_2.getPicture(), true);
			} else {
				bean = new ShopsBean_Checked_Flag(bean_2.getMallName(),
						bean_2.getAddress(), bean_2.getMallID(),
						bean_2.getPicture(), false);
			}
			mList_shops_withflag.add(bean);
		}
		Collections.reverse(mList_shops_withflag);
	}

	/**
	 * Builds the content view. It inflates the layout, loads the cached shops-and-goods JSON
	 * stored under the key allinfo into the source lists, then binds the views and click
	 * listeners.
	 */
	@Override
	public View setChildContent() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_report_upload, null);
		mString_allinfo = OperateUtils.getAllInfo(this, "allinfo");
		if (mString_allinfo.length() > 0) {// 数据源的初始化
			mResultBean = JSON.parseObject(mString_allinfo,
					ShopsAndGoodsResultFromNet.class);
			mList_shops_withoutflag = mResultBean.getObject().getMalls();
			mList_goods_withoutflag = mResultBean.getObject().getProducts();
		}
		initViews(view);
		initActions();
		return view;
	}

	/**
	 * Ends both spinners and shows the saved refresh time. The null check covers calls made before
	 * any non-empty search has created an adapter.
	 */
	private void onLoad() {
		pullToRefreshListView_reportPage_upload.setRefreshTime(RefreshTime
				.getRefreshTime(this));
		pullToRefreshListView_reportPage_upload.stopRefresh();
		pullToRefreshListView_reportPage_upload.stopLoadMore();
		if (mReportUploadAdapter != null) {
			mReportUploadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Registers this activity as the click listener for the search button and the four date and
	 * time fields.
	 */
	private void initActions() {
		mButton_Search.setOnClickListener(this);
		mTextView_startdate.setOnClickListener(this);
		mTextView_enddate.setOnClickListener(this);
		mTextView_starttime.setOnClickListener(this);
		mTextView_endtime.setOnClickListener(this);
	}

	/**
	 * initYMDHM must run first because the date fields are filled from its values. Both date
	 * fields start at today's date, unpadded.
	 */
	private void initViews(View view) {
		initYMDHM();// 今天的年月日时分
		pullToRefreshListView_reportPage_upload = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.plistview_report_upload);
		mButton_Search = (Button) view.findViewById(R.id.button_report_upload_search);
		mTextView_startdate = (TextView) view.findViewById(R.id.textview_startdate_upload);
		mTextView_enddate = (TextView) view.findViewById(R.id.textview_enddate_upload);
		mTextView_starttime = (TextView) view.findViewById(R.id.textview_starttime_upload);
		mTextView_endtime = (TextView) view.findViewById(R.id.textview_endtime_upload);
		mTextView_startdate.setText(year + "-" + month + "-" + day);
		mTextView_enddate.setText(year + "-" + month + "-" + day);
	}

	/**
	 * Binds each on-shelf record to a row showing the shop, the goods, the count and the date.
	 */
	class ReportUploadAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// mList_ReportPage_Repertory is non-null whenever this adapter exists, because the
			// adapter is created only after a non-empty result and later empty searches set an
			// empty list.
			return mList_ReportPage_Repertory.size();
		}

		@Override
		public Object getItem(int position) {
			return mList_ReportPage_Repertory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						Report_UploadActivity.this).inflate(R.layout.item_report_upload, null);
				viewHolder.shop_upload = (TextView) convertView.findViewById(R.id.textview_report_upload_shop);
				viewHolder.goods_upload = (TextView) convertView.findViewById(R.id.textview_report_upload_goods);
				viewHolder.number_upload = (TextView) convertView.findViewById(R.id.textview_report_upload_number);
				viewHolder.date_upload = (TextView) convertView.findViewById(R.id.textview_report_upload_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Report_UploadBean bean = mList_ReportPage_Repertory.get(position);
			viewHolder.shop_upload.setText(bean.getMallName());
			viewHolder.goods_upload.setText(bean.getProductName());
			// Appending an empty string makes a String, so setText shows the count instead of
			// treating a number as a resource ID.
			viewHolder.number_upload.setText(bean.getOnShelfNum() + "");
			viewHolder.date_upload.setText(bean.getOnShelfDate());
			return convertView;
		}
	}

	/**
	 * Cached views of a goods row in the pick dialog.
	 */
	class ViewHolder_goods {
		public ImageView imageview;
		public TextView textview_name;
		public TextView textview_price;
		public TextView textview_pack;
		public CheckBox checkbox;
	}

	class ViewHolder_shops {
		public ImageView imageview_shops;
		public TextView textview_name_shops;
		public TextView textview_name_shopsid;
		public TextView textview_address_shops;
		public CheckBox checkbox_shops;
	}

	/**
	 * Draws goods rows from mList_goods_withflag. Each row's checkbox comes from
	 * mSet_pisition_goods, not from the row's own checked flag.
	 */
	class Adapter_goods extends BaseAdapter {
		@Override
		public int getCount() {
			return mList_goods_withflag.size();
		}

		@Override
		public Object getItem(int position) {
			return mList_goods_withflag.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder_goods viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder_goods();
				convertView = LayoutInflater.from(Report_UploadActivity.this)
						.inflate(R.layout.item_applylabel_dialog, null);
				viewHolder.imageview = (ImageView) convertView
						.findViewById(R.id.image_applylabel_dialog);
				viewHolder.textview_name = (TextView) convertView
						.findViewById(R.id.textview_applylabel_dialog_name);
				viewHolder.textview_price = (TextView) convertView
						.findViewById(R.id.textview_applylabel_dialog_price);
				viewHolder.textview_pack = (TextView) convertView
						.findViewById(R.id.textview_applylabel_dialog_pack);
				viewHolder.checkbox = (CheckBox) convertView
						.findViewById(R.id.checkbox_applylabel_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder_goods) convertView.getTag();
			}
			Product_Checked_Flag bean = mList_goods_withflag.get(position);
			// Only a picture string longer than 4 characters is loaded through getlittlephoto.
			// Otherwise Glide.clear cancels any load still bound to this recycled image view
			// before the placeholder is set.
			if (bean.getPicture() != null && bean.getPicture().length() > 4) {
				Glide.with(Report_UploadActivity.this)
						.load(OperateUtils.getlittlephoto(bean.getPicture()))
						.placeholder(R.mipmap.ic_launcher)
						.error(R.mipmap.ic_launcher).into(viewHolder.imageview);
			} else {
				Glide.clear(viewHolder.imageview);
				viewHolder.imageview.setImageResource(R.mipmap.ic_launcher);
			}
			viewHolder.textview_name.setText(bean.getProductName());
			// The pattern #.00 drops the leading zero below 1, so 0.5 formats as .50 and the code
			// prefixes ¥0 to give ¥0.50; 12.5 gives ¥12.50. A zero or negative price shows ¥0.00元,
			// and a null price shows 价格缺失.
			DecimalFormat df = new DecimalFormat("#.00");
			if (bean.getPrice() != null) {
				if (bean.getPrice() > 0) {
					if (bean.getPrice() < 1) {
						viewHolder.textview_price.setText("¥0"
								+ df.format(bean.getPrice()));
					} else {
						viewHolder.textview_price.setText("¥"
								+ df.format(bean.getPrice()));
					}
				} else {
					viewHolder.textview_price.setText("¥0.00元");
				}
			} else {
				viewHolder.textview_price.setText("价格缺失");
			}
			// Color and package are shown only when both are present; otherwise the text is
			// cleared so a recycled row keeps no old value.
			if (bean.getColor() != null && bean.getPackageDict() != null) {
				viewHolder.textview_pack.setText(bean.getColor()
						+ bean.getPackageDict() + "包装");
			} else {
				viewHolder.textview_pack.setText("");
			}
			if (mSet_pisition_goods.contains(position)) {
				viewHolder.checkbox.setChecked(true);
			} else {
				viewHolder.checkbox.setChecked(false);
			}
			return convertView;
		}
	}

	/**
	 * Draws shop rows from the reversed mList_shops_withflag. Each row's checkbox comes from
	 * mSet_pisition_shops.
	 */
	class Adapter_shops extends BaseAdapter {
		@Override
		public int getCount() {
			return mList_shops_withflag.size();
		}

		@Override
		public Object getItem(int position) {
			return mList_shops_withflag.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder_shops viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder_shops();
				convertView = LayoutInflater.from(Report_UploadActivity.this)
						.inflate(R.layout.item_adddiscount_shopsdialog, null);
				viewHolder.imageview_shops = (ImageView) convertView
						.findViewById(R.id.image_adddiscount_shopsdialog);
				viewHolder.textview_name_shops = (TextView) convertView
						.findViewById(R.id.textview_adddiscount_shopsdialog_name);
				viewHolder.textview_name_shopsid = (TextView) convertView
						.findViewById(R.id.textview_adddiscount_shopsdialog_id);
				viewHolder.textview_address_shops = (TextView) convertView
						.findViewById(R.id.textview_adddiscount_shopsdialog_address);
				viewHolder.checkbox_shops = (CheckBox) convertView
						.findViewById(R.id.checkbox_adddiscount_shops_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder_shops) convertView.getTag();
			}
			ShopsBean_Checked_Flag bean = mList_shops_withflag.get(position);
			// Same picture rule as the goods rows: load only strings longer than 4 characters,
			// otherwise cancel any pending load and show the placeholder.
			if (bean.getPicture() != null && bean.getPicture().length() > 4) {
				Glide.with(Report_UploadActivity.this)
						.load(OperateUtils.getlittlephoto(bean.getPicture()))
						.placeholder(R.mipmap.ic_launcher)
						.error(R.mipmap.ic_launcher)
						.into(viewHolder.imageview_shops);
			} else {
				Glide.clear(viewHolder.imageview_shops);
				viewHolder.imageview_shops.setImageResource(R.mipmap.ic_launcher);
			}
			viewHolder.textview_name_shops.setText(bean.getMallName());
			viewHolder.textview_name_shopsid.setText("ID:" + bean.getMallID());
			viewHolder.textview_address_shops.setText(bean.getAddress());
			if (mSet_pisition_shops.contains(position)) {
				viewHolder.checkbox_shops.setChecked(true);
			} else {
				viewHolder.checkbox_shops.setChecked(false);
			}
			return convertView;
		}
	}
}
