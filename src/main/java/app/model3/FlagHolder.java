package app.model3;

/**
 * Mutable single-boolean holder whose value field callers may reassign directly.
 */
public class FlagHolder {
    public boolean value;
    public FlagHolder(boolean v) { value = v; }
}
