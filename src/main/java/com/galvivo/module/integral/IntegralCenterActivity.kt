/*
 * Shows the points center: a three-column grid of redeemable goods, loaded page by page from the
 * integral SKU list URL. Above the grid are a header offering a points task and the user's avatar,
 * nickname and point balance. The base list activity drives loading and passes each response to
 * parseData. User info is fetched separately on every resume and bound into the header and top
 * views. Tapping a grid item records it as the selected good, and the redeem button exchanges that
 * good, then reloads the user info so the balance updates.
 */
package com.galvivo.module.integral

import a.b.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.core.AppContext
import app.drawable.DrawableFactory
import app.adv.manager.ImageLoader
import skin.ColorResolver
import app.tab.CardFactoryProvider
import app.track.PageTracker
import display.DensityConverter
import layout.ActivityLauncher
import layout.JsonUtils
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.adapter.core.CardFactory
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.IntegralGoodsBean
import com.galvivo.request.net.data.IntegralUserInfoBean
import com.galvivo.request.net.data.RespIntegralSkuList
import com.galvivo.request.utils.FavoriteApi
import com.galvivo.request.utils.GoodsApi
import com.galvivo.request.utils.RequestCallback
import com.galvivo.user.UserProvider
import com.galvivo.user.net.UserResp
import com.galvivo.views.GridSpacingIntegralItemDecoration
import com.galvivo.views.widgets.CustomRoundImageView
import com.galvivo.views.widgets.ToastUtil
import com.galvivo.bird.R as BirdR

class IntegralCenterActivity : BaseListActivity(), View.OnClickListener {

    private var mAvatarView: CustomRoundImageView? = null
    private var mNicknameView: TextView? = null
    private var mPointsView: TextView? = null
    private var mRedeemButton: Button? = null
    /**
     * Good last tapped in the grid; while it is null, the redeem button does nothing.
     */
    private var mSelectedGood: IntegralGoodsBean? = null
    private var mTitleView: TextView? = null
    private var mTaskNameView: TextView? = null
    private var mTaskDescView: TextView? = null
    private var mIntegralView: TextView? = null
    private var mBottomLayout: LinearLayout? = null
    private var mMoreView: TextView? = null
    private var mGetPointsButton: Button? = null
    private var mPointCenterLayout: FrameLayout? = null
    /**
     * Grid position of the tapped item as passed to onItemClick, which does not count the header;
     * -1 means nothing has been tapped yet.
     */
    private var currentSelectedPosition = -1


    /**
     * Pull-to-refresh is turned off; the balance is still fetched again on each onResume.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun onLoadFinished() {
        super.onLoadFinished()

    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        applySkin()
    }

    /**
     * Only loading state 1 switches the whole page to its error view; other states get only the
     * base handling.
     */
    override fun onLoadError(loadingState: Int, throwable: Throwable?) {
        super.onLoadError(loadingState, throwable)
        if (loadingState == 1) {
            mHolder?.statefulLayout?.showError()
        }
    }

    override fun getLayoutId(): Int {
        return com.muyue.tool.R.layout.activity_integral_center_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Attached here and detached in onDestroy, so the tracker covers the page from setup until
        // it is destroyed.
        PageTracker.getInstance().attach(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the page comes back to the foreground, so the balance and task shown are
        // fetched again each time.
        loadUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        PageTracker.getInstance().detach()
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        mBottomLayout = findViewById(com.muyue.tool.R.id.points_bottom_layout)
        mTitleView = findViewById(com.meishu.sdk.R.id.tv_title)
        mIntegralView = findViewById(com.muyue.tool.R.id.integral)
        findViewById<ImageView>(BirdR.id.image_back)?.setOnClickListener(this)
        mTitleView?.setText(com.muyue.tool.R.string.Integral_center)
        mPointCenterLayout = findViewById(com.muyue.tool.R.id.point_center_layout)
        mAvatarView = findViewById(com.muyue.tool.R.id.iv_thumb)
        mNicknameView = findViewById(com.muyue.tool.R.id.integral_user_name)
        mPointsView = findViewById(com.muyue.tool.R.id.integral_number)
        mMoreView = findViewById(com.muyue.tool.R.id.tv_title_more)
        mMoreView?.visibility = View.VISIBLE
        mRedeemButton = findViewById(com.muyue.tool.R.id.integral_redeem)
        // The same listener object is removed in onPause.
        mHolder.recyclerView.addOnScrollListener(mScrollListener)
        mRedeemButton?.setOnClickListener {
            redeemGoods()
        }
        mMoreView?.setText(com.muyue.tool.R.string.integral_details)
        mMoreView?.setOnClickListener {
            IntegralDetailsListActivity.start(this)
        }

        // Puts an 8 dp gap between grid cells, converted to pixels for the device density.
        mHolder.recyclerView.addItemDecoration(GridSpacingIntegralItemDecoration(DensityConverter.dpIntToPx(AppContext.getContext(), 8)))

        // Styles the views found above; the header's points button is null-checked, so it is
        // styled here only if getHeaderView has already run.
        applySkin()

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.muyue.tool.R.id.image_back -> finish()
        }
    }

    /**
     * Thirty goods per page, which fills ten rows of the three-column grid.
     */
    override fun getPageSize(): Int {
        return 30
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardFactoryProvider.getInstance()
    }

    override fun getRequestUrl(): String {
        return ApiUrls.URL_INTEGRAL_SKU_LIST
    }

    override fun parseData(data: String?): MutableList<CardData> {
        val list: MutableList<CardData> = ArrayList()
        // A null parse result or a null data array gives an empty list rather than an error.
        val integralList = JsonUtils.getInstance().fromJson(data, RespIntegralSkuList::class.java)
        if (integralList != null && integralList.getData() != null) {
            val size = integralList.getData().size
            for (i in 0 until size) {
                // Every goods entry is wrapped with the same card type, 69, for the shared card
                // factory.
                list.add(CardData(69, integralList.getData()[i]))
            }
        }
        return list
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 3)
    }

    override fun getHeaderView(): View {
        // Inflated without a parent, so the list supplies the layout params later.
        val view: View = LayoutInflater.from(this).inflate(com.muyue.tool.R.layout.layout_integral_header_view, null)
        mGetPointsButton = view.findViewById(com.muyue.tool.R.id.get_points)
        mTaskNameView = view.findViewById(com.kwad.sdk.R.id.title)
        mTaskDescView = view.findViewById(com.meishu.sdk.R.id.desc)
        mGetPointsButton?.setOnClickListener {
            // Uses the same IntegralTaskManager singleton on which bindUserInfo stores the first
            // task's id.
            IntegralTaskManager.getInstance().doTask(this@IntegralCenterActivity)
        }
        return view
    }

    private fun loadUserInfo() {
        FavoriteApi.getInstance().getIntegralUserInfo(object : RequestCallback<IntegralUserInfoBean>() {
            override fun onError(th: Throwable) {
                super.onError(th)
                // A failed user-info request puts the whole page into its error view, even if the
                // goods list loaded.
                mHolder?.statefulLayout?.showError()
            }

            override fun onSuccess(data: IntegralUserInfoBean) {
                super.onSuccess(data)
                bindUserInfo(data)
            }
        })
    }

    /**
     * Fills the avatar, nickname, balance and task text from the response; a null bean leaves
     * every view as it was.
     */
    private fun bindUserInfo(userInfoBean: IntegralUserInfoBean?) {
        if (userInfoBean != null) {
            if (mAvatarView != null) {
                ImageLoader.loadImage(mAvatarView, userInfoBean.getAvatar())
            }
            mIntegralView?.visibility = View.VISIBLE
            val loginBean: UserResp? = UserProvider.getInstance().getUserInfo()
            if (mNicknameView != null) {
                // The server nickname is used first; when it is null or empty, the logged-in
                // user's nickname is shown instead, or null if there is no login info.
                mNicknameView?.text = if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
                    userInfoBean.getNickname()
                } else {
                    loginBean?.getUser()?.getNickname()
                }
            }
            mPointsView?.text = userInfoBean.getPoint().toString()
            // Only the first task is shown and its id is passed to IntegralTaskManager; an empty
            // task list keeps the header's previous task text.
            if (userInfoBean.getTask_list().isNotEmpty()) {
                if (mTaskNameView != null) {
                    mTaskNameView!!.text = userInfoBean.getTask_list()[0]?.getName()
                }
                if (mTaskDescView != null) {
                    mTaskDescView!!.text = userInfoBean.getTask_list()[0]?.getDescribe()
                }
                IntegralTaskManager.getInstance().setTaskId(userInfoBean.getTask_list()[0].getId())
            }

        }
    }


    companion object {
        /**
         * Opens the page through ActivityLauncher with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, IntegralCenterActivity::class.java)
            ActivityLauncher.start(context, intent)
        }
    }

    /**
     * Does nothing without a selected good. No onError is overridden, so a failed exchange gets
     * only the callback's default handling. The selection is kept after both success and failure.
     */
    private fun redeemGoods() {
        if (mSelectedGood != null) {
            GoodsApi.getInstance().exchangeGoods(mSelectedGood?.getGoodsId().toString(), object : RequestCallback<String>() {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    ToastUtil.showToast("兑换成功")
                    // Reloading the user info is what updates the shown balance after points are
                    // spent.
                    loadUserInfo()
                    IntegralTaskManager.getInstance().refreshPoints(null)
                }
            })
        }
    }


    /**
     * Example: tapping position 4 after position 1 refreshes adapter row 2 so the old cell
     * redraws, then records 4. The good is stored even when mListHelper is null, though the
     * position then is not. The cast needs data to be a non-null IntegralGoodsBean, otherwise it
     * throws.
     */
    override fun onItemClick(position: Int, data: Any?, cardItemView: AbsCardItemView?) {
        if (mListHelper != null) {
            if (currentSelectedPosition >= 0 && currentSelectedPosition != position) {
                // offset by one for the header view
                mListHelper?.getAdapter()?.notifyItemChanged(currentSelectedPosition + 1)
            }
            currentSelectedPosition = position
        }
        mSelectedGood = data as IntegralGoodsBean
    }

    /**
     * Called from initView and on each skin change; every view is null-checked, so views not yet
     * found are skipped.
     */
    override fun applySkin() {
        findViewById<ImageView>(BirdR.id.image_back)?.drawable?.setColorFilter(
            ColorResolver.getInstance().getColor(
                AppContext.getContext(),
                R.color.mtrl_slider_track_top
            ), PorterDuff.Mode.SRC_IN
        )

        mRedeemButton?.background = DrawableFactory.createSliderTrackDrawable()


        mPointCenterLayout?.let {
            DrawableFactory.applyBackground(
                it,
                com.muyue.tool.R.id.skin_points_page_bg_gradient_switch,
                R.color.mtrl_snackbar_action_text_color_alpha,
                com.muyue.tool.R.id.skin_points_page_bg_gradient_direction,
                R.color.mtrl_snackbar_background_overlay_color_alpha,
                R.color.mtrl_snackbar_background_corner_radius
            )
        }

        mGetPointsButton?.background = DrawableFactory.createStrokedSnackbarDrawable()

        mBottomLayout?.setBackgroundColor(
            ColorResolver.getInstance().getColor(
                AppContext.getContext(),
                R.color.mtrl_slider_label_radius
            )
        )

        // The status bar takes the skin's text hue mode and the same colour as the bottom layout.
        setStatusBarStyle(
            ColorResolver.getInstance()
                .getSkinValue(com.muyue.tool.R.id.skin_points_statusbar_text_hue_mode),
            ColorResolver.getInstance().getColor(
                AppContext.getContext(),
                R.color.mtrl_slider_label_radius
            )
        )
    }

    private val mScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

        }
    }

    override fun onPause() {
        super.onPause()
        mHolder.recyclerView?.removeOnScrollListener(mScrollListener)
    }


}
