/*
 * Edits one existing product: it loads the product's details and the option dictionaries from the
 * server, lets the user change the form, and posts the edited record back as JSON. setChildContent
 * starts two background requests. initDict fills the category, weight-unit, package and colour
 * lists, and getGoodsInfo stores the product in mBean_goodsinfo and copies it into the form
 * through initData. Bottom-sheet dialogs write the picked category, weight unit, shelf-life unit
 * and origin into shared fields, and the scanner, camera and album results come back through
 * onActivityResult. onRight2Clicked validates the form, uploads a newly cropped picture first when
 * one exists, then calls postJsonByOKHTTP. On success that method broadcasts two refresh actions
 * and closes the screen.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.Dict;
import com.lannotor.smallboxowner.bean.GetGoodsInfoBean;
import com.lannotor.smallboxowner.bean.GoodsIconBean;
import com.lannotor.smallboxowner.bean.GoodsInfoFromNet;
import com.lannotor.smallboxowner.bean.GoodsInfoResultFromNet;
import com.lannotor.smallboxowner.bean.Product_reset;
import com.lannotor.smallboxowner.bean.Product_reset_resultfromnet;
import com.lannotor.smallboxowner.bean.Supplier;
import com.lannotor.smallboxowner.bean.TypeListBean;
import com.lannotor.smallboxowner.bean.TypeListFromNetBean;
import com.lannotor.smallboxowner.bean.User;
import com.lannotor.smallboxowner.bean.pro_city_area.Area;
import com.lannotor.smallboxowner.bean.pro_city_area.AreaBean;
import com.lannotor.smallboxowner.bean.pro_city_area.City;
import com.lannotor.smallboxowner.bean.pro_city_area.CityBean;
import com.lannotor.smallboxowner.bean.pro_city_area.Province;
import com.lannotor.smallboxowner.bean.pro_city_area.ProvinceBean;
import com.lannotor.smallboxowner.constant.Constant;
import com.lannotor.smallboxowner.photoandalbum.CheckPermission;
import com.lannotor.smallboxowner.photoandalbum.CropImageUtils;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;
import com.lannotor.smallboxowner.utils.PhotoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;

import zxing.android.CaptureActivity;

/**
 * 编辑商品Activity
 */
public class ResetGoodsActivity extends BaseActivity{
    /**
     * These two values equal the item indexes in showChoosePicDialog's list, where the album item
     * is at 0 and the camera item is at 1, so its switch compares the clicked index with them
     * directly.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Static, so one value is shared by every instance of this screen; setImageToView reads its
     * path to find the saved photo on disk.
     */
    protected static Uri tempUri;

    private ImageView mImageView_goodscode,
            //扫描条码
            mImageView_goodsicon;//修改商品头像

    private EditText mEditText_productname,
            //商品名称
            mEditText_goodscode,
            //商品条码
            mEditText_brand,
            //商品品牌
            mEditText_netweight,
            //商品净含量
            mEditText_price,
            mEditText_baozhi,

    mEditText_remark;//商品备注

    private ListView mListView_fenlei,
            mListView_cailiao,
            mListView_yanse,
            mListView_danwei,
            mListView_baozhi,
            mListView_address;

    /**
     * Each adapter wraps its List field directly, so clearing or refilling that list and calling
     * notifyDataSetChanged changes what the dialog shows. mAdapter_privince is reused for all
     * three address stages.
     */
    private ArrayAdapter<String> mAdapter_fenlei,
            mAdapter_cailiao,
            mAdapter_yanse,
            mAdapter_danwei,
            mAdapter_baozhi,
            mAdapter_privince;

    /**
     * A new Dialog is created each time a picker opens; each item listener dismisses whichever
     * dialog the latest show call stored in these fields.
     */
    private Dialog mDialog_fenlei = null,
            mDialog_cailiao = null,
            mDialog_yanse = null,
            mDialog_danwei = null,
            mDialog_baozhi = null,
            mDialog = null;

    private CheckPermission checkPermission;
    private ArrayList<ProvinceBean> mList_pro;//省
    /**
     * Holds the CityBean entries listed in the address dialog's city stage, in the same order as
     * mList_name, so a clicked position maps back to a city id.
     */
    private ArrayList<CityBean> mList_city_filter;
    private ArrayList<CityBean> mList_cit;//市
    private ArrayList<AreaBean> mList_are;//区
    /**
     * The array index is the shelf-life unit code: 0 is year, 1 is month, 2 is day. initData
     * decodes the server value with the same codes, and getEndStamp uses them as well.
     */
    private String[] mBaoZhi = {"年", "月", "日"};
    private String provinceJson;
    private String cityJson;
    private String areaJson;
    private TextView mTextView_oldbarcode,
            mTextView_fenlei,//商品分类

    mTextView_danwei,//重量单位

    mTextView_chandi,//商品产地---选填

    mTextView_baozhi;//保质期时间
    private Supplier supplier = null;
    private User user = null;
    /**
     * Set when a crop finishes. It chooses whether onRight2Clicked uploads a picture before
     * posting, and it is cleared once the server answers with 33000, 33001 or 33002.
     */
    private boolean isIconChanged = false;
    /**
     * Checked first in onRight2Clicked; while false, submitting stops with a "no product picture"
     * toast.
     */
    private boolean isChecked = true;
    /**
     * mList_name is created fresh by choiceAddress each time the address dialog opens.
     * mList_baozhi is set in setChildContent from mBaoZhi.
     */
    private List<String> mList_name = null,
            mList_fenlei = new ArrayList<>(),
            mList_cailiao = new ArrayList<>(),
            mList_yanse = new ArrayList<>(),
    mList_danwei = new ArrayList<>(),
            mList_baozhi = null;

    /**
     * Stage of the address picker: 0 lists provinces, 1 lists the chosen province's cities, 2
     * lists the chosen city's areas.
     */
    private int status = 0;
    /**
     * Snapshot of the form taken at submit time. mAddress is also built up step by step while the
     * address dialog is being used.
     */
    private String mImageUrl = "", mProductName = "", mBarcode = "", mBrand = "", mStandard = "",
    mNetWeight = "", mExpirationNum = "", mExpirationUnit = "", mAddress = "",
    mPrice = "", mRemark = "";
    /**
     * Shelf-life unit code (0 year, 1 month, 2 day). It comes from the server in initData or from
     * the picked position in choiceBaozhi, and it is sent as is in Product_reset.
     */
    private Integer mUnit_baozhi = null;
    /**
     * mTypeID and mWeightID are assigned only when the user picks an item in the category or
     * weight-unit dialog; otherwise they are sent as null.
     */
    private Long mTypeID = null;//商品分类id
    private Long mWeightID = null;//商品重量id
    private GoodsInfoFromNet mBean_goodsinfo = null;
    /**
     * Numeric forms of the weight, shelf-life count and price. initData seeds them, and
     * onRight2Clicked re-parses them before submitting.
     */
    Float mNetWeight_f = null;
    Float mExpirationNum_i = null;
    Float mPrice_f = null;
    private String mProductID = null;
    /**
     * Dictionaries returned by initDict. Each is index-aligned with the display list that
     * initListData builds from it, and the pickers rely on that to turn a position into a
     * dictionary id.
     */
    private ArrayList<Dict> unitTypeList,
            packageTypeList,
            productTypeList,
            colorTypeList;
    /**
     * Extra key under which the scanner activity returns the decoded barcode text.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final int REQUEST_CODE_SCAN = 3;
    //时间判断
    private String YMD;
    /**
     * Filled by initYMDHM from the current calendar; month is shifted to 1–12 because
     * Calendar.MONTH counts from 0.
     */
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    private boolean isScroll_date = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarIsShown(true);
        // 设置返回箭头，详情，标题，右边操作1，2
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        // 设置详情
        setTextViewDetail("修改商品");
        // 设置右边操作2
        setTextViewOpe2("修改");
        // Callback for the runtime request that showChoosePicDialog makes with code 101 on Android
        // N and above. A grant opens the camera; a refusal only shows a toast.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                CropImageUtils.getInstance().takePhoto(ResetGoodsActivity.this);
            }

            @Override
            public void negativeButton() {
                Toast.makeText(ResetGoodsActivity.this, "权限申请失败！", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onRight1Clicked() {
    }

    /**
     * Submit handler for the right-hand action. The chain below stops at the first failing check
     * with a toast, so the order of the checks decides which message the user sees when several
     * fields are wrong.
     */
    @Override
    public void onRight2Clicked() {
        if (!isChecked) {
            LogHelper.showToast(this, "暂无商品图片");
        } else {
            if (mBean_goodsinfo == null) {
                return;
            }
            // Most values come from the form, but mStandard and mRemark are taken from the loaded
            // product, so those two values go back unchanged.
            mProductName = mEditText_productname.getText().toString();
            mBarcode = mEditText_goodscode.getText().toString();
            mBrand = mEditText_brand.getText().toString();
            mStandard = mBean_goodsinfo.getStandard();
            mNetWeight = mEditText_netweight.getText().toString();
            mExpirationNum = mEditText_baozhi.getText().toString();
            mExpirationUnit = mTextView_baozhi.getText().toString();
            mAddress = mTextView_chandi.getText().toString();
            mPrice = mEditText_price.getText().toString();
            mRemark = mBean_goodsinfo.getRemark();

            if (TextUtils.isEmpty(mProductName)) {
                LogHelper.showToast(this, "商品名称不能为空");
            } else if (TextUtils.isEmpty(mBarcode)) {
                LogHelper.showToast(this, "商品条码不能为空");
            } else if (mBarcode.length() != 13) {
                LogHelper.showToast(this, "商品条码长度不能少于13位");
            } else if (TextUtils.isEmpty(mTextView_fenlei.getText().toString())) {
                LogHelper.showToast(this, "商品分类不能为空");
            }else if (TextUtils.isEmpty(mPrice)) {
                LogHelper.showToast(this, "商品价格不能为空");
            } else if (!TextUtils.isEmpty(mNetWeight) && TextUtils.isEmpty(mTextView_danwei.getText().toString())) {
                LogHelper.showToast(this, "重量单位不能为空");
            } else if (!TextUtils.isEmpty(mTextView_danwei.getText().toString())&&TextUtils.isEmpty(mNetWeight)) {
                LogHelper.showToast(this, "重量数值不能为空");
            } else if (!TextUtils.isEmpty(mExpirationNum) && TextUtils.isEmpty(mExpirationUnit)) {
                LogHelper.showToast(this, "保质期单位不能为空");
            }  else if (!TextUtils.isEmpty(mExpirationUnit) && TextUtils.isEmpty(mExpirationNum)) {
                LogHelper.showToast(this, "保质期数值不能为空");
            } else {
                // An empty weight field leaves mNetWeight_f null; text that is not a number, such
                // as "abc", stops submission with a toast.
                if (mNetWeight.length() > 0) {
                    try {
                        mNetWeight_f = Float.parseFloat(mNetWeight);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.showToast(this, "请输入合法重量信息");
                        return;
                    }
                } else {
                    mNetWeight_f = null;
                }
                // When the shelf-life field is empty, mExpirationNum_i keeps the value that
                // initData or an earlier submit left in it.
                if (mExpirationNum.length() > 0) {
                    try {
                        mExpirationNum_i = Float.parseFloat("" + mExpirationNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.showToast(this, "请输入合法保质期");
                        return;
                    }
                }
                try {
                    mPrice_f = Float.parseFloat(mPrice);
                    // Prices below 1 are rejected: "0.5" stops here, while "1" passes.
                    if (mPrice_f < 1){
                        LogHelper.showToast(this, "商品价格需大于1元");
                        return;
                    }
                    // Rounds to two decimals. Locale.US makes the separator '.', so
                    // Float.parseFloat can read the formatted text back: 3.456 becomes "3.46" and
                    // then 3.46f, and 5 becomes "5.00" and then 5.0f.
                    DecimalFormat df = new DecimalFormat( "#.00", new DecimalFormatSymbols(Locale.US));
                    mPrice_f = Float.parseFloat(df.format(mPrice_f));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.showToast(this, "请输入合法价格");
                    return;
                }
                // With a new picture, the record is posted from uploadImg's success callback so
                // that it carries the uploaded image path; without one, it is posted now with the
                // stored picture.
                if (isIconChanged) {
                    // crop_image holds the path most recently set by the crop callbacks in
                    // onActivityResult.
                    String path = CropImageUtils.crop_image;
                    File file = new File(path);
                    if (file.exists()) {
                        LogHelper.println("file----------" + file);
                        try {
                            // The progress dialog opened here is dismissed by uploadImg's failure
                            // path, or later by postJsonByOKHTTP's callbacks.
                            OperateUtils.showProgress(this, "上传中...", false);
                            OperateUtils.start();
                            uploadImg(Constant.goodsInsert_icon, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        LogHelper.println("没有file");
                    }
                } else {
                    OperateUtils.showProgress(this, "上传中...", false);
                    OperateUtils.start();
                    if (supplier != null && user != null && mBean_goodsinfo != null) {
                        // Weight is re-parsed from the raw text with the null-returning helper, so
                        // an empty field sends null rather than a number.
                        Product_reset productBean = new Product_reset(mBarcode/*条码*/,
                                mBean_goodsinfo.getBarCode() /*原条码*/,
                                mBrand/*品牌*/,
                                MainActivity.getSuppilerID()/*供应商id*/,
                                MainActivity.getUserID()/*用户id*/,
                                mBean_goodsinfo.getDeleteFlag()/*删除标识*/,
                                parseFloat(mNetWeight)/*重量*/,
                                mAddress/*产地*/,
                                mBean_goodsinfo.getPicture()/*图片*/,
                                mPrice_f/*商品价格*/,
                                mBean_goodsinfo.getProductID()/*商品id*/,
                                mProductName/*商品名称*/,
                                mRemark/*备注*/,
                                mExpirationNum_i/*保质期*/,
                                mUnit_baozhi/*保质期单位*/,
                                mStandard /*商品规格*/,
                                mBean_goodsinfo.getStatus() /*商品状态*/,
                                mTypeID /*商品分类*/,
                                mWeightID /*重量单位*/);
                        //发送数据到网络
                        postJsonByOKHTTP(productBean, Constant.goodsReset_property);
                    }
                }
                LogHelper.println("提交的mNetWeight=============" + mNetWeight);
                LogHelper.println("提交的mNetWeight_f=============" + mNetWeight_f);
            }
        }
    }

    /**
     * 日期转时间戳
     *
     * @param s
     * @return
     */
    private Long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long res = null;
        try {
            long ts = simpleDateFormat.parse(s).getTime();
            res = ts;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 根据起始时间和保质期信息得到结束时间
     *
     * @param dateUnit 保质期单位
     * @param dateNum  保质期数字
     * @param higher   起始时间
     * @return
     */
    private Long getEndStamp(int dateUnit, int dateNum, long higher) {
        Long lower = 0l;
        if (dateUnit == 0) {
            // Casting to long before multiplying keeps the arithmetic out of int range: one year
            // alone is 31536000000 ms, well above 2147483647.
            lower = (long) dateNum * 365 * 24 * 3600 * 1000;
        } else if (dateUnit == 1) {
            lower = (long) dateNum * 30 * 24 * 3600 * 1000;
        } else if (dateUnit == 2) {
            lower = (long) dateNum * 24 * 3600 * 1000;
        }
        lower = lower + higher;
        return lower;
    }

    /**
     * 上传图片并请求网络
     */
    private void uploadImg(String url, String filepath) throws Exception {
        LogHelper.println("filepath--------" + filepath);
        File file = new File(filepath);
        // A zero-length file is treated the same as a missing one and ends with a "file does not
        // exist" toast.
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Multipart form field name under which the server receives the image file.
            params.put("pictureFile", file);
            client.post(url, params, new AsyncHttpResponseHandler() {
                //进度回调
                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                //上传失败
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    OperateUtils.dismissProgress();
                    OperateUtils.showToast(ResetGoodsActivity.this, "修改图片失败");
                }

                //重试次数
                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }

                //上传成功
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {//返回结果
                    // The progress dialog stays up here; the later post's callbacks dismiss it.
                    OperateUtils.stop();
                    if (supplier != null && user != null && mBean_goodsinfo != null) {
                        // The response body is decoded with the platform default charset, which is
                        // UTF-8 on Android, then parsed by fastjson; its pathInfo becomes the
                        // product's picture.
                        String result = new String(bytes);

                        Product_reset productBean = new Product_reset(mBarcode/*条码*/,
                                mBean_goodsinfo.getBarCode() /*原条码*/,
                                mBrand/*品牌*/,
                                MainActivity.getSuppilerID()/*供应商id*/,
                                MainActivity.getUserID()/*用户id*/,
                                mBean_goodsinfo.getDeleteFlag()/*删除标识*/,
                                parseFloat(mNetWeight)/*重量*/,
                                mAddress/*产地*/,
                                JSON.parseObject(result, GoodsIconBean.class).getPathInfo()/*图片*/,
                                mPrice_f/*商品价格*/,
                                mBean_goodsinfo.getProductID()/*商品id*/,
                                mProductName/*商品名称*/,
                                mRemark/*备注*/,
                                mExpirationNum_i/*保质期*/,
                                mUnit_baozhi/*保质期单位*/,
                                mStandard /*商品规格*/,
                                mBean_goodsinfo.getStatus() /*商品状态*/,
                                mTypeID /*商品分类*/,
                                mWeightID /*重量单位*/);
                        //发送数据到网络
                        postJsonByOKHTTP(productBean, Constant.goodsReset_property);
                    }
                }
            });
        } else {
            OperateUtils.stop();
            OperateUtils.dismissProgress();
            OperateUtils.showToast(this, "文件不存在");
        }
    }

    /**
     * Media type for both JSON request bodies in this class.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    /**
     * @methodsName: 提交修改后的商品信息
     * @description: json至上传服务器
     **/
    private void postJsonByOKHTTP(Product_reset bean, String url) {
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("更新的商品信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()//创建Request 对象。
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // OkHttp runs both callbacks on its worker thread, so all UI work is posted back with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResetGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        OperateUtils.stop();
                        LogHelper.showToast(ResetGoodsActivity.this, "修改失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                // The body is read on the worker thread, where blocking I/O is allowed, and handed
                // to the UI Runnable as a final local.
                final String json = response.body().string();
                ResetGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.println("返回reset数据--------" + json);
                        Product_reset_resultfromnet product_reset_resultfromnet = OperateUtils.parseObject(json, Product_reset_resultfromnet.class);
                        if (product_reset_resultfromnet != null) {
                            if (product_reset_resultfromnet.getCode() != null) {
                                // 33000 means saved: the screen broadcasts two refresh actions and
                                // closes. 33001 and 33002 only show a toast and keep the form
                                // open. Any other code only dismisses the progress dialog.
                                if (product_reset_resultfromnet.getCode().equals("33000")) {
                                    OperateUtils.showToast(ResetGoodsActivity.this, "修改成功");
                                    isIconChanged = false;
                                    sendBroadcastOfGoodsPage();//通知商品界面刷新
                                    sendBroadcastOfAllInfo();//通知商品类型界面刷新
                                    finish();
                                } else if (product_reset_resultfromnet.getCode().equals("33001")) {
                                    OperateUtils.showToast(ResetGoodsActivity.this, "重复修改");
                                    isIconChanged = false;
                                } else if (product_reset_resultfromnet.getCode().equals("33002")) {
                                    OperateUtils.showToast(ResetGoodsActivity.this, "修改失败");
                                    isIconChanged = false;
                                }

                            } else {
                                LogHelper.showToast(ResetGoodsActivity.this, "修改失败");
                            }
                        } else {
                            LogHelper.showToast(ResetGoodsActivity.this, "修改失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送更新广播---appGoodsData表刷新
     */
    private void sendBroadcastOfGoodsPage() {
        // Implicit broadcast with action "updategoodspage" that other screens can register for to
        // reload their product data.
        Intent intent = new Intent();
        intent.setAction("updategoodspage");//提交更新
        sendBroadcast(intent);//发送广播
    }

    /**
     * 发送更新广播----商品类型界面刷新
     */
    private void sendBroadcastOfAllInfo() {
        // Implicit broadcast with action "updateallinfo" for screens that show product-type
        // information.
        Intent intent = new Intent();
        intent.setAction("updateallinfo");//提交更新
        sendBroadcast(intent);//发送广播
    }

    @Override
    public View setChildContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_resetgoods, null);
        supplier = MainActivity.getSupplier();
        user = MainActivity.getUser_2();
        mProductID = getIntent().getStringExtra("productID");
        LogHelper.println("mProductID--------------" + mProductID);
        //数据初始化
        OperateUtils.showProgress(this, "初始化...", false);
        OperateUtils.start();
        Thread obtainData = new Thread() {
            @Override
            public void run() {
                super.run();
                initDict(Constant.typeUrl);
            }
        };
        obtainData.start();
        // The request bean is a local that the anonymous Thread captures, so it must stay
        // effectively final.
        GetGoodsInfoBean bean = new GetGoodsInfoBean("" + MainActivity.getSuppilerID(), mProductID);
        Thread getData = new Thread() {
            @Override
            public void run() {
                super.run();
                getGoodsInfo(Constant.goodsUrl, bean);
            }
        };
        getData.start();
        // Views are looked up before the address JSON is parsed and the click listeners are
        // attached, because initActions needs the view fields to be set.
        initViews(view);
        //初始化字符串数组集合
        mList_baozhi = Arrays.asList(mBaoZhi);
        initJson();//初始化地址json信息
        initActions();
        return view;
    }

    /**
     * 获取商品详情
     */
    private void getGoodsInfo(String url, GetGoodsInfoBean bean) {
        String postBody = JSON.toJSONString(bean);
        LogHelper.println("提交的商品信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        Request request = new Request.Builder()//创建Request 对象。
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResetGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(ResetGoodsActivity.this, "网络故障,获取商品信息失败");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OperateUtils.stop();
                final String json = response.body().string();
                ResetGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.println("返回商品信息--------" + json);
                        // Gson parses this response, while the other responses in this class go
                        // through fastjson or OperateUtils.
                        GoodsInfoResultFromNet result = new Gson().
                                fromJson(json, GoodsInfoResultFromNet.class);
                        if (result != null) {
                            if (result.getCode().equals("30000")) {
                                if (result.getObject() != null && result.getObject().size() == 1) {//如果返回的商品包含条件要求
                                    mBean_goodsinfo = result.getObject().get(0);
                                    initData(mBean_goodsinfo);

                                } else {
                                    LogHelper.showToast(ResetGoodsActivity.this,
                                            "获取商品信息失败");
                                    finish();
                                }

                            } else {
                                LogHelper.showToast(ResetGoodsActivity.this,
                                        "获取商品信息失败");
                                finish();
                            }

                        } else {
                            LogHelper.showToast(ResetGoodsActivity.this, "获取商品信息失败");
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置数据
     */
    private void initData(GoodsInfoFromNet bean) {
        // A picture string of 4 characters or fewer, or null, is treated as no picture and shows
        // the launcher icon; longer values are loaded through Glide using the URL
        // OperateUtils.getlittlephoto derives from it.
        if (bean.getPicture() != null && bean.getPicture().length() > 4) {
            Glide.with(this).load(OperateUtils.getlittlephoto(bean.getPicture()))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mImageView_goodsicon);
        } else {
            mImageView_goodsicon.setImageResource(R.mipmap.ic_launcher);
        }
        if (bean.getProductName() != null) {
            mEditText_productname.setText(bean.getProductName());
        }
        if (bean.getBarCode() != null) {
            mEditText_goodscode.setText(bean.getBarCode());
        }
        if (bean.getBrand() != null) {
            mEditText_brand.setText(bean.getBrand());
        }
        if (bean.getNetWeight() != null) {
            // Keeps the numeric weight in step with the text shown, so an unchanged field submits
            // the server's value.
            mNetWeight_f = parseFloat("" + bean.getNetWeight());
            mEditText_netweight.setText("" + bean.getNetWeight());
        }
        if (bean.getType() != null) {
            // The label shows the category name, but mTypeID is not taken from the product here.
            mTextView_fenlei.setText(bean.getTypeCN());
        }
        if (bean.getWeightCN() != null) {
            mTextView_danwei.setText(bean.getWeightCN());
        }
        if (bean.getShelfLifeNum() != null) {
            LogHelper.println("保质时间----------------" + bean.getShelfLifeNum());
            mExpirationNum_i = Float.parseFloat("" + bean.getShelfLifeNum());
            mEditText_baozhi.setText("" + bean.getShelfLifeNum());
        }
        if (bean.getShelfLifeUnit() != null) {
            // Maps the stored unit code back to the label chosen in choiceBaozhi: 0 shows 年, 1
            // shows 月, 2 shows 日.
            mUnit_baozhi = parseInteger("" + bean.getShelfLifeUnit());
            if (mUnit_baozhi == 0) {
                mTextView_baozhi.setText("年");
            } else if (mUnit_baozhi == 1) {
                mTextView_baozhi.setText("月");
            } else if (mUnit_baozhi == 2) {
                mTextView_baozhi.setText("日");
            }

        }
        if (bean.getOrigin() != null) {
            mTextView_chandi.setText(bean.getOrigin());
        }
        if (bean.getPrice() != null) {
            mPrice_f = bean.getPrice();
            mEditText_price.setText("" + bean.getPrice());
        }
    }

    /**
     * 设置类型数据
     */
    private void initListData() {
        for (Dict bean_unitType : unitTypeList) {
            mList_danwei.add(bean_unitType.getDictNameCN());
        }
        for (Dict bean_productType : productTypeList) {
            mList_fenlei.add(bean_productType.getDictNameCN());
        }
        for (Dict bean_packageType : packageTypeList) {
            mList_cailiao.add(bean_packageType.getDictNameCN());
        }
        for (Dict bean_colorType : colorTypeList) {
            mList_yanse.add(bean_colorType.getDictNameCN());
        }
    }

    /**
     * 初始化类目
     */
    private void initDict(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()//创建Request 对象。
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResetGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(ResetGoodsActivity.this, "初始化失败,请重试");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogHelper.println("resetgoods初始化数据---------------" + json);
                ResetGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This response also stops and dismisses the shared progress dialog, even
                        // if the product details have not arrived yet.
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        TypeListFromNetBean bean_dict;
                        try {
                            bean_dict = JSON.parseObject(json, TypeListFromNetBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogHelper.showToast(ResetGoodsActivity.this, "初始化失败,请重试");
                            finish();
                            return;
                        }
                        TypeListBean bean = null;
                        if (bean_dict != null) {
                            bean = bean_dict.getObject();
                        } else {
                            finish();
                            return;
                        }
                        unitTypeList = bean.getUnitType();
                        packageTypeList = bean.getPackageType();
                        productTypeList = bean.getProductType();
                        colorTypeList = bean.getColorType();
                        if (unitTypeList != null && packageTypeList != null && productTypeList != null && colorTypeList != null) {
                            //初始化集合
                            initListData();
                        } else {
                            finish();
                        }

                    }
                });
            }
        });
    }

    /**
     * 初始化省市区json数据
     */
    private void initJson() {
        // Reads the three bundled address files through OperateUtils.getJson and parses each into
        // its result list; the address dialog filters these lists by id and parent id.
        provinceJson = OperateUtils.getJson(this, "province.json");
        cityJson = OperateUtils.getJson(this, "city.json");
        areaJson = OperateUtils.getJson(this, "area.json");
        Province province = JSON.parseObject(provinceJson, Province.class);
        mList_pro = province.getResults();
        City city = JSON.parseObject(cityJson, City.class);
        mList_cit = city.getResults();
        Area area = JSON.parseObject(areaJson, Area.class);
        mList_are = area.getResults();
        mList_city_filter = new ArrayList<>();
    }

    /**
     * Returns null instead of throwing for any parse failure, including null or empty input, so
     * callers can pass raw field text.
     */
    private Float parseFloat(String string) {
        Float src = null;
        try {
            src = Float.parseFloat(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Same null-on-failure rule for integers; "2" gives 2, while "2.0" or "" gives null.
     */
    private Integer parseInteger(String string) {
        Integer src = null;
        try {
            src = Integer.parseInt(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageview_resetgoods_goodsicon:
                requestPermission(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);

                break;
            case R.id.imageview_resetgoods_goodscode:
                // 开启扫描
                requestPermission(new String[]{
                        Manifest.permission.CAMERA
                }, 1);
                break;
            case R.id.textview_resetgoods_goodsclassify_value:
                //商品分类
                showMyDialog_fenlei();
                break;
            case R.id.textview_resetgoods_danwei_value:
                //商品单位
                showMyDialog_danwei();
                break;
            case R.id.textview_resetgoods_baozhi_value:
                //保质选择
                showMyDialog_baozhi();
                break;
            case R.id.textview_resetgoods_chandi_value:
                //商品产地
                showMyDialog_chandi();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the origin picker as a bottom sheet; choiceAddress drives its three stages and writes
     * the result into mTextView_chandi.
     */
    private void showMyDialog_chandi() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_address, null);
        //初始化地址列表
        choiceAddress(menuview);
        //将布局设置给Dialog
        mDialog.setContentView(menuview);
        //获取Dialog所依附的Activity的Window对象
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        // The sheet is two thirds of the display height, so a 1920-pixel-high display gives a
        // 1280-pixel sheet.
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;//窗口高度
        dialogWindow.setAttributes(lp);//设置窗口属性
        //设置dialog可取消
        mDialog.setCancelable(true);
        mDialog.show();
    }

    private void showMyDialog_fenlei() {
        mDialog_fenlei = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_fenlei, null);
        //初始化类目
        choiceFenlei(menuview);
        //将布局设置给Dialog
        mDialog_fenlei.setContentView(menuview);
        //获取Dialog所依附的Activity的Window对象
        Window dialogWindow = mDialog_fenlei.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;//窗口高度
        dialogWindow.setAttributes(lp);//设置窗口属性
        //设置dialog可取消
        mDialog_fenlei.setCancelable(true);
        mDialog_fenlei.show();
    }

    /**
     * Shows the package-type list; picking an item only closes the dialog.
     */
    private void showMyDialog_cailiao() {
        mDialog_cailiao = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_cailiao, null);
        //初始化类目
        choiceCailiao(menuview);
        //将布局设置给Dialog
        mDialog_cailiao.setContentView(menuview);
        //获取Dialog所依附的Activity的Window对象
        Window dialogWindow = mDialog_cailiao.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;//窗口高度
        dialogWindow.setAttributes(lp);//设置窗口属性
        //设置dialog可取消
        mDialog_cailiao.setCancelable(true);
        mDialog_cailiao.show();
    }

    /**
     * Shows the colour list; picking an item only closes the dialog.
     */
    private void showMyDialog_yanse() {
        mDialog_yanse = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_yanse, null);
        //初始化类目
        choiceYanse(menuview);
        //将布局设置给Dialog
        mDialog_yanse.setContentView(menuview);
        //获取Dialog所依附的Activity的Window对象
        Window dialogWindow = mDialog_yanse.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;//窗口高度
        dialogWindow.setAttributes(lp);//设置窗口属性
        //设置dialog可取消
        mDialog_yanse.setCancelable(true);
        mDialog_yanse.show();
    }

    private void showMyDialog_danwei() {
        mDialog_danwei = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_danwei, null);
        //初始化类目
        choiceDanwei(menuview);
        //将布局设置给Dialog
        mDialog_danwei.setContentView(menuview);
        //获取Dialog所依附的Activity的Window对象
        Window dialogWindow = mDialog_danwei.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;//窗口高度
        dialogWindow.setAttributes(lp);//设置窗口属性
        //设置dialog可取消
        mDialog_danwei.setCancelable(true);
        mDialog_danwei.show();
    }

    /**
     * 保质期单位选择
     */
    private void showMyDialog_baozhi() {
        mDialog_baozhi = new Dialog(this, R.style.ActionSheetDialogStyle);
        View menuview = LayoutInflater.from(this).inflate(R.layout.dialog_baozhi, null);
        //初始化保质期单位列表
        choiceBaozhi(menuview);
        //将布局设置给Dialog
        mDialog_baozhi.setContentView(menuview);
        //获取Dialog所依附的Activity的Window对象
        Window dialogWindow = mDialog_baozhi.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//底部
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口宽度
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;//窗口高度
        dialogWindow.setAttributes(lp);//设置窗口属性
        //设置dialog可取消
        mDialog_baozhi.setCancelable(true);
        mDialog_baozhi.show();
    }

    /**
     * Records today's year, 1-based month and day from the device calendar.
     */
    private void initYMDHM() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Turns one list into a province → city → area picker. Each tap replaces the list contents,
     * advances status and appends the picked name to mAddress.
     */
    private void choiceAddress(View menuview) {
        // Starting at stage 0 on every open, together with the fresh mList_name, means a dialog
        // closed midway always restarts at provinces.
        status = 0;//状态初始化
        //设置省，市，区县对话框
        mListView_address = (ListView) menuview.findViewById(R.id.listview_address);
        mTextView_title = (TextView) menuview.findViewById(R.id.textview_address_title);
        mList_name = new ArrayList<>();
        for (ProvinceBean app : mList_pro) {
            mList_name.add(app.getProvince());
        }
        mAdapter_privince = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_name);
        mListView_address.setAdapter(mAdapter_privince);
        mListView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (status == 0) {
                    mAddress = mList_name.get(position);//重新赋值mAddress
                    mList_name.clear();//更新显示内容
                    ProvinceBean temp = mList_pro.get(position);
                    for (CityBean entry : mList_cit) {
                        // A city belongs to the chosen province when its own id equals the
                        // province id or its parent equals the province id.
                        if (entry.getId().equals(temp.getId())) {
                            mList_name.add(entry.getCity());
                        } else if (entry.getParent().equals(temp.getId())) {
                            mList_name.add(entry.getCity());
                        }
                    }
                    mAdapter_privince.notifyDataSetChanged();//更新视图
                    status++;//更新状态

                    mTextView_title.setText(getResources().getString(R.string.choice_city));
                    mList_city_filter.clear();
                    //过滤
                    for (CityBean entry : mList_cit) {
                        if (entry.getId().equals(temp.getId())) {
                            mList_city_filter.add(entry);
                        } else if (entry.getParent().equals(temp.getId())) {
                            mList_city_filter.add(entry);
                        }
                    }

                } else if (status == 1) {
                    // Stage 1 lists the areas whose parent is the chosen city's id.
                    mAddress = mAddress + mList_name.get(position);//重新赋值mAddress
                    mList_name.clear();//更新显示内容
                    CityBean temp = mList_city_filter.get(position);
                    for (AreaBean entry : mList_are) {
                        if (entry.getParent().equals(temp.getId())) {
                            mList_name.add(entry.getCounty());
                        }
                    }
                    mAdapter_privince.notifyDataSetChanged();//更新视图
                    status++;//更新状态
                    mTextView_title.setText(getResources().getString(R.string.choice_area));
                } else if (status == 2) {
                    // The final name is the three picks joined with no separator; picking "A",
                    // then "B", then "C" gives "ABC".
                    mAddress = mAddress + mList_name.get(position);//重新赋值mAddress
                    mDialog.dismiss();//直接消失
                    mTextView_chandi.setText(mAddress);
                    status = 0;
                    mList_city_filter.clear();
                }
            }
        });
    }

    /**
     * The clicked position indexes both mList_fenlei and productTypeList, which initListData
     * filled in the same order, so the shown name and the stored dictionary id stay matched.
     */
    private void choiceFenlei(View menuview) {
        mListView_fenlei = (ListView) menuview.findViewById(R.id.listview_fenlei);
        mAdapter_fenlei = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_fenlei);
        mListView_fenlei.setAdapter(mAdapter_fenlei);
        mListView_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTypeID = productTypeList.get(position).getDictID();
                mTextView_fenlei.setText(mList_fenlei.get(position));
                mDialog_fenlei.dismiss();
            }
        });
    }

    private void choiceCailiao(View menuview) {
        mListView_cailiao = (ListView) menuview.findViewById(R.id.listview_cailiao);
        mAdapter_cailiao = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_cailiao);
        mListView_cailiao.setAdapter(mAdapter_cailiao);
        mListView_cailiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog_cailiao.dismiss();//直接消失
            }
        });
    }

    private void choiceYanse(View menuview) {
        mListView_yanse = (ListView) menuview.findViewById(R.id.listview_yanse);
        mAdapter_yanse = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_yanse);
        mListView_yanse.setAdapter(mAdapter_yanse);
        mListView_yanse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog_yanse.dismiss();//直接消失
            }
        });
    }

    /**
     * Same position-to-dictionary mapping as the category picker, using unitTypeList for the
     * weight unit.
     */
    private void choiceDanwei(View menuview) {
        mListView_danwei = (ListView) menuview.findViewById(R.id.listview_danwei);
        mAdapter_danwei = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_danwei);
        mListView_danwei.setAdapter(mAdapter_danwei);
        mListView_danwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWeightID = unitTypeList.get(position).getDictID();
                mTextView_danwei.setText(mList_danwei.get(position));
                mDialog_danwei.dismiss();//直接消失
            }
        });
    }

    /**
     * The clicked position becomes the unit code directly (0 year, 1 month, 2 day), matching the
     * mapping in initData.
     */
    private void choiceBaozhi(View menuview) {
        //设置保质期对话框
        mListView_baozhi = (ListView) menuview.findViewById(R.id.listview_baozhi);
        mAdapter_baozhi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_baozhi);
        mListView_baozhi.setAdapter(mAdapter_baozhi);
        mListView_baozhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //标记单位类型
                mUnit_baozhi = position;
                mTextView_baozhi.setText(mList_baozhi.get(position));
                mDialog_baozhi.dismiss();//直接消失
            }
        });
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 1:
                startBarcodeCapture();
                break;
            case 2:
                showChoosePicDialog();
                break;
            default:
                break;
        }
    }

    /**
     * @methodsName: 启动条码扫描
     **/
    private void startBarcodeCapture() {
        // The result arrives in onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    private void initActions() {
        mImageView_goodscode.setOnClickListener(this);
        mImageView_goodsicon.setOnClickListener(this);
        mTextView_chandi.setOnClickListener(this);
        mTextView_fenlei.setOnClickListener(this);
        mTextView_danwei.setOnClickListener(this);
        mTextView_baozhi.setOnClickListener(this);
    }

    /**
     * The calendar is read first; the views are then looked up in the inflated content view before
     * setChildContent returns it.
     */
    private void initViews(View view) {
        initYMDHM();
        mImageView_goodscode = (ImageView) view.findViewById(R.id.imageview_resetgoods_goodscode);
        mImageView_goodsicon = (ImageView) view.findViewById(R.id.imageview_resetgoods_goodsicon);
        mTextView_chandi = (TextView) view.findViewById(R.id.textview_resetgoods_chandi_value);
        mTextView_fenlei = (TextView) view.findViewById(R.id.textview_resetgoods_goodsclassify_value);
        mTextView_danwei = (TextView) view.findViewById(R.id.textview_resetgoods_danwei_value);
        mTextView_baozhi = (TextView) view.findViewById(R.id.textview_resetgoods_baozhi_value);
        mEditText_productname = (EditText) view.findViewById(R.id.edittext_resetgoods_goodsname);
        mEditText_goodscode = (EditText) view.findViewById(R.id.edittext_resetgoods_goodscode);
        mEditText_brand = (EditText) view.findViewById(R.id.edittext_resetgoods_goodsbrand);
        mEditText_netweight = (EditText) view.findViewById(R.id.edittext_resetgoods_weight);
        mEditText_baozhi = (EditText) view.findViewById(R.id.edittext_resetgoods_savedate);
        mEditText_price = (EditText) view.findViewById(R.id.edittext_resetgoods_goodsprice);
        mTextView_oldbarcode = (TextView) view.findViewById(R.id.textview_resetgoods_goodsbarcode_old2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 处理扫描结果
                case REQUEST_CODE_SCAN:
                    String content = data.getStringExtra(DECODED_CONTENT_KEY);
                    // Scanned text is not checked here; the 13-character rule is enforced only at
                    // submit.
                    mEditText_goodscode.setText(content);
                    break;
                default:
                    break;
            }
        }

        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                Toast.makeText(ResetGoodsActivity.this, "照片存放在：" + path, Toast.LENGTH_SHORT).show();
                CropImageUtils.getInstance().cropPicture(ResetGoodsActivity.this, path);
                // Until the crop completes, crop_image points at the uncropped source;
                // cropPictureFinish replaces it with the cropped file.
                CropImageUtils.crop_image = path;
            }

            @Override
            public void selectPictureFinish(String path) {
                Toast.makeText(ResetGoodsActivity.this, "打开图片：" + path, Toast.LENGTH_SHORT).show();
                CropImageUtils.getInstance().cropPicture(ResetGoodsActivity.this, path);
                CropImageUtils.crop_image = path;
            }

            @Override
            public void cropPictureFinish(String path) {
                Toast.makeText(ResetGoodsActivity.this, "裁剪保存在：" + path, Toast.LENGTH_SHORT).show();

                Glide.with(ResetGoodsActivity.this).load(path).into((ImageView) findViewById(R.id.imageview_resetgoods_goodsicon));
                isChecked = true;
                // With isIconChanged set, the next submit takes the upload path in
                // onRight2Clicked.
                isIconChanged = true;
                CropImageUtils.crop_image = path;
            }
        });
    }

    /**
     * 剪切图片
     */
    protected void startPhotoZoom(Uri uri) {
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @function: 保存裁剪之后的图片数据
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            photo = PhotoUtils.toRoundBitmap(photo, tempUri);//这个时候的图片已经是处理过后的图片了
            //解决图片大小问题
            try {
                String path = tempUri.getPath();
                LogHelper.println("路径-------------" + path);
                //正则
                String regix = "/storage.*";
                Pattern r = Pattern.compile(regix);
                Matcher m = r.matcher(path);
                if (m.find()) {
                    path = m.group(0);
                    FileInputStream fis = new FileInputStream(path);
                    Bitmap bmp = BitmapFactory.decodeStream(fis);
                    final int targetWidth = 768;
                    final int targetHeight = 1024;
                    // 按指定大小和宽高创建一个相关的位图
                    bmp = Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true);
                    PhotoUtils.savePhoto(bmp, Environment.getExternalStorageDirectory().getPath(), "/MagiKitHouseImage/imagecopy");
                    //修改完成
                    isChecked = true;
                    LogHelper.println("图片已经设置好了");
                } else {
                    OperateUtils.showToast(this, "路径出错");
                    return;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                OperateUtils.showToast(this, "操作失败");
            }

            // Reached after a successful save or a FileNotFoundException, but not after the early
            // return for a bad path.
            mImageView_goodsicon.setImageBitmap(photo);
        }
    }

    /**
     * 获得Bitmap的大小
     *
     * @param bitmap
     * @return
     */
    public long getBitmapsize(Bitmap bitmap) {
        //API 12及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre API 12
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * @methodsName: 显示选择图片对话框
     **/
    private void showChoosePicDialog() {
        // Offers album or camera. On Android N and above the camera goes through checkPermission
        // with code 101, whose success callback in onCreate takes the photo; older versions take
        // the photo directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置商品图片");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE: // 选择本地照片
                        CropImageUtils.getInstance().openAlbum(ResetGoodsActivity.this);
                        break;
                    case TAKE_PICTURE: // 拍照
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            checkPermission.permission(101);
                        } else {
                            CropImageUtils.getInstance().takePhoto(ResetGoodsActivity.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }
}
