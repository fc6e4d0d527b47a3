/*
 * Builds rounded-rectangle GradientDrawable backgrounds. Their colors come from ColorResolver or
 * AppContext, and their radii come from dimension resources, DensityConverter or fixed pixel
 * values. Every create method allocates a new drawable on each call and reads its colors at that
 * moment, so a drawable built earlier keeps the colors it was given. applyDrawerTint and
 * applyBackground change existing views instead of returning a drawable. applyBackground uses
 * toGradientOrientation to turn a direction code into an orientation, and blendColors is
 * standalone arithmetic on packed ARGB ints.
 */
package app.drawable

import app.R
import app.core.AppContext
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.galvivo.views.widgets.drawer.DrawerView
import skin.ColorResolver
import display.DensityConverter

/**
 * 动态 Drawable 工厂
 *
 * 负责 Drawable 的创建
 */
object DrawableFactory {
    /**
     * Fill and the 4 dp radius are resolved on every call; dpIntToPx takes a whole dp count, and
     * its result is turned into a float because cornerRadius is a float in pixels.
     */
    fun createDefaultDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_extended_fab_translation_z_pressed))
        gradientDrawable.cornerRadius = DensityConverter.dpIntToPx(AppContext.getAppContext(), 4).toFloat()
        return gradientDrawable
    }

    @JvmStatic
    fun applyDrawerTint(drawerView: DrawerView?, color: Int) {
        if (drawerView != null) {
            try {
                val backgroundDrawable = drawerView.background
                if (backgroundDrawable != null) {
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views that share the same background resource.
                    val drawable = backgroundDrawable.mutate()

                    if (drawable != null && drawable is LayerDrawable) {
                        // Index 1 is the second layer; a background with only one layer makes this
                        // call throw, and the first catch then logs the error and swallows it.
                        val rightDrawable = drawable.getDrawable(1)

                        if (rightDrawable != null) {
                            if (rightDrawable is GradientDrawable) {
                                // SRC_IN keeps the layer's shape and alpha and replaces its pixels
                                // with color, so a rounded shape of any fill becomes the same
                                // shape filled with color.
                                rightDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                            }
                        }
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: Exception) {
                // Any other exception is also only logged, so a failure while tinting does not
                // reach the caller.
                e.printStackTrace()
            }
        }
    }

    /**
     * Radius comes from a dimension resource and is already in pixels for the current density.
     * createTopPaddedDrawable differs only in fill color, and createLargeRoundedDrawable differs
     * only in radius.
     */
    fun createPaddedRoundedDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_6).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_extended_fab_end_padding))
        return gradientDrawable
    }

    fun createTopPaddedDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_6).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_extended_fab_top_padding))
        return gradientDrawable
    }

    fun createLargeRoundedDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_22).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_extended_fab_end_padding))
        return gradientDrawable
    }

    /**
     * color is handed to AppContext.getColor before use; unlike most methods here, it is not
     * looked up through ColorResolver.
     */
    @JvmStatic
    fun createPillDrawable(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(AppContext.getColor(color))
        // A 100 dp radius gives fully round ends: GradientDrawable clamps the radius to half the
        // shorter side, so a view 40 dp tall is drawn with 20 dp ends.
        gradientDrawable.cornerRadius = DensityConverter.dpToPx(AppContext.getAppContext(), 100f).toFloat()
        return gradientDrawable
    }

    @JvmStatic
    fun createTranslucentRoundedDrawable(): Drawable {
        val topColor = ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_navigation_item_shape_horizontal_margin) // 获取配置的主题颜色
        // Only alpha is replaced, and the resolved color's own alpha is dropped, so even a fully
        // transparent input ends up at 50/255, about 20 % opaque.
        val translucentColor = Color.argb(50, Color.red(topColor), Color.green(topColor), Color.blue(topColor)) // 设置 alpha 为 50（0-255）

        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_22).toFloat()
        gradientDrawable.setColor(translucentColor) // 应用半透明颜色
        return gradientDrawable
    }

    /**
     * variant 1 selects a fixed color via AppContext.getColor; every other value, including 0 and
     * negatives, uses the themed color from ColorResolver. The 1.3 dp border is converted to whole
     * pixels because setStroke takes an int width here.
     */
    fun createStrokedDrawable(variant: Int): Drawable {
        val fillColor = if (variant == 1) AppContext.getColor(R.color.m3_alert_dialog_corner_size)
            else ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_extended_fab_translation_z_pressed)

        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(fillColor)
        gradientDrawable.setStroke(DensityConverter.dpToPx(AppContext.getAppContext(), 1.3f), ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_high_ripple_pressed_alpha))
        gradientDrawable.cornerRadius = DensityConverter.dpIntToPx(AppContext.getAppContext(), 4).toFloat()
        return gradientDrawable
    }

    /**
     * Same shape as createStrokedDrawable, with different fill choices for the two variant cases
     * and a 1.5 dp white border.
     */
    fun createAlternateStrokedDrawable(variant: Int): Drawable {
        val fillColor = if (variant == 1) AppContext.getColor(R.color.hint_pressed_alpha_material_light)
            else ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_high_ripple_pressed_alpha)

        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(fillColor)
        gradientDrawable.setStroke(DensityConverter.dpToPx(AppContext.getAppContext(), 1.5f), ColorResolver.getInstance().getColor(AppContext.context, com.kwad.sdk.R.color.white))
        gradientDrawable.cornerRadius = DensityConverter.dpIntToPx(AppContext.getAppContext(), 4).toFloat()
        return gradientDrawable
    }

    fun createWhiteStrokedDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_navigation_bar_item_default_margin))
        gradientDrawable.setStroke(DensityConverter.dpToPx(AppContext.getAppContext(), 1.5f), ColorResolver.getInstance().getColor(AppContext.context, com.kwad.sdk.R.color.white))
        // Here the 4 dp radius goes through dpToPx with a float rather than through dpIntToPx.
        gradientDrawable.cornerRadius = DensityConverter.dpToPx(AppContext.getAppContext(), 4.0f).toFloat()
        return gradientDrawable
    }

    /**
     * Maps the direction label that ColorResolver returns for orientation. Any label not listed,
     * including null, yields TOP_BOTTOM, the same result as top_to_bottom, so unknown codes do not
     * fail.
     */
    fun toGradientOrientation(orientation: Int): GradientDrawable.Orientation {
        return when (ColorResolver.getInstance().getGradientDirection(orientation)) {
            "top_to_bottom" -> GradientDrawable.Orientation.TOP_BOTTOM
            "bottom_to_top" -> GradientDrawable.Orientation.BOTTOM_TOP
            "right_to_left" -> GradientDrawable.Orientation.RIGHT_LEFT
            "left_to_right" -> GradientDrawable.Orientation.LEFT_RIGHT
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    @JvmStatic
    fun createSemiTransparentRoundedDrawable(): Drawable {
        val configuredColor = ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_progress_circular_inset_extra_small) // 获取配置的主题颜色
        // At alpha 100 the fill is about 39 % opaque; createPillTranslucentDrawable uses the same
        // color and alpha and differs only in radius.
        val semiTransparent = Color.argb(100, Color.red(configuredColor), Color.green(configuredColor), Color.blue(configuredColor)) // 设置 alpha 为 100（0-255）

        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_16).toFloat()
        gradientDrawable.setColor(semiTransparent) // 应用半透明颜色
        return gradientDrawable
    }

    fun createStrokedSnackbarDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_16).toFloat()
        // Stroke width 2 is raw pixels, not dp, so this border gets thinner on denser screens,
        // unlike the dp-based strokes above.
        gradientDrawable.setStroke(2, ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_snackbar_message_margin_horizontal))
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_snackbar_margin))
        return gradientDrawable
    }

    fun createSliderGradientDrawable(): Drawable {
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_slider_label_padding),
                ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_slider_halo_radius)
            )
        )
        // Colors run from the first entry on the left to the second on the right; with a 34 dp
        // radius, views up to 68 dp tall get fully rounded ends.
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_34).toFloat()
        return gradientDrawable
    }

    fun createSliderTrackDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_22).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_slider_track_height))
        return gradientDrawable
    }

    fun createSliderThumbDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_12).toFloat()
        // A 3 px border wraps a fill shared with createSliderLabelDrawable, which has the same
        // radius but no border.
        gradientDrawable.setStroke(3, ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_slider_thumb_radius))
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_slider_label_square_side))
        return gradientDrawable
    }

    fun createSliderLabelDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_12).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_slider_label_square_side))
        return gradientDrawable
    }

    fun createCircularProgressDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_34).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.mtrl_progress_circular_track_thickness_medium))
        return gradientDrawable
    }

    fun createSmallActionIconDrawable(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_4).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), R.color.notification_action_icon_size))
        return gradientDrawable
    }

    /**
     * Sets a two-color gradient when ColorResolver reports modeType as a gradient mode, otherwise
     * a flat color from fallbackColorRes. Each call replaces the view's current background, so
     * repeated calls do not stack.
     */
    @JvmStatic
    fun applyBackground(view: View, modeType: Int, fallbackColorRes: Int, direction: Int, startColorRes: Int, endColorRes: Int) {
        if (ColorResolver.getInstance().isGradientMode(modeType)) {
            val colors = IntArray(2)

            // Any exception thrown while resolving the start color is caught here and replaced by
            // white, so a bad startColorRes still yields a gradient. The end color has no such
            // guard, and its exceptions reach the caller.
            runCatching {
                colors[0] = ColorResolver.getInstance().getColor(AppContext.getAppContext(), startColorRes)
            }.getOrElse {
                colors[0] = AppContext.getColor(com.kwad.sdk.R.color.white)
            }

            val endColor = ColorResolver.getInstance().getColor(AppContext.getAppContext(), endColorRes)
            if (endColor != -1) {
                colors[1] = endColor
            } else {
                colors[1] = -0x1
            }

            // direction is a code for toGradientOrientation, not an Orientation value; unknown
            // codes draw top to bottom.
            val gradientOrientation = toGradientOrientation(direction)
            view.background = GradientDrawable(gradientOrientation, colors)
        } else {
            // setBackgroundColor replaces any gradient set by an earlier call on this view with a
            // plain color.
            view.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), fallbackColorRes))
        }
    }

    /**
     * This method and createTinyRoundedDrawable take the color resource from the caller and differ
     * only in radius, using the 8 and 2 dp dimensions.
     */
    @JvmStatic
    fun createSmallRoundedDrawable(colorRes: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_8).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), colorRes))
        return gradientDrawable
    }

    @JvmStatic
    fun createTinyRoundedDrawable(colorRes: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = AppContext.getDimen(com.muyue.tool.R.dimen.dp_2).toFloat()
        gradientDrawable.setColor(ColorResolver.getInstance().getColor(AppContext.getAppContext(), colorRes))
        return gradientDrawable
    }

    fun createPillTranslucentDrawable(): Drawable {
        val topColor = ColorResolver.getInstance().getColor(AppContext.context, R.color.mtrl_progress_circular_inset_extra_small) // 获取配置的主题颜色
        val translucentColor = Color.argb(100, Color.red(topColor), Color.green(topColor), Color.blue(topColor)) // 设置 alpha 为 100（0-255）

        val gradientDrawable = GradientDrawable()
        // The 200 px radius is not scaled for density, so the ends are fully round only while the
        // shorter side stays at or below 400 px.
        gradientDrawable.cornerRadius = 200f // 设置圆角半径为 200px
        gradientDrawable.setColor(translucentColor) // 应用半透明颜色
        return gradientDrawable
    }

    /**
     * Weights color1 by ratio and color2 by 1 - ratio in each of red, green and blue. Example:
     * 0xFFFF0000 and 0xFF0000FF with ratio 0.25 give red 63 and blue 191, which packs to
     * 0xFF3F00BF. The input alphas are ignored.
     */
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1 - ratio

        // Each channel is shifted down and masked to 0..255 before weighting, and toInt()
        // truncates, so 63.75 becomes 63. ratio should stay within 0..1 because results are not
        // clamped to a byte.
        val r = ((color1 shr 16 and 0xFF) * ratio + (color2 shr 16 and 0xFF) * inverseRatio).toInt()
        val g = ((color1 shr 8 and 0xFF) * ratio + (color2 shr 8 and 0xFF) * inverseRatio).toInt()
        val b = ((color1 shr 0 and 0xFF) * ratio + (color2 shr 0 and 0xFF) * inverseRatio).toInt()

        // -0x1000000 is 0xFF000000, so the result is always fully opaque, with the three channels
        // shifted back into place.
        return -0x1000000 or (r shl 16) or (g shl 8) or (b shl 0)
    }

}
