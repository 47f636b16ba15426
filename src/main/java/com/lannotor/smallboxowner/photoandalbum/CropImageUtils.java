/*
 * Singleton that starts the camera, the gallery picker or the system crop screen with
 * startActivityForResult, then maps the returned request code to one of three OnResultListener
 * callbacks. The camera and crop output paths are chosen before launch and kept in instance
 * fields, so the activity must pass its onActivityResult through this same instance for them to be
 * reported. The gallery path is read back instead from the returned Uri. New images go in the
 * external cache directory, or the internal one when that is unavailable, and are shared through a
 * FileProvider.
 */
package com.lannotor.smallboxowner.photoandalbum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * <p>功能：拍照、从相册选图和裁剪，结果在onActivityResult中经OnResultListener返回</p>
 */
public class CropImageUtils {

    /**
     * 请求码，不能与调用者自己的请求码（如扫码的3）相同
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    /**
     * Each request code is distinct, so onActivityResult can tell the three flows apart.
     */
    private static final int REQUEST_OPEN_ALBUM = 1002;
    private static final int REQUEST_CROP_PICTURE = 1003;

    /**
     * 最近一次拍照、选图或裁剪得到的图片路径
     */
    public static String crop_image;

    /**
     * Created on the first getInstance call; the saved paths below live on this one object.
     */
    private static CropImageUtils instance;

    /**
     * Set by takePhoto and read back when REQUEST_TAKE_PHOTO returns; each call overwrites it, so
     * only the latest capture is reported.
     */
    private String mPhotoPath;
    /**
     * Set by cropPicture and reported when REQUEST_CROP_PICTURE returns; each call overwrites it.
     */
    private String mCropPath;

    public static CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public void takePhoto(Activity activity) {
        File file = newImageFile(activity, "photo");
        mPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this Uri, which is why onActivityResult reports
        // mPhotoPath instead of reading the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
        // Lets the camera app write to the FileProvider Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    public void cropPicture(Activity activity, String path) {
        File file = newImageFile(activity, "crop");
        mCropPath = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // path must lie under a root the app's FileProvider serves; otherwise getUriForFile throws
        // IllegalArgumentException.
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // An aspectX to aspectY ratio of 1 to 1 keeps the crop box square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop screen writes its result here, and mCropPath reports that same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // A cancelled or failed screen calls no callback at all, so the listener hears nothing in
        // that case.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // listener must be non-null for every handled code.
                listener.takePhotoFinish(mPhotoPath);
                break;
            case REQUEST_OPEN_ALBUM:
                // Without a returned Uri no callback is made.
                if (data != null && data.getData() != null) {
                    // pathOf may return null, and that null is passed on as is.
                    listener.selectPictureFinish(pathOf(activity, data.getData()));
                }
                break;
            case REQUEST_CROP_PICTURE:
                listener.cropPictureFinish(mCropPath);
                break;
            // Any other code, such as the caller's own, falls through silently, so a caller can
            // pass every result here.
            default:
                break;
        }
    }

    private File newImageFile(Activity activity, String prefix) {
        // getExternalCacheDir returns null when shared storage is unavailable, which is when the
        // internal cache is used.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // A prefix of "photo" at time 1234 gives photo_1234.jpg; two calls with the same prefix in
        // the same millisecond get the same name.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriOf(Activity activity, File file) {
        // The authority must match a provider the app declares in its manifest.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /**
     * 相册返回的Uri转为文件路径
     */
    private String pathOf(Activity activity, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Queries the DATA column; the result stays null when the cursor is null or empty, or when
        // the column value is null.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }
}
