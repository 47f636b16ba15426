/*
 * Static helpers shared across the app: asset copying and reading, per-key SharedPreferences
 * storage, waiting dialogs with ten-second timeouts, date and image-name formatting, an MD5 plus
 * Base64 digest, hex conversions and chunked sending of hex data over Bluetooth LE. The dialog and
 * timeout helpers share static state. mHandler posts mRunnable or mRunnable_bleconnecting, which
 * dismiss the dialogs that the matching show methods last stored, and mContext keeps the last
 * context given to a show method for the timeout toast. sendBleData turns its hex string into
 * bytes with hexStringToBytes, while bytesToHex, hexToBinary and readEMID turn values back into
 * text and numbers. Every preference helper opens the preferences file named by its key argument
 * and reads or writes one fixed entry inside it.
 */
package com.lannotor.smallboxowner.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.version21.BluetoothLeService;
import com.lannotor.smallboxowner.version21.Version21MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All members are static and the class holds no instance state, so callers use it without
 * constructing it.
 */
public class OperateUtils {

    /**
     * Last context passed to showDialog_bleconnecting or showDialog_waitting, and a later show
     * call replaces it. Of the shown code, only mRunnable_bleconnecting reads it, to show its
     * timeout toast. Parameters named mContext in copyDataBaseFromAssets and hideoropen shadow
     * this field.
     */
    public static Context mContext;

    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * JSON.parseObject for a server reply; a reply that is not JSON, such as an error page, gives
     * null, which each caller already handles as a failed reply.
     */
    public static <T> T parseObject(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //复制assets下的数据库到事先路径
    public static void copyDataBaseFromAssets(Context mContext, String DBName) {
        // Copies the named asset to the app's database path of the same name, but only when that
        // file does not exist yet, so an existing database is never overwritten. Missing parent
        // directories are created first. The copy streams in 1024-byte blocks. On any failure the
        // partly written file is deleted, so the next call tries again instead of finding a
        // truncated database.
        FileOutputStream out = null;
        InputStream in = null;

        // getDatabasePath only builds the path; nothing is created on disk until the copy below
        // runs.
        File file = mContext.getApplicationContext().getDatabasePath(DBName);
        if (!file.exists()) {
            File dir = new File(file.getParent());
            if (!dir.exists())
                dir.mkdirs();
            try {
                in = mContext.getAssets().open(DBName);
                out = new FileOutputStream(file.getPath());
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output be closed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    //读取assets目录下的json文件
    public static String getJson(Context mContext, String fileName) {
        // Reads a text asset line by line and joins the lines with no separator, so line breaks
        // are dropped, then trims the result. On an IOException the partial text is discarded and
        // "" is returned, so a missing file and an empty one look the same to callers. Bytes are
        // decoded with InputStreamReader's default charset.
        StringBuilder sb = new StringBuilder();
        AssetManager am = mContext.getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString().trim();
    }


    //保存和读取token
    public static void saveToken(Context context, String key, String token) {
        // The key argument names the preferences file, not the entry; the value always goes under
        // the entry "token". commit() writes synchronously before returning, unlike apply(). Every
        // save helper below follows this pattern with its own entry name.
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);// key, value
        editor.commit();
    }

    /**
     * Returns "" when nothing was saved; the same key given to saveToken must be passed here to
     * reach the same file.
     */
    public static String getToken(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        return token;
    }

    //保存goodspage
    public static void saveGoodsPage(Context context, String key, String goodspage) {
        // Saving again with the same key replaces the earlier value, because the entry name is
        // fixed.
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("goodspage", goodspage);// key, value
        editor.commit();
    }

    public static String getGoodsPage(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String goodspage = sp.getString("goodspage", "");
        return goodspage;
    }

    //保存labelpage
    public static void saveLabelPage(Context context, String key, String labelpage) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("labelpage", labelpage);// key, value
        editor.commit();
    }

    public static String getLabelPage(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String labelpage = sp.getString("labelpage", "");
        return labelpage;
    }

    //保存discountpage
    public static void saveDiscountPage(Context context, String key, String discountpage) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("discountpage", discountpage);// key, value
        editor.commit();
    }

    public static String getDiscountPage(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String homepage = sp.getString("discountpage", "");
        return homepage;
    }

    //保存homepage
    public static void saveHomePage(Context context, String key, String homepage) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("homepage", homepage);// key, value
        editor.commit();
    }

    public static String getHomePage(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String homepage = sp.getString("homepage", "");
        return homepage;
    }

    //保存homepagestatus
    public static void saveHomePageStatus(Context context, String key, String homepagestatus) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("homepagestatus", homepagestatus);// key, value
        editor.commit();
    }

    public static String getHomePageStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String homepagestatus = sp.getString("homepagestatus", "");
        return homepagestatus;
    }

    //保存goodspagestatus
    public static void saveGoodsPageStatus(Context context, String key, String homepagestatus) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("goodspagestatus", homepagestatus);// key, value
        editor.commit();
    }

    public static String getGoodsPageStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String goodspagestatus = sp.getString("goodspagestatus", "");
        return goodspagestatus;
    }

    //保存labelpagestatus
    public static void saveLabelPageStatus(Context context, String key, String labelpagestatus) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("labelpagestatus", labelpagestatus);// key, value
        editor.commit();
    }

    public static String getLabelPageStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String labelpagestatus = sp.getString("labelpagestatus", "");
        return labelpagestatus;
    }

    //保存discountpagestatus
    public static void saveDiscountPageStatus(Context context, String key, String discountpagestatus) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("discountpagestatus", discountpagestatus);// key, value
        editor.commit();
    }

    public static String getDiscountPageStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String discountpagestatus = sp.getString("discountpagestatus", "");
        return discountpagestatus;
    }

    //保存objectJson
    public static void saveObjectJson(Context context, String key, String objectJson) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("objectJson", objectJson);// key, value
        editor.commit();
    }

    /**
     * The parameter named objectJson is the preferences file name, matching the key given to
     * saveObjectJson; the entry read is always "objectJson", and "" comes back if it is absent.
     */
    public static String getObjectJson(Context context, String objectJson) {
        SharedPreferences sp = context.getSharedPreferences(objectJson, Context.MODE_PRIVATE);
        String name = sp.getString("objectJson", "");
        return name;
    }

    //保存userinfo
    public static void saveUserInfo(Context context, String key, String userinfo) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userinfo", userinfo);// key, value
        editor.commit();
    }

    /**
     * Unlike most string getters here, this one defaults to null rather than "" when no user info
     * is saved, so callers must check for null.
     */
    public static String getUserInfo(Context context, String userinfo) {
        SharedPreferences sp = context.getSharedPreferences(userinfo, Context.MODE_PRIVATE);
        String name = sp.getString("userinfo", null);
        return name;
    }

    //保存homepagedata
    public static void saveHomepageData(Context context, String key, String homepagedata) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("homepagedata", homepagedata);// key, value
        editor.commit();
    }

    /**
     * Also defaults to null, not "", when nothing has been stored under this file name.
     */
    public static String getHomepageData(Context context, String homepagedata) {
        SharedPreferences sp = context.getSharedPreferences(homepagedata, Context.MODE_PRIVATE);
        String name = sp.getString("homepagedata", null);
        return name;
    }


    //保存allinfo
    public static void saveAllInfo(Context context, String key, String allinfo) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("allinfo", allinfo);// key, value
        editor.commit();
    }

    public static String getAllInfo(Context context, String allinfo) {
        SharedPreferences sp = context.getSharedPreferences(allinfo, Context.MODE_PRIVATE);
        String name = sp.getString("allinfo", "");
        return name;
    }


    //保存homepageindex
    public static void saveHomepageIndex(Context context, String key, int homepageindex) {
        // Stored with putInt, so it has to be read back with getInt as getHomepageIndex does;
        // reading the entry as another type fails on the stored type.
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("homepageindex", homepageindex);// key, value
        editor.commit();
    }

    /**
     * Returns 0 when absent, which cannot be told apart from a saved index of 0.
     */
    public static int getHomepageIndex(Context context, String objectJson) {
        SharedPreferences sp = context.getSharedPreferences(objectJson, Context.MODE_PRIVATE);
        int homepageindex = sp.getInt("homepageindex", 0);
        return homepageindex;
    }

    //保存goodspageindex
    public static void saveGoodspageIndex(Context context, String key, int goodspageindex) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("goodspageindex", goodspageindex);// key, value
        editor.commit();
    }

    /**
     * Reads the entry "goodspageindex" from the file named by the argument, with 0 when it is
     * absent.
     */
    public static int getGoodspageIndex(Context context, String goodspageindex) {
        SharedPreferences sp = context.getSharedPreferences(goodspageindex, Context.MODE_PRIVATE);
        int homepageindex = sp.getInt("goodspageindex", 0);
        return homepageindex;
    }

    //保存labelpageindex
    public static void saveLabelpageIndex(Context context, String key, int labelpageindex) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("labelpageindex", labelpageindex);// key, value
        editor.commit();
    }

    public static int getLabelpageIndex(Context context, String labelpageindex) {
        SharedPreferences sp = context.getSharedPreferences(labelpageindex, Context.MODE_PRIVATE);
        int homepageindex = sp.getInt("labelpageindex", 0);
        return homepageindex;
    }

    //保存discountpageindex
    public static void saveDiscountpageIndex(Context context, String key, int discountpageindex) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("discountpageindex", discountpageindex);// key, value
        editor.commit();
    }

    public static int getDiscountpageIndex(Context context, String discountpageindex) {
        SharedPreferences sp = context.getSharedPreferences(discountpageindex, Context.MODE_PRIVATE);
        int homepageindex = sp.getInt("discountpageindex", 0);
        return homepageindex;
    }

    //保存login
    public static void saveIsLogin(Context context, String key, boolean isLogin) {
        // Stored as a boolean under "isLogin" in the file named by key.
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogin", isLogin);// key, value
        editor.commit();
    }

    /**
     * Defaults to false, so a file with no saved value reads as logged out.
     */
    public static boolean getIsLogin(Context context, String isLogin) {
        SharedPreferences sp = context.getSharedPreferences(isLogin, Context.MODE_PRIVATE);
        boolean home = sp.getBoolean("isLogin", false);
        return home;
    }

    //切换软键盘的显示状态
    public static void hideoropen(Context mContext) {
        // toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown, so
        // two calls restore the first state. No show flags are passed, and HIDE_NOT_ALWAYS is the
        // hide flag.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Most recent dialog from showProgress. Each call replaces this reference without dismissing
     * the earlier dialog, so dismissProgress and the timeout reach only the latest one.
     */
    public static ProgressDialog mProgressDialog;

    /**
     * Set to true by start and startHandler and to false when mRunnable fires; stop and
     * stopHandler leave it unchanged, so it tells whether the last armed ten-second wait has run
     * out.
     */
    public static boolean isRec = true;

    /**
     * Built during class initialization with the no-argument constructor, so it is bound to the
     * Looper of the thread that first loads OperateUtils and both timeout runnables run on that
     * thread. Loading the class on a thread without a Looper would throw.
     */
    public static Handler mHandler = new Handler();

    // 开始计时
    public static void start() {
        // Arms the ten-second timeout on mRunnable, exactly like startHandler. Each call adds
        // another pending post, but stop removes all of them at once.
        isRec = true;
        mHandler.postDelayed(mRunnable, 10000);

    }

    // 停止计时
    public static void stop() {
        // Removes every pending post of mRunnable, whether it came from start or startHandler.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Timeout action: marks the wait as expired, then dismisses both the progress dialog and the
     * waiting dialog.
     */
    public static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isRec = false;
            dismissProgress();
            dismissDialog_waitting();
        }
    };

    public static void showProgress(Context context, String msg,
                                    boolean isCancelable) {
        // A null context makes this do nothing, and mProgressDialog keeps pointing to any earlier
        // dialog.
        if (context != null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(msg);
            mProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(isCancelable);
            mProgressDialog.show();
        }

    }

    public static void dismissProgress() {
        // The reference is kept after dismiss, so repeated calls only dismiss the same dialog
        // again.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    // 将时间戳转化为  time
    public static String getStampToDate(Long stamp) {
        // Formats epoch milliseconds as year-month-day in the device's default time zone; for
        // example 86400000L gives "1970-01-02" when that zone is UTC. A null stamp throws when it
        // is unboxed. A new formatter per call means no SimpleDateFormat is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(stamp);
        String dateTime = simpleDateFormat.format(date);
        return dateTime;
    }


    //获取小图片
    public static String getlittlephoto(String pic) {
        // Inserts "_s" before the extension, so "pic.jpeg" becomes "pic_s.jpeg". Any other name is
        // taken to end in a four-character extension such as ".png", so "pic.png" becomes
        // "pic_s.png". A name shorter than four characters makes substring throw.
        String substring1;
        String substring2;
        if (pic.endsWith(".jpeg")) {
            substring1 = pic.substring(0, pic.length() - 5);
            substring2 = pic.substring(pic.length() - 5, pic.length());
            pic = substring1 + "_s" + substring2;
        } else {
            substring1 = pic.substring(0, pic.length() - 4);
            substring2 = pic.substring(pic.length() - 4, pic.length());
            pic = substring1 + "_s" + substring2;
        }
        return pic;
    }


    //MD5加密+Base64加密的方法
    public static String getMD5_Base64(String s) {
        // Appends a fixed suffix to the input, hashes the UTF-8 bytes with MD5 and Base64-encodes
        // the 16-byte digest, which gives 24 characters ending in "==". Base64.DEFAULT adds a
        // trailing newline, and trim removes it. On any exception the method returns null.
        String base64encode = null;
        byte[] digesta = null;
        String str = s + "123456";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("utf-8"));
            digesta = md.digest();
            base64encode = Base64.encodeToString(digesta, Base64.DEFAULT);
            base64encode = base64encode.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64encode;
    }


    //连接蓝牙等待弹出框
    public static Dialog dialog_connecting = null;

    //断开连接广播的过滤器
    public static IntentFilter mDisconnectIntentFilter() {
        // Matches only broadcasts whose action is "disconnect", the one action
        // mDisconnectBroadcastReceiver acts on.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("disconnect");
        return intentFilter;
    }

    /**
     * Shows the connecting dialog held in dialog_connecting and records context in mContext for
     * the timeout toast; tapping outside does not close it. The custom layout is put into the
     * window after show(), replacing the dialog's default content. Pair it with
     * startConnectingHandler so the dialog closes after ten seconds unless stopConnectingHandler
     * runs first.
     */
    public static void showDialog_bleconnecting(Context context) {
        mContext = context;
        dialog_connecting = new AlertDialog.Builder(context).create();
        //点击Dialog外部时不关闭
        dialog_connecting.setCanceledOnTouchOutside(false);
        dialog_connecting.show();
        dialog_connecting.getWindow().setContentView(R.layout.alert_gos_bleconnecting);
    }

    /**
     * Cancels every pending connection timeout, so the timeout neither dismisses the dialog nor
     * shows the toast.
     */
    public static void stopConnectingHandler() {
        mHandler.removeCallbacks(mRunnable_bleconnecting);
    }

    public static void startConnectingHandler() {
        // Each call adds a separate delayed post of mRunnable_bleconnecting to mHandler.
        mHandler.postDelayed(mRunnable_bleconnecting, 10000);

    }

    /**
     * Connection timeout: closes the connecting dialog and, if a context was recorded, shows a
     * "connection timed out" toast.
     */
    public static Runnable mRunnable_bleconnecting = new Runnable() {
        @Override
        public void run() {
            OperateUtils.dismissDialogConnecting_waitting();
            if (mContext != null) {
                OperateUtils.showToast(mContext, "连接超时");
            }
        }
    };

    public static void dismissDialogConnecting_waitting() {
        if (dialog_connecting != null) {
            dialog_connecting.dismiss();
        }
    }

    public static BroadcastReceiver mDisconnectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("disconnect")) {
                // Reconnects to the address held by Version21MainActivity through its
                // BluetoothLeService. Both come from static getters, so they must be set before a
                // "disconnect" broadcast arrives.
                BluetoothLeService mBluetoothLeService = Version21MainActivity.getBluetoothLeService();
                String mDeviceAddress = Version21MainActivity.getDeviceAddress();
                mBluetoothLeService.connect(mDeviceAddress);
            }
        }
    };


    //蓝牙发送传入过来的字符串数据
    public static String data = "";
    /**
     * data holds the hex text that sendBleData is still splitting, and mList holds the
     * 40-character chunks waiting to be written. Both are written inside sendBleData's sendLock
     * block.
     */
    public static List<String> mList = null;

    /**
     * Uppercases the text, then packs two hex characters into each byte, so "1a" and "1A" both
     * give 26. An odd length drops the last character ("ABC" gives one byte, 0xAB). Null or ""
     * returns null, not an empty array.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] d = null;
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
        }
        return d;
    }

    /**
     * Returns the position of c in the uppercase digit string, so '0'..'9' map to 0..9 and
     * 'A'..'F' to 10..15; lowercase input has to be uppercased first, as hexStringToBytes does.
     */
    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Serializes sendBleData threads, so two sends cannot interleave their use of data and mList
     * or mix their chunks.
     */
    private static final Object sendLock = new Object();

    /**
     * Sends a hex string on a new background thread and returns at once. Under sendLock it scans
     * every GATT service. On the characteristic with the first UUID, a string of at most 40 hex
     * characters (20 bytes) is written immediately, and a longer one is split into 40-character
     * chunks held in mList. On the characteristic with the second UUID it waits 50 ms and enables
     * notifications. Queued chunks are written after the scan.
     */
    public static void sendBleData(final String mData, final BluetoothLeService mBluetoothLeService) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (sendLock) {
                    data = mData;
                    mList = new ArrayList<String>();
                    List<BluetoothGattService> gattServices = mBluetoothLeService.getSupportedGattServices();
                    for (BluetoothGattService service : gattServices) {
                        List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                        for (BluetoothGattCharacteristic chara : chars) {
                            if (chara.getUuid().toString().equals("0000ffe9-0000-1000-8000-00805f9b34fb")) {
                                // Example: 100 hex characters are not written here; the loop below
                                // splits them into chunks of 40, 40 and 20.
                                if (data.length() <= 40) {
                                    mBluetoothLeService.writeLlsAlertLevel(1, OperateUtils.hexStringToBytes(data));
                                } else {
                                    // Each pass cuts 40 characters off the front. Once the rest
                                    // has dropped to 40 or fewer it is added as the last chunk,
                                    // and the loop stops. That tail is never empty, because the
                                    // loop only runs while more than 40 characters remain.
                                    while (data.length() > 40) {
                                        String s = data.substring(0, 40);
                                        data = data.substring(40, data.length());
                                        mList.add(s);
                                        if (data.length() <= 40) {
                                            mList.add(data);
                                        }
                                    }
                                }
                            }
                            if (chara.getUuid().toString().equals("0000ffe4-0000-1000-8000-00805f9b34fb")) {
                                try {
                                    // The 50 ms pause comes before notifications are enabled, and
                                    // an interrupt during it skips enabling them.
                                    Thread.sleep(50);
                                    mBluetoothLeService.setCharacteristicNotification(chara, true);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The list stays empty when the message was written directly or no
                    // characteristic matched the first UUID. Otherwise the chunks are written in
                    // order with a 1 ms pause after each.
                    if (mList.size() != 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            LogHelper.println((i + 1) + "行数据是------------" + mList.get(i));
                            mBluetoothLeService.writeLlsAlertLevel(1, OperateUtils.hexStringToBytes(mList.get(i)));
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        // Resets data and empties mList once all chunks have been written, so the
                        // next send starts from empty buffers.
                        if (mList != null && mList.size() > 0) {
                            data = "";
                            mList.clear();
                            LogHelper.println("集合的长度是------------" + mList.size());
                        }

                    }
                }
            }
        };
        thread.start();
    }

    //转换十六进制字符串
    //一个byte为8位，可用两个十六进制位表示
    public static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Writes each byte as two uppercase hex digits plus a space, then strips the spaces, so {0x0F,
     * 0xA0} becomes "0FA0". The & 0xFF keeps negative bytes from sign-extending. An empty array
     * gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = hexArray[v >>> 4];
            hexChars[j * 3 + 1] = hexArray[v & 0x0F];
            hexChars[j * 3 + 2] = ' ';
        }
        String str = new String(hexChars);
        str = str.trim();
        str = str.replace(" ", "");
        return str;
    }


    //等待弹出框
    public static Dialog dialog = null;

    /**
     * Shows the general waiting dialog and records context in mContext; tapping outside does not
     * close it. It is closed by dismissDialog_waitting, or by mRunnable ten seconds after
     * startHandler.
     */
    public static void showDialog_waitting(Context context) {
        mContext = context;
        dialog = new AlertDialog.Builder(context).create();
        //点击Dialog外部时不关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.alert_gos_waitting);
    }

    public static void startHandler() {
        // Same as start: sets isRec back to true and arms mRunnable for ten seconds.
        isRec = true;
        mHandler.postDelayed(mRunnable, 10000);

    }

    public static void stopHandler() {
        // Removes pending mRunnable posts, whichever start method armed them.
        mHandler.removeCallbacks(mRunnable);
    }

    public static void dismissDialog_waitting() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //十六进制转二进制
    public static String hexToBinary(String hex) {
        // Expands each hex digit into four bits, so "A3" becomes "10100011" and leading zero
        // digits keep their bits ("0F" gives "00001111"). Only '0'-'9' and uppercase 'A'-'F' are
        // matched, and any other character adds nothing. An empty string gives "".
        List<String> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hex.length(); i++) {
            String s = hex.substring(i, i + 1);
            list.add(s);
        }
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (s.equals("0")) {
                sb.append("0000");
            } else if (s.equals("1")) {
                sb.append("0001");
            } else if (s.equals("2")) {
                sb.append("0010");
            } else if (s.equals("3")) {
                sb.append("0011");
            } else if (s.equals("4")) {
                sb.append("0100");
            } else if (s.equals("5")) {
                sb.append("0101");
            } else if (s.equals("6")) {
                sb.append("0110");
            } else if (s.equals("7")) {
                sb.append("0111");
            } else if (s.equals("8")) {
                sb.append("1000");
            } else if (s.equals("9")) {
                sb.append("1001");
            } else if (s.equals("A")) {
                sb.append("1010");
            } else if (s.equals("B")) {
                sb.append("1011");
            } else if (s.equals("C")) {
                sb.append("1100");
            } else if (s.equals("D")) {
                sb.append("1101");
            } else if (s.equals("E")) {
                sb.append("1110");
            } else if (s.equals("F")) {
                sb.append("1111");
            }
        }
        return sb.toString();
    }


    //解析EMID的方法
    public static List<String> readEMID(String marketinformation, String mark) {
        // Splits a hex string into fields by the layout named in mark and returns them as decimal
        // strings; an unknown mark gives an empty list, and "10H" returns the input whole as the
        // single item. Input too short for the chosen layout makes substring or the number parsers
        // throw.
        List<String> datalist = new ArrayList<>();
        if (mark.equals("10H")) {
            datalist.add(marketinformation);
        } else if (mark.equals("8H10D")) {
            String manufacturer;
            String customer_ver;
            String manufacture_data;
            // "8H10D": the first and the second hex digit each become one field, and the remaining
            // digits go through hexToBinary into one long, so they must use uppercase letters. For
            // example "1A0000FF" gives "1", "10" and "255".
            manufacturer = marketinformation.substring(0, 1);
            customer_ver = marketinformation.substring(1, 2);
            manufacture_data = marketinformation.substring(2, marketinformation.length());
            manufacturer = "" + Integer.parseInt(manufacturer, 16);
            customer_ver = "" + Integer.parseInt(customer_ver, 16);
            manufacture_data = hexToBinary(manufacture_data);
            manufacture_data = "" + Long.parseLong(manufacture_data, 2);
            datalist.add(manufacturer);
            datalist.add(customer_ver);
            datalist.add(manufacture_data);
        } else if (mark.equals("6H8D")) {
            String data1;
            String data2;
            String data3;
            // "6H8D": the first two two-digit pairs become two fields, and the rest becomes one
            // long, which fits for up to 15 hex digits. For example "0A14FF" gives "10", "20" and
            // "255".
            data1 = marketinformation.substring(0, 2);
            data2 = marketinformation.substring(2, 4);
            data3 = marketinformation.substring(4, marketinformation.length());
            data1 = "" + Integer.parseInt(data1, 16);
            data2 = "" + Integer.parseInt(data2, 16);
            data3 = hexToBinary(data3);
            data3 = "" + Long.parseLong(data3, 2);
            datalist.add(data1);
            datalist.add(data2);
            datalist.add(data3);
        } else if (mark.equals("2H4H")) {
            String data1;
            String data2;
            String data3;
            String data4;
            // "2H4H": two one-byte fields come from the first four digits, then digits 4 to 6 and
            // the remaining tail each go through binary into an int. For example "0102030004"
            // gives "1", "2", "3" and "4".
            data1 = marketinformation.substring(0, 2);
            data2 = marketinformation.substring(2, 4);
            data3 = marketinformation.substring(4, 6);
            data4 = marketinformation.substring(6, marketinformation.length());
            data1 = "" + Integer.parseInt(data1, 16);
            data2 = "" + Integer.parseInt(data2, 16);
            data3 = hexToBinary(data3);
            data4 = hexToBinary(data4);
            data3 = "" + Integer.parseInt(data3, 2);
            data4 = "" + Integer.parseInt(data4, 2);
            datalist.add(data1);
            datalist.add(data2);
            datalist.add(data3);
            datalist.add(data4);
        } else if (mark.equals("4H4H")) {
            String data1;
            String data2;
            String data3;
            String data4;
            // "4H4H": single-digit fields at positions 0 and 1, then a four-digit field and the
            // tail, both through binary into ints. For example "12000A0003" gives "1", "2", "10"
            // and "3".
            data1 = marketinformation.substring(0, 1);
            data2 = marketinformation.substring(1, 2);
            data3 = marketinformation.substring(2, 6);
            data4 = marketinformation.substring(6, marketinformation.length());
            data1 = "" + Integer.parseInt(data1, 16);
            data2 = "" + Integer.parseInt(data2, 16);
            data3 = hexToBinary(data3);
            data4 = hexToBinary(data4);
            data3 = "" + Integer.parseInt(data3, 2);
            data4 = "" + Integer.parseInt(data4, 2);
            datalist.add(data1);
            datalist.add(data2);
            datalist.add(data3);
            datalist.add(data4);
        }
        return datalist;
    }
}
