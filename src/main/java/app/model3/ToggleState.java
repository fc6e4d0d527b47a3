package app.model3;

/**
 * Mutable enabled flag set at construction and changeable through the public field.
 */
public class ToggleState {
    public boolean enabled;
    public ToggleState(boolean e) { enabled = e; }
}
