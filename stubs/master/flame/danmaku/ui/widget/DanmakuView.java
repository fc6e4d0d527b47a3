package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view (not served by any registry). It draws nothing
 * (that is a renderer's work) but keeps the danmaku with their times, text and colours, runs its
 * clock on the main looper (a frame every 16 ms, which the callback may speed up or slow down)
 * while started and not paused, reports each danmaku as it comes on screen, and tells which are on
 * screen: those whose time has come and whose duration has not passed, while the view is shown.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long FRAME = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private long lastFrame;
    private int nextShown;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            timer.add(now - lastFrame);
            lastFrame = now;
            if (callback != null) {
                callback.updateTimer(timer);
            }
            reportShown();
            handler.postDelayed(this, FRAME);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        context.timer = timer;
        context.setDisplaySize(getWidth(), getHeight(), getResources().getDisplayMetrics().density);
        parser.setConfig(context).setDisplayer(context.getDisplayer());
        Danmakus parsed = parser.getDanmakus();
        synchronized (danmakus) {
            if (parsed != null) {
                danmakus.addAll(parsed.getItems());
            }
        }
        handler.post(() -> {
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        started = true;
        paused = true;
        resume();
    }

    @Override
    public void pause() {
        paused = true;
        handler.removeCallbacks(frame);
    }

    @Override
    public void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME);
    }

    @Override
    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (danmakus) {
            int at = danmakus.size();
            while (at > 0 && danmakus.get(at - 1).getTime() > item.getTime()) {
                at--;
            }
            danmakus.add(at, item);
            if (at < nextShown) {
                nextShown++;
            }
        }
    }

    /** Takes off the danmaku whose time has come; later ones stay. */
    @Override
    public void clearDanmakusOnScreen() {
        synchronized (danmakus) {
            danmakus.removeIf(item -> item.getTime() <= timer.currMillisecond);
            nextShown = 0;
            while (nextShown < danmakus.size() && danmakus.get(nextShown).getTime() <= timer.currMillisecond) {
                nextShown++;
            }
        }
    }

    @Override
    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    @Override
    public void release() {
        pause();
        started = false;
        prepared = false;
        synchronized (danmakus) {
            danmakus.clear();
            nextShown = 0;
        }
    }

    @Override
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> visible = new ArrayList<>();
        if (!shown) {
            return visible;
        }
        synchronized (danmakus) {
            for (BaseDanmaku item : danmakus) {
                if (item.isShownAt(timer.currMillisecond)) {
                    visible.add(item);
                }
            }
        }
        return visible;
    }

    private void reportShown() {
        List<BaseDanmaku> came = new ArrayList<>();
        boolean finished;
        synchronized (danmakus) {
            while (nextShown < danmakus.size() && danmakus.get(nextShown).getTime() <= timer.currMillisecond) {
                came.add(danmakus.get(nextShown++));
            }
            finished = !came.isEmpty() && nextShown == danmakus.size();
        }
        if (callback != null) {
            for (BaseDanmaku item : came) {
                callback.danmakuShown(item);
            }
            if (finished) {
                callback.drawingFinished();
            }
        }
    }
}
