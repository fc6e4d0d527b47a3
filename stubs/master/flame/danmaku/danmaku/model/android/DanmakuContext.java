package master.flame.danmaku.danmaku.model.android;

import java.util.Comparator;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Stand-in for DanmakuFlameMaster's danmaku settings: it keeps what the presenters set. The scroll
 * speed factor sets how long scrolling danmaku stay; the rest is the renderer's.
 */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);
    /** The clock of the view this context was prepared with. */
    public DanmakuTimer timer;
    public int danmakuStyle;
    public float[] danmakuStyleValues;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public boolean bold;
    public float transparency = 1f;
    public int margin;
    public int maximumVisibleSize;
    public Map<Integer, Integer> maximumLines;
    public Map<Integer, Boolean> overlappingPrevented;
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    int width;
    int height;
    float density = 1f;

    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public float getDensity() {
            return density;
        }
    };

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    public void setDisplaySize(int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** Danmaku in time order, then in the order they were read. */
    public Comparator<BaseDanmaku> getBaseComparator() {
        return (a, b) -> a.getTime() != b.getTime() ? Long.compare(a.getTime(), b.getTime()) : Integer.compare(a.index, b.index);
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        mDanmakuFactory.updateDurationFactor(factor);
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public DanmakuContext setDanmakuTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int size) {
        maximumVisibleSize = size;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines = lines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevented) {
        overlappingPrevented = prevented;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }
}
