/*
 * Tab title for a pager: it shows its tag's name, or the name with a count, and asks for half of
 * the measured width. On every scroll step it sets the same skin color again.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.widget.TextView
import app.res.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView
import app.core.AppContext
import skin.ColorResolver

class DownloadTitleView(context: Context) : PagerTitleView(context) {


    override fun initView() {

    }

    override fun getMeasureWidthPercent(): Float {
        return 0.5f
    }

    override fun onScrolling(fraction: Float) {
        super.onScrolling(fraction)
        val tv: TextView = findViewById(com.galvivo.bird.R.id.title)!!
        // The color does not depend on fraction; it is read from ColorResolver again so a skin
        // change takes effect.
        tv.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_hovered_focused))
    }

    override fun getLayoutId(): Int {
        return com.muyue.tool.R.layout.download_title_view
    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        val tv: TextView = findViewById(com.galvivo.bird.R.id.title)!!
        tv.setText(pagerTag.name)
    }

    fun updateDownloadedCount(count: Int) {
        val tv: TextView = findViewById(com.galvivo.bird.R.id.title)!!
        // Uses the inherited pagerTag; for example a name "Done" with count 3 shows "Done(3)".
        tv.setText(pagerTag.name + "(" + count + ")")
    }

    override fun onPageSelected(aBoolean: Boolean?, pagerTag: PagerTag?) {

    }
}
