package app.model3;

/**
 * Mutable box for one boolean, updated in place through value.
 */
public class BoolHolder {
    public boolean value;
    public BoolHolder(boolean b) { value = b; }
}
