/*
 * Shows one full-screen drama card that borrows a shared video player view. bindData loads the
 * cover image. attachPlayer pauses the player, makes this card its status listener and, on a later
 * UI pass, moves the player's view into the video container and sets the first video's path.
 * Player callbacks flow through onStatusChanged into handleStatus, which keeps the playing flag,
 * loading spinner, cover and pause icon in step. Taps on the container or mask go to
 * togglePlayback, and views are looked up by id once, then kept in a map.
 */
package com.galvivo.card

import a.b.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.glide.ImageLoader
import app.glide.ImageLoaderHolder
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardData
import com.galvivo.module.shortvideo.FragmentPagePlayer
import com.galvivo.player.BaseVideoPlayerView
import com.galvivo.player.PlayerAdapter.StatusListener
import com.galvivo.player.PlayerStatus
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.widgets.loading.DYLoadingView
import app.log.Logger
import viewutil.removeFromParent
import viewutil.setVisible

class SnapFullVideoCardImpl(context: Context?) : AbsCardItemView(context), StatusListener {

    // Null while the super constructor runs initViews, before this class's fields are set.
    private var cachedViews: MutableMap<Int, View>? = null
    /**
     * Builds the map on first use. An id whose lookup finds nothing is not stored, so later calls
     * search the view tree again.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        val cachedViews = this.cachedViews ?: mutableMapOf<Int, View>().also { this.cachedViews = it }
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view as T?
    }

    /**
     * Both are set only by bindData. Because mDramaBean is lateinit, loadCover and the deferred
     * loadVideoPath throw if they run before bindData.
     */
    var mCardItemData: CardData? = null
    lateinit var mDramaBean: DramaBean

    /**
     * Holds the shared player only while this card owns it. pausePreview clears it, after which
     * toggles and the status replay reach no player.
     */
    private var videoPlayerView: BaseVideoPlayerView? = null
    /**
     * togglePlayback reads this to choose between pause and resume. Player status callbacks
     * overwrite it, so it follows what the player reports.
     */
    private var playing = true
    override fun bindData(data: CardData?) {
        mCardItemData = data
        // Throws if data is null or does not hold a DramaBean.
        mDramaBean = data!!.data as DramaBean

        findCachedView<ImageView>(com.galvivo.bird.R.id.coverImage)?.let { ImageLoader.load(it, mDramaBean.coverImage?.thumbnailPath) }
    }

    override fun getLayoutId(): Int {
        return com.muyue.tool.R.layout.snap_full_video_card_impl
    }

    fun attachPlayer(videoPlayerView: BaseVideoPlayerView) {
        this.videoPlayerView = videoPlayerView
        // The player is paused before this card becomes its status listener, so later callbacks
        // land in handleStatus here.
        this.videoPlayerView!!.pause()
        this.videoPlayerView!!.setOnPlayerStatusListener(this)

        findCachedView<FrameLayout>(com.galvivo.bird.R.id.videoContainer)?.setOnClickListener(::onVideoClick)
        // post defers the move to a later pass of the UI thread's queue instead of doing it inside
        // this call.
        findCachedView<FrameLayout>(com.galvivo.bird.R.id.videoContainer)?.post {
            attachVideoView(videoPlayerView)
        }
    }

    fun loadCover() {
        // Only warms the loader's cache for the cover path; it does not touch the ImageView.
        ImageLoaderHolder.getLoader().preload(context, mDramaBean.coverImage?.thumbnailPath)
    }

    fun showCover() {
        findCachedView<ImageView>(com.galvivo.bird.R.id.coverImage)?.setVisible(true)
    }

    /** A tap on the player's mask: pause or resume. */
    fun onMaskClick() {
        togglePlayback()
    }

    /** Back to the card's start: no pause mark. */
    fun resetPreview() {
        findCachedView<ImageView>(com.galvivo.bird.R.id.videoPlay)?.setVisible(false)
    }

    /** The player went to another card: this one shows its cover, still. */
    fun pausePreview() {
        // The player itself is not told to stop here, and this card is not removed as its
        // listener.
        videoPlayerView = null
        playing = false
        findCachedView<DYLoadingView>(com.galvivo.bird.R.id.videoLoadingLayout)?.stopLoading()
        showCover()
    }

    private fun onVideoClick(view: View) {
        togglePlayback()
    }

    fun togglePlayback() {
        // For example, with playing true the player is paused and playing becomes false; the next
        // tap resumes it.
        if (playing) {
            videoPlayerView?.pause()
        } else {
            videoPlayerView?.resume()
        }
        playing = !playing
    }

    private fun attachVideoView(videoView: BaseVideoPlayerView) {
        // The spinner runs and the cover stays visible until the player reports a status that
        // stops or hides them.
        findCachedView<DYLoadingView>(com.galvivo.bird.R.id.videoLoadingLayout)?.startLoading()
        playing = true
        // A view can have only one parent, and addView throws if it still has one, so it is
        // detached from its previous card first.
        videoView.removeFromParent()
        findCachedView<FrameLayout>(com.galvivo.bird.R.id.videoContainer)?.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        findCachedView<ImageView>(com.galvivo.bird.R.id.coverImage)?.setVisible(true)
        // Posting again sets the path only after the view sits in this container.
        videoView.post {
            loadVideoPath(videoView)
        }
    }

    private fun loadVideoPath(videoView: BaseVideoPlayerView) {
        // Only the first video's path is used; it is null when there are no videos.
        videoView.setPlayUrlDeferred(mDramaBean.videos?.firstOrNull()?.path)
        Logger.logDebug("SnapFullVideoCardImpl", mDramaBean.videos?.firstOrNull()?.path)
        // Replays the player's current status so the card's UI matches a player that was already
        // prepared or paused before this card was listening.
        videoPlayerView?.player?.currentStatus?.let { handleStatus(it) }
    }

    // Status codes are the ones reported by the player's status listener
    private fun handleStatus(status: Int) {
        when (status) {
            PlayerStatus.PREPARED -> {
                findCachedView<DYLoadingView>(com.galvivo.bird.R.id.videoLoadingLayout)!!.stopLoading()
                videoPlayerView?.resetControls()
                playing = true
                // The cover stays over the video for 500 ms after preparation before it is hidden.
                postDelayed({
                    hideCover()
                }, 500)
            }
            PlayerStatus.PAUSED -> {
                playing = false
                findCachedView<DYLoadingView>(com.galvivo.bird.R.id.videoLoadingLayout)!!.stopLoading()
                findCachedView<ImageView>(com.galvivo.bird.R.id.coverImage)?.setVisible(false)
            }
            PlayerStatus.PLAYING, PlayerStatus.COMPLETED -> {
                playing = true
                findCachedView<DYLoadingView>(com.galvivo.bird.R.id.videoLoadingLayout)!!.stopLoading()
                findCachedView<ImageView>(com.galvivo.bird.R.id.coverImage)?.setVisible(false)
            }
        }
        // The pause icon shows only for PAUSED. Every other status, including codes no branch
        // handles, hides it.
        findCachedView<ImageView>(com.galvivo.bird.R.id.videoPlay)?.setVisible(status == PlayerStatus.PAUSED)
    }

    private fun hideCover() {
        findCachedView<ImageView>(com.galvivo.bird.R.id.coverImage)?.setVisible(false)
    }

    override fun onStatusChanged(status: Int, extra: Any?) {
        handleStatus(status)
        // COMPLETED has already gone through the PLAYING branch above; the controls are then reset
        // a second time.
        if (status == PlayerStatus.COMPLETED) {
            videoPlayerView?.resetControls()
        }
    }

    override fun initViews(contentView: View?) {
        // Sizes the player layout to FragmentPagePlayer's dimensions. The cast requires the
        // layout's parent to be a RelativeLayout.
        val params = findCachedView<FrameLayout>(com.galvivo.bird.R.id.playerLayout)!!.layoutParams as RelativeLayout.LayoutParams
        params.width = FragmentPagePlayer.playerWidth
        params.height = FragmentPagePlayer.playerHeight
        findCachedView<FrameLayout>(com.galvivo.bird.R.id.playerLayout)!!.layoutParams = params
    }
}
