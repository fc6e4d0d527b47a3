package app.model3;

/**
 * Code set at construction; label is public and starts out null.
 */
public class LabeledCode {
    public String label;
    public int code;
    public LabeledCode(int c) { code = c; }
}
