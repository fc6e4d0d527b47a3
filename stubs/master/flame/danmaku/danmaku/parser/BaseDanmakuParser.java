package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * Stand-in for DanmakuFlameMaster's parser base: reads the danmaku of its data source once, for
 * the settings and display it is prepared with.
 */
public abstract class BaseDanmakuParser {

    protected IDataSource<?> dataSource;
    protected DanmakuContext context;
    protected IDisplayer displayerConfig;
    protected int width;
    protected int height;
    protected float density = 1f;
    private Danmakus danmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        dataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context) {
        this.context = context;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        displayerConfig = displayer;
        width = displayer.getWidth();
        height = displayer.getHeight();
        density = displayer.getDensity();
        return this;
    }

    /** The danmaku read, parsed on the first call; null when there are none. */
    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
            if (dataSource != null) {
                dataSource.release();
            }
        }
        return danmakus;
    }

    protected abstract Danmakus parse();
}
