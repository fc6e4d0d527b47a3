/*
 * Downloads an image, samples five of its pixels along the diagonal and shows a
 * top-left-to-bottom-right gradient of those colours in this view. Each new gradient cross-fades
 * in with the previous one as its placeholder, so consecutive calls blend from the last gradient
 * to the next.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import app.glide.BitmapTarget;
import app.glide.GlideManagers;
import app.glide.ImageLoaderHolder;

/**
 * 实现逻辑：在该控件内扩展一个 imageView 过渡到显示的渐变图
 */
public class ImageColorDrawableView extends AppCompatImageView {

    public ImageColorDrawableView(Context context) {
        super(context);
    }



    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * colorDrawable is the latest gradient; previousDrawable is kept as the placeholder for the
     * next load.
     */
    private Drawable colorDrawable, previousDrawable;
    private DrawableImageViewTarget drawableTarget;
    private SparseArray<Drawable> drawableCache = new SparseArray<>();

    /**
     * 加载背景渐变图片
     */
    public void loadGradientFromUrl(String url) {// 接收url，加载该url对应的图片
        ImageLoaderHolder.getLoader().downloadOnly(getContext(), url, new BitmapTarget() {// 获取对应的 Bitmap

            @Override
            public void onBitmapLoaded(@Nullable Bitmap resource) {
                super.onBitmapLoaded(resource);
                try {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int[] colors = new int[5];
                    for (int i = 0; i < colors.length; i++) {
                        // Samples at steps of a fifth of the width and height from the top-left
                        // corner. A 500×300 bitmap is read at (0,0), (100,60), (200,120),
                        // (300,180) and (400,240). Bitmaps under 5 pixels on a side read the first
                        // row or column repeatedly.
                        int colorX = ((width / colors.length) * i);
                        int colorY = ((height / colors.length) * i);
                        colors[i] = resource.getPixel(colorX, colorY);
                    }
                    // One target bound to this view is created once and reused for every load.
                    if (drawableTarget == null) {
                        drawableTarget = new DrawableImageViewTarget(ImageColorDrawableView.this);
                    }
                    colorDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                    GlideManagers.getRequestManager(getContext())
                            .load(colorDrawable)
                            .placeholder(previousDrawable)// previousDrawable 占位使用
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(drawableTarget);
                    // Stored after the request so that the next call uses this gradient as its
                    // placeholder.
                    previousDrawable = colorDrawable;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
