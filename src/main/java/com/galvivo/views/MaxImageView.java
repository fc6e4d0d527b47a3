/*
 * Image view that draws a skin-managed drawable chosen by a layout attribute and re-applies it on
 * skin change. readAttributes stores the resource id and the layout's fill mode. setSkinDrawable
 * fetches the drawable from SkinManager and lets the skin override the fill mode for known page
 * backgrounds. It then shows the drawable either as a scaled image or as a tiled background. Fill
 * modes are 0 contain, 1 fill, 2 cover and 3 repeat.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.muyue.tool.R;

import layout.AdSizeHelper;
import observer.SkinChangeListener;
import skin.SkinManager;
import app.core.SpanConfig;

public class MaxImageView extends AppCompatImageView implements SkinChangeListener {
    private int bgResId;
    /**
     * Mode in effect for the current drawable; defaultFillMode keeps the layout's value so that
     * onSkinChanged can restore it.
     */
    private int fillMode;
    private int defaultFillMode;

    public MaxImageView(@NonNull Context context) {
        super(context);
        readAttributes(null);
    }

    public MaxImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MaxImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.o000);
            // Index 1 of the o000 styleable is the drawable and index 0 the fill mode. With no
            // drawable the view stays empty and both modes stay 0.
            bgResId = array.getResourceId(1, 0);
            if (bgResId == 0) {
                array.recycle();
                return;
            }
            fillMode = array.getInt(0, 0);
            defaultFillMode = fillMode;
            array.recycle();
            setSkinDrawable(bgResId);
        }
    }

    /**
     * Only the six listed page backgrounds have a skin-defined mode. Any other id, or a mode name
     * other than fill, contain, cover or repeat, keeps the current fillMode.
     */
    private int resolveFillMode(int bgResId) {
        int fillModeId = -1;
        if (bgResId == R.drawable.skin_home_page_bg_img) {
            fillModeId = R.id.skin_home_page_bg_fill_mode;
        } else if (bgResId == R.drawable.skin_rank_page_bg_img) {
            fillModeId = R.id.skin_rank_page_bg_fill_mode;
        } else if (bgResId == R.drawable.skin_room_page_bg_img) {
            fillModeId = R.id.skin_room_page_bg_fill_mode;
        } else if (bgResId == R.drawable.skin_mine_page_bg_img) {
            fillModeId = R.id.skin_mine_page_bg_fill_mode;
        } else if (bgResId == R.drawable.skin_points_page_bg_img) {
            fillModeId = R.id.skin_points_page_bg_fill_mode;
        } else if (bgResId == R.drawable.skin_detail_page_bg_img) {
            fillModeId = R.id.skin_detail_page_bg_fill_mode;
        }
        if (fillModeId != -1) {
            String mode = SkinManager.getInstance().getSkinName(fillModeId);
            if ("fill".equals(mode)) {
                return 1;
            } else if ("contain".equals(mode)) {
                return 0;
            } else if ("cover".equals(mode)) {
                return 2;
            } else if ("repeat".equals(mode)) {
                return 3;
            }
        }
        return this.fillMode;
    }

    private void setSkinDrawable(int resId) {
        Drawable drawable = SkinManager.getInstance().getDrawable(resId);
        // Without a drawable, both the background and the image are cleared and the fill mode is
        // left as it was.
        if (drawable == null) {
            setBackground(null);
            setImageDrawable(null);
            return;
        }
        fillMode = resolveFillMode(resId);
        if (fillMode == 3) {
            // Repeat mode tiles the drawable as the view background, with bounds of screen width
            // by a third of screen height.
            drawable.setBounds(0, 0, AdSizeHelper.getScreenWidth(), AdSizeHelper.getScreenHeight() / 3);
            BitmapDrawable background = (BitmapDrawable) drawable;
            background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            background.setDither(true);
            setBackground(background);
        } else {
            // fill crops to cover the view and cover stretches to fill it. contain stretches on
            // large screens but anchors at the start otherwise.
            if (fillMode == 1) {
                setScaleType(ScaleType.CENTER_CROP);
                setImageDrawable(drawable);
            } else if (fillMode == 2) {
                setScaleType(ScaleType.FIT_XY);
                setImageDrawable(drawable);
            } else {
                if (SpanConfig.getInstance().isLargeScreen()) {
                    setScaleType(ScaleType.FIT_XY);
                } else {
                    setScaleType(ScaleType.FIT_START);
                }
                setImageDrawable(drawable);
            }
        }
        // Clears whichever slot was not used, so only one of background and image shows at a time.
        if (fillMode == 3) {
            setImageDrawable(null);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void onSkinChanged() {
        // Reset to the layout's mode first, so a skin without a mode setting falls back to it, not the
        // previous skin's mode.
        fillMode = defaultFillMode;
        setSkinDrawable(bgResId);
    }
}
