/*
 * Shows the user's points history as a paged list with load-more enabled, fetched from the
 * integral details URL. The base list activity handles requests and paging and passes each
 * response to parseData, which turns entries into cards for the shared card factory. initView only
 * finds the title, back icon, divider and state layout, and refreshSkin colours those views from
 * the current skin.
 */
package com.galvivo.module.integral

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.base.BaseListActivity
import com.galvivo.feature.skin.widget.SkinStatefulLayout
import com.galvivo.request.net.data.RespIntegralDetailsListCenter
import com.muyue.tool.R
import app.api.ApiUrls
import app.core.AppContext
import app.drawable.DrawableFactory
import skin.ColorResolver
import app.tab.CardFactoryProvider
import layout.ActivityLauncher
import layout.JsonUtils
import com.galvivo.adapter.core.CardData

class IntegralDetailsListActivity : BaseListActivity(), View.OnClickListener {

    private var backView: ImageView? = null
    private var lineView: View? = null

    private var titleView: TextView? = null
    private var stateLayout: SkinStatefulLayout? = null

    /**
     * Supplies "page" and "rows" as the names of the paging parameters.
     */
    override fun getPageParamsNames(): Array<String> {
        return arrayOf("page", "rows")
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /**
     * Only loading state 1 switches the state layout to its error view; other states get only the
     * base handling.
     */
    override fun onLoadError(loadingState: Int, throwable: Throwable?) {
        super.onLoadError(loadingState, throwable)
        if (loadingState == 1) {
            stateLayout?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        // Every item is bound again, in the new skin.
        mListHelper?.adapter?.notifyDataSetChanged()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }

    override fun getRequestUrl(): String {
        return ApiUrls.URL_INTEGRAL_DETAILS_LIST
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_details_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }


    override fun initView() {
        stateLayout = findViewById(R.id.layout_state)
        // The divider is looked up only so refreshSkin can colour it.
        lineView = findViewById(R.id.tv_line)
        backView = findViewById(R.id.image_back)
        backView?.setOnClickListener(this)
        titleView = findViewById(com.meishu.sdk.R.id.tv_title)
        titleView?.setText(R.string.integral_details)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_back -> finish()
        }
    }

    override fun parseData(data: String?): MutableList<CardData> {
        val list: MutableList<CardData> = ArrayList()
        // A null parse result or a null data array gives an empty list; each entry becomes a card
        // of type 70.
        val integralDetailsListCenter = JsonUtils.getInstance().fromJson(data, RespIntegralDetailsListCenter::class.java)
        if (integralDetailsListCenter != null && integralDetailsListCenter.getData() != null) {
            val size = integralDetailsListCenter.getData().size
            for (i in 0 until size) {
                list.add(CardData(70, integralDetailsListCenter.getData()[i]))
            }
        }
        return list
    }

    /**
     * The title text and back icon share one skin colour, and the divider takes another. The state
     * layout gets a background built from the skin's gradient switch and direction ids together
     * with three colour resources.
     */
    override fun refreshSkin() {
        super.refreshSkin()
        titleView?.setTextColor(
            ColorResolver.getInstance().getColor(
                AppContext.getContext(),
                a.b.R.color.mtrl_extended_fab_icon_size
            )
        )
        backView?.drawable?.setColorFilter(
            ColorResolver.getInstance().getColor(
                AppContext.getContext(),
                a.b.R.color.mtrl_extended_fab_icon_size
            ), PorterDuff.Mode.SRC_IN
        )
        lineView?.setBackgroundColor(
            ColorResolver.getInstance().getColor(
                AppContext.getContext(),
                a.b.R.color.mtrl_extended_fab_start_padding_icon
            )
        )
        stateLayout?.let {
            DrawableFactory.applyBackground(
                it,
                R.id.skin_default_page_bg_gradient_switch,
                a.b.R.color.mtrl_extended_fab_min_height,
                R.id.skin_default_page_bg_gradient_direction,
                a.b.R.color.mtrl_extended_fab_start_padding,
                a.b.R.color.mtrl_extended_fab_min_width
            )
        }
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardFactoryProvider.getInstance()
    }


    companion object {
        /**
         * Opens the page through ActivityLauncher with no extras; the points center's details link
         * calls this.
         */
        fun start(context: Context) {
            val intent = Intent(context, IntegralDetailsListActivity::class.java)
            ActivityLauncher.start(context, intent)
        }
    }


}
