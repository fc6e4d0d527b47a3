/*
 * Shows one theme tile in a two-column grid. initViews finds the image, label and container and
 * sizes the container to half the usable screen width. bindData fills them from a ThemeBean and
 * styles the tile differently when ThemeManager reports the theme as selected. A tap on the image
 * gives the tile the selected styling, sends event 1001 and asks ThemeManager to apply the theme
 * at this card's position.
 */
package com.galvivo.card

import a.b.R
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppContext
import app.glide.ImageLoader
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.module.theme.ThemeManager
import com.galvivo.request.net.data.ThemeBean
import display.DensityConverter
import layout.AdSizeHelper
import skin.ColorResolver
import app.util.DrawableUtils

class ThemeCenterCardImpl(context: Context?) : AbsCardItemView(context), View.OnClickListener {

    private var themeImage: ImageView? = null

    private var themeLabel: TextView? = null

    private var itemContainer: ConstraintLayout? = null

    /**
     * Both are set only by bindData. A tap before binding applies a null theme with position -1
     * and sends no event.
     */
    private var themeBean: ThemeBean? = null
    private var cardItemData: CardData? = null

    override fun initViews(contentView: View?) {
        if (contentView != null) {
            themeImage = contentView.findViewById(com.muyue.tool.R.id.theme_img)
            themeLabel = contentView.findViewById(com.muyue.tool.R.id.theme_label)
            itemContainer = contentView.findViewById(com.muyue.tool.R.id.theme_item_container)
            themeImage?.setOnClickListener(this)
            // Screen width minus 32 dp and 8 dp of spacing, split in two. For example, at 1080 px
            // wide and 3 px per dp: (1080 − 96 − 24) / 2 = 480 px.
            val itemWidth = (AdSizeHelper.getScreenWidth() - DensityConverter.dpToPx(context, 32f) - DensityConverter.dpToPx(context, 8f)) / 2
            // The cast requires the container's parent to give it FrameLayout params.
            val params = itemContainer?.layoutParams as FrameLayout.LayoutParams
            params.width = itemWidth
            itemContainer?.layoutParams = params
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        // Re-tints whatever background the label currently has, whether from the selected or the
        // unselected branch of bindData.
        themeLabel?.background?.let {
            DrawableUtils.tint(it, ColorResolver.getInstance().resolve(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation))
        }
    }

    override fun bindData(data: CardData?) {
        data?.let {
            cardItemData = it
            // Throws if the data holds another type. A null data argument leaves the previous
            // binding in place.
            val bean = it.data as ThemeBean
            themeBean = bean
            ImageLoader.load(themeImage, bean.picLink)
            themeLabel?.text = bean.name
            // Unselected tiles get no container background and line1 behind the label. Selected
            // tiles get leftToRight and a tinted legacy background.
            if (!ThemeManager.getInstance().isSelected(themeBean)) {
                itemContainer?.background = null
                themeLabel?.setBackgroundResource(R.drawable.line1)
            } else {
                itemContainer?.setBackgroundResource(R.drawable.leftToRight)
                themeLabel?.setBackgroundResource(R.drawable.legacy)
                themeLabel?.background?.let {
                    DrawableUtils.tint(it, ColorResolver.getInstance().resolve(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.muyue.tool.R.layout.card_theme_center_item
    }

    override fun onClick(v: View?) {
        v?.let {
            // The same styling as the selected branch of bindData is applied at once, before
            // ThemeManager is asked to apply the theme.
            itemContainer?.setBackgroundResource(R.drawable.leftToRight)
            themeLabel?.setBackgroundResource(R.drawable.legacy)
            themeLabel?.background?.let {
                DrawableUtils.tint(it, ColorResolver.getInstance().resolve(AppContext.getContext(), R.color.mtrl_extended_fab_disabled_elevation))
            }
            cardItemData?.let { sendEvent(1001) }
            // Passes -1 as the position when no card data is bound.
            ThemeManager.getInstance().apply(AppContext.getContext(), themeBean, cardItemData?.position ?: -1)
        }
    }
}
