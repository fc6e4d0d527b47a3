/*
 * Holds two private long values, taking first from the left argument and second from the right.
 */
package bean;

public class LongPair {
    private long first;
    private long second;

    public LongPair(long left, long right) {
        this.first = left;
        this.second = right;
    }
}
