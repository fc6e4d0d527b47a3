package com.galvivo.card

import a.b.R
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.AppContext
import app.drawable.ImageLoader
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.module.theme.ThemeManager
import com.galvivo.request.net.data.ThemeBean
import DensityHelper.DensityConverter
import screen.ScreenUtil
import skin.ColorResolver
import drawables.DrawableUtil

class ThemeCenterCardImpl(context: Context?) : AbsCardItemView(context), View.OnClickListener {

    private var themeImage: ImageView? = null

    private var themeLabel: TextView? = null

    private var itemContainer: ConstraintLayout? = null

    private var themeBean: ThemeBean? = null
    private var cardItemData: CardData? = null

    override fun onInitViews(contentView: View?) {
        if (contentView != null) {
            themeImage = contentView.findViewById(com.muyue.tool.R.id.theme_img)
            themeLabel = contentView.findViewById(com.muyue.tool.R.id.theme_label)
            itemContainer = contentView.findViewById(com.muyue.tool.R.id.theme_item_container)
            themeImage?.setOnClickListener(this)
            val itemWidth = (ScreenUtil.screenWidth() - DensityConverter.dpToPx(context, 32) - DensityConverter.dpToPx(context, 8)) / 2
            val params = itemContainer?.layoutParams as FrameLayout.LayoutParams
            params.width = itemWidth
            itemContainer?.layoutParams = params
        }
    }

    override fun refreshLabelBackground() {
        super.refreshLabelBackground()
        themeLabel?.background?.let {
            DrawableUtil.tint(it, ColorResolver.instance().resolve(AppContext.getContext(), R.dimen.mtrl_extended_fab_disabled_elevation))
        }
    }

    override fun bindData(data: CardData?) {
        data?.let {
            cardItemData = it
            val bean = it.data as ThemeBean
            themeBean = bean
            ImageLoader.load(themeImage, bean.picLink)
            themeLabel?.text = bean.name
            if (!ThemeManager.instance().isSelected(themeBean)) {
                itemContainer?.background = null
                themeLabel?.setBackgroundResource(R.id.line1)
            } else {
                itemContainer?.setBackgroundResource(R.id.leftToRight)
                themeLabel?.setBackgroundResource(R.id.legacy)
                themeLabel?.background?.let {
                    DrawableUtil.tint(it, ColorResolver.instance().resolve(AppContext.getContext(), R.dimen.mtrl_extended_fab_disabled_elevation))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.muyue.tool.R.layout.card_theme_center_item
    }

    override fun onClick(v: View?) {
        v?.let {
            itemContainer?.setBackgroundResource(R.id.leftToRight)
            themeLabel?.setBackgroundResource(R.id.legacy)
            themeLabel?.background?.let {
                DrawableUtil.tint(it, ColorResolver.instance().resolve(AppContext.getContext(), R.dimen.mtrl_extended_fab_disabled_elevation))
            }
            cardItemData?.let { dispatchEvent(1001) }
            ThemeManager.instance().apply(AppContext.getContext(), themeBean, cardItemData?.position ?: -1)
        }
    }
}
