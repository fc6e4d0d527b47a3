package app.model3;

/**
 * Int value stamped with wall-clock milliseconds taken from System.currentTimeMillis at
 * construction.
 */
public class TimedInt {
    public int value;
    public long timestamp;
    public TimedInt(int v) { value = v; timestamp = System.currentTimeMillis(); }
}
