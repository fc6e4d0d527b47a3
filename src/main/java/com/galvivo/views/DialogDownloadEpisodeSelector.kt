/*
 * Shows the episodes of one drama source in a four-column grid so the user can pick episodes and
 * queue them for download. showDialog preloads a reward ad, setSelection stores the drama and
 * source, and initView wires the clicks and starts loadDramaData. loadDramaData scans the sources
 * on a worker thread, then sends message 1001, which makes handleMessage reload the cards through
 * parseListData. Submitting collects the selected cards, may gate them behind a reward ad, and
 * passes them to startDownload. startDownload reports progress through message 1000 and closes the
 * dialog once any task was added.
 */
package com.galvivo.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Message
import android.text.TextUtils
import android.util.Pair
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListDialog
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.module.integral.IntegralCenterActivity
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.request.utils.CastConnectionManager
import com.galvivo.views.popmenu.PopMenu
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.widgets.ToastUtil
import com.galvivo.views.widgets.TextDrawableView
import com.huijin.ads.enity.AdsResourceEnum
import com.muyue.tool.R
import com.windmill.sdk.models.AdInfo

import ads.MaxAdsManager

import app.ads.listener.AdEventAdapter
import app.ads.manager.RewardAdManager
import app.core.AppContext
import app.core.MessageHandler
import app.core.DownloadTaskResolver
import app.core.DownloadAddedTip
import layout.JsonUtils
import executor.MainThreadExecutor
import app.tab.CardFactoryProvider
import skin.SkinManager

/**
 * Serves as both the click listener for every header and footer control and the receiver of the
 * handler messages 1000 (progress) and 1001 (list reload).
 */
class DialogDownloadEpisodeSelector(context: Context) : BaseListDialog(context, R.style.BottomStyle),
    View.OnClickListener,
    MessageHandler.ChatListener {
    /**
     * Holds the source currently listed; when it is blank, loadDramaData takes the first source it
     * meets and writes that name back.
     */
    private var sourceName = ""
    private var drama: DramaBean? = null
    private lateinit var progressMsg: TextView
    private lateinit var layoutManger: GridLayoutManager
    private lateinit var handler: MessageHandler

    /**
     * Holds the episodes of the current source; it stays null until a load finds the source, and
     * parseListData then yields no cards.
     */
    private var videoList: List<DramaVideosBean>? = null
    /**
     * Filled only by the first completed load, and then used as the data of the source popup menu.
     */
    private val sourceNames: java.util.ArrayList<String> = ArrayList()
    /**
     * Drives only the sort label and icon; the actual order comes from reversing the card list in
     * place in onClick.
     */
    private var asc = true

    /**
     * Makes the scan of existing download tasks run at most once per dialog, even when the source
     * is changed and the data is reloaded.
     */
    private var hasMarkDownloadInit = false
    /**
     * Each load takes the next value; a worker result whose value no longer matches is dropped, so
     * a slow earlier load cannot overwrite a newer source.
     */
    private var loadSeq = 0

    /**
     * Unwraps at most one ContextThemeWrapper level; any other context yields null, and
     * addToDownloadQueue then skips the reward ad.
     */
    private val activity: Activity?
        get() {
            val ctx = context
            if (ctx is Activity) {
                return ctx
            } else if (ctx is ContextThemeWrapper) {
                val contextWrapper = ctx.baseContext
                if (contextWrapper is Activity) {
                    return contextWrapper
                }
            }
            return null
        }

    /**
     * updateHeader dereferences drama with !!, so a non-null drama must be set here before the
     * view is built; a null dramaVideo leaves the source blank, and the first source is then used.
     */
    fun setSelection(drama: DramaBean?, dramaVideo: DramaVideosBean?) {
        this@DialogDownloadEpisodeSelector.drama = drama
        sourceName = dramaVideo?.sourceCn ?: ""
    }

    override fun getCardFactory(): CardFactory<*, *> = CardFactoryProvider.getInstance()

    /**
     * Ignores keyword and wraps each episode of videoList with the drama as extra; episodes
     * already flagged as downloaded become unselectable, so select-all and submit skip them.
     */
    override fun parseListData(keyword: String?): List<CardItem> {
        val cards = ArrayList<CardItem>()
        if (videoList == null) {
            return cards
        }
        for (dramaVideo in videoList!!) {
            val card = CardData(55, dramaVideo)
            card.extra = drama
            cards.add(card)
            card.setSelectable(!dramaVideo.isHasDownload)
        }
        return cards
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }


    override fun getPageSize(): Int {
        return 10000
    }

    override fun getRequestUrl(): String {
        return "-"
    }

    /**
     * The handler is created before loadDramaData because the load's main-thread step sends
     * message 1001 through it.
     */
    override fun initView() {
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        handler = MessageHandler(this)
        progressMsg = findViewById(R.id.tv_progress_msg)
        findViewById<View>(R.id.layout_root_content).setOnClickListener(this)
        findViewById<View>(R.id.btn_sort).setOnClickListener(this)
        findViewById<View>(R.id.iv_sort).setOnClickListener(this)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.btn_submit).setOnClickListener(this)
        findViewById<View>(R.id.tv_btn_all).setOnClickListener(this)
        findViewById<View>(R.id.tv_source).setOnClickListener(this)
        this.loadDramaData()
        updateHeader()
        findViewById<TextView>(R.id.tv_btn_all).isSelected = false
        // The all button is unselected at this point, so every selectable card is cleared and the
        // button reads 全选.
        toggleSelectAll()
        updateSubmitButton()
        findViewById<Button>(R.id.btn_submit).background = createButtonBackground()
        (findViewById<TextDrawableView>(R.id.tv_source)).setTextColor(
            SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color))
        (findViewById<TextDrawableView>(R.id.tv_source)).setDrawableColor(
            SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color))
        val background = GradientDrawable()
        background.setStroke(2,
            SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color))
        background.cornerRadius = 8f
        findViewById<TextDrawableView>(R.id.tv_source).background = background
        // Clearing the delegate stops the ad callbacks set in addToDownloadQueue from touching
        // this dialog's views after dismissal.
        setOnDismissListener {
            RewardAdManager.getInstance()
                .setDelegate(null)
        }
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }


    /**
     * Only action type 2 re-evaluates the submit button; other actions are left to the base class.
     */
    override fun onCardAction(actionType: Int, action: Any?, itemView: AbsCardItemView?) {
        super.onCardAction(actionType, action, itemView)
        if (actionType == 2) {
            updateSubmitButton()
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so both enabled states get the
     * skin-coloured shape and any disabled button gets the grey one.
     */
    private fun createButtonBackground(): Drawable {
        val selectedDrawable = GradientDrawable()
        selectedDrawable.setColor(
            SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color))
        selectedDrawable.cornerRadius = 16f

        val disabledDrawable = GradientDrawable()
        disabledDrawable.setColor(AppContext.getColor(R.color.color_ffdddddd))
        disabledDrawable.cornerRadius = 16f

        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(
            android.R.attr.state_enabled,
            -android.R.attr.state_selected
        ), selectedDrawable)
        stateListDrawable.addState(intArrayOf(
            android.R.attr.state_enabled,
            android.R.attr.state_selected
        ), selectedDrawable)
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)

        return stateListDrawable
    }

    /**
     * Collects the selected episodes in their current list order, so after a sort they are queued
     * in reversed order.
     */
    private fun addToDownloadQueue() {
        val selected: MutableList<DramaVideosBean> = ArrayList()
        for (i in mListHelper.items.indices) {
            val cardItem = mListHelper.items[i]
            if (cardItem.isSelected()) {
                val video = cardItem.getData() as DramaVideosBean
                selected.add(video)
            }
        }
        // With nothing selected, the loading state is cleared and a toast is shown, and nothing is
        // queued.
        if (selected.isEmpty()) {
            findViewById<StatefulLayout>(R.id.layout_state).showContent()
            ToastUtil.showToast("您还未选择下载集数！")
            return
        }
        updateSubmitButton()
        val activity = activity
        if (activity != null) {
            findViewById<StatefulLayout>(R.id.layout_state).showLoading()
            // When an activity is available and the reward ad is shown, the download waits for the
            // ad callbacks; otherwise it starts at once.
            val showAdResult = MaxAdsManager.getInstance()
                .showDownloadRewardAd(activity)
            if (showAdResult) {
                // Set by onAdClosed; onAdPlayStart starts the download only when this flag is
                // already true, and otherwise shows a no-reward toast.
                var isRewordGot = false
                RewardAdManager.getInstance()
                    .setDelegate(object : AdEventAdapter() {
                        override fun onAdClosed(adInfo: AdInfo?, resource: AdsResourceEnum?, b: Boolean) {
                            super.onAdClosed(adInfo, resource, b)
                            isRewordGot = true
                        }

                        override fun onAdPlayStart(adInfo: AdInfo?, resource: AdsResourceEnum?, b: Boolean) {
                            super.onAdPlayStart(adInfo, resource, b)
                            if (isRewordGot) {
                                findViewById<StatefulLayout>(R.id.layout_state).showLoading()
                                startDownload(selected)
                            } else {
                                ToastUtil.show("未获取奖励，不能下载哦")
                            }
                        }

                        override fun onAdLoadSuccess(s: String?, resource: AdsResourceEnum?) {
                            super.onAdLoadSuccess(s, resource)
                            findViewById<StatefulLayout>(R.id.layout_state).showContent()
                        }
                    })
            } else {
                startDownload(selected)
            }
        } else {
            findViewById<StatefulLayout>(R.id.layout_state).showLoading()
            startDownload(selected)
        }
    }

    /**
     * Flags episodes of data whose path matches the first video of any existing download task; for
     * example, tasks for paths A and B against episodes A and C flag only A.
     */
    private fun markDownloadedEpisodes(data: DramaBean) {
        if (hasMarkDownloadInit) {
            return
        }
        // The not-complete tasks are appended only when the complete list is non-null; if it is
        // null, no task is checked.
        val downloadTaskList: MutableList<DownloadEntity>? = AriaDownloadHandler.getInstance().allCompleteTasks
        if (downloadTaskList != null) {
            val notCompleteTasks = AriaDownloadHandler.getInstance().allNotCompleteTasks
            if (notCompleteTasks != null) {
                downloadTaskList.addAll(notCompleteTasks)
            }
        }
        if (downloadTaskList != null && downloadTaskList.isNotEmpty()) {
            for (task in downloadTaskList) {
                // Each task's str is parsed back into a DramaBean, and only its first video is
                // compared.
                val downloadVideo =
                    JsonUtils.getInstance().fromJson(task.str, DramaBean::class.java).videos[0]
                for (dramaVideo in data.videos) {
                    if (downloadVideo.path == dramaVideo.path) {
                        dramaVideo.setHasDownload(true)
                        break
                    }
                }
            }
        }
        hasMarkDownloadInit = true
    }

    private fun loadDramaData() {
        findViewById<StatefulLayout>(R.id.layout_state).showLoading()
        // Scans on a worker thread and applies the result on the main thread; message 1001 is
        // sent even when drama is null, so handleMessage still reloads the list.
        val seq = ++loadSeq
        val requestedName = sourceName
        // For example, with a blank sourceName and sources X and Y, name becomes X, names becomes
        // [X, Y] and videos is X's list; a name that matches no source leaves videos null.
        Thread {
            var name = requestedName
            var videos: List<DramaVideosBean>? = null
            val names = ArrayList<String>()
            drama?.run {
                // Runs on this worker thread and sets download flags on the drama's own episode
                // objects before they are wrapped into cards.
                markDownloadedEpisodes(this)
                for (mVideo in videoSourceData) {
                    if (TextUtils.isEmpty(name)) {
                        name = mVideo.sourceName
                    }
                    names.add(mVideo.sourceName)
                    if (mVideo.sourceName == name) {
                        videos = mVideo.videoList
                    }
                }
            }
            MainThreadExecutor.getInstance().post(Runnable {
                // Only the latest load applies; source names are kept from the first load, so
                // picking another source does not append duplicates.
                if (seq != loadSeq) {
                    return@Runnable
                }
                sourceName = name
                if (sourceNames.isEmpty()) {
                    sourceNames.addAll(names)
                }
                // A null result keeps the previous videoList, so an unmatched source shows the old
                // episodes again.
                videos?.let { videoList = it }
                handler.sendEmptyMessage(1001)
            })
        }.start()
    }

    /**
     * Disabling the root view blocks the tap-outside dismissal while tasks are being queued.
     */
    private fun startDownload(resultList: List<DramaVideosBean>) {
        findViewById<View>(R.id.layout_root_content).isEnabled = false
        // The progress denominator is the requested count; if only 2 of 3 episodes resolve, the
        // last report is 2/3.
        DownloadTaskResolver.resolve(resultList) { success ->
            success.forEachIndexed { index, ads ->
                AriaDownloadHandler.getInstance()
                    .startDownloadWithHeaders(ads.getDownloadUrl(),
                        drama!!.name,
                        CastConnectionManager.buildDownloadInfo(drama, ads.video),
                        ads.extra)
                handler.sendMessage(Message.obtain().also {
                    it.what = 1000
                    // Reports the count added so far against the requested count; three episodes
                    // report 1/3, 2/3, 3/3.
                    it.obj = Pair(index + 1, resultList.size)
                })
            }
            MainThreadExecutor.getInstance().post(Runnable {
                findViewById<StatefulLayout>(R.id.layout_state).showContent()
                // An empty result keeps the dialog open with an error toast so another source can
                // be tried; any success shows the tip and closes the dialog.
                if (success == null || success.isEmpty()) {
                    Toast.makeText(context, "下载出错了，请切换播放源再试！", Toast.LENGTH_SHORT).show()
                    return@Runnable
                }
                DownloadAddedTip.show(context)
                dismiss()
            })
        }
    }

    /**
     * The sort views are checked for null before use, while tv_source and tv_title are not.
     */
    private fun updateHeader() {
        if (findViewById<TextView>(R.id.btn_sort) != null) {
            findViewById<TextView>(R.id.btn_sort).text = if (asc) "升序" else "降序"
        }
        if (findViewById<ImageView>(R.id.iv_sort) != null) {
            findViewById<ImageView>(R.id.iv_sort)
                .setImageResource(if (asc) R.mipmap.icon_sort_up else R.mipmap.icon_sort_down)
        }
        findViewById<TextDrawableView>(R.id.tv_source).text = sourceName
        findViewById<TextView>(R.id.tv_title).text = "下载《${drama!!.name}》"
    }

    /**
     * Copies the all button's selected state onto every selectable card, then refreshes the grid
     * and the submit button.
     */
    private fun toggleSelectAll() {
        for (i in mListHelper.items.indices) {
            if (mListHelper.items[i].isSelectable()) {
                mListHelper.items[i].setSelected(findViewById<TextView>(R.id.tv_btn_all).isSelected)
            }
        }
        findViewById<TextView>(R.id.tv_btn_all).text =
            if (findViewById<TextView>(R.id.tv_btn_all).isSelected) "全不选" else "全选"
        mListHelper.adapter.notifyDataSetChanged()
        updateSubmitButton()
    }

    /**
     * Both branches leave the button unselected, and only this method sets that flag in the shown
     * code, so a tap on it goes to addToDownloadQueue.
     */
    private fun updateSubmitButton() {
        var anySelected = false
        for (i in mListHelper.items.indices) {
            if (mListHelper.items[i].isSelected()) {
                anySelected = true
                break
            }
        }
        if (!anySelected) {
            findViewById<Button>(R.id.btn_submit).text = "请选择后下载"
            findViewById<Button>(R.id.btn_submit).isEnabled = false
            findViewById<Button>(R.id.btn_submit).isSelected = false
        } else {
            findViewById<Button>(R.id.btn_submit).text = "加入下载"
            findViewById<Button>(R.id.btn_submit).isEnabled = true
            findViewById<Button>(R.id.btn_submit).isSelected = false
        }
    }
    /**
     * Built once and reused, so repeated calls return the same four-column grid.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        if (!::layoutManger.isInitialized) {
            layoutManger = GridLayoutManager(context, 4)
        }
        return layoutManger
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_episode_selector
    }

    /**
     * Message 1000 carries a (done, total) pair, shown for example as 加入下载列表  2/5; message 1001
     * reloads the cards from videoList and refreshes the submit button.
     */
    override fun handleMessage(msg: Message?) {
        if (msg?.what == 1000) {
            @Suppress("UNCHECKED_CAST")
            val data = msg.obj as Pair<Int, Int>
            progressMsg.text = String.format("加入下载列表  %d/%d", data.first, data.second)
        } else if (msg?.what == 1001) {
            mListHelper.loadData(true)
            updateSubmitButton()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            // Reversing in place flips the order whatever it was, so two taps restore it; the
            // clicked view is disabled only while the reversal and the refresh run.
            R.id.btn_sort, R.id.iv_sort -> {
                v!!.isEnabled = false
                asc = !asc
                if (findViewById<TextView>(R.id.btn_sort) != null) {
                    findViewById<TextView>(R.id.btn_sort).text = if (asc) "升序" else "降序"
                }
                if (findViewById<ImageView>(R.id.iv_sort) != null) {
                    findViewById<ImageView>(R.id.iv_sort)
                        .setImageResource(if (asc) R.mipmap.icon_sort_up else R.mipmap.icon_sort_down)
                }
                val dataSet: MutableList<CardItem> = mListHelper.items
                java.util.Collections.reverse(dataSet)
                mListHelper.adapter.notifyDataSetChanged()
                v.isEnabled = true
            }
            // The root content covers the area outside the panel, so a tap there closes the dialog
            // just as the close icon does.
            R.id.layout_root_content, R.id.iv_close -> {
                dismiss()
            }
            R.id.btn_submit -> {
                if (findViewById<Button>(R.id.btn_submit).isSelected) {
                    IntegralCenterActivity.start(context)
                } else {
                    addToDownloadQueue()
                }
            }
            // Flips the all button first, because toggleSelectAll reads its new state.
            R.id.tv_btn_all -> {
                val selected = findViewById<TextView>(R.id.tv_btn_all)
                selected.isSelected = !selected.isSelected
                toggleSelectAll()
            }
            // Opens a popup below the source label, sized from mUnitSize, listing sourceNames.
            R.id.tv_source -> {
                PopMenuManager.getInstance().showMenu(
                    v,
                    0,
                    mUnitSize * 8,
                    Gravity.BOTTOM,
                    SourceMenuAdapter(context),
                    object : PopMenuAdapter<String>() {
                        @SuppressLint("SetTextI18n")
                        override fun bindView(view: View, s: String, position: Int) {
                            (view.findViewById<View>(R.id.tv_name) as TextView).text = s
                            val line = view.findViewById<View>(R.id.view_line)
                            // The divider is hidden on the last row; without data the size
                            // defaults to 1, so row 0 hides it.
                            line.visibility = if (position == (getData()?.size ?: 1) - 1) View.GONE else View.VISIBLE
                        }

                        override fun createView(): View {
                            return LayoutInflater.from(this@DialogDownloadEpisodeSelector.context)
                                .inflate(R.layout.download_episode_menu_selector_layout_item, null)
                        }

                        // Resets the order flag because the reloaded cards arrive in source order;
                        // the header shows the new name before the worker finishes.
                        override fun onItemClick(v: View, s: String, position: Int) {
                            sourceName = s
                            asc = true
                            loadDramaData()
                            updateHeader()
                        }
                    }.apply { setData(sourceNames) }
                ).also {
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.setColor(Color.WHITE)
                    gradientDrawable.cornerRadius = 8f
                    gradientDrawable.setStroke(2, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_detail_focous_text_color))
                    it.setMenuBackground(gradientDrawable)
                }
            }

        }
    }

    /**
     * Supplies only the popup container layout; the rows come from the PopMenuAdapter built in
     * onClick.
     */
    class SourceMenuAdapter(context: Context) : PopMenu<String>(context) {
        override fun getLayoutId(): Int {
            return R.layout.download_episode_menu_selector_layout
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context?, drama: DramaBean?, dramaVideos: DramaVideosBean?) {
            showDialog(context, drama, dramaVideos)
        }

        /**
         * A null context shows nothing; the reward ad is preloaded only for a direct Activity
         * context, while the activity getter also accepts one wrapped in a ContextThemeWrapper.
         */
        fun showDialog(context: Context?, drama: DramaBean?, dramaVideos: DramaVideosBean?) {
            if (context != null) {
                if (context is Activity){
                    MaxAdsManager.getInstance().preloadDownloadRewardAd(context)
                }
                DialogDownloadEpisodeSelector(context)
                    .also {
                        it.setSelection(drama, dramaVideos)
                        it.show()
                    }
            }
        }
    }
}
