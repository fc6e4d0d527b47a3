package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The frame behind the poster's QR code: white, with a short corner mark at each corner.
 */
public class QrcodeBackgroundDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawColor(Color.WHITE);
        float stroke = Math.max(2, bounds.width() / 60f);
        float mark = bounds.width() / 8f;
        paint.setColor(0xff4a4a4a);
        paint.setStrokeWidth(stroke);
        float l = bounds.left + stroke / 2, t = bounds.top + stroke / 2, r = bounds.right - stroke / 2, b = bounds.bottom - stroke / 2;
        canvas.drawLines(new float[]{
                l, t, l + mark, t, l, t, l, t + mark,
                r, t, r - mark, t, r, t, r, t + mark,
                l, b, l + mark, b, l, b, l, b - mark,
                r, b, r - mark, b, r, b, r, b - mark}, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
