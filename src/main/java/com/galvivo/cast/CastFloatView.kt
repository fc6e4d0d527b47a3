/*
 * Shows a draggable overlay window that controls a cast session through the ICastProvider plugin.
 * The companion keeps one shared instance: showPlayer removes any window it already has, adds the
 * view to the WindowManager through show, and only then stores the URL and reads the video
 * duration off the main thread. Taps on the icons go through onClick to play or pause, resize
 * between the expanded and shrunk layouts, open CastActivity or stop, while the progress bar seeks
 * and touch drags move the window. windowManager and layoutParams are set only in show, and the
 * resize and drag code relies on them.
 */
package com.galvivo.cast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galvivo.base.BaseLayout
import com.galvivo.plugin.provider.ICastProvider
import com.wilbur.clingdemo.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap
import util.ActivityUtils
import base.BaseTask
import plugin.PluginManager
import app.core.AppContext
import layout.AdSizeHelper
import layout.TimeUtils

@SuppressLint("CheckResult")
class CastFloatView(context: Context) : BaseLayout(context), View.OnClickListener,
        DLNACastProgress.ProgressListener {

    override fun getLayoutId() = R.layout.layout_cast_float

    /**
     * Fetched from PluginManager in initView; every playback command goes through it and is
     * skipped while it is null.
     */
    private var castProvider: ICastProvider? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Last raw screen position of the finger, used by onTouchEvent to move the window by the
     * distance travelled between move events.
     */
    private var touchX = 0f
    private var touchY = 0f

    /**
     * Set by setPlayUrl, read by loadVideoDuration and passed to CastActivity on full screen.
     */
    private var filePath: String? = null
    private var fileName: String? = null
    /**
     * Video length in milliseconds as reported by MediaMetadataRetriever; it stays 0 until loaded,
     * and seeking is ignored while it is 0.
     */
    private var duration: Long = 0L

    // Created on first lookup, since the base constructor may already look up views
    private var viewCache: MutableMap<Int, View>? = null

    /**
     * Looks a view up once and caches it by id; a lookup that finds nothing is not cached, so it
     * is retried on the next call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? {
        val cache = viewCache ?: LinkedHashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cache[id] = view
            }
        }
        return view as T?
    }

    override fun initView(contentView: View?) {
        castProvider = PluginManager.getInstance().getPlugin(ICastProvider::class.java) as ICastProvider
        findCachedView<ImageView>(R.id.ivShrink)!!.setOnClickListener(this)
        findCachedView<ImageView>(R.id.ivPlay)!!.setOnClickListener(this)
        findCachedView<ImageView>(R.id.ivClose)!!.setOnClickListener(this)
        findCachedView<ImageView>(R.id.ivFullScreen)!!.setOnClickListener(this)
        findCachedView<ImageView>(R.id.ivExpand)!!.setOnClickListener(this)
        findCachedView<DLNACastProgress>(R.id.castProgress)!!.setOnProgressChanged(this)
        // Selected marks the playing state, so the first tap on ivPlay sends pause.
        findCachedView<ImageView>(R.id.ivPlay)!!.isSelected = true
    }

    fun show(): Boolean {
        val activity = AppContext.currentActivity
        // Refuses to show while a current activity exists but is not active; with no current
        // activity it goes on.
        if (activity != null && !ActivityUtils.isActive(activity)) return false
        // The view is already attached to a window, and adding it again would fail, so callers get
        // false.
        if (parent != null) {
            return false
        } else {
            dismiss()
            windowManager = AppContext.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            layoutParams = WindowManager.LayoutParams()
            // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps; older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams?.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            // The window takes no key focus and lets touches outside its bounds reach what lies
            // underneath, so the app below stays usable.
            layoutParams?.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            layoutParams?.format = PixelFormat.RGBA_8888

            val dp280 = density * 280
            val dp160 = density * 160

            layoutParams?.width = dp280
            layoutParams?.height = dp160
            layoutParams?.x = AdSizeHelper.getScreenWidth() / 2 - dp160
            layoutParams?.y = AdSizeHelper.getScreenHeight() / 2 - dp280

            // From here parent is non-null, which is what dismiss and the next show check.
            windowManager?.addView(this, layoutParams)
            return true
        }
    }

    fun dismiss() {
        // Acts on the shared instance and stops early when it is not attached or never got a
        // WindowManager; after removal the shared reference is cleared, so getOrCreate builds a
        // fresh view.
        if (getOrCreate().parent == null) return
        if (getOrCreate().windowManager == null) return
        getOrCreate().windowManager?.removeViewImmediate(getOrCreate())
        clearInstance()
    }

    private fun stopCast() {
        try {
            // Stops the remote playback first; if stop throws, the window stays shown and the
            // error is only printed.
            castProvider?.stop(null)
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadVideoDuration() {
        Observable.create<Long> { emitter ->
            val media = MediaMetadataRetriever()
            try {
                // Null and http-prefixed paths go through the overload that takes headers, here
                // with none; local paths are wrapped as a file Uri.
                if (filePath == null || filePath?.startsWith("http") == true) {
                    media.setDataSource(filePath, HashMap())
                } else {
                    media.setDataSource(AppContext.appContext, Uri.fromFile(File(filePath)))
                }
                val durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration key yields 0, which keeps seeking disabled; release in
                // finally frees the retriever even when setDataSource throws, and the error
                // handler then hides the progress bar and time.
                emitter.onNext(durationStr?.toLong() ?: 0L)
            } finally {
                media.release()
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Runs on the main thread, so the views can be touched here.
            duration = it
            (findCachedView<DLNACastProgress>(R.id.castProgress))?.visibility = View.VISIBLE
            (findCachedView<TextView>(R.id.tvDuration))?.visibility = View.VISIBLE
            (findCachedView<TextView>(R.id.tvDuration))?.text = TimeUtils.formatTime(duration)
        }, {
            (findCachedView<DLNACastProgress>(R.id.castProgress))?.visibility = View.GONE
            (findCachedView<TextView>(R.id.tvDuration))?.visibility = View.GONE
        })
    }

    /**
     * Swaps to the expanded layout with the larger corner radius and padding, then restores the
     * 280 by 160 dp size and the same start position show uses.
     */
    private fun expandView() {
        (findCachedView<CardView>(R.id.cardView))?.radius = density * 16f
        (findCachedView<CardView>(R.id.cardView))?.setContentPadding(density * 8,
            density * 8, density * 8, density * 8)
        findCachedView<RelativeLayout>(R.id.layoutExpanded)?.visibility = View.VISIBLE
        findCachedView<RelativeLayout>(R.id.layoutShrunk)?.visibility = View.GONE

        val dp280 = density * 280
        val dp160 = density * 160
        layoutParams?.width = dp280
        layoutParams?.height = dp160
        windowManager?.updateViewLayout(this, layoutParams)

        layoutParams?.y = AdSizeHelper.getScreenHeight() / 2 - dp280
        layoutParams?.x = AdSizeHelper.getScreenWidth() / 2 - dp160
        windowManager?.updateViewLayout(this, layoutParams)
    }

    /**
     * Switches to the small layout, a 48 by 80 dp window moved to offsets of 48 and 80 dp, with
     * corner radius and padding shrunk to match.
     */
    private fun shrinkView() {
        (findCachedView<CardView>(R.id.cardView))?.radius = density * 4f
        (findCachedView<CardView>(R.id.cardView))?.setContentPadding(density * 2,
            density * 2, density * 2, density * 2)

        findCachedView<RelativeLayout>(R.id.layoutExpanded)?.visibility = View.GONE
        findCachedView<RelativeLayout>(R.id.layoutShrunk)?.visibility = View.VISIBLE
        val dp48 = density * 48
        val dp80 = density * 80
        layoutParams?.width = dp48
        layoutParams?.height = dp80

        layoutParams?.x = dp48
        layoutParams?.y = dp80
        windowManager?.updateViewLayout(this, layoutParams)
    }

    private fun togglePlayback() {
        try {
            // The selected flag and icon are updated inside the task handed to the provider, not
            // at the moment of the tap.
            if (findCachedView<ImageView>(R.id.ivPlay)!!.isSelected) {
                castProvider?.pause(object : BaseTask() {
                    override fun run() {
                        findCachedView<ImageView>(R.id.ivPlay)!!.isSelected = false
                        findCachedView<ImageView>(R.id.ivPlay)!!.setImageResource(R.mipmap.ic_cast_play)
                    }
                })
            } else {
                castProvider?.play(object : BaseTask() {
                    override fun run() {
                        findCachedView<ImageView>(R.id.ivPlay)!!.isSelected = true
                        findCachedView<ImageView>(R.id.ivPlay)!!.setImageResource(R.mipmap.ic_cast_pause)
                    }
                })
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setPlayUrl(filePath: String?) {
        // Empty or null URLs are ignored, which keeps the previous path and duration.
        if (!TextUtils.isEmpty(filePath)) {
            this.filePath = filePath
            // The name is the last path segment, for a URL as well, and is passed on to
            // CastActivity.
            this.fileName = File(filePath).name ?: ""
            loadVideoDuration()
        }
    }

    override fun onProgressChanged(flag: Int, progress: Float) {
        // Only flag 1 triggers a seek; the position is the progress times the duration, so 0.25 of
        // 120000 ms seeks to 30000 ms.
        if (duration > 0 && flag == 1) {
            castProvider?.seek((duration * progress).toLong(), null)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivPlay       -> {
                togglePlayback()
            }
            R.id.ivShrink     -> {
                shrinkView()
            }
            R.id.ivFullScreen -> {
                // The overlay is removed once the full-screen activity has been started.
                CastActivity.start(AppContext.currentActivity, filePath, fileName)
                dismiss()
            }
            R.id.ivExpand     -> {
                expandView()
            }
            R.id.ivClose      -> {
                stopCast()
            }
        }
    }

    /**
     * Every touch is consumed so that move events keep arriving; each move adds the finger's
     * travel since the last event, so x 100 with touchX 500 and rawX 520 becomes 120, and touchX
     * becomes 520.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.rawX
                touchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                layoutParams?.x = (layoutParams?.x!!.toFloat() + event.rawX - touchX).toInt()
                layoutParams?.y = (layoutParams?.y!!.toFloat() + event.rawY - touchY).toInt()
                touchX = event.rawX
                touchY = event.rawY
                windowManager?.updateViewLayout(this, layoutParams)
            }
        }
        return true
    }

    companion object {

        fun clearInstance() {
            instance = null
        }

        /**
         * Creates the single shared view with the application context on first use; clearInstance
         * drops it, so the next call builds a new one.
         */
        fun getOrCreate(): CastFloatView {
            if (instance == null) {
                instance = CastFloatView(AppContext.getContext())
            }
            return instance!!
        }

        /**
         * Removes any window already shown, then shows it again; the URL is set and the duration
         * loaded only when show returns true.
         */
        fun showPlayer(playUrl: String): Boolean {
            getOrCreate().dismiss()
            if (getOrCreate().show()) {
                getOrCreate().setPlayUrl(playUrl)
                return true
            }
            return false
        }

        private var instance: CastFloatView? = null
    }
}
