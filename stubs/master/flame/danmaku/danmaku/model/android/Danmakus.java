package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's danmaku list: the danmaku in time order.
 */
public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Comparator<BaseDanmaku> comparator;
    private final Object lock = new Object();

    public Danmakus() {
        this(0, false, null);
    }

    public Danmakus(int sortType, boolean duplicateMerging, Comparator<BaseDanmaku> comparator) {
        this.comparator = comparator != null ? comparator : Comparator.comparingLong(BaseDanmaku::getTime);
    }

    public Object getLock() {
        return lock;
    }

    public void addItem(BaseDanmaku item) {
        int at = Collections.binarySearch(items, item, comparator);
        items.add(at < 0 ? -at - 1 : at + 1, item);
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }
}
