/*
 * Shows the user's downloads in one screen: a label with the number of unfinished tasks, and a
 * list with one card per drama that has finished episodes. onResume and download-status events
 * call refreshDownloadCount, which reads both lists from AriaDownloadHandler on a new thread. That
 * thread stores taskCount and groups, then posts MSG_UPDATE_COUNT, and handleMessage copies them
 * into the views. A download-page interstitial ad is tried on the first resume. It is tried again
 * on a later resume only when onStop found no ad showing. EventBus is registered in initView and
 * unregistered in onDestroy.
 */
package com.galvivo.module.download.aria

import ads.MaxAdsManager
import app.ads.listener.AdEventAdapter
import app.ads.manager.InterstitialAdManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adapter.RecyclerListAdapter
import com.galvivo.adapter.core.CardData
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseActivity
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.widgets.TextDrawableView
import com.huijin.ads.enity.AdsResourceEnum
import com.windmill.sdk.models.AdInfo
import app.core.AppContext
import app.drawable.DrawableFactory
import app.core.MessageHandler
import events.TaskStatusEvent
import app.tab.CardFactoryProvider
import layout.ActivityLauncher
import layout.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.ColorResolver

class CacheVideoGroupListActivity : BaseActivity(), View.OnClickListener, MessageHandler.Callback {
    private var layout: RelativeLayout? = null
    private var backImage: ImageView? = null
    private var titleView: TextView? = null
    private var downloadTaskListView: TextDrawableView? = null
    private var lineView: View? = null
    private var storageInfo: LayoutStorageInfo? = null
    private var groupAdapter: RecyclerListAdapter? = null
    /** The finished downloads by drama, made with taskCount and shown with it. */
    private var groups: List<CardItem> = emptyList()
    @Volatile
    private var taskCount: Int = 0
    /**
     * Holds what the last showDownloadPageInterstitial call returned; the ad's close callback sets
     * it back to false, and onStop reads it.
     */
    private var adDisplayed: Boolean = false

    private val MSG_UPDATE_COUNT: Int = 1000
    private val MSG_SECOND: Int = 1001
    /**
     * Built with this activity as its callback, so every posted message reaches handleMessage.
     */
    private val handler: MessageHandler = MessageHandler(this)

    /** onStop 时 adDisplayed==false 表示未展示广告，下次 onResume 需重新展示；Activity 第一次创建时亦需展示 */
    private var shouldLoadOnResume: Boolean = true

    companion object {
        /**
         * Lets the ad delegate object, which is created in onResume, clear the flag on the
         * activity it belongs to.
         */
        private fun setAdDisplayed(activity: CacheVideoGroupListActivity, flag: Boolean) {
            activity.adDisplayed = flag
        }

        /**
         * Runs off the main thread. Both fields are set before sendEmptyMessage, so the message
         * handler reads the new values. For example, three unfinished tasks make the label show 3.
         */
        private fun loadDownloadCount(activity: CacheVideoGroupListActivity) {
            val downloadEntities: List<DownloadEntity>? = AriaDownloadHandler.getInstance().getAllNotCompleteTasks()

            // Start from 0 so a null or empty list never leaves the previous count in place.
            var count = 0
            if (downloadEntities != null && !downloadEntities.isEmpty()) {
                count = downloadEntities.size
            }
            activity.taskCount = count

            activity.groups = groupDownloads(AriaDownloadHandler.getInstance().getAllCompleteTasks())
            activity.handler.sendEmptyMessage(activity.MSG_UPDATE_COUNT)
        }

        /**
         * One group card (75) per drama: its first finished episode and how many are finished. A
         * download's extend field is its drama with the episode; another file is in no group.
         */
        private fun groupDownloads(entities: List<DownloadEntity>?): List<CardItem> {
            // Keyed by drama id so episodes of one drama merge into one card; insertion order
            // keeps cards in the order their drama first appears among the finished tasks.
            val groups = LinkedHashMap<Int, CardData>()
            entities?.forEach { entity ->
                val drama = runCatching { JsonUtils.getInstance().fromJson(entity.str, DramaBean::class.java) }.getOrNull()
                // Also true when drama itself is null, which is why the drama!! below cannot fail.
                if (drama?.videos.isNullOrEmpty()) return@forEach
                // Only the first matching entity is stored in the card; each entity adds one to
                // count, so A1, A2 and B1 raise A's count twice and B's once.
                groups.getOrPut(drama!!.id) { CardData(75, entity, drama) }.count++
            }
            return ArrayList<CardItem>(groups.values)
        }

        fun start(context: Context) {
            val intent: Intent = Intent(context, CacheVideoGroupListActivity::class.java)
            ActivityLauncher.start(context, intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must happen before any event can arrive; without it onTaskDownloadChangeEvent is never
        // called.
        EventBus.getDefault().register(this)
        downloadTaskListView = findViewById(com.muyue.tool.R.id.tv_download_task_list)
        layout = findViewById(com.muyue.tool.R.id.cache_video_group_layout)
        backImage = findViewById(com.muyue.tool.R.id.image_back)
        lineView = findViewById(com.muyue.tool.R.id.tv_line)
        titleView = findViewById(com.meishu.sdk.R.id.tv_title)
        titleView?.setText(com.muyue.tool.R.string.offline_cache)
        downloadTaskListView?.setOnClickListener(this)
        backImage?.setOnClickListener(this)
        storageInfo = findViewById(com.muyue.tool.R.id.layout_storage)
        val groupList: RecyclerView = findViewById(com.muyue.tool.R.id.recycler_view)
        groupList.layoutManager = LinearLayoutManager(this)
        // Starts empty; handleMessage fills it with groups after each refresh.
        groupAdapter = RecyclerListAdapter(this)
        groupAdapter?.setCardFactory(CardFactoryProvider.getInstance())
        groupList.adapter = groupAdapter
        // Runs after every view lookup, because applySkin skips any view that is still null.
        applySkin()
    }

    /**
     * Called from initView and BaseActivity's onCreate, so every color here is read from ColorResolver
     * again after a skin switch.
     */
    override fun applySkin() {
        titleView?.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size))
        lineView?.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_start_padding_icon))
        downloadTaskListView?.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_hovered_focused))
        downloadTaskListView?.setDrawableColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_hovered_focused))
        downloadTaskListView?.setBackground(DrawableFactory.createSmallRoundedDrawable(R.color.mtrl_extended_fab_bottom_padding))
        val drawableback: Drawable? = backImage?.getDrawable()
        // SRC_IN replaces the icon's colors with the skin color but keeps its shape.
        drawableback?.setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.mtrl_extended_fab_icon_size), PorterDuff.Mode.SRC_IN)
        layout?.let {
            DrawableFactory.applyBackground(
                it,
                com.muyue.tool.R.id.skin_default_page_bg_gradient_switch,
                R.color.mtrl_extended_fab_min_height,
                com.muyue.tool.R.id.skin_default_page_bg_gradient_direction,
                R.color.mtrl_extended_fab_start_padding,
                R.color.mtrl_extended_fab_min_width
            )
        }
    }

    override fun getLayoutId(): Int {
        return com.muyue.tool.R.layout.activity_cache_video_group_list
    }

    /**
     * Every call starts its own thread, and nothing cancels earlier ones, so several loads can
     * overlap when events arrive quickly.
     */
    fun refreshDownloadCount() {
        val thread: Thread = object : Thread() {
            override fun run() {
                loadDownloadCount(this@CacheVideoGroupListActivity)
            }
        }
        thread.start()
    }

    /**
     * A null message or any other what value does nothing.
     */
    override fun handleMessage(msg: Message?) {
        val what: Int? = msg?.what
        if (what == MSG_UPDATE_COUNT) {
            downloadTaskListView?.setText(resources.getString(com.muyue.tool.R.string._task_on_download, taskCount))
            groupAdapter?.setData(groups)
            storageInfo?.refreshMemoryInfo()
        }
    }


    /**
     * Only the back image and the task-list label register this listener.
     */
    override fun onClick(v: View?) {
        val viewId: Int? = v?.id
        if (viewId == com.muyue.tool.R.id.image_back) {
            finish()
        } else if (viewId == com.muyue.tool.R.id.tv_download_task_list) {
            ActivityDownloadAria.start(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        //退出时释放广告
        InterstitialAdManager.getInstance().release()
    }

    override fun onResume() {
        super.onResume()
        //回到前台时，需要重新展示
        if (shouldLoadOnResume) {
            // Stores whether the ad was shown; onStop uses it to tell whether the stop was caused
            // by the ad.
            adDisplayed = MaxAdsManager.getInstance().showDownloadPageInterstitial(this)
            //添加广告监听
            InterstitialAdManager.getInstance().setDelegate(object : AdEventAdapter() {
                override fun onAdClosed(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                    setAdDisplayed(this@CacheVideoGroupListActivity, false)
                }
            })
        }
        //恢复标记
        shouldLoadOnResume = false
        // Runs on every resume, with or without an ad, so counts changed elsewhere appear on
        // return.
        refreshDownloadCount()
    }

    override fun onStop() {
        super.onStop()
        // If an ad is on screen, the stop came from the ad, so returning from it does not show a
        // second ad; any other stop makes the next resume try again.
        if (!adDisplayed) {
            shouldLoadOnResume = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDownloadChangeEvent(event: TaskStatusEvent) {
        // Only these three statuses trigger a reload; the comparison is by reference (===).
        if (event.status === AriaDownloadHandler.AriaTaskStatus.onTaskStart ||
            event.status === AriaDownloadHandler.AriaTaskStatus.onTaskRunning ||
            event.status === AriaDownloadHandler.AriaTaskStatus.onTaskComplete
        ) {
            refreshDownloadCount()
        }
    }
}
