package callback;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A player callback that ignores every event; subclasses override the ones they need.
 */
public class PlaybackCallback implements VideoAllCallBack {

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
