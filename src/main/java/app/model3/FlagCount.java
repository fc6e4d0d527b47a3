package app.model3;

/**
 * Holds a flag and a count fixed at construction, each readable through a getter.
 */
public class FlagCount {
    private boolean flag;
    private int count;

    public FlagCount(boolean z, int count) {
        flag = z;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isFlag() {
        return flag;
    }
}
