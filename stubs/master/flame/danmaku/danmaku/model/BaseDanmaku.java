package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's danmaku item: its type, time, text, colours and how long it
 * stays on screen. Drawing is a renderer's work and is not done here.
 */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_SPECIAL = 7;

    private final int type;
    private long time;
    public CharSequence text;
    public int index;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public float rotateZ;
    public float rotateY;
    public Duration duration;
    public DanmakuTimer timer;
    public IDisplayer displayer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDisplayerConfig(IDisplayer displayer) {
        this.displayer = displayer;
    }

    /** Whether the danmaku is on screen at the time: from its time for its duration. */
    public boolean isShownAt(long millis) {
        return millis >= time && duration != null && millis < time + duration.value;
    }
}
