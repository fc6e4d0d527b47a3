package com.galvivo.player;

/**
 * Player event callbacks. The GSY code in this package always passes null as iPlayer, so listeners
 * must not depend on it.
 */
public interface VideoPlayer {


    interface OnPreparedListener {
        /**
         * Called when the media is ready for playback.
         */
        void onPrepared(VideoPlayer iPlayer);
    }

    interface OnCompletionListener {
        /**
         * Called when playback has reached the end.
         */
        void onCompletion(VideoPlayer iPlayer);
    }

    /**
     * From MaxGSYVideoPlayer, progress is the percent that the base player reports.
     */
    interface OnBufferingUpdateListener {
        /**
         * Called with the current buffering percentage.
         */
        void onBufferingUpdate(VideoPlayer iPlayer, int progress);
    }

    interface OnSeekCompleteListener  {
        void onSeekComplete(VideoPlayer iPlayer);
    }

    interface OnErrorListener {

        boolean onError(VideoPlayer iPlayer, int what, int extra);
    }


    interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param what  the type of info or warning.
         * @param extra an extra code, specific to the info.
         */
        boolean onInfo(VideoPlayer iPlayer, int what, int extra);
    }
}
