/*
 * GSY standard player view with its own layout. It disables surface gestures and double-tap pause,
 * sizes the texture from the global show type, and forwards buffering and info events to listeners
 * in this package's VideoPlayer types. The kernel registers those listeners and sets the show type
 * through setShowType, which re-lays out the texture at once.
 */
package com.galvivo.player.kernel.gsy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galvivo.player.VideoPlayer;
import com.galvivo.player.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MaxGSYVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Public, null until set. When null, the forwarding methods only run the base behaviour.
     */
    public VideoPlayer.OnBufferingUpdateListener OnBufferingUpdateListener;
    public VideoPlayer.OnInfoListener OnInfoListener;


    public MaxGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MaxGSYVideoPlayer(Context context) {
        super(context);
    }

    public MaxGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public int getLayoutId() {
        return R.layout.material_video_layout;
    }

    @Override
    protected void changeTextureViewShowType() {
        // Width and height always get the same value, so a non-zero show type wraps content in
        // both directions.
        if (mTextureView != null) {
            int params = getTextureParams();
            ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
            layoutParams.width = params;
            layoutParams.height = params;
            mTextureView.setLayoutParams(layoutParams);
        }
    }

    /**获取显示比例的模式
     */
    protected int getTextureParams() {
        // Reads the library's static show type, so every player in the process sees the same
        // setting.
        boolean changed = GSYVideoType.getShowType() != 0;
        if (changed) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The base logic runs first, and the flags it may have set are then cleared, so horizontal
        // and vertical drags in full screen have no effect.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }
    @Override
    protected void touchDoubleUp(MotionEvent e) {
        //不需要双击暂停
    }

    public void setOnBufferingUpdateListener(VideoPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        OnBufferingUpdateListener = onBufferingUpdateListener;
    }
    public void onBufferingUpdate(int percent) {
        // The base handling runs before the listener is told, and the listener receives null as
        // the player argument.
        super.onBufferingUpdate(percent);
        if(OnBufferingUpdateListener!=null){
            OnBufferingUpdateListener.onBufferingUpdate(null,percent);
        }
    }

    public void setOnInfoListener(VideoPlayer.OnInfoListener onInfoListener) {
        OnInfoListener = onInfoListener;
    }

    @Override
    public void onInfo(int what, int extra) {
        // Every info code is forwarded after the base handling, including the ones the kernel maps
        // to buffering events.
        super.onInfo(what, extra);
        if(OnInfoListener!=null){
            OnInfoListener.onInfo(null,what,extra);
        }
    }

    /**
     * 提供手动设置显示比例
     */
    public void setShowType(int showType) {
        // Changes the show type globally through a static setter, then resizes this player's
        // texture and requests a layout so the new size applies without waiting for another layout
        // pass.
        GSYVideoType.setShowType(showType);
        changeTextureViewShowType();
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }
}
