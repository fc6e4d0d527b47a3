package com.galvivo.danmu;

import android.content.Context;
import android.widget.FrameLayout;

import danmaku.view.DanmakuController;
import danmu2.DanmuPlayer;
import master.flame.danmaku.ui.widget.DanmakuView;
import presenter.DanmuPresenter;

/**
 * The danmu layer over a player: a danmaku view, driven by its DanmuPresenter as the player
 * plays. The player's positions are in seconds, the presenter's timeline in milliseconds.
 */
public class DanmuView extends FrameLayout implements DanmuPlayer {

    private final DanmakuView danmakuView;
    private final DanmuPresenter presenter;

    public DanmuView(Context context) {
        super(context);
        danmakuView = new DanmakuView(context);
        addView(danmakuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presenter = new DanmuPresenter(danmakuView);
    }

    public DanmakuView getDanmakuView() {
        return danmakuView;
    }

    public DanmakuController getController() {
        return presenter;
    }

    /** A new video: the danmu shown so far go, and those of the video load from the position. */
    @Override
    public void start(long playPosition) {
        presenter.stop();
        presenter.request(playPosition * 1000);
    }

    @Override
    public void resume() {
        presenter.resume();
    }

    @Override
    public void stop() {
        presenter.stop();
    }

    @Override
    public void pause() {
        presenter.pause();
    }

    @Override
    public void destroy() {
        presenter.destroy();
    }

    @Override
    public void update(int position) {
        presenter.update(position * 1000L);
    }
}
