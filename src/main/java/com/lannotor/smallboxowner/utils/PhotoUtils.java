/*
 * Two static bitmap helpers: one masks a bitmap into a circle, the other writes a bitmap to disk
 * as a PNG file.
 */
package com.lannotor.smallboxowner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>功能：图片处理</p>
 */
public class PhotoUtils {

    /**
     * 把图片裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        // The side is the shorter edge, so a 300x200 source gives a 200x200 output with radius
        // 100; the shader maps the source from its top-left corner, so the right 100 columns are
        // left out.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps alpha, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * 把图片保存为 dirPath + name 的PNG文件
     */
    public static void savePhoto(Bitmap bitmap, String dirPath, String name) throws FileNotFoundException {
        // The two strings are joined as given, so dirPath needs a trailing separator: "/a/b/" plus
        // "c.png" gives /a/b/c.png.
        File file = new File(dirPath + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                // Close errors are swallowed, so only the FileNotFoundException from opening the
                // file reaches the caller.
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
