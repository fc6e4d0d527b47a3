package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.adapter.core.CardFactory
import com.galvivo.base.BaseListHelper
import com.galvivo.base.BaseListActivity
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.request.net.data.DramaBean
import com.muyue.tool.R
import app.tab.CardFactoryProvider
import events.TaskStatusEvent
import layout.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The download list of the offline-cache screen: without a drama, the downloads not finished yet,
 * which a tap stops, starts or restarts; with one (the group card), that drama's finished
 * episodes, which a tap plays from their file. An episode shows on DownloadAriaMovieCardImpl
 * (card 72), another file on DownloadAriaOtherCardImpl (card 73), with its state, sizes and
 * progress; "删除" deletes the task with its file. The list follows the downloads' status.
 */
class ActivityDownloadAria : BaseListActivity() {

    private var drama: DramaBean? = null

    companion object {
        private const val PAGE_SIZE = 100

        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityDownloadAria::class.java))
        }

        fun start(context: Context, drama: DramaBean) {
            context.startActivity(Intent(context, ActivityDownloadAria::class.java)
                .putExtra("drama", JsonUtils.getInstance().toJson(drama)))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_aria
    }

    override fun initView() {
        drama = JsonUtils.getInstance().fromJson(intent.getStringExtra("drama"), DramaBean::class.java)
        findViewById<TextView>(R.id.tv_title).text = drama?.name ?: "正在缓存"
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        mListHelper.loadData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** The downloads of this list, read from Aria's records (the list's text is not used). */
    override fun parseData(data: String?): List<CardData> {
        val handler = AriaDownloadHandler.getInstance()
        val entities = drama?.let { handler.getDramaTasksPage(1, PAGE_SIZE, it.id) }
            ?: handler.getCompleteTasksPage(1, PAGE_SIZE)
        return entities.orEmpty().map { entity ->
            // A drama's episode carries the drama with that episode as its extend field.
            val episode = runCatching { JsonUtils.getInstance().fromJson(entity.str, DramaBean::class.java) }.getOrNull()
            if (episode?.videos.isNullOrEmpty()) CardData(73, null, entity) else CardData(72, episode, entity)
        }
    }

    /**
     * A download on the list takes its new state from the event, as Aria's records may lag behind;
     * another download, or one that finished or was deleted, reads the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskStatusEvent(event: TaskStatusEvent) {
        val entity = event.task.downloadEntity
        var shown = false
        if (event.status != AriaDownloadHandler.AriaTaskStatus.onTaskComplete
            && event.status != AriaDownloadHandler.AriaTaskStatus.onTaskCancel) {
            mListHelper.items.forEachIndexed { index, item ->
                if ((item.extra as? DownloadEntity)?.id == entity.id) {
                    item.extra = entity
                    mListHelper.adapter.notifyItemChanged(index)
                    shown = true
                }
            }
        }
        if (!shown) {
            mListHelper.loadData(true)
        }
    }

    /** A card's "删除" (event 1) deletes its task and the downloaded file. */
    override fun onCardEvent(eventCode: Int, data: Any?, view: AbsCardItemView?) {
        if (eventCode == 1 && data is DownloadEntity) {
            AriaDownloadHandler.getInstance().cancelTask(data.id)
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getRequestType(): BaseListHelper.RequestType {
        return BaseListHelper.RequestType.REQUEST_LOCAL
    }

    override fun getRequestUrl(): String {
        return ""
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardFactoryProvider.getInstance()
    }
}
