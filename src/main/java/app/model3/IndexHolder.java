package app.model3;

/**
 * Mutable box for one int index, set through the public field.
 */
public class IndexHolder {
    public int value;
    public IndexHolder(int v) { value = v; }
}
