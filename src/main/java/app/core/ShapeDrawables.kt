/*
 * Builds rounded GradientDrawable backgrounds. Most fills and strokes come from SkinManager colors
 * looked up by resource id, and the corner radii come from dimension resources or dp-to-pixel
 * conversions. Each create function returns a new drawable for the caller to attach. Only
 * tintDrawerBackground and applyBackground change a view directly, and applyBackground relies on
 * parseOrientation to turn a skin name into a gradient direction. blendColors is plain ARGB
 * arithmetic and does not touch the skin.
 */
package app.core

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.galvivo.views.widgets.drawer.DrawerView
import com.muyue.tool.R
import display.DensityConverter
import skin.SkinManager

/**
 * Returns a new drawable on each call, filled with the skin's card color and given a 4 dp corner
 * radius converted to pixels.
 */
fun createCardDrawable(): Drawable {
    val backgroundDrawable = GradientDrawable()
    backgroundDrawable.setColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_card_bg_color))
    backgroundDrawable.cornerRadius = DensityConverter.dpIntToPx(AppContext.getAppContext(), 4).toFloat()
    return backgroundDrawable
}

/**
 * Only the layer at index 1 of a LayerDrawable background is recolored, and only when that layer
 * is a GradientDrawable. Any other background, or a null view, leaves the view unchanged.
 */
fun tintDrawerBackground(view: DrawerView?, color: Int) {
    if (view == null) return
    try {
        val background = view.background
        if (background != null) {
            // mutate() keeps the color filter from spreading to other drawables that share the
            // same constant state.
            val mutate = background.mutate()
            if (mutate is LayerDrawable) {
                // An index past the layer count raises an exception, which the catches below print
                // and swallow.
                val second = mutate.getDrawable(1)
                if (second != null) {
                    if (second is GradientDrawable) {
                        // SRC_IN keeps the layer's own shape and alpha but replaces its color with
                        // the given color.
                        second.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
    } catch (e: IndexOutOfBoundsException) {
        // Both catches only print the stack trace, so a failure never reaches the caller.
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Main button shape with a 6 dp radius from the dimension resource and the skin's main button
 * color.
 */
fun createMainButtonDrawable(): Drawable {
    val backgroundDrawable = GradientDrawable()
    backgroundDrawable.cornerRadius = AppContext.getDimension(R.dimen.dp_6).toFloat()
    backgroundDrawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_default_main_btn_color))
    return backgroundDrawable
}

fun createSubButtonDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_6).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_default_sub_btn_color))
    return drawable
}

/**
 * Same color as the main button but with a 22 dp radius. GradientDrawable clamps the radius to
 * half the shorter side, so any button up to 44 dp tall gets fully round ends.
 */
fun createPillMainButtonDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_22).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_default_main_btn_color))
    return drawable
}

/**
 * The color argument is a color resource id resolved through AppContext.getColor, not through the
 * skin. The 100 dp radius clamps, so the shape is drawn as a capsule or circle.
 */
fun createSolidRoundDrawable(color: Int): Drawable {
    val drawable = GradientDrawable()
    drawable.setColor(AppContext.getColor(color))
    drawable.cornerRadius = DensityConverter.dpToPx(AppContext.getAppContext(), 100f).toFloat()
    return drawable
}

fun createTranslucentFocusDrawable(): Drawable {
    val context = app.core.AppContext.getContext()
    val focusBaseColor = SkinManager.getInstance().getColor(context, R.color.skin_home_focous_text_color)
    // An alpha of 50 out of 255 gives roughly 20% opacity. The skin color's RGB is kept and its
    // own alpha is discarded.
    val overlayOpacity = 50
    val translucentColor = Color.argb(
        overlayOpacity,
        Color.red(focusBaseColor),
        Color.green(focusBaseColor),
        Color.blue(focusBaseColor)
    )

    val roundedRect = GradientDrawable()
    val cornerRadius = AppContext.getDimension(R.dimen.dp_22).toFloat()
    roundedRect.cornerRadius = cornerRadius
    roundedRect.setColor(translucentColor)
    return roundedRect
}

fun createStrokeCardDrawable(fillMode: Int): Drawable {
    // fillMode: 1 = light background, any other value = skin card background color
    val bgColor = if (fillMode == 1) {
        AppContext.getColor(R.color.color_fff2f5fa)
    } else {
        SkinManager.getInstance().getColor(app.core.AppContext.getContext(), R.color.skin_detail_card_bg_color)
    }
    val drawable = GradientDrawable()
    drawable.setColor(bgColor)
    // The stroke is 1.3 dp converted to pixels, drawn in the skin's detail focus color around
    // whichever fill fillMode picked.
    drawable.setStroke(
        DensityConverter.dpToPx(AppContext.getAppContext(), 1.3f),
        SkinManager.getInstance().getColor(app.core.AppContext.getContext(), R.color.skin_detail_focous_text_color)
    )
    drawable.cornerRadius = DensityConverter.dpIntToPx(AppContext.getAppContext(), 4).toFloat()
    return drawable
}

fun createStrokeTextDrawable(fillType: Int): Drawable {
    // fillType: 1 = muted gray, any other value = skin focus color
    val fillColor = if (fillType == 1) {
        AppContext.getColor(R.color.color_ff999999)
    } else {
        SkinManager.getInstance().getColor(app.core.AppContext.getContext(), R.color.skin_detail_focous_text_color)
    }
    val drawable = GradientDrawable()
    drawable.setColor(fillColor)
    // Whichever fill is chosen, the border is a 1.5 dp stroke in a white color resource taken from
    // another package and resolved through SkinManager.
    drawable.setStroke(
        DensityConverter.dpToPx(AppContext.getAppContext(), 1.5f),
        SkinManager.getInstance().getColor(app.core.AppContext.getContext(), com.kwad.sdk.R.color.white)
    )
    drawable.cornerRadius = DensityConverter.dpIntToPx(AppContext.getAppContext(), 4).toFloat()
    return drawable
}

/**
 * Uses the same white 1.5 dp stroke as createStrokeTextDrawable over the skin's sub-button color.
 * Its radius comes from dpToPx(4f) instead of dpIntToPx.
 */
fun createOutlineSubButtonDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.setColor(SkinManager.getInstance().getColor(app.core.AppContext.getContext(), R.color.skin_detail_sub_btn_color))
    drawable.setStroke(
        DensityConverter.dpToPx(AppContext.getAppContext(), 1.5f),
        SkinManager.getInstance().getColor(app.core.AppContext.getContext(), com.kwad.sdk.R.color.white) // White stroke
    )
    drawable.cornerRadius = DensityConverter.dpToPx(AppContext.getAppContext(), 4f).toFloat()
    return drawable
}

fun parseOrientation(colorIndex: Int): GradientDrawable.Orientation {
    val skinName = SkinManager.getInstance().getSkinName(colorIndex)
    // Any skin name that is not matched, including an empty one, falls back to TOP_BOTTOM, the
    // same result as "top_to_bottom".
    return when (skinName) {
        "right_to_left" -> GradientDrawable.Orientation.RIGHT_LEFT
        "top_to_bottom" -> GradientDrawable.Orientation.TOP_BOTTOM
        "bottom_to_top" -> GradientDrawable.Orientation.BOTTOM_TOP
        "left_to_right" -> GradientDrawable.Orientation.LEFT_RIGHT
        else -> GradientDrawable.Orientation.TOP_BOTTOM
    }
}

fun createSearchBgDrawable(): Drawable {
    val context = app.core.AppContext.getContext()
    val baseColor = SkinManager.getInstance().getColor(context, R.color.skin_home_top_search_bg_color)
    
    // Alpha 100 of 255 is about 39% opacity over the skin's search bar color, which keeps the bar
    // translucent.
    val alpha = 100
    val newColor = Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))

    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_16).toFloat()
    drawable.setColor(newColor)
    
    return drawable
}

fun createRewardCardDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_16).toFloat()
    // The stroke width 2 is in raw pixels, not dp, so the border looks thinner on denser screens.
    drawable.setStroke(2, SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_points_reward_card_btn_text_color))
    drawable.setColor(SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_points_reward_card_btn_bg_color))
    return drawable
}

fun createVipGradientDrawable(): Drawable {
    val colors = intArrayOf(
        SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_mine_vip_bg_gradient_start),
        SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_mine_vip_bg_gradient_end)
    )
    // Builds a horizontal gradient from the start color on the left to the end color on the right.
    // The linear type is also set explicitly.
    val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_34).toFloat()
    return drawable
}

fun createPointsMainButtonDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_22).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), R.color.skin_points_main_btn_color))
    return drawable
}

fun createPointsCardDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_12).toFloat()
    // The border is a 3-pixel stroke in the points focus color around the card fill.
    drawable.setStroke(3, SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_points_focous_text_color))
    drawable.setColor(SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_points_card_bg_color))
    return drawable
}

/**
 * Same fill and 12 dp radius as createPointsCardDrawable, but without the stroke.
 */
fun createPointsCardBgDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_12).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_points_card_bg_color))
    return drawable
}

fun createPointsCardBtnDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_34).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_mine_points_card_btn_bg_color))
    return drawable
}

fun createRankTagDrawable(): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_4).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), R.color.skin_rank_tag_btn_color))
    return drawable
}

fun applyBackground(view: View, colorIndex: Int, normalColor: Int, pictureIndex: Int, gradientStart: Int, gradientEnd: Int) {
    // When the skin entry colorIndex is open, the view gets a two-color gradient. Otherwise it
    // gets a flat color resolved from normalColor.
    if (SkinManager.getInstance().isOpen(colorIndex)) {
        val colors = IntArray(2)
        try {
            // If the start color lookup throws, white is used instead. The end color below has no
            // fallback, so a failure there reaches the caller.
            colors[0] = SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), gradientStart)
        } catch (e: Throwable) {
            colors[0] = AppContext.getColor(com.kwad.sdk.R.color.white)
        }
        colors[1] = SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), gradientEnd)
        
        // pictureIndex is passed to parseOrientation, which maps its skin name to a direction,
        // with TOP_BOTTOM as the default.
        val orientation = parseOrientation(pictureIndex)
        val gradientDrawable = GradientDrawable(orientation, colors)
        // Replaces any earlier background on the view, including a flat color set by the other
        // branch.
        view.background = gradientDrawable
    } else {
        view.setBackgroundColor(SkinManager.getInstance().getColor(app.core.AppContext.getAppContext(), normalColor))
    }
}

/**
 * Generic rounded fill: an 8 dp radius with a caller-supplied color resource looked up through the
 * skin.
 */
fun createRadius8Drawable(colorResId: Int): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_8).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), colorResId))
    return drawable
}

/**
 * Same as createRadius8Drawable but with a 2 dp radius.
 */
fun createRadius2Drawable(colorResId: Int): Drawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = AppContext.getDimension(R.dimen.dp_2).toFloat()
    drawable.setColor(SkinManager.getInstance().getColor(AppContext.getAppContext(), colorResId))
    return drawable
}

fun createRadius200SearchDrawable(): Drawable {
    val context = app.core.AppContext.getContext()
    val baseColor = SkinManager.getInstance().getColor(context, R.color.skin_home_top_search_bg_color)
    
    val alpha = 100
    val newColor = Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))

    val drawable = GradientDrawable()
    // Unlike createSearchBgDrawable, the radius here is a fixed 200 pixels, which clamps to fully
    // round ends on a normal-sized bar.
    drawable.cornerRadius = 200f
    drawable.setColor(newColor)
    
    return drawable
}

/**
 * Mixes the two colors channel by channel. ratio weights color1 and 1 - ratio weights color2.
 * Example: 0xFFFF0000 and 0xFF0000FF with ratio 0.25 gives r = 63.75 → 63 and b = 191.25 → 191, so
 * the result is 0xFF3F00BF.
 */
fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
    val inverseRatio = 1 - ratio
    // The infix calls evaluate left to right, so this is (color1 and mask) shr 16. Channels stay
    // within 0..255 only when ratio is between 0 and 1.
    val r = (((color1 and 0x00ff0000 shr 16) * ratio) + ((color2 and 0x00ff0000 shr 16) * inverseRatio)).toInt()
    val g = (((color1 and 0x0000ff00 shr 8) * ratio) + ((color2 and 0x0000ff00 shr 8) * inverseRatio)).toInt()
    val b = (((color1 and 0x000000ff) * ratio) + ((color2 and 0x000000ff) * inverseRatio)).toInt()
    // -0x1000000 is 0xFF000000 as a signed Int, so the result is always fully opaque whatever the
    // input alphas are.
    return (-0x1000000) or (r shl 16) or (g shl 8) or b
}
