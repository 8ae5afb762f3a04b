/*
 * A Glide transformation that draws a marker drawable as a square background and paints the image
 * inside it as a centred circle. The output is a square whose side equals the image's shorter
 * side; outWidth and outHeight are ignored. getId includes the drawable id, so Glide caches each
 * marker variant separately.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把头像裁成圆形，画进地图标记的底图里
 */
public class IconTransformation extends BitmapTransformation {
    private Context context;
    private int markerResId;   // 标记底图

    public IconTransformation(Context context, int markerResId) {
        super(context);
        // The application context keeps this object from holding on to an activity.
        this.context = context.getApplicationContext();
        this.markerResId = markerResId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Reuses a bitmap of this size from Glide's pool when one is free.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // 底图
        Drawable marker = context.getResources().getDrawable(markerResId);
        marker.setBounds(0, 0, size, size);
        marker.draw(canvas);
        // 圆形头像，四周留出底图的边
        float inset = size / 10f;
        float radius = size / 2f - inset;
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Scales the shorter side down to the circle's diameter; in the example above, 160/200
        // gives 0.8.
        float scale = (radius * 2) / size;
        matrix.setScale(scale, scale);
        // Moves the image in by the inset and centres the longer side by removing half of its
        // excess. For example, a 300×200 image shifts a further 50×0.8 = 40 px left.
        matrix.postTranslate(inset - (toTransform.getWidth() - size) / 2f * scale, inset - (toTransform.getHeight() - size) / 2f * scale);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "IconTransformation(" + markerResId + ")";
    }
}
