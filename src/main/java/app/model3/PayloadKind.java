package app.model3;

/**
 * Kind set at construction; payload is an untyped Object starting null.
 */
public class PayloadKind {
    public Object payload;
    public int kind;
    public PayloadKind(int k) { kind = k; }
}
