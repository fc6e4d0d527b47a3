/*
 * Play kernel built on a GSY video player view found inside the given layout. onInit must run
 * first: it binds mPlayer and picks which playback engine the library's PlayerFactory will use,
 * based on mPlayKernelCode and the engine-support flags. Positions cross this class in whole
 * seconds and are converted to and from the milliseconds the library uses. setPlayerListener
 * connects the view's info and playback callbacks to the ListenerWrapper's doPlayEvent codes,
 * which then drive status and listeners. isPause is kept here because the library's playing state
 * alone does not reflect a pause made through this kernel.
 */
package com.galvivo.player.kernel.gsy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galvivo.player.VideoPlayer;
import com.galvivo.player.R;
import com.galvivo.player.kernel.BasePlayKernel;
import com.galvivo.player.kernel.ListenerWrapper;
import com.galvivo.player.kernel.PlayerSupportManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.HashMap;

import log.DebugLog;

import audio.AudioSettings;

import callback.PlaybackCallback;

public class GSYPlayKernel extends BasePlayKernel {
    public static final String TAG = "GSYPlayKernel";
    private boolean isPause;
    private MaxGSYVideoPlayer mPlayer;

    @Override
    public float getBufferDuration() {
        // Returns the player's buffer point as reported by the library, with no unit conversion.
        return mPlayer.getBuffterPoint();
    }

    @Override
    public int getCurrentPosition() {

        Log.d(TAG, "getCurrentPosition=CurrentPosition="+mPlayer.getGSYVideoManager().getCurrentPosition());
        Log.d(TAG, "getCurrentPosition=getCurrentPositionWhenPlaying="+mPlayer.getCurrentPositionWhenPlaying());
        Log.d(TAG, "getCurrentPosition=Duration="+mPlayer.getGSYVideoManager().getDuration());
        // The cast applies before the division, so a millisecond value such as 65432 is truncated
        // to int and then divided to give 65 seconds.
        return (int) mPlayer.getGSYVideoManager().getCurrentPosition()/1000;
    }

    @Override
    public int getDuration() {
        Log.d(TAG, "getDuration="+mPlayer.getDuration());
        return (int) mPlayer.getDuration()/1000;
    }

    @Override
    public View getPlayerView() {
        return mPlayer;
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getCurrentVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getCurrentVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        // True only while the library reports playing and no pause() has happened since the last
        // playUrl or resume.
        return mPlayer.isInPlayingState () && !isPause;
    }

    @Override
    public void onInit(View playerView) {
        mPlayer = playerView.findViewById(R.id.gsy_player);
        // Stays empty if the support flag for the chosen code is off; PlayerFactory is then left
        // untouched and keeps whatever engine was set before.
        String playerManagerClass="";
        if(mPlayKernelCode == 2){
            if(PlayerSupportManager.getInstance().isAliPlayerEnable()){
                playerManagerClass = "com.shuyu.aliplay.AliPlayerManager";
            }
        }else if(mPlayKernelCode == 3){
            if(PlayerSupportManager.getInstance().isIJKPlayerEnable()){
                playerManagerClass = "com.shuyu.gsyvideoplayer.player.IjkPlayerManager";
            }
        }else if(mPlayKernelCode == 5){
            if(PlayerSupportManager.getInstance().isSYSPlayerEnable()){
                playerManagerClass = "com.shuyu.gsyvideoplayer.player.SystemPlayerManager";
            }
        }else {
            // Any code other than 2, 3 or 5 falls through to this branch.
            if(PlayerSupportManager.getInstance().isEXOPlayerEnable()) playerManagerClass = "tv.danmaku.ijk.media.exo2.Exo2PlayerManager";
        }

        try {
            Log.w(TAG, "onInit playerCode="+mPlayKernelCode +" className="+playerManagerClass);
            if(!TextUtils.isEmpty(playerManagerClass)){
                // Sets the engine class for the library through PlayerFactory's static
                // setPlayManager; a missing class is only logged below.
                PlayerFactory.setPlayManager((Class) Class.forName(playerManagerClass));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("PlayerTest", e.getMessage());
        }
        GSYVideoType.setRenderType(1);

    }

    @Override
    public void pause() {
        isPause = true;
        mPlayer.onVideoPause();
    }

    @Override
    public void playUrl(String playUrl) {
        isPause = false;
        // Resets isPause first, so isPlaying follows the library state once the new URL starts.
        mPlayer.setUp(playUrl,true,  "");
        mPlayer.startPlayLogic();
    }

    @Override
    public void resume() {
        isPause = false;
        mPlayer.onVideoResume();
    }

    @Override
    public void seek(int position) {
        // Takes seconds, matching getCurrentPosition; for example, 90 becomes 90000 ms.
        mPlayer.seekTo(position*1000);
    }

    @Override
    public void setMute(boolean isMute) {
        // Writes to a process-wide AudioSettings instance rather than to mPlayer.
        AudioSettings.getInstance().setMuteEnabled(isMute);
    }

    @Override
    public void setPlayerHeaders(HashMap<String, String> headers) {
        mPlayer.setMapHeadData(headers);
    }

    @Override
    public void setPlayerListener(ListenerWrapper listenerWrapper) {
        // The callbacks below read mListenerWrapper when they fire, not when they are registered.
        super.setPlayerListener(listenerWrapper);
        mPlayer.setOnBufferingUpdateListener(new VideoPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(VideoPlayer iPlayer, int progress) {
                //do nothing
            }
        });
        mPlayer.setOnInfoListener(new VideoPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(VideoPlayer iPlayer, int what, int extra) {
                DebugLog.logInfo(TAG,"onInfo what:"+what+" extra:"+extra);
                // Buffering info from the view is re-sent as the wrapper's codes 2007 and 2014,
                // which the wrapper turns back into onInfo 701 and 702 for its own listener.
                if(what == 701){ //缓冲开始
                    mListenerWrapper.doPlayEvent(mPlayer,2007,null);
                }else if(what == 702){ //缓冲结束
                    mListenerWrapper.doPlayEvent(mPlayer, 2014,null);
                }
                return false;
            }
        });
        mPlayer.setVideoAllCallBack(new PlaybackCallback() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                DebugLog.logInfo(TAG,"onAutoComplete url:"+url);
                // Calls the completion listener directly instead of sending 2006, so the wrapper's
                // status is not set to COMPLETED by this path.
                if(mListenerWrapper.OnCompletionListener!=null){
                    mListenerWrapper.OnCompletionListener.onCompletion(null);
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                DebugLog.logError(TAG,"onPlayError url:"+url);
                mListenerWrapper.doPlayEvent(mPlayer,-1,null);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                DebugLog.logInfo(TAG,"onPrepared url:"+url);
                // The order matters: 2013 sets PREPARED and 2004 then sets PLAYING, so the status
                // settles on PLAYING.
                mListenerWrapper.doPlayEvent(mPlayer,2013,null);
                mListenerWrapper.doPlayEvent(mPlayer,2004,null);
            }
            @Override
            public void onStartPrepared(String url, Object... objects) {
                DebugLog.logInfo(TAG,"onStartPrepared url:"+url);
                // Reported as a buffering start, so the loading state begins as soon as
                // preparation starts.
                mListenerWrapper.doPlayEvent(mPlayer,2007,null);
            }
        });
    }

    @Override
    public void setRate(float rate) {
        mPlayer.setSpeed(rate);
    }

    @Override
    public void setRenderMode(int renderType) {
        // Through MaxGSYVideoPlayer, show type 4 sizes the texture to WRAP_CONTENT and show type 0
        // sizes it to MATCH_PARENT. Values other than 0 and 1 are ignored.
        if(renderType == 0){
            mPlayer.setShowType(4);
        }else if(renderType == 1){
            mPlayer.setShowType(0);
        }
    }

    @Override
    public void stop() {
        // Pauses before resetting; isPause is not changed here.
        mPlayer.onVideoPause();
        mPlayer.onVideoReset();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onCreatePlayKernel(Context context, int playKernelCode) {

    }

}
