package com.galvivo.player;

/**
 * The player's side menu.
 */
public interface VideoMenu {

    void setMenuListener(VideoPlayerHost host);

    void setMenuVisibility(boolean visible);
}
