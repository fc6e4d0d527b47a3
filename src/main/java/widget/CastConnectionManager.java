package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.muyue.tool.R;

/**
 * Rounds a view's corners by painting what lies outside the rounded outline in the background
 * colour, over the view's content; an oval outline when circle. The colour and radius come from
 * the view's attributes roundBackground and roundRadius; -1 means no colour, and nothing is
 * painted.
 */
public class CastConnectionManager {

    public int backgroundColor = -1;
    private float radius;
    private final boolean circle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();

    public CastConnectionManager(boolean circle) {
        this.circle = circle;
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieImageView);
        backgroundColor = a.getColor(R.styleable.MovieImageView_roundBackground, -1);
        radius = a.getDimension(R.styleable.MovieImageView_roundRadius, 0);
        a.recycle();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setSize(int width, int height) {
        mask.reset();
        mask.setFillType(Path.FillType.EVEN_ODD);
        RectF bounds = new RectF(0, 0, width, height);
        mask.addRect(bounds, Path.Direction.CW);
        if (circle) {
            mask.addOval(bounds, Path.Direction.CW);
        } else {
            mask.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
    }

    public void draw(Canvas canvas) {
        if (backgroundColor == -1) {
            return;
        }
        paint.setColor(backgroundColor);
        canvas.drawPath(mask, paint);
    }
}
