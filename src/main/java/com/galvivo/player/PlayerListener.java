package com.galvivo.player;

/**
 * Told when the player view switches to another URL.
 */
public interface PlayerListener {

    void onPlayUrlChanged(String url);
}
