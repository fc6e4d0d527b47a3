/*
 * Turns event codes from a GSY-based kernel into the listener callbacks and PlayerStatus updates
 * defined by the base wrapper. The kernel feeds it codes through doPlayEvent; each code sets the
 * shared status and calls the matching listener if one is registered. A code with no branch, such
 * as 0, changes nothing.
 */
package com.galvivo.player.kernel.gsy;

import android.os.Bundle;

import com.galvivo.player.PlayerStatus;
import com.galvivo.player.kernel.ListenerWrapper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.log.Logger;

public class GSYListenerWrapper extends ListenerWrapper<StandardGSYVideoPlayer> {

    @Override
    public void doPlayEvent(StandardGSYVideoPlayer player, int event, Bundle bundle) {
        Logger.logDebug("GSYListenerWrapper","doPlayEvent event:"+event);
        // For this code, listeners receive two onInfo calls in order: 701 first, then 703 carrying
        // the player's net speed as extra.
        if (event == 2007){ //缓冲开始
            if(OnInfoListener != null){
                OnInfoListener.onInfo(null, 701, 0);
                int netSpeed = (int) player.getNetSpeed();
                if(mPlayKernelCode == 2){
                    // Scaled only for kernel code 2, using integer division; for example, 204800 /
                    // 1024 / 10 gives 20.
                    netSpeed = netSpeed/1024/10;
                }
                OnInfoListener.onInfo(null, 703, netSpeed);
            }
        }else if (event == 2013){
            updateCurrentStatus(PlayerStatus.PREPARED);
            if(OnPreparedListener!=null){
                OnPreparedListener.onPrepared(null);
            }
        }else if (event == 2004){
            updateCurrentStatus(PlayerStatus.PLAYING);
            if(OnPreparedListener!=null){
                OnPreparedListener.onPrepared(null);
            }
        }else if (event == 2006){
            updateCurrentStatus(PlayerStatus.COMPLETED);
            if(OnCompletionListener!=null){
                OnCompletionListener.onCompletion(null);
            }
        }else if (event == 2014){ //缓冲结束
            updateCurrentStatus(PlayerStatus.PLAYING);
            if(OnInfoListener != null){
                OnInfoListener.onInfo(null, 702, 0);
            }
        }else if (event<0){
            updateCurrentStatus(PlayerStatus.ERROR);
        }
    }
}
