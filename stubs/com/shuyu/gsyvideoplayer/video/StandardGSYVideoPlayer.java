package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's standard player view (not served by any registry). It decodes
 * nothing: it keeps the URL, the play state, the speed and the position that seeks set, and reports
 * preparation through its callback on the main thread, as the real player does.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPAREING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;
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
    private int state = STATE_NORMAL;
    private float speed = 1f;
    private int bufferPoint;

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
        this.url = url;
        videoManager.currentPosition = 0;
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
        if (callBack != null) callBack.onStartPrepared(url);
        handler.post(() -> {
            if (state != STATE_PREPAREING) return;
            state = STATE_PLAYING;
            if (callBack != null) callBack.onPrepared(url);
        });
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) state = STATE_PAUSE;
    }

    public void onVideoResume() {
        if (state == STATE_PAUSE) state = STATE_PLAYING;
    }

    public void onVideoReset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_NORMAL;
        url = null;
        videoManager.currentPosition = 0;
    }

    public void seekTo(long position) {
        videoManager.currentPosition = Math.max(0, position);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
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
        return (int) videoManager.currentPosition;
    }

    public long getDuration() {
        return videoManager.duration;
    }

    public int getBuffterPoint() {
        return bufferPoint;
    }

    public int getCurrentVideoWidth() {
        return getWidth();
    }

    public int getCurrentVideoHeight() {
        return getHeight();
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
