package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.IOException;
import java.util.Map;

import app.cache.ICacheManager;

/**
 * Stand-in for GSYVideoPlayer's standard player view (not served by any registry). It decodes and
 * draws nothing (a renderer's work), but plays the way the player reports it: it opens the media on
 * a worker thread and reads its header (MediaHeader) for the duration and the video size, reporting
 * the bytes read as buffering; then, on the main thread, it reports preparation, and while playing
 * its position advances with the main looper's clock at the set speed until it reaches the end,
 * which it reports as completion. A file or URL that can't be opened, or has no duration, is
 * reported as a play error. Set up with cacheWithPlay, it opens the source that the cache manager of
 * CacheFactory hands it for the URL (when one is set).
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPAREING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    protected View mTextureView;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private final GSYVideoManager videoManager = new GSYVideoManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoAllCallBack callBack;
    private Map<String, String> headers;
    private String url;
    private boolean cacheWithPlay;
    private ICacheManager cacheManager;
    private int state = STATE_NORMAL;
    private float speed = 1f;
    private int bufferPoint;
    private int videoWidth;
    private int videoHeight;
    /** Counts the opened sources, so the answer of a source replaced meanwhile is dropped. */
    private int openCount;
    private final Runnable completion = this::complete;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        mTextureView = new View(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getLayoutId() {
        return 0;
    }

    protected void changeTextureViewShowType() {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void touchDoubleUp(MotionEvent e) {
    }

    public void onBufferingUpdate(int percent) {
        bufferPoint = percent;
    }

    public void onInfo(int what, int extra) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMapHeadData(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        stopClock();
        openCount++;
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        videoManager.reset();
        state = STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            state = STATE_ERROR;
            if (callBack != null) callBack.onPlayError(url);
            return;
        }
        state = STATE_PREPAREING;
        bufferPoint = 0;
        if (callBack != null) callBack.onStartPrepared(url);
        final int opened = ++openCount;
        final String source = dataSource();
        Thread opener = new Thread(() -> {
            MediaHeader header;
            try {
                header = MediaHeader.open(source, headers, percent -> handler.post(() -> {
                    if (opened == openCount) onBufferingUpdate(percent);
                }));
            } catch (IOException | RuntimeException e) {
                header = null;
            }
            final MediaHeader result = header;
            handler.post(() -> onOpened(opened, result));
        }, "GSYVideoPlayer-open");
        opener.setDaemon(true);
        opener.start();
    }

    /** The source to open: the cache manager's for the URL when caching, else the URL. */
    private String dataSource() {
        releaseCache();
        cacheManager = cacheWithPlay ? CacheFactory.getCacheManager() : null;
        if (cacheManager == null) {
            return url;
        }
        final String[] source = {url};
        cacheManager.doCacheLogic(getContext(), (context, uri, header) -> source[0] = uri.toString(), url, headers, null);
        return source[0];
    }

    private void releaseCache() {
        if (cacheManager != null) {
            cacheManager.release();
            cacheManager = null;
        }
    }

    private void onOpened(int opened, MediaHeader header) {
        if (opened != openCount || state != STATE_PREPAREING) return;
        if (header == null) {
            state = STATE_ERROR;
            if (callBack != null) callBack.onPlayError(url);
            return;
        }
        videoManager.duration = header.durationMs;
        videoManager.setPosition(videoManager.getCurrentPosition());
        videoWidth = header.width;
        videoHeight = header.height;
        onBufferingUpdate(100);
        state = STATE_PLAYING;
        startClock();
        if (callBack != null) callBack.onPrepared(url);
    }

    private void startClock() {
        videoManager.setRunning(true);
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, videoManager.timeToEnd());
    }

    private void stopClock() {
        handler.removeCallbacks(completion);
        videoManager.setRunning(false);
    }

    private void complete() {
        stopClock();
        videoManager.setPosition(videoManager.duration);
        state = STATE_AUTO_COMPLETE;
        if (callBack != null) callBack.onAutoComplete(url);
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            stopClock();
            state = STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            state = STATE_PLAYING;
            startClock();
        }
    }

    public void onVideoReset() {
        handler.removeCallbacksAndMessages(null);
        releaseCache();
        openCount++;
        state = STATE_NORMAL;
        url = null;
        videoManager.reset();
    }

    public void seekTo(long position) {
        videoManager.setPosition(position);
        if (state == STATE_PLAYING) startClock();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        videoManager.setSpeed(speed);
        if (state == STATE_PLAYING) startClock();
    }

    public float getSpeed() {
        return speed;
    }

    public String getUrl() {
        return url;
    }

    public GSYVideoManager getGSYVideoManager() {
        return videoManager;
    }

    public int getCurrentPositionWhenPlaying() {
        return (int) videoManager.getCurrentPosition();
    }

    public long getDuration() {
        return videoManager.duration;
    }

    public int getBuffterPoint() {
        return bufferPoint;
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    public long getNetSpeed() {
        return 0;
    }

    public boolean isInPlayingState() {
        return state == STATE_PLAYING || state == STATE_PAUSE;
    }

    public int getCurrentState() {
        return state;
    }
}
