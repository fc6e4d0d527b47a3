package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's danmaku clock: the time in milliseconds and the last step.
 */
public class DanmakuTimer {

    public long currMillisecond;
    /** A clock that callers must not speed up or slow down. */
    public boolean fixed;
    private long interval;

    /** Moves the clock to the time and returns the step. */
    public long update(long millis) {
        interval = millis - currMillisecond;
        currMillisecond = millis;
        return interval;
    }

    /** Moves the clock on by the milliseconds (less when negative). */
    public long add(long millis) {
        return update(currMillisecond + millis);
    }

    public long getInterval() {
        return interval;
    }
}
