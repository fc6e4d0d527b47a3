/*
 * Describes a drawable danmaku that paints itself onto a canvas with the given paints, reports its
 * speed, exposes its DanmakuItem and takes a text size.
 */
package danmaku.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import app.danmaku.model.DanmakuItem;

public interface DanmakuDrawer {

    void draw(Paint paint, TextPaint textPaint, Canvas canvas);

    float getSpeed();

    DanmakuItem getDanmaku();

    void setTextSize(int size);

}
