/*
 * Shows a screen that splits one label's tag quantity into two parts, with a new production time
 * for the split-off part. setChildContent reads the label bean from the intent extra "labelbean",
 * fills in the total and a default time, and lets the date text open a bottom date-and-time
 * dialog. The year, month, day, hour and minute fields are taken from the clock once and shared by
 * the default text and the dialog. onRight2Clicked checks the inputs, builds a
 * DevideLabelBeanToNet and posts it as JSON from a background thread. The response is handled on
 * the UI thread, and code "42002" sends the "updatelabelpage" broadcast and closes the screen.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.DevideLabelBeanToNet;
import com.lannotor.smallboxowner.bean.DevideTagFromNet;
import com.lannotor.smallboxowner.bean.labelpage.LabelListFromNetBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DevideLabelActivity extends BaseActivity {

	private TextView mTextView_total;
	private TextView mTextView_productdate;
	private EditText mEditText_devide;

	/**
	 * A new dialog is built on each click of the date text and kept here, so the confirm button
	 * can dismiss it.
	 */
	private Dialog mDialog_productdate;
	private Calendar cal;
	/**
	 * Set once by initDateAndTime, with month stored 1-based; these are the defaults used whenever
	 * a picker is left untouched.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	// 将年月日拼接成字符串
	private String YMD;
	// 将时分拼凑成字符串
	private String HM;
	// 标识是否滚动日期
	private boolean isScroll_date = false;
	// 标识是否滚动时间
	private boolean isScroll_time = false;

	/**
	 * The label being split, taken from the intent; every split value is derived from it.
	 */
	private LabelListFromNetBean mBean;


	/**
	 * Media type of the POST body built in devideLabel.
	 */
	public static final MediaType JSON_ = MediaType
			.parse("application/json; charset=utf-8");


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarIsShown(true);
		setBackArrowIsShown(View.VISIBLE);
		setDetailIsShown(View.VISIBLE);
		setTitleIsShown(View.INVISIBLE);
		setRightOpe1IsShown(View.INVISIBLE);
		setRightOpe2IsShown(View.VISIBLE);
		setTextViewDetail("拆分标签");
		setTextViewOpe2("拆分");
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
		// Later filled as "kept,split" quantities and "original,new" times, the two comma-joined
		// pairs the request carries.
		StringBuffer stringbuffer_number=new StringBuffer();
		StringBuffer stringbuffer_time=new StringBuffer();
		
		String stirng_number_devide = mEditText_devide.getText().toString()
				.trim();
		if (TextUtils.isEmpty(stirng_number_devide)) {
			LogHelper.showToast(this, "请填写合理的拆分数量");
		} else {
			Long number_devide_end=null;
			try {
				// Non-numeric or too large input leaves the value null, which is reported below as
				// a format failure.
				number_devide_end=Long.parseLong(stirng_number_devide);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(number_devide_end==null){
				LogHelper.showToast(this, "拆分数量格式化失败");
			}else{
				// Only 1 up to total minus 1 is accepted, so both parts of the split stay
				// positive.
				if(number_devide_end<=0||number_devide_end>=mBean.getTagNumber()){
					LogHelper.showToast(this, "拆分数量应小于总量");
				}else{
					// The kept part is the total minus the entered part, e.g. total 10 and split 3
					// give "7,3". The check above ensures the entered part is positive and below
					// the total.
					Long number_devide_start=mBean.getTagNumber()-number_devide_end;
					stringbuffer_number.append(number_devide_start+","+number_devide_end);
					
					String changetime=mTextView_productdate.getText().toString();
					if(TextUtils.isEmpty(changetime)){
						LogHelper.showToast(this, "拆分时间不能为空");
					}else{
						// Both times are compared in the padded yyyy-MM-dd HH:mm:ss form, so the
						// chosen time must differ from the original production time.
						if(getTime(dateToStamp(changetime)).equals(getTime(mBean.getProductionDate()))){
							LogHelper.showToast(this, "拆分时间因变化");
						}else{
							// The original production time is sent as epoch milliseconds, the same
							// form as the new time from dateToStamp.
							String time1=""+mBean.getProductionDate();
							Long data_time=dateToStamp(changetime);
							if(data_time==null){
								LogHelper.showToast(this, "拆分时间格式化失败");
							}else{
								String time2=""+data_time;
								
								stringbuffer_time.append(time1+","+time2);
								
								String version=mBean.getVersion().substring(0, 2);
								
								String seralstartno=mBean.getSerialStartNO();
								
								Long tagID = mBean.getTagID();// 标签id
								Long productID = mBean.getProductID();// 商品id
								Long supplier = Long.valueOf(""
										+ MainActivity.getSupplier()
												.getSupplierID());// 供应商id
								Long userID = Long.valueOf(""
										+ MainActivity.getUserID());// 用户id
								
								final DevideLabelBeanToNet bean=new DevideLabelBeanToNet(tagID, supplier, productID, userID, seralstartno, stringbuffer_number.toString(), stringbuffer_time.toString(), version);
								
								// If either id is null, no request is made and no message is
								// shown.
								if (supplier != null && userID != null) {
									OperateUtils.showProgress(this, "请稍等...", true);
									OperateUtils.start();
									new Thread() {
										public void run() {
											super.run();
											devideLabel(Constant.devideLabel, bean);
										}
									}.start();
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void devideLabel(String url, DevideLabelBeanToNet bean) {

		String postBody = JSON.toJSONString(bean);

		LogHelper.println("拆分的标签信息-----------" + postBody);
		OkHttpClient client = new OkHttpClient();
		RequestBody requestBody = RequestBody.create(JSON_, postBody);
		Request request = new Request.Builder()
				.addHeader("Content-Type", "application/json;charset=utf-8")
				.url(url).post(requestBody).build();
		Call call = client.newCall(request);
		// OkHttp runs these callbacks on its own thread, so all dialog, toast and finish calls are
		// posted with runOnUiThread.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						OperateUtils.stop();
						OperateUtils.dismissProgress();
						LogHelper.showToast(DevideLabelActivity.this, "网络故障");
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				OperateUtils.stop();
				// The body is read here, off the UI thread, and only the resulting string is
				// handed to the UI runnable.
				final String json = response.body().string();
				// 打印出接口给返回的json数据
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogHelper.println("返回拆分数据--------" + json);
						DevideTagFromNet bean = OperateUtils.parseObject(json, DevideTagFromNet.class);
						if (bean == null) {
							OperateUtils.dismissProgress();
							OperateUtils.showToast(DevideLabelActivity.this,
									"标签拆分失败");
						} else {
							// Only "42002" counts as success; "42003", any other code, a null code
							// or unparsable JSON all close the progress and show the same failure
							// toast.
							if (bean.getCode() != null) {
								if (bean.getCode().equals("42002")) {
									OperateUtils.dismissProgress();
									OperateUtils.showToast(
											DevideLabelActivity.this, "标签拆分成功");
									// Lets any receiver registered for this action refresh before
									// this screen closes.
									sendBroadcastOfLabelPage();
									finish();
								} else if (bean.getCode().equals("42003")) {
									OperateUtils.dismissProgress();
									OperateUtils.showToast(
											DevideLabelActivity.this, "标签拆分失败");
								} else {
									OperateUtils.dismissProgress();
									OperateUtils.showToast(
											DevideLabelActivity.this, "标签拆分失败");
								}
							} else {
								OperateUtils.dismissProgress();
								OperateUtils.showToast(DevideLabelActivity.this,
										"标签拆分失败");
							}
						}
					}
				});
			}
		});
	}
	
	private void sendBroadcastOfLabelPage(){
		Intent intent=new Intent();
		intent.setAction("updatelabelpage");
		sendBroadcast(intent);
	}

	@Override
	public View setChildContent() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_devidelabel, null);
		// If the extra is missing, the activity finishes and returns the bare view, so initViews
		// never reads a null bean.
		mBean=(LabelListFromNetBean) getIntent().getSerializableExtra("labelbean");
		if(mBean==null){
			finish();
			return view;
		}
		initViews(view);
		initActions();
		return view;
	}

	private void initActions() {
		// Only the date text is clickable; the activity is the listener and routes the click in
		// onClick.
		mTextView_productdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_productdate_devide:
			showDateAndTime();
			break;
		default:
			break;
		}
	}

	private void initViews(View view) {
		// Must run before the default text below, which reads the clock fields it sets.
		initDateAndTime();
		mTextView_total = (TextView) view
				.findViewById(R.id.textview_number_devide);
		mTextView_productdate = (TextView) view
				.findViewById(R.id.textview_productdate_devide);
		mEditText_devide = (EditText) view
				.findViewById(R.id.edittext_number_devide);
		
		//填写默认的数据
		mTextView_total.setText(""+mBean.getTagNumber());
		// Month is already 1-based here, but minute is not zero-padded, so 9:05 shows as "9:5:00";
		// dateToStamp still parses it because fields are split by the separators.
		mTextView_productdate.setText(year+"-"+month+"-"+day+" "+hour+":"+minute+":00");
	}
	
	/**
	 * Formats epoch milliseconds into the padded yyyy-MM-dd HH:mm:ss form, so differently padded
	 * texts for the same moment compare equal; any format error gives "".
	 */
	private String getTime(Long time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date="";
		try {
			date = simpleDateFormat.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 时间转换戳，将String类型转成long类型
	 * 
	 * @param s
	 * @return
	 */
	private Long dateToStamp(String s) {
		Long ts = null;
		// Parses in the device's default time zone, the same zone getTime formats in, so the round
		// trip in onRight2Clicked compares like with like.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = simpleDateFormat.parse(s);
			ts = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ts;
	}

	private void initDateAndTime() {
		cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar months are 0-based; adding 1 gives the shown month, while the DatePicker below
		// is given the raw 0-based value again.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
	}

	private void showDateAndTime() {
		mDialog_productdate = new Dialog(this, R.style.ActionSheetDialogStyle);
		// Both flags are reset on each opening, so a picker the user leaves alone falls back to
		// the startup snapshot, not to an earlier choice.
		isScroll_date = false;
		isScroll_time = false;
		View menuview = LayoutInflater.from(this).inflate(
				R.layout.dialog_dateandtime, null);
		TimePicker timePicker = (TimePicker) menuview
				.findViewById(R.id.timePicker_time);
		DatePicker datePicker = (DatePicker) menuview
				.findViewById(R.id.datepicker_date);
		timePicker.setIs24HourView(true);
		Button button = (Button) menuview
				.findViewById(R.id.button_sure_dialog_dateandtime);
		datePicker.init(year, cal.get(Calendar.MONTH),
				day, new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						isScroll_date = true;
						// monthOfYear is 0-based, so the eighth month arrives as 7 and is written
						// as 8.
						YMD = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					}
				});
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				isScroll_time = true;
				// 为了考虑 如果minute<10,需要在minute前面加0，即09就是（09）
				if (minute < 10) {
					// Example: hour 9 and minute 5 give "9:05".
					HM = hourOfDay + ":" + 0 + minute;
				} else {
					HM = hourOfDay + ":" + minute;
				}
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: if only the time picker was moved, the date part comes from the startup
				// snapshot while the time part comes from the picker.
				if (!isScroll_date) {
					YMD = year + "-" + month + "-" + day;
				}
				if (!isScroll_time) {
					if (minute < 10) {
						HM = hour + ":" + 0 + minute;
					} else {
						HM = hour + ":" + minute;
					}
				}
				isScroll_date = false;
				isScroll_time = false;
				mDialog_productdate.dismiss();
				// ":00" adds the seconds that the yyyy-MM-dd HH:mm:ss pattern in dateToStamp
				// expects.
				mTextView_productdate.setText(YMD+" "+HM+":00");
				
			}
		});

		mDialog_productdate.setContentView(menuview);
		Window dialogWindow = mDialog_productdate.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Removing the decor padding lets the sheet reach both screen edges along with the
		// MATCH_PARENT width.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The sheet takes two thirds of the display height, e.g. 1280 pixels on a 1920-pixel-high
		// screen.
		lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
		dialogWindow.setAttributes(lp);
		mDialog_productdate.setCancelable(true);
		mDialog_productdate.show();
	}
}
