/*
 * Mutable int box, so several holders of one reference see the same changing value.
 */
package util;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
