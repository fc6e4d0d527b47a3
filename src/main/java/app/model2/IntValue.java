/*
 * Immutable holder of one int, set at construction.
 */
package app.model2;

public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
