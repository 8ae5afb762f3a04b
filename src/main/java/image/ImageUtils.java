/*
 * Loads a photo reduced by a power of two so it is not much wider than the screen, and encodes a
 * bitmap as Base64 JPEG text.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩和Base64编码
 */
public class ImageUtils {

    /** 按屏幕宽度缩小读取图片，读取失败返回 null */
    public static Bitmap compressImage(String path, Context context) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sampleSize = 1;
        // Doubles while half the current result is still at least the screen width. Example: a
        // 4000 px image on a 1080 px screen stops at sampleSize 2, because 4 would give 1000 px,
        // which is under 1080; the result is 2000 px wide.
        while (maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 转成JPEG的Base64字符串 */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            // A missing bitmap gives an empty string, not null.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // DEFAULT inserts line breaks every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
