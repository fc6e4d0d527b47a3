package app.model3;

/**
 * Mutable box for one long, changed through the public value field.
 */
public class LongHolder {
    public long value;
    public LongHolder(long v) { value = v; }
}
