/*
 * Fetches an APK with an asynchronous OkHttp call, streams the body into a file under the external
 * storage root, then opens the system package installer on it through a FileProvider Uri.
 * Connection failures, non-success HTTP codes and write errors all end in the same toast through
 * LogHelper, which posts to the main thread, since OkHttp callbacks do not run there.
 */
package com.lannotor.smallboxowner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>功能：下载新版本的APK到SD卡，下载完成后交给系统安装</p>
 */
public class DownloadUtils {

    private Context mContext;

    public DownloadUtils(Context context) {
        // The application context is kept so the callback, which can run after any screen has
        // closed, holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * @param url  APK的地址
     * @param name 保存在SD卡根目录下的路径，如 "/small_project/small_a.apk"
     */
    public void downloadAPK(String url, String name) {
        // name is joined straight onto the root path, so it must start with a slash: root R with
        // "/a.apk" gives R/a.apk, while "a.apk" would give Ra.apk.
        final File file = new File(Environment.getExternalStorageDirectory().getPath() + name);
        // A new client is made for each call; enqueue returns at once and the work finishes on
        // OkHttp's threads.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.showToast(mContext, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Thrown only so that the catch below shows the same failure toast.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates any missing folders; its result is ignored, so a failure surfaces
                    // when FileOutputStream throws.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Copies in 8192-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // The output is closed even when a write fails; the body's input is
                        // released by response.close below.
                        out.close();
                    }
                    // Runs only once the whole file has been written and closed.
                    installAPK(file);
                } catch (IOException e) {
                    LogHelper.showToast(mContext, "下载失败");
                } finally {
                    response.close();
                }
            }
        });
    }

    private void installAPK(File file) {
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because a non-activity context starts the installer; the read grant
        // lets it open the provider Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
