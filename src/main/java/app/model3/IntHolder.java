package app.model3;

/**
 * Mutable int box whose public value callers can change in place.
 */
public class IntHolder {
    public int value;
    public IntHolder(int v) { value = v; }
}
