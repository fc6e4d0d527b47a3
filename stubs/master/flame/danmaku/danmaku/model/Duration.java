package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's duration: how long a danmaku stays, its base value times a
 * factor (the scroll speed factor for scrolling danmaku).
 */
public class Duration {

    private final long initial;
    private float factor = 1f;
    public long value;

    public Duration(long initial) {
        this.initial = initial;
        this.value = initial;
    }

    public void setFactor(float factor) {
        this.factor = factor;
        value = (long) (initial * factor);
    }
}
