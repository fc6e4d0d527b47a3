/*
 * Gives access to a CoreVideoPlayer and receives view events as an int code with parameters.
 */
package com.galvivo.player;

import android.view.View;

public interface VideoPlayerHost {
    public CoreVideoPlayer getVideoPlayer();
    public void onViewEvent(View view,int viewEvent,Object params);
}
