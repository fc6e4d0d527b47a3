package com.galvivo.player;

/**
 * What other screens may ask of a player view.
 */
public interface PlayerApi {

    PlayerAdapter getPlayerAdapter();

    void resume();

    void setDlnaVisibility(boolean isVisible);
}
