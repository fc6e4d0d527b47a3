package app.model3;

/**
 * Mutable box for one int, updated in place through value.
 */
public class CountHolder {
    public int value;
    public CountHolder(int v) { value = v; }
}
