/*
 * Shows drama videos as a vertically paged full-screen list in which one shared player view is
 * moved onto whichever card snaps into place. doInitialize sets up Gson, the pager snap helper, a
 * scroll listener and the player, then requests page 1 once the layout is measured; parseResponse
 * turns each page's JSON into cards. A fling's target position and a scroll that settles on a new
 * card both lead to onSnapPageChanged, which pauses the other cards, attaches the player, records
 * history and triggers paging. The paused flag, set by onPageShown and onPageHidden, decides
 * whether onResume restarts playback.
 */
package com.galvivo.module.shortvideo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.core.AppContext
import app.lifecycle.PageCallback
import app.model3.PayloadKind
import app.video.history.VideoRecordManager
import com.google.gson.Gson
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListFragment
import com.galvivo.bird.R as BirdR
import com.galvivo.card.SnapFullVideoCardImpl
import com.galvivo.player.BaseVideoPlayerView
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.request.net.data.RespDrama
import com.galvivo.views.StatefulLayout
import com.muyue.tool.R
import layout.JsonUtils
import navigation.HomeTabsProvider
import ui.StatusBarUtil
import event.HistoryChangedEvent

open class FragmentPagePlayer : BaseListFragment(), PageCallback {
    private var playerView: BaseVideoPlayerView? = null
    /**
     * Card that last received the player; comparing against it keeps a re-snap to the same card
     * from attaching and recording again, and lets the idle scroll listener skip a page a fling
     * already handled.
     */
    private var lastCard: SnapFullVideoCardImpl? = null
    private var currentCard: SnapFullVideoCardImpl? = null
    private var gson: Gson? = null
    private lateinit var mShortPlayerController: ShortPlayerController
    /**
     * Starts true, so onResume resumes playback only after onPageShown has run with no
     * onPageHidden since.
     */
    private var paused: Boolean = true


    /**
     * Returns early when no laid-out SnapFullVideoCardImpl is at pos, for example when
     * findViewByPosition returns null for a position not yet on screen.
     */
    private fun onSnapPageChanged(manager: RecyclerView.LayoutManager?, pos: Int) {
        val child = manager?.findViewByPosition(pos)
        if (child !is SnapFullVideoCardImpl) {
            return
        }

        currentCard = child

        // Reset the previews of the visible cards and pause all but the snapped one.
        if (manager != null) {

            // Every attached child is cast to SnapFullVideoCardImpl, so the list is expected to
            // hold only such cards.
            for (i in 0 until manager.childCount) {
                val card = manager.getChildAt(i) as SnapFullVideoCardImpl
                card.resetPreview()
                if (card != child) {
                    card.pausePreview()
                }
            }
        }

         if (lastCard != child) {
            child?.attachPlayer(playerView!!)
            var drama: DramaBean? = child?.mDramaBean
            playDrama(drama!!)
        }

        lastCard = child

        // Load more when eight items are left.
        if (isPagingEnabled()) {
            // Paging fires only when exactly eight items remain from this card on: with 20 items
            // and the card at index 12, 20 - 12 = 8 calls loadNextPage, while index 11 or 13 does
            // not.
            val index = listHelper.getItems().indexOf(child?.mCardItemData)
            if (listHelper.getItems().size - index == 8) {
                listHelper.loadNextPage()
            }
        }
    }

    /**
     * Writes a history entry for the drama with its first video's path and the player's current
     * position and duration; writes nothing when there is no player or drama.
     */
    private fun playDrama(t: DramaBean?) {
        val player = playerView?.getPlayer()
        if (player == null || t == null) {
            return
        }
        val videosBean: DramaVideosBean? = t.videos?.firstOrNull()
        val path: String? = videosBean?.path
        val local = VideoRecordManager.getRecord(t.id)
        // When a record already exists it is first saved with zero position and duration, then
        // saved again below with the live values.
        if (local != null) {
            VideoRecordManager.saveRecord(t, path, 0.0f, 0.0f)
        }

        VideoRecordManager.saveRecord(t, path, player.currentPosition.toFloat(), player.duration.toFloat())
    }


    /**
     * Returns an empty list for a null response, data or list; otherwise wraps each drama in a
     * card of type 0 in server order. Needs gson, which doInitialize sets.
     */
    override fun parseResponse(json: String?): List<CardData> {
        var list = ArrayList<CardData>()

        var resp = gson!!.fromJson(json, RespDrama::class.java)
        if (resp == null || resp.data == null || resp.data.list == null) {
            return list
        }
        for (i in resp.data.list.indices) {

            var item = CardData(0, resp.data.list[i])
            list.add(item)
        }
        return list
    }

    override fun doInitialize() {
        gson = JsonUtils.getInstance().getGson()

        // findTargetSnapPosition runs when a fling is released, so the page change is handled as
        // soon as the target is known, before the scroll settles.
        val helper: SnapHelper = object : PagerSnapHelper() {
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
                return super.findSnapView(layoutManager)
            }

            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager?,
                velocityX: Int,
                velocityY: Int
            ): Int {
                val pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                onSnapPageChanged(layoutManager, pos)
                return pos
            }
        }
        listHelper.recyclerView.setNestedScrollingEnabled(false)
        helper.attachToRecyclerView(listHelper.recyclerView)
        // Slow drags settle without a fling, so the snapped page is also handled once scrolling stops.
        listHelper.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                val lm = recyclerView.layoutManager ?: return
                val snap = helper.findSnapView(lm) ?: return
                if (snap != lastCard) {
                    onSnapPageChanged(lm, lm.getPosition(snap))
                }
            }
        })
        // One player view serves the whole list and is reattached to each newly snapped card;
        // auto-rotation is turned off.
        playerView = object : BaseVideoPlayerView(getContext()) {
            override fun isAutoRotate(): Boolean {
                return false
            }
        }
        playerView?.getPlayer()?.toggleAspectRatio(3)

        mShortPlayerController = ShortPlayerController(getContext())
        playerView?.setCustomController(mShortPlayerController)
        playerView?.setupController(4)

        mShortPlayerController.getViewMask().setOnClickListener { v ->
            if (currentCard != null) {
                currentCard!!.onMaskClick()
            }
        }



        // Posted so it runs after layout, when the state layout has a measured size; the shared
        // height excludes the padding set by applyInsets, and page 1 is requested only after both
        // sizes are set.
        getView()?.post(Runnable {
            playerWidth = getView()!!.findViewById<StatefulLayout>(BirdR.id.layout_state).getMeasuredWidth()
            playerHeight =
                getView()!!.findViewById<StatefulLayout>(BirdR.id.layout_state).measuredHeight - getView()!!
                    .getPaddingBottom() - getView()!!.paddingTop
            listHelper.requestPage(1, true)
        })
    }


    override fun onPageHidden() {
        playerView?.pause()
        paused = true
    }

    override fun onPageShown() {
        playerView?.resume()
        paused = false
    }

    override fun getCardFactory(): CardFactory<CardItem, AbsCardItemView> {
        return PlayerCardFactory()
    }

    override fun getRequestParams(): MutableMap<String?, String?> {
        return HashMap<String?, String?>()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_page_player
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(getContext())
    }

    // The list helper adds page and pagesize to the request.
    override fun getRequestUrl(): String? {
        return "api/v3/drama/getShortVideo?typeId=40&orderBy=vod_id"
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onMessageReceived(message: HistoryChangedEvent?) {
    }

    /**
     * Pads the root view by the status bar height at the top and the navigation bar height at the
     * bottom; doInitialize subtracts this padding from the measured player height.
     */
    open fun applyInsets() {
        var view: View = getView() ?: return
        val top: Int = StatusBarUtil.getStatusBarHeight(AppContext.getContext())
        val bottom: Int = HomeTabsProvider.getNavigationBarHeight(getActivity())
        view.setPadding(0, top, 0, bottom)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView?.stop()
    }

    /**
     * No fling or scroll happens for the initial page, so position 0 is handled here; the 600 ms
     * delay gives the first card time to be laid out so findViewByPosition can find it.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        if (listHelper.shouldSnapToFirst) {
            val recyclerView: RecyclerView =
                getView()?.findViewById<RecyclerView>(BirdR.id.recycler_view) ?: return
            recyclerView.postDelayed(Runnable {
                onSnapPageChanged(
                    getView()?.findViewById<RecyclerView>(BirdR.id.recycler_view)?.layoutManager,
                    0
                )
            }, 600L)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!paused) {
            playerView?.resume()
        }
    }

    override fun isPagingEnabled(): Boolean {
        return true
    }

    override fun isFooterEnabled(): Boolean {
        return false
    }

    override fun onStateChanged(state: PayloadKind?) {
    }

    override fun onStop() {
        super.onStop()
        playerView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsets()
    }

    /**
     * Player size shared by every instance of this class and its subclasses; the last measurement
     * written wins.
     */
    companion object {
        var playerWidth: Int = 0
        var playerHeight: Int = 0
    }
}
