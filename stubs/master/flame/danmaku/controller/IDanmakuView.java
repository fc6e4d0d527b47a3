package master.flame.danmaku.controller;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view (not served by any registry): the members the
 * app's presenters call.
 */
public interface IDanmakuView {

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void setCallback(DrawHandler.Callback callback);

    void start();

    void pause();

    void resume();

    void show();

    void hide();

    boolean isPrepared();

    boolean isPaused();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    void clearDanmakusOnScreen();

    long getCurrentTime();

    void release();

    /** The danmaku on screen at the current time; none while hidden. */
    List<BaseDanmaku> getCurrentVisibleDanmakus();
}
