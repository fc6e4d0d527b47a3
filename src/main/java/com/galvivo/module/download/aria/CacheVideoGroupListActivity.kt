package com.galvivo.module.download.aria

import adcallback.AdListener
import adcontrol.AdController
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
import app.res.R
import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.base.BaseActivity
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.views.widgets.TextDrawableView
import com.huijin.ads.enity.AdsResourceEnum
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import app.drawable.AppContext
import app.drawable.DrawableFactory
import common.MessageHandler
import downloadevent.DownloadTaskEvent
import mediation.MediationManager
import navigation.ActivityLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.ColorResolver

/**
 * Shows the number of download tasks; shows an ad on resume and refreshes the count on every
 * resume and on some download events.
 */
class CacheVideoGroupListActivity : BaseActivity(), View.OnClickListener, MessageHandler.Callback {
    private var layout: RelativeLayout? = null
    private var backImage: ImageView? = null
    private var titleView: TextView? = null
    private var downloadTaskListView: TextDrawableView? = null
    private var lineView: View? = null
    /**
     * Written on a worker thread by loadDownloadCount and read later in handleMessage when
     * MSG_UPDATE_COUNT arrives.
     */
    private var taskCount: Int = 0
    /**
     * Holds the result of showAd and is cleared by onAdClosed; onStop reads it to decide whether
     * the next resume shows an ad again.
     */
    private var adDisplayed: Boolean = false

    private val MSG_UPDATE_COUNT: Int = 1000
    private val MSG_SECOND: Int = 1001
    private val handler: MessageHandler = MessageHandler(this)

    /** onStop 时 adDisplayed==false 表示未展示广告，下次 onResume 需重新展示；Activity 第一次创建时亦需展示 */
    private var shouldLoadOnResume: Boolean = true

    companion object {
        private fun setAdDisplayed(activity: CacheVideoGroupListActivity, flag: Boolean) {
            activity.adDisplayed = flag
        }

        /**
         * Runs off the main thread, so it never touches views and only posts MSG_UPDATE_COUNT. A
         * null or empty list gives a count of 0.
         */
        private fun loadDownloadCount(activity: CacheVideoGroupListActivity) {
            val downloadEntities: List<DownloadEntity>? = AriaDownloadHandler.getInstance().getDownloadEntities()

            // Reset first so a null or empty list never leaves the previous count in place.
            activity.taskCount = 0
            if (downloadEntities != null && !downloadEntities.isEmpty()) {
                activity.taskCount = downloadEntities.size
            }

            activity.handler.sendEmptyMessage(activity.MSG_UPDATE_COUNT)
        }

        fun start2(context: Context) {
            val intent: Intent = Intent(context, CacheVideoGroupListActivity::class.java)
            ActivityLauncher.startActivity(context, intent)
        }
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        applySkin()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        downloadTaskListView = findViewById(com.muyue.tool.R.id.tv_download_task_list)
        layout = findViewById(com.muyue.tool.R.id.cache_video_group_layout)
        backImage = findViewById(com.muyue.tool.R.id.image_back)
        lineView = findViewById(com.muyue.tool.R.id.tv_line)
        titleView = findViewById(com.meishu.sdk.R.id.tv_title)
        titleView?.setText(com.muyue.tool.R.string.offline_cache)
        downloadTaskListView?.setOnClickListener(this)
        applySkin()
    }

    /**
     * Called from initViews and onSkinChanged, so every color here is read from ColorResolver
     * again after a skin switch.
     */
    private fun applySkin() {
        titleView?.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.dimen.mtrl_extended_fab_icon_size))
        lineView?.setBackgroundColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.dimen.mtrl_extended_fab_start_padding_icon))
        downloadTaskListView?.setTextColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.dimen.mtrl_extended_fab_translation_z_hovered_focused))
        downloadTaskListView?.setDrawableColor(ColorResolver.getInstance().getColor(AppContext.getContext(), R.dimen.mtrl_extended_fab_translation_z_hovered_focused))
        downloadTaskListView?.setBackground(DrawableFactory.createSmallRoundedDrawable(R.dimen.mtrl_extended_fab_bottom_padding))
        val drawableback: Drawable? = backImage?.getDrawable()
        // SRC_IN keeps the icon's shape and replaces its color with the skin color.
        drawableback?.setColorFilter(ColorResolver.getInstance().getColor(AppContext.getContext(), R.dimen.mtrl_extended_fab_icon_size), PorterDuff.Mode.SRC_IN)
        layout?.let {
            DrawableFactory.applyBackground(
                it,
                com.muyue.tool.R.id.skin_default_page_bg_gradient_switch,
                R.dimen.mtrl_extended_fab_min_height,
                com.muyue.tool.R.id.skin_default_page_bg_gradient_direction,
                R.dimen.mtrl_extended_fab_start_padding,
                R.dimen.mtrl_extended_fab_min_width
            )
        }
    }

    override val layoutId: Int
        get() {
            return com.muyue.tool.R.layout.activity_cache_video_group_list
        }

    /**
     * Each call starts a new thread, so a burst of running events starts one thread per event.
     */
    fun refreshDownloadCount() {
        val thread: Thread = object : Thread() {
            override fun run() {
                loadDownloadCount(this@CacheVideoGroupListActivity)
            }
        }
        thread.start()
    }

    override fun handleMessage(msg: Message?) {
        val what: Int? = msg?.what
        // Other message codes are ignored.
        if (what == MSG_UPDATE_COUNT) {
            downloadTaskListView?.setText(resources.getString(com.muyue.tool.R.string._task_on_download, taskCount))
        }
    }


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
        AdController.getInstance().release()
    }

    override fun onResume() {
        super.onResume()
        //回到前台时，需要重新展示
        if (shouldLoadOnResume) {
            // Reached on the first resume, or after a stop while no ad was on screen; an ad still
            // displayed at onStop is not shown again on return.
            adDisplayed = AdController.getInstance().showAd(this)
            //添加广告监听
            MediationManager.getInstance().addAdListener(object : AdListener {
                override fun onAdClosed(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                    setAdDisplayed(this@CacheVideoGroupListActivity, false)
                }

                override fun onAdShown(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                }

                override fun onAdLoadFailed(adError: WindMillError, adName: String, place: AdsResourceEnum, adSourceData: Boolean) {
                }

                override fun onAdClicked(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                }

                override fun onAdLoaded(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                }

                override fun onAdPreload(adInfo: AdInfo, place: AdsResourceEnum) {
                }

                override fun onAdPreloadSuccess(adName: String, place: AdsResourceEnum) {
                }

                override fun onAdPreloadFailed(adError: WindMillError, adName: String, place: AdsResourceEnum) {
                }

                override fun onAdComplete(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                }

                override fun onAdDismissed(adInfo: AdInfo, place: AdsResourceEnum, adSourceData: Boolean) {
                }
            })
        }
        //恢复标记
        shouldLoadOnResume = false
        // Runs on every resume, so changes made on the download list screen show up on return.
        refreshDownloadCount()
    }

    override fun onStop() {
        super.onStop()
        // With an ad still displayed, the flag stays false and the next resume skips showAd.
        if (!adDisplayed) {
            shouldLoadOnResume = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDownloadChangeEvent(event: DownloadTaskEvent) {
        // Only start, running and complete refresh the count; any other status leaves it
        // unchanged.
        if (event.status === AriaDownloadHandler.AriaTaskStatus.onTaskStart ||
            event.status === AriaDownloadHandler.AriaTaskStatus.onTaskRunning ||
            event.status === AriaDownloadHandler.AriaTaskStatus.onTaskComplete
        ) {
            refreshDownloadCount()
        }
    }
}
