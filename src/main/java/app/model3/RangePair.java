package app.model3;

/**
 * Start and end ints; first is public, second is read only through its getter.
 */
public class RangePair {
    public int first;
    private int second;
    public RangePair(int start, int end) { first = start; second = end; }
    public int getSecond() { return second; }
}
