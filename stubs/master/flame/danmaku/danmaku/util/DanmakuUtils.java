package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's danmaku helpers.
 */
public class DanmakuUtils {

    public static void setText(BaseDanmaku danmaku, String text) {
        danmaku.text = text;
    }
}
