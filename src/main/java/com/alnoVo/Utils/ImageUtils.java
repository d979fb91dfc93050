/*
 * Cuts a round avatar out of a bitmap.
 */
package com.alnoVo.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ImageUtils {

    /** The largest circle of the picture, on a transparent square. */
    public static Bitmap toLoginedHeadBitmap(Bitmap bitmap) {
        // The side is the shorter edge. For a 200x300 picture, the circle has radius 100 and is
        // centred at (100,100). Because the shader is not moved, the circle comes from the
        // picture's top-left square.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }
}
