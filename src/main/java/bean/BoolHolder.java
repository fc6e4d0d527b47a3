/*
 * Wraps one public, mutable boolean flag that the constructor sets.
 */
package bean;

/**
 * Boolean flag holder
 */
public class BoolHolder {
    public boolean flag;

    public BoolHolder(boolean flag) {
        this.flag = flag;
    }
}
