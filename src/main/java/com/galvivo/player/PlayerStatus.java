package com.galvivo.player;

/**
 * The player's status codes: -1 error, 1 loading, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class PlayerStatus {

    public static final int ERROR = -1;
    public static final int LOADING = 1;
    public static final int PREPARED = 2;
    public static final int PLAYING = 3;
    public static final int PAUSED = 4;
    public static final int COMPLETED = 5;

    /**
     * A screen's listener of the player's status, under the name the screens use.
     */
    public interface PlayerStatusListener extends PlayerAdapter.StatusListener {

        void onPlayerStatusChanged(int playerState, Object param);

        @Override
        default void onStatusChanged(int status, Object o) {
            onPlayerStatusChanged(status, o);
        }
    }
}
