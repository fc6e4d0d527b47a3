package app.model3;

/**
 * Mutable box for one float value, reassignable through the public field.
 */
public class FloatHolder {
    public float value;
    public FloatHolder(float v) { value = v; }
}
