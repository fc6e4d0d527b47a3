/*
 * Draws the scanning overlay over a camera preview: a mask around the framing rectangle from
 * CameraManager, and inside it either a result bitmap or green corner brackets with candidate
 * points. Points come in through addPossibleResultPoint and collect in a set. Each onDraw moves
 * that set to lastPossibleResults and starts a fresh one, so a point is drawn large on the next
 * frame and small on the frame after. While resultBitmap is null, onDraw schedules another redraw
 * of the frame area after 10 ms, so the loop keeps running. clearResultBitmap nulls the bitmap and
 * invalidates the view, which starts the loop again.
 */
package com.galvivo.third.qrcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.galvivo.third.R;

import java.util.Collection;
import java.util.HashSet;

import camera.CameraManager;

public final class ViewfinderView
        extends
        View {
    /**
     * Set as a side effect of the constructor and shared by all instances, so the view built most
     * recently decides its value.
     */
    private static float density;

    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private Paint paint;
    private int cornerLength;
    private int borderWidth = 1;
    /**
     * Becomes true on the first onDraw that finds a framing rectangle. Only then are scanLineY and
     * frameBottom seeded, so later changes to the rectangle don't reseed them.
     */
    boolean initialized;
    float frameScale = 0;
    private final int pointColor;
    /**
     * Points gathered since the last draw. onDraw swaps in a new set instead of clearing this one,
     * so the old set can live on as lastPossibleResults.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResults;
    /**
     * Advances 5 px on each animated frame and wraps back to frame.top once it reaches
     * frame.bottom.
     */
    private int scanLineY;
    private int frameBottom;

    @SuppressLint("Instantiatable")
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = dpToPx(context, 1);
        // Density is read once and stored in the static field in the same expression. At density
        // 3.0 the corner arms are 60 px long.
        cornerLength = (int) ((density = context.getResources().getDisplayMetrics().density) * 20.0F);

        paint = new Paint();
        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.viewfinder_mask);
        this.resultColor = resources.getColor(R.color.viewfinder_result);
        this.pointColor = resources.getColor(R.color.viewfinder_point);
        this.possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For 1 dp
        // at density 2.625, 2.625 + 0.5 = 3.125, giving 3 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Coordinates are relative to the framing rectangle, because onDraw offsets them by frame.left
     * and frame.top.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    public void clearResultBitmap() {

        // With the bitmap gone, onDraw goes back to maskColor and the animated branch, which
        // restarts the 10 ms redraw loop.
        resultBitmap = null;
        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // With no camera manager or no framing rectangle, nothing is drawn, not even the mask.
        if (manager == null) {
            return;
        }

        Rect frame = manager.getFramingRect();
        if (frame == null) {
            return;
        }
        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // One colour fills all four mask bands, so a shown result tints the whole surround with
        // resultColor.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover everything outside the frame: full width above and below, and strips to
        // the left and right between them. The +1 offsets count frame.right and frame.bottom as
        // inside the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // setColor also sets the paint's alpha from the colour, so alpha is forced back to
            // opaque before the bitmap is drawn at the frame's top-left corner.
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Each corner is two bars 10 px thick and cornerLength long, one horizontal and one
            // vertical, drawn inside the frame edges.
            paint.setColor(Color.GREEN);
            // 左上角
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint);
            // 右上角
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint);
            canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint);
            // 左下角
            canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint);
            // 右下角
            canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

            scanLineY += 5;
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }

            // When no new points arrived, lastPossibleResults is cleared, but the faded set
            // already held in currentLast is still drawn this once.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResults;
            if (currentPossible.isEmpty()) {
                lastPossibleResults = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResults = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    // New points are drawn with a 6 px radius. Points from the previous frame,
                    // drawn below, use 3 px.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }
            // Only the frame rectangle is invalidated. The loop stops while resultBitmap is set,
            // because this branch is then skipped.
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
