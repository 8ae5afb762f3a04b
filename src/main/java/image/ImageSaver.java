/*
 * Two separate helpers. One turns a landscape bitmap upright with a 90° clockwise rotation into a
 * new bitmap. The other writes a bitmap as a full-quality JPEG and returns its path.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片旋转和保存
 */
public class ImageSaver {

    /** 横向的图片旋转90度成竖向 */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        // Square and portrait bitmaps come back unchanged, and so does null.
        if (bitmap == null || bitmap.getWidth() <= bitmap.getHeight()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 保存为 dir/name.jpg，返回文件路径，失败返回 null */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        try {
            // Creates any missing folders. If that fails, opening the stream throws and the method
            // returns null.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
