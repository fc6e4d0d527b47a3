/*
 * Holds two public, mutable int fields, first and second, which the constructor sets.
 */
package bean;

/**
 * IntPair - int pair holder
 */
public class IntPair {

    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
