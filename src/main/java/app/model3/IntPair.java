package app.model3;

/**
 * Holds two ints set in the constructor; only the second has a getter.
 */
public class IntPair {
    private int first, second;
    public IntPair(int x, int y) { first = x; second = y; }
    public int getSecond() { return second; }
}
