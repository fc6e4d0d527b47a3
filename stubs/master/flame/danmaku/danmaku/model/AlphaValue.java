package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's alpha bounds.
 */
public class AlphaValue {
    public static final int MAX = 255;
}
