package app.model3;

/**
 * Mutable box for one string, reassignable through the public text field.
 */
public class TextHolder {
    public String text;
    public TextHolder(String t) { text = t; }
}
