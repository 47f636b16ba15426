/*
 * Collects the fields of a new product and submits it in two network steps. setChildContent
 * inflates the form and starts a background fetch of dictionary lists (unit, package, product
 * type, color). It also loads bundled province, city and area JSON for a three-step origin picker.
 * Taps open bottom list dialogs that store the chosen Dict or index in fields, or ask for camera
 * permission to scan a barcode or to pick or take a photo; the latest image path lands in
 * CropImageUtils.crop_image. Submitting validates the form, uploads that image with
 * AsyncHttpClient, and only on upload success posts a Product as JSON through OkHttp, whose reply
 * code decides whether to broadcast refreshes and close.
 */
package com.lannotor.smallboxowner.ui.activity;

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
import android.util.Log;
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
import com.lannotor.smallboxowner.bean.GoodsIconBean;
import com.lannotor.smallboxowner.bean.Product;
import com.lannotor.smallboxowner.bean.Product_add_resultfromnet;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;

import zxing.android.CaptureActivity;

/**
 * 新增商品
 *
 */
public class AddGoodsActivity extends BaseActivity {

    /**
     * Permission helper for the camera path on API 24 and above; its success callback opens the
     * camera through CropImageUtils, and its refusal callback shows a toast.
     */
    private CheckPermission checkPermission;
    private TextView mTextView_fenlei;//商品分类
    private TextView mTextView_cailiao;//包装
    private TextView mTextView_yanse;//颜色
    private TextView mTextView_danwei;//重量单位
    private TextView mTextView_baozhi;//保质期单位
    private TextView mTextView_chandi;
    /**
     * Dictionary lists arrive in initDict's response; each keeps the same order as its matching
     * name list, so a dialog row position maps straight back to a Dict.
     */
    private ArrayList<Dict> unitTypeList; //商品单位Dict列表
    private ArrayList<Dict> packageTypeList; //商品包装Dict列表
    /**
     * Region lists parsed from asset JSON in initJson and kept for every opening of the origin
     * dialog.
     */
    private ArrayList<ProvinceBean> mList_pro;
    private ArrayList<CityBean> mList_cit;
    /**
     * Cities shown in the picker's second step, in the same order as the names in mList_name, so a
     * clicked position finds its CityBean.
     */
    private ArrayList<CityBean> mList_city_filter;
    private ArrayList<AreaBean> mList_are;
    /**
     * One adapter serves all three address steps; each step refills the backing mList_name and
     * calls notifyDataSetChanged instead of creating a new adapter.
     */
    private ArrayAdapter<String> mAdapter_privince;
    private ArrayAdapter<String> mAdapter_fenlei;
    private ArrayAdapter<String> mAdapter_cailiao;
    private ArrayAdapter<String> mAdapter_yanse;
    private ArrayAdapter<String> mAdapter_danwei;
    private ArrayAdapter<String> mAdapter_baozhi;
    /**
     * Raw asset text, kept only long enough for initJson to parse it.
     */
    private String provinceJson;
    private String cityJson;
    private String areaJson;

    /******************Data**********************/
    private boolean isChecked = false;

    private ImageView mImageView_goodscode;
    /**
     * Request code for the scanner screen, and the extra key that carries the decoded text back to
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 3;
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Each dialog is recreated on every opening; the field lets that dialog's item listener
     * dismiss it after a pick.
     */
    private Dialog mDialog_fenlei = null;
    private Dialog mDialog_cailiao = null;
    private Dialog mDialog_yanse = null;
    private Dialog mDialog_danwei = null;
    private Dialog mDialog_baozhi = null;
    private boolean isScroll_date = false;
    /**
     * The order of these three labels gives the index stored in mUnit_baozhi; 0, 1 and 2 match the
     * type codes in getEndStamp.
     */
    private String[] mBaoZhi = new String[]{"年", "月", "日"};
    /**
     * Backing list of the address adapter, cleared and refilled at each picker step.
     */
    private List<String> mList_name;
    /**
     * Display names filled by initListData in the same order as the Dict lists; they stay empty
     * until the dictionary request succeeds.
     */
    private List<String> mList_fenlei = new ArrayList<>();
    private List<String> mList_danwei = new ArrayList<>();
    private List<String> mList_cailiao = new ArrayList<>();
    private List<String> mList_yanse = new ArrayList<>();
    /**
     * Fixed-size list view of mBaoZhi, built in setChildContent before any dialog can open.
     */
    private List<String> mList_baozhi = null;
    /**
     * Today's date from initYMDHM, with month stored 1-based.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Current step of the address picker: 0 provinces, 1 cities, 2 areas.
     */
    private int status;
    private String YMD;
    private Calendar cal;
    private Dialog mDialog;
    private ListView mListView_address;
    private ListView mListView_fenlei;
    private ListView mListView_cailiao;
    private ListView mListView_yanse;
    private ListView mListView_danwei;
    private ListView mListView_baozhi;

    private ArrayList<Dict> productTypeList;//商品分类
    private ArrayList<Dict> colorTypeList;//颜色列表


    /*******************Data*****************/
    private String mImageUrl = "";
    /**
     * Text copies of the form fields, captured when the user taps submit and later placed into the
     * Product.
     */
    private String mProductName = "";
    private String mBarcode = "";
    private String mBrand = "";
    private String mStandard = "";
    private String mNetWeight = "";
    private String mExpirationNum = "";
    private String mExpirationUnit = "";
    private String mAddress = "";
    private String mPrice = "";
    private String mRemark = "";
    /**
     * Both status strings go to the server as "0" for every new product.
     */
    private String mIsWorkStatus = "0";
    private String mIsDeleteStatus = "0";

    /**
     * Index chosen in the expiration-unit dialog, or null until the user picks one.
     */
    private Integer mUnit_baozhi = null;//保质期下标
    /**
     * Dicts set by the matching picker dialogs; they stay null until a choice is made and are
     * passed to Product as they are.
     */
    private Dict mDict_unit = null;//重量单位
    private Dict mDict_package = null;//商品包装
    private Dict mDict_product = null;//商品分类
    private Dict mDict_color = null;//颜色

    private ImageView mImageView_goodsicon;

    /**
     * Passed unchanged into the Product built after the image upload.
     */
    Long startTime = null;//开始时间
    Long endTime = null;//结束时间
    /**
     * Parsed values. Weight is reset to null when its field is empty, and price is rounded to two
     * decimals before sending.
     */
    Float mNetWeight_f = null;//重量
    Float mExpirationNum_i = null;//保质期数值
    Float mPrice_f = null;//价格

    private EditText mEditText_productname;
    private EditText mEditText_goodscode;
    private EditText mEditText_brand;

    private EditText mEditText_baozhi;
    private EditText mEditText_price;
    private EditText mEditText_grossweight;
    private EditText mEditText_netweight;
    private EditText mEditText_standard;

    private EditText mEditText_remark;

    /******************Activity**************/
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Request code for the system crop intent. tempUri holds the last URI given to startPhotoZoom,
     * which setImageToView later reads.
     */
    private static final int CROP_SMALL_PICTURE = 2;
    protected static Uri tempUri;
    /**
     * Media type of the JSON body used to post the product.
     */
    public static final MediaType JSON_ = MediaType.parse("application/json; charset=utf-8");

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows a header with back arrow, detail text and the second right action, which acts as
        // the submit button through onRight2Clicked.
        super.onCreate(savedInstanceState);
        //设置默认显示的头部
        setActionBarIsShown(true);
        setBackArrowIsShown(View.VISIBLE);
        setDetailIsShown(View.VISIBLE);
        setTitleIsShown(View.INVISIBLE);
        setRightOpe1IsShown(View.INVISIBLE);
        setRightOpe2IsShown(View.VISIBLE);
        setTextViewDetail("新增商品");
        setTextViewOpe2("新增");

        // Permission callbacks for the camera. Success opens the camera directly, so the photo
        // result arrives later in onActivityResult.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                CropImageUtils.getInstance().takePhoto(AddGoodsActivity.this);
            }

            @Override
            public void negativeButton() {
                Toast.makeText(AddGoodsActivity.this, "权限申请失败！", Toast.LENGTH_SHORT).show();
            }
        };


    }


    @Override
    public void onBackClicked() {
        // Leaves without saving anything; nothing entered on the form is kept.
        finish();
    }

    @Override
    public void onRight1Clicked() {

    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. For example, a name
     * plus a 12-digit barcode fails at the barcode check before category or price are looked at.
     */
    @Override
    public void onRight2Clicked() {
        // No network work starts until an image has been cropped or saved.
        if (!isChecked) {
            LogHelper.showToast(AddGoodsActivity.this, "暂无商品图片");
        } else {
            // Field text is copied into members here because the upload callback builds the
            // Product later from these members.
            mProductName = mEditText_productname.getText().toString();
            mBarcode = mEditText_goodscode.getText().toString();

            mBrand = mEditText_brand.getText().toString();
            mNetWeight = mEditText_netweight.getText().toString();
            mExpirationNum = mEditText_baozhi.getText().toString();
            mExpirationUnit = mTextView_baozhi.getText().toString();
            mAddress = mTextView_chandi.getText().toString();
            mPrice = mEditText_price.getText().toString();


            if (TextUtils.isEmpty(mProductName)) {
                LogHelper.showToast(AddGoodsActivity.this, "商品名称不能为空");
            } else if (TextUtils.isEmpty(mBarcode)) {
                LogHelper.showToast(AddGoodsActivity.this, "商品条码不能为空");
            } else if (mBarcode.length() != 13) {

                LogHelper.showToast(AddGoodsActivity.this, "商品条码长度不能少于13位");
            } else if (TextUtils.isEmpty(mTextView_fenlei.getText().toString())) {
                LogHelper.showToast(AddGoodsActivity.this, "商品分类不能为空");
            } else if (TextUtils.isEmpty(mPrice)) {
                LogHelper.showToast(AddGoodsActivity.this, "商品价格不能为空");
            } else if (!TextUtils.isEmpty(mNetWeight) && TextUtils.isEmpty(mTextView_danwei.getText().toString())) {
                LogHelper.showToast(AddGoodsActivity.this, "重量单位不能为空");
            } else if (!TextUtils.isEmpty(mTextView_danwei.getText().toString()) && TextUtils.isEmpty(mNetWeight)) {
                LogHelper.showToast(AddGoodsActivity.this, "重量数值不能为空");
            } else if (!TextUtils.isEmpty(mExpirationNum) && TextUtils.isEmpty(mExpirationUnit)) {
                LogHelper.showToast(AddGoodsActivity.this, "保质期单位不能为空");
            } else if (!TextUtils.isEmpty(mExpirationUnit) && TextUtils.isEmpty(mExpirationNum)) {
                LogHelper.showToast(AddGoodsActivity.this, "保质期数值不能为空");
            } else {

                // Expiration is parsed only when entered, so a blank field skips parsing; text
                // such as "abc" stops the submit with a toast.
                if (mExpirationNum.length() > 0) {
                    try {
                        mExpirationNum_i = Float.parseFloat(mExpirationNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.showToast(AddGoodsActivity.this, "请输入合法质保期数值");
                        return;
                    }
                }

                // A blank weight sends null rather than zero; unparsable text stops the submit.
                if (mNetWeight.length() > 0) {
                    try {
                        mNetWeight_f = Float.parseFloat(mNetWeight);
                    } catch (Exception e) {
                        e.printStackTrace();

                        LogHelper.showToast(AddGoodsActivity.this, "请输入合法重量信息");
                        return;
                    }
                } else {
                    mNetWeight_f = null;
                }

                // Prices below 1 are rejected. Otherwise the value is formatted with "#.00" and
                // parsed back, so 1.239 becomes "1.24" and then 1.24f. Locale.US keeps the decimal
                // point a dot, so parseFloat accepts the formatted text.
                try {
                    mPrice_f = Float.parseFloat(mPrice);
                    if (mPrice_f < 1) {
                        LogHelper.showToast(AddGoodsActivity.this, "商品价格需大于1元");
                        return;
                    }
                    //保留两位小数
                    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                    mPrice_f = Float.parseFloat(df.format(mPrice_f));


                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.showToast(AddGoodsActivity.this, "请输入合法价格");
                    return;
                }

                // Path of the most recent photo, recorded by the CropImageUtils callbacks in
                // onActivityResult.
                String path = CropImageUtils.crop_image;
                LogHelper.println("图片的地址是------------" + path);
                File file = new File(path);

                // When the file is missing, this branch only logs: no progress dialog is shown and
                // no request is made.
                if (file.exists()) {
                    LogHelper.println("file----------" + file);

                    try {
                        // The progress dialog opened here is closed by the upload callbacks, or by
                        // uploadImg's own branch for an empty file.
                        OperateUtils.showProgress(this, "上传中...", false);
                        OperateUtils.start();
                        uploadImg(Constant.goodsInsert_icon, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogHelper.println("没有file");
                }


            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds count units of fixed length to startStamp: type 0 is 365 days, 1 is 30 days, 2 is one
     * day, and any other type adds nothing. For example, type 1 with count 2 adds
     * 2×30×24×3600×1000 = 5,184,000,000 ms. Because the literals are long, the product is computed
     * in long rather than int.
     */
    private Long getEndStamp(int type, int count, long startStamp) {
        Long result = 0L;
        //type 0  年  1  月  2  天
        //count 个数
        if (type == 0) {
            result = count * 365L * 24L * 3600L * 1000L;
        } else if (type == 1) {
            result = count * 30L * 24L * 3600L * 1000L;
        } else if (type == 2) {
            result = count * 24L * 3600L * 1000L;
        }

        return result + startStamp;

    }

    /*****************网络********************************/

    // 上传图片至服务器
    private void uploadImg(String url, String filepath) throws Exception {
        LogHelper.println("filepath--------" + filepath);
        File file = new File(filepath);
        // A zero-length file is treated the same as a missing one.
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("pictureFile", file);
            client.post(url, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // The progress dialog is closed before the product post begins; the
                            // post shows no progress of its own.
                            OperateUtils.stop();
                            OperateUtils.dismissProgress();
                            // The reply bytes are decoded with the platform default charset, then
                            // read by fastjson to get the stored image path.
                            String result = new String(bytes);
                            LogHelper.println("上传图片的返回----------" + result);
                            //插入商品

                            Supplier supplier = MainActivity.getSupplier();
                            User user = MainActivity.getUser_2();

                            // Positional constructor call; the nulls fill slots this form does not
                            // collect. The image slot takes getPathInfo from the upload reply
                            // parsed as GoodsIconBean.
                            Product productBean = new Product(
                                    supplier,
                                    mProductName,
                                    mBarcode,
                                    mDict_product,
                                    mBrand,
                                    null,
                                    null,
                                    null,
                                    null,
                                    mNetWeight_f,
                                    mDict_unit,
                                    mAddress,
                                    startTime,
                                    endTime,
                                    JSON.parseObject(result, GoodsIconBean.class).getPathInfo(),
                                    mExpirationNum_i,
                                    mUnit_baozhi,
                                    mPrice_f,
                                    null,
                                    mIsWorkStatus,
                                    user,
                                    null,
                                    mIsDeleteStatus
                            );


                            // Step two: serialises this Product and posts it to the insert URL.
                            postJsonByOKHTTP(productBean, Constant.goodsInsert_property);

                            LogHelper.println("提交的mNetWeight=============" + mNetWeight);
                            LogHelper.println("提交的mNetWeight_f=============" + mNetWeight_f);

                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes,
                                              Throwable throwable) {
                            OperateUtils.stop();
                            OperateUtils.dismissProgress();
                            OperateUtils.showToast(AddGoodsActivity.this, "上传失败");

                        }

                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            super.onProgress(bytesWritten, totalSize);

                        }

                        @Override
                        public void onRetry(int retryNo) {
                            super.onRetry(retryNo);
                        }


                    });
        } else {
            // Reached when the file vanished or became empty after the caller's exists check.
            OperateUtils.stop();
            OperateUtils.dismissProgress();
            OperateUtils.showToast(this, "文件不存在");
        }

    }

    /**
     * Serialises with Gson and posts as a JSON body. OkHttp runs the callbacks on a background
     * thread, so every view and toast call is wrapped in runOnUiThread.
     */
    private void postJsonByOKHTTP(Product bean, String url) {
        String postBody = new Gson().toJson(bean);
        LogHelper.println("上传的商品的url----------" + url);
        LogHelper.println("上传的商品信息-----------" + postBody);
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(JSON_, postBody);
        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .post(requestBody)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AddGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(AddGoodsActivity.this, "添加失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching to the UI thread,
                // because reading it is blocking network I/O.
                final String json = response.body().string();
                AddGoodsActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        LogHelper.println("返回添加数据--------" + json);
                        // A reply that cannot be parsed, or that has no code, shows the generic
                        // failure toast.
                        Product_add_resultfromnet product_add_resultfromnet = OperateUtils.parseObject(json, Product_add_resultfromnet.class);
                        if (product_add_resultfromnet != null) {
                            if (product_add_resultfromnet.getCode() != null) {

                                // Only the first of the three known codes counts as success: it
                                // toasts, sends two refresh broadcasts and closes the screen. The
                                // other two toast and keep the form. A code outside these three
                                // shows nothing.
                                if (product_add_resultfromnet.getCode().equals("32000")) {
                                    OperateUtils.showToast(AddGoodsActivity.this, "添加商品成功");
                                    sendBroadcastOfGoodsPage();
                                    sendBroadcastOfAllInfo();
                                    finish();
                                } else if (product_add_resultfromnet.getCode().equals("32001")) {
                                    OperateUtils.showToast(AddGoodsActivity.this, "商品已添加,请勿重复添加");
                                } else if (product_add_resultfromnet.getCode().equals("32002")) {
                                    OperateUtils.showToast(AddGoodsActivity.this, "商品添加失败,请再试一次");
                                }
                            } else {
                                LogHelper.showToast(AddGoodsActivity.this, "添加失败");
                            }
                        } else {
                            LogHelper.showToast(AddGoodsActivity.this, "添加失败");
                        }

                    }
                });

            }
        });


    }

    /**
     * Implicit broadcasts named by action string, sent so screens that listen for these actions
     * can reload.
     */
    private void sendBroadcastOfGoodsPage() {
        Intent intent = new Intent();
        intent.setAction("updategoodspage");
        sendBroadcast(intent);
    }

    private void sendBroadcastOfAllInfo() {
        Intent intent = new Intent();
        intent.setAction("updateallinfo");
        sendBroadcast(intent);

    }

    /**
     * Loads the dictionary lists with a GET request. A network failure, unparsable JSON, a missing
     * object or any null list closes the screen, because the pickers cannot work without these
     * lists.
     */
    private void initDict(String url) {
        OkHttpClient client = new OkHttpClient();

        final Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url(url)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AddGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateUtils.dismissProgress();
                        LogHelper.showToast(AddGoodsActivity.this, "初始化失败,请重试");
                        finish();

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body text is read off the UI thread; parsing and field updates happen in the
                // posted Runnable.
                final String json = response.body().string();
                LogHelper.println("addgoods初始化数据---------------" + json);
                AddGoodsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the progress dialog that setChildContent opened before starting
                        // this request.
                        OperateUtils.stop();
                        OperateUtils.dismissProgress();
                        //返回单位列表
                        //採用fastjson 解析

                        TypeListFromNetBean unitTypeBean;
                        try {
                            unitTypeBean = JSON.parseObject(json, TypeListFromNetBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogHelper.showToast(AddGoodsActivity.this, "初始化失败,请重试");
                            finish();
                            return;
                        }
                        TypeListBean bean = null;
                        if (unitTypeBean != null) {
                            bean = unitTypeBean.getObject();
                        }
                        if (bean == null) {
                            finish();
                            return;
                        }
                        unitTypeList = bean.getUnitType();

                        packageTypeList = bean.getPackageType();
                        productTypeList = bean.getProductType();
                        colorTypeList = bean.getColorType();


                        // All four lists must be present before initListData runs, so the name
                        // lists either all fill or stay empty.
                        if (!(unitTypeList == null || packageTypeList == null || productTypeList == null || colorTypeList == null)) {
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
     * 设置内容页
     */
    @Override
    public View setChildContent() {
        // Builds the form and starts its setup. Dictionary loading runs off the UI thread and
        // finishes later, while region JSON is parsed right here; the returned view becomes the
        // activity's content.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_addgoodsnew, null);
        initViews(view);

        //第一次进入显示提示
        OperateUtils.showProgress(AddGoodsActivity.this, "初始化...", false);
        OperateUtils.start();
        new Thread() {
            @Override
            public void run() {
                super.run();
                initDict(Constant.typeUrl);//初始化字典
            }

        }.start();


        // Fixed labels for the expiration dialog; unlike the dictionary lists, they need no
        // network.
        mList_baozhi = Arrays.asList(mBaoZhi);

        // Region data is parsed synchronously, so the origin picker works even while the
        // dictionary request is still pending.
        initJson();

        initActions();
        return view;
    }

    /**
     * Appends each Dict's Chinese name in list order. Row i of a dialog therefore names
     * list.get(i), which the item listeners rely on.
     */
    private void initListData() {
        for (Dict unitType : unitTypeList) {
            mList_danwei.add(unitType.getDictNameCN());
        }
        for (Dict productType : productTypeList) {
            mList_fenlei.add(productType.getDictNameCN());
        }
        for (Dict packageType : packageTypeList) {
            mList_cailiao.add(packageType.getDictNameCN());
        }
        for (Dict colorType : colorTypeList) {
            mList_yanse.add(colorType.getDictNameCN());
        }

    }


    /**
     * Reads three asset files through OperateUtils.getJson and keeps each parsed results list.
     * mList_city_filter starts empty and is refilled by choiceAddress.
     */
    private void initJson() {
        provinceJson = OperateUtils.getJson(this, "province.json");
        cityJson = OperateUtils.getJson(this, "city.json");
        areaJson = OperateUtils.getJson(this, "area.json");

        Province province = JSON.parseObject(provinceJson, Province.class);
        mList_pro = province.getResults();
        City city = JSON.parseObject(cityJson, City.class);
        mList_cit = city.getResults();
        Area area = JSON.parseObject(areaJson, Area.class);
        mList_are = area.getResults();

        mList_city_filter = new ArrayList<CityBean>();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Photo and barcode taps first ask for permissions. The request codes 2 and 1 used here are
     * the ones permissionSuccess switches on to continue the flow.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.imageview_addgoods_goodsicon:
                requestPermission(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                break;

            case R.id.imageview_addgoods_goodscode:
                requestPermission(new String[]{"android.permission.CAMERA"}, 1);
                break;

            case R.id.textview_addgoods_goodsclassify_value:
                showMyDialog_fenlei();
                break;
            case R.id.textview_addgoods_danwei_value:
                showMyDialog_danwei();
                break;
            case R.id.textview_addgoods_baozhi_value:
                showMyDialog_baozhi();
                break;
            case R.id.textview_addgoods_chandi_value:
                showMyDialog_chandi();
                break;
            default:
                break;
        }

    }

    /**
     * Every opening builds a new bottom sheet at full width and two thirds of the screen height;
     * on a 1920-pixel display that is 1280 px. choiceAddress also resets the picker to the
     * province step.
     */
    private void showMyDialog_chandi() {

        mDialog = new Dialog(AddGoodsActivity.this, R.style.ActionSheetDialogStyle);
        // 获取自定义布局的视图
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_address, null);

        choiceAddress(menuView);
        // 将布局设置给Dialog
        mDialog.setContentView(menuView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度

        // Display.getHeight is deprecated, which the class-level SuppressWarnings covers only
        // where it is placed; the integer math truncates, so 1000 px gives 666.
        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度


        dialogWindow.setAttributes(lp);
        mDialog.setCancelable(true);
        mDialog.show();

    }

    /**
     * Same bottom-sheet setup as the origin dialog, filled by choiceFenlei with category names.
     */
    private void showMyDialog_fenlei() {

        mDialog_fenlei = new Dialog(AddGoodsActivity.this, R.style.ActionSheetDialogStyle);
        // 获取自定义布局的视图
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_fenlei, null);

        choiceFenlei(menuView);
        // 将布局设置给Dialog
        mDialog_fenlei.setContentView(menuView);
        Window dialogWindow = mDialog_fenlei.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度

        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度


        dialogWindow.setAttributes(lp);
        mDialog_fenlei.setCancelable(true);
        mDialog_fenlei.show();

    }

    /**
     * Bottom sheet listing package names through choiceCailiao.
     */
    private void showMyDialog_cailiao() {

        mDialog_cailiao = new Dialog(AddGoodsActivity.this, R.style.ActionSheetDialogStyle);
        // 获取自定义布局的视图
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_cailiao, null);

        choiceCailiao(menuView);
        // 将布局设置给Dialog
        mDialog_cailiao.setContentView(menuView);
        Window dialogWindow = mDialog_cailiao.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度

        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度


        dialogWindow.setAttributes(lp);
        mDialog_cailiao.setCancelable(true);
        mDialog_cailiao.show();

    }

    /**
     * Bottom sheet listing color names through choiceYanse.
     */
    private void showMyDialog_yanse() {

        mDialog_yanse = new Dialog(AddGoodsActivity.this, R.style.ActionSheetDialogStyle);
        // 获取自定义布局的视图
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_yanse, null);

        choiceYanse(menuView);
        // 将布局设置给Dialog
        mDialog_yanse.setContentView(menuView);
        Window dialogWindow = mDialog_yanse.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度

        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度

        dialogWindow.setAttributes(lp);
        mDialog_yanse.setCancelable(true);
        mDialog_yanse.show();

    }

    /**
     * Bottom sheet listing unit names through choiceDanwei.
     */
    private void showMyDialog_danwei() {

        mDialog_danwei = new Dialog(AddGoodsActivity.this, R.style.ActionSheetDialogStyle);
        // 获取自定义布局的视图
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_danwei, null);

        choiceDanwei(menuView);
        // 将布局设置给Dialog
        mDialog_danwei.setContentView(menuView);
        Window dialogWindow = mDialog_danwei.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度

        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度


        dialogWindow.setAttributes(lp);
        mDialog_danwei.setCancelable(true);
        mDialog_danwei.show();

    }

    /**
     * Bottom sheet listing the three fixed expiration units through choiceBaozhi.
     */
    private void showMyDialog_baozhi() {

        mDialog_baozhi = new Dialog(AddGoodsActivity.this, R.style.ActionSheetDialogStyle);
        // 获取自定义布局的视图
        View menuView = LayoutInflater.from(this).inflate(R.layout.dialog_baozhi, null);

        choiceBaozhi(menuView);
        // 将布局设置给Dialog
        mDialog_baozhi.setContentView(menuView);
        Window dialogWindow = mDialog_baozhi.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度

        lp.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 3; // 高度


        dialogWindow.setAttributes(lp);
        mDialog_baozhi.setCancelable(true);
        mDialog_baozhi.show();

    }


    /**
     * Calendar.MONTH counts from 0, hence the +1; March is stored as 3.
     */
    private void initYMDHM() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
    }

    /**
     * Drill-down picker that reuses one ListView. Each click appends the clicked name to mAddress
     * with no separator and moves to the next level, so province A, city B and area C give "ABC".
     * Submit reads the origin TextView, not mAddress, so leaving the dialog halfway changes
     * nothing that is sent.
     */
    private void choiceAddress(final View menuview) {
        status = 0;
        mListView_address = (ListView) menuview.findViewById(R.id.listview_address);
        mTextView_title = (TextView) menuview.findViewById(R.id.textview_address_title);

        mList_name = new ArrayList<>();
        for (ProvinceBean bean : mList_pro) {
            mList_name.add(bean.getProvince());
        }

        mAdapter_privince = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_name);
        mListView_address.setAdapter(mAdapter_privince);
        mListView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (status == 0) {
                    mAddress = mList_name.get(position);
                    mList_name.clear();
                    ProvinceBean provinceBean = mList_pro.get(position);
                    // A city joins the list if its id equals the province id or its parent does;
                    // continue stops one city from being added twice when both match.
                    for (CityBean bean : mList_cit) {

                        if (bean.getId().equals(provinceBean.getId())) {
                            mList_name.add(bean.getCity());
                            continue;
                        }
                        if (bean.getParent().equals(provinceBean.getId())) {
                            mList_name.add(bean.getCity());
                        }
                    }
                    mAdapter_privince.notifyDataSetChanged();
                    status++;
                    mTextView_title.setText(getResources().getString(R.string.choice_city));
                    // The filter is rebuilt with the same two tests in the same loop order, so its
                    // positions line up with the names just put into mList_name.
                    mList_city_filter.clear();
                    for (CityBean bean : mList_cit) {
                        if (bean.getId().equals(provinceBean.getId())) {
                            mList_city_filter.add(bean);
                            continue;
                        }
                        if (bean.getParent().equals(provinceBean.getId())) {
                            mList_city_filter.add(bean);
                        }
                    }


                } else if (status == 1) {
                    mAddress = mAddress + mList_name.get(position);
                    mList_name.clear();
                    // The clicked position indexes the filtered cities, not mList_cit, and areas
                    // are then matched by parent id.
                    CityBean cityBean = mList_city_filter.get(position);
                    for (AreaBean bean : mList_are) {
                        if (bean.getParent().equals(cityBean.getId())) {
                            mList_name.add(bean.getCounty());
                        }
                    }
                    mAdapter_privince.notifyDataSetChanged();
                    status++;
                    mTextView_title.setText(getResources().getString(R.string.choice_area));
                } else if (status == 2) {
                    mAddress = mAddress + mList_name.get(position);
                    mDialog.dismiss();
                    mTextView_chandi.setText(mAddress);
                    status = 0;
                    mList_city_filter.clear();

                }
            }
        });
    }

    /**
     * Binds category names to the dialog. A click stores productTypeList at the same position and
     * shows its name, which is what the submit check reads.
     */
    private void choiceFenlei(final View menuview) {

        mListView_fenlei = (ListView) menuview.findViewById(R.id.listview_fenlei);

        mAdapter_fenlei = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_fenlei);
        mListView_fenlei.setAdapter(mAdapter_fenlei);
        mListView_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDict_product = productTypeList.get(position);
                mTextView_fenlei.setText(mList_fenlei.get(position));
                mDialog_fenlei.dismiss();

            }
        });
    }

    /**
     * Package picker; the position picks packageTypeList's entry because mList_cailiao was filled
     * in the same order.
     */
    private void choiceCailiao(final View menuview) {
        mListView_cailiao = (ListView) menuview.findViewById(R.id.listview_cailiao);
        mAdapter_cailiao = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_cailiao);
        mListView_cailiao.setAdapter(mAdapter_cailiao);
        mListView_cailiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDict_package = packageTypeList.get(position);
                mTextView_cailiao.setText(mList_cailiao.get(position));
                mDialog_cailiao.dismiss();

            }
        });
    }

    /**
     * Color picker; it relies on the same order match between mList_yanse and colorTypeList.
     */
    private void choiceYanse(final View menuview) {
        mListView_yanse = (ListView) menuview.findViewById(R.id.listview_yanse);

        mAdapter_yanse = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_yanse);
        mListView_yanse.setAdapter(mAdapter_yanse);
        mListView_yanse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDict_color = colorTypeList.get(position);
                mTextView_yanse.setText(mList_yanse.get(position));
                mDialog_yanse.dismiss();
            }
        });
    }

    /**
     * Unit picker; the chosen Dict becomes the Product's weight unit, and the shown text satisfies
     * the weight-unit pairing check.
     */
    private void choiceDanwei(final View menuview) {

        mListView_danwei = (ListView) menuview.findViewById(R.id.listview_danwei);

        mAdapter_danwei = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_danwei);
        mListView_danwei.setAdapter(mAdapter_danwei);
        mListView_danwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDict_unit = unitTypeList.get(position);
                mTextView_danwei.setText(mList_danwei.get(position));
                mDialog_danwei.dismiss();
            }
        });
    }

    /**
     * Stores only the position: 0, 1 or 2 in mBaoZhi order, sent as the expiration unit index.
     */
    private void choiceBaozhi(final View menuview) {

        mListView_baozhi = (ListView) menuview.findViewById(R.id.listview_baozhi);

        mAdapter_baozhi = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mList_baozhi);
        mListView_baozhi.setAdapter(mAdapter_baozhi);
        mListView_baozhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mUnit_baozhi = position;
                mTextView_baozhi.setText(mList_baozhi.get(position));
                mDialog_baozhi.dismiss();
            }
        });
    }

    /**
     * Continues the flow started in onClick once the requested permissions are granted: code 1
     * scans, code 2 asks for the photo source.
     */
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
     * 启动条码捕获界面
     */
    private void startBarcodeCapture() {
        // The scanner's text comes back in onActivityResult under REQUEST_CODE_SCAN.
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * The activity is the click listener for all six views; onClick tells them apart by id.
     */
    private void initActions() {
        mImageView_goodscode.setOnClickListener(this);
        mImageView_goodsicon.setOnClickListener(this);
        mTextView_chandi.setOnClickListener(this);
        mTextView_fenlei.setOnClickListener(this);
        mTextView_danwei.setOnClickListener(this);
        mTextView_baozhi.setOnClickListener(this);
    }


    /**
     * initYMDHM runs first so the date fields are set before any view is used.
     */
    private void initViews(View view) {
        initYMDHM();

        mImageView_goodscode = (ImageView) view.findViewById(R.id.imageview_addgoods_goodscode);
        mImageView_goodsicon = (ImageView) view.findViewById(R.id.imageview_addgoods_goodsicon);
        mTextView_chandi = (TextView) view.findViewById(R.id.textview_addgoods_chandi_value);
        mTextView_fenlei = (TextView) view.findViewById(R.id.textview_addgoods_goodsclassify_value);
        mTextView_danwei = (TextView) view.findViewById(R.id.textview_addgoods_danwei_value);
        mTextView_baozhi = (TextView) view.findViewById(R.id.textview_addgoods_baozhi_value);


        mEditText_productname = (EditText) view.findViewById(R.id.edittext_addgoods_goodsname);

        mEditText_goodscode = (EditText) view.findViewById(R.id.edittext_addgoods_goodscode);
        mEditText_brand = (EditText) view.findViewById(R.id.edittext_addgoods_goodsbrand);
        mEditText_netweight = (EditText) view.findViewById(R.id.edittext_addgoods_weight);

        mEditText_baozhi = (EditText) view.findViewById(R.id.edittext_addgoods_savedate);
        mEditText_price = (EditText) view.findViewById(R.id.edittext_addgoods_goodsprice);

    }

    /**
     * A successful scan fills the barcode field. After that, every result, scan included, is also
     * handed to CropImageUtils, which calls back only for its own camera, album or crop results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    String content = data.getStringExtra(DECODED_CONTENT_KEY);
                    mEditText_goodscode.setText(content);
                    break;
                default:
                    break;
            }
        }
        // A photo or album pick starts a crop and records the source path; a finished crop shows
        // the image, records its path and sets isChecked. crop_image therefore holds the newest
        // path and is what submit uploads.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                Toast.makeText(AddGoodsActivity.this, "照片存放在：" + path, Toast.LENGTH_SHORT).show();
                LogHelper.println("照片存放在：" + path);
                CropImageUtils.getInstance().cropPicture(AddGoodsActivity.this, path);
                CropImageUtils.crop_image = path;
            }

            @Override
            public void selectPictureFinish(String path) {
                Toast.makeText(AddGoodsActivity.this, "打开图片：" + path, Toast.LENGTH_SHORT).show();
                LogHelper.println("打开图片：" + path);
                CropImageUtils.getInstance().cropPicture(AddGoodsActivity.this, path);
                CropImageUtils.crop_image = path;
            }

            @Override
            public void cropPictureFinish(String path) {
                Toast.makeText(AddGoodsActivity.this, "裁剪保存在：" + path, Toast.LENGTH_SHORT).show();
                LogHelper.println("裁剪保存在：" + path);
                Glide.with(AddGoodsActivity.this).load(path)
                        .into((ImageView) findViewById(R.id.imageview_addgoods_goodsicon));
                isChecked = true;
                CropImageUtils.crop_image = path;
            }
        });
    }


    /**
     * Starts the system crop intent for a 1:1, 300×300 result returned inline as the "data" extra,
     * with result code CROP_SMALL_PICTURE. tempUri keeps the source for setImageToView. A null uri
     * is only logged.
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * Takes the inline cropped bitmap and rounds it for display. It also rescales the file behind
     * tempUri to 768×1024 and saves the copy under external storage, then sets isChecked.
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            photo = PhotoUtils.toRoundBitmap(photo, tempUri); // 这个时候的图片已经被处理成圆形的了

            //通过uri路径缩放图片并保存
            try {
                String path = tempUri.getPath();
                LogHelper.println("路径-------------" + path);
                // Keeps the path from its first "/storage" onward:
                // "/raw//storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg". A path
                // without it shows a toast and leaves the image unchanged.
                String pattern = "/storage.*";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(path);
                if (m.find()) {
                    path = m.group(0);
                } else {
                    OperateUtils.showToast(this, "路径出错");
                    return;
                }


                FileInputStream fis = new FileInputStream(path);

                // The scale is fixed at 768×1024 whatever the source proportions, so a square
                // photo is stretched.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(fis),
                        768, 1024, true);

                PhotoUtils.savePhoto(
                        bitmap,
                        Environment.getExternalStorageDirectory().getPath(),
                        "/MagiKitHouseImage/imagecopy");

                isChecked = true;


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                OperateUtils.showToast(this, "操作失败");
            }

            mImageView_goodsicon.setImageBitmap(photo);
        }
    }

    /**
     * Gives the bitmap's size in bytes. Both branches yield the same figure, so a 300×300
     * ARGB_8888 bitmap gives 1200 × 300 = 360,000; getByteCount needs API 12.
     */
    public long getBitmapsize(Bitmap bitmap) {
        // 获得图片占用的字节数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * 显示修改图片的对话框
     */
    private void showChoosePicDialog() {
        // Item positions 0 and 1 line up with CHOOSE_PICTURE and TAKE_PICTURE, so the switch reads
        // them as constants. Either choice ends in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddGoodsActivity.this);
        builder.setTitle("设置商品图片");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE:
                        CropImageUtils.getInstance().openAlbum(AddGoodsActivity.this);
                        break;
                    case TAKE_PICTURE:
                        // Android 7.0 及以上先申请拍照权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            checkPermission.permission(101);
                        } else {
                            CropImageUtils.getInstance().takePhoto(AddGoodsActivity.this);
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
