package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Stand-in for DanmakuFlameMaster's draw handler: only its callback, which the danmaku view calls.
 */
public class DrawHandler {

    public interface Callback {
        /** The parser's danmaku are loaded; the view can start. */
        void prepared();

        /** Each frame, after the clock moved by timer.getInterval(); the listener may add to it. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku came on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** No danmaku is left to show. */
        void drawingFinished();
    }
}
