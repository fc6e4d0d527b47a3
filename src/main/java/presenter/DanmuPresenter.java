/*
 * Turns danmaku records fetched from a local service and from third-party path URLs into
 * per-millisecond buckets, and feeds them to an IDanmakuView as playback advances. request works
 * out which sources are missing from cachedDanmu, starts one fetch per missing source and passes
 * the count to awaitLoads. awaitLoads waits in the background until each fetch has counted down
 * the shared latch, then runs processDanmu, which rebuilds danmuTimeline and posts onDanmuLoaded
 * to the main thread. update receives each new playback position, draws the buckets passed since
 * the previous position through drawDanmu, and refetches once the position passes danmuEnd.
 * EventBus events set the path URLs, the seek state and the playback rate, and DanmakuItem objects
 * are pooled in recycleQueue between draws.
 */
package presenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.danmu.model.OtherDanmuResp;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.views.widgets.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import app.danmaku.parser.XmlDanmakuParser;

import app.danmaku.model.DanmakuStyle;
import app.danmaku.model.DanmakuItem;
import app.danmaku.model.DanmakuRecord;

import danmaku.view.DanmakuController;

import danmaku.manager.DanmakuManager;

import app.config.ConfigManager;

import net.ApiResponse;
import net.RxSchedulers;
import util.UrlUtils;

import plugin.PluginManager;

import danmu2.DanmuSettings;

import app.core.AppContext;
import app.core.DanmuObserver;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import display.DisplaySettings;

import app.loader.DataLoader;

import layout.JsonUtils;

import okhttp3.CacheControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

import event.SeekEndEvent;
import event.SpeedChangedEvent;

/**
 * 弹幕控制彈幕表現器
 */
public class DanmuPresenter implements DanmakuController {

    /**
     * Taken from the danmu plugin provider's config in the constructor. It supplies movieId,
     * movieKey, videoPathList, cacheDuration and loadInterval, plus the enabled flag that is
     * copied into each item's visible field.
     */
    private final DanmuSettings videoInfo; //視頻信息

    /**
     * Multiplier for item text size: each item gets displayMode * 18, so the default 1 gives 18.
     * The constructor replaces it with the value from DisplaySettings, passing 1 as the fallback.
     */
    private int displayMode = 1;

    /**
     * Set to null by destroy. drawDanmu, pause, resume, setSwitch, stop and update each check for
     * null before using it.
     */
    private IDanmakuView player; //弹幕播放器

    /**
     * Maps a time in milliseconds to the items that start at that time. processDanmu clears and
     * refills it, possibly on the background executor, while update reads it, so reads and writes
     * from both threads go through a concurrent map.
     */
    public Map<Long, List<DanmakuItem>> danmuTimeline = new ConcurrentHashMap<>(); //边看边缓存处理后的弹幕数据

    /**
     * The position handled by the last update or request. update scans the buckets after it, and
     * addTextDanmu stamps a new item at lastPosition + 1.
     */
    private long lastPosition = 0; //記錄上一次播放器播放到的位置時間

    private boolean enabled = true; // 彈幕開關状态

    /**
     * In addTextDanmu, Strings longer than this are cut to this many characters plus an ellipsis.
     * It is also passed to computeAlpha for every item.
     */
    private int maxTextLength = 10; //屏幕上显示的文字文字最大长度

    /**
     * Fetched records grouped by source: third-party results sit under the path URL that was
     * requested, and local results under getSourceKey(). request only fetches a source whose entry
     * is missing or empty.
     */
    private HashMap<String, ArrayList<DanmakuRecord>> cachedDanmu = new HashMap<>(); //缓存弹幕记录

    /**
     * Pool of spare items. recycleDanmu caps it at 100, and obtainDanmu clears a pooled item's
     * fields before reuse.
     */
    private ConcurrentLinkedQueue<DanmakuItem> recycleQueue = new ConcurrentLinkedQueue<>();

    /**
     * Set by destroy so that a failed or empty third-party response stops trying the next path
     * URL.
     */
    private boolean destroyed = false;
    /**
     * Set by update when it consumes seekRequested. The first update that sees a changed position
     * afterwards draws only the bucket at exactly that position instead of scanning a span.
     */
    private boolean seeked;

    /**
     * Network settings read from ConfigManager; may be null. When null, no third-party request is
     * made and getSourceKey falls back to movieKey.
     */
    private DanmuNetConfig netConfig;
    /**
     * Index into videoPathList of the third-party URL being tried. A failed or empty response
     * advances it until isLastUrl, and the config event resets it to 0.
     */
    private int urlIndex; //请求第几个网络资源
    /**
     * Comma-joined path URLs. It is set only in server-fetch mode and is sent with the local
     * request as exDanmuUrl when not empty.
     */
    private String exDanmuUrl;
    /**
     * Empty parser the player is prepared with. Items are then added to the player one at a time
     * through drawDanmu instead of being parsed up front.
     */
    private BaseDanmakuParser danmuSource;
    /**
     * Timestamp given to the last drawn danmaku; each new one is kept at least 50 later than it.
     */
    private long lastDanmuTime = 0;
    private DanmakuContext danmakuContext;
    /**
     * These hold the last values pushed to danmakuContext by applyContextSettings, which compares
     * them with DanmuSettings on each call.
     */
    private float scrollSpeed;
    private float transparency = -1f;
    private int lastShowArea = -1;
    /**
     * Playback speed from SpeedChangedEvent, capped at 4. Any value other than 1 makes updateTimer
     * shift the danmaku clock on each frame.
     */
    private float danmakuRate = 1f;
    /**
     * Counted down once by each fetch callback, and also by a third-party request skipped for lack
     * of a base URL. The thread started by awaitLoads runs processDanmu when it reaches zero. Each
     * awaitLoads call replaces it.
     */
    private CountDownLatch loadLatch;
    private Random random;

    /**
     * Third-party path URL currently in use. It is also the cachedDanmu key for that URL's results
     * and, in server-fetch mode, the key returned by getSourceKey.
     */
    private String currentUrl;
    /**
     * Set by SeekEndEvent. The next update turns it into seeked and also clears the screen.
     */
    private boolean seekRequested;
    private boolean landscape;
    /**
     * request sets it to the start position plus cacheDuration, e.g. 60000 + 300000 = 360000.
     * update refetches once the position passes it.
     */
    private long danmuEnd; //与lastPosition结合算缓存多长时间的弹幕
    private int lastFontSize;
    /**
     * Subscription of the latest third-party request, cancelled by destroy.
     */
    private Subscription subscription;

    public DanmuPresenter(IDanmakuView player) {
        EventBus.getDefault().register(this);
        this.player = player;
        initDanmakuContext();
        displayMode = DisplaySettings.getDisplayMode(AppContext.getContext(), displayMode);
        videoInfo = ((IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class)).getConfig();

        netConfig = ConfigManager.getInstance().getObject("app.config.danmu", DanmuNetConfig.class, null);
    }

    /**
     * 添加弹幕到时间轴
     */
    private void addDanmu(DanmakuRecord danmu) {
        // Builds one pooled item per record and files it in the bucket for the record's time,
        // taking color and the style's layer from the attributes JSON. A record whose id already
        // appears in that bucket is skipped, so adding the same list twice leaves a single copy.
        long timeMillis = danmu.getTime();

        DanmakuStyle attrs = DanmakuStyle.fromJson(danmu.getAttrs());

        List<DanmakuItem> danmuItems = danmuTimeline.get(timeMillis);
        if (danmuItems == null) {
            danmuItems = new ArrayList<>();
        }

        if (!containsDanmu(danmuItems, danmu)) {
            DanmakuItem d = obtainDanmu();
            d.id = danmu.getId();
            d.x = attrs.layer;
            d.text = danmu.getContent();
            d.y = 0;
            d.computeAlpha(d.text.length(), maxTextLength,
                    videoInfo.loadInterval);
            d.timeMillis = timeMillis;
            try {
                // White from the attributes is swapped for a color picked from the configured
                // list. An unparsable color string, including one taken from that list, lands in
                // the catch and gets the fixed fallback color.
                d.textColor = Color.parseColor(attrs.color);
                if (d.textColor == Color.WHITE) {
                    d.textColor = randomColor();
                }
            } catch (Exception e) {
                e.printStackTrace();
                d.textColor = 0xFFEBEBEB;
            }
            d.width = 0xFF383838;
            d.textSize = displayMode * 18;
            d.visible = videoInfo.enabled;

            danmuItems.add(d);
            // Putting the list back is needed when it was newly created; for an existing list it
            // replaces the entry with the same list.
            danmuTimeline.put(timeMillis, danmuItems);
        }
    }

    /**
     * Builds the single header sent with third-party fetches. A positive cache time such as 300
     * gives "max-age=300", while zero or less uses OkHttp's force-network directive so that no
     * cached copy is used.
     */
    private HashMap<String, String> cacheControlHeaders(int cacheTimeSec) {
        HashMap<String, String> headers = new HashMap<>();
        if (cacheTimeSec > 0) {
            headers.put("Cache-Control", "max-age=" + cacheTimeSec);
        } else {
            headers.put("Cache-Control", CacheControl.FORCE_NETWORK.toString());
        }
        return headers;
    }

    /**
     * Copies each field so update can draw a pooled duplicate. drawDanmu may return the drawn item
     * to the pool, and drawing the timeline's own item would let obtainDanmu reset it while it
     * still sits in danmuTimeline.
     */
    private void copyDanmu(DanmakuItem from, DanmakuItem to) {
        to.id = from.id;
        to.text = from.text;
        to.textSize = from.textSize;
        to.textColor = from.textColor;
        to.width = from.width;
        to.visible = from.visible;
        to.x = from.x;
        to.y = from.y;
        to.timeMillis = from.timeMillis;
        to.alpha = from.alpha;
        to.tag = from.tag;
        to.measured = from.measured;
        to.rotation = from.rotation;
        to.cached = from.cached;
    }

    /**
     * 等待请求数据
     *
     * @param count 请求次数
     */
    private void awaitLoads(final int count) {
        // Nothing to wait for when every source was already cached; in that case request calls
        // onCacheLoaded instead.
        if (count <= 0) {
            return;
        }
        loadLatch = new CountDownLatch(count);
        // The wait runs off the calling thread so the caller is not blocked, and processDanmu
        // posts the refresh back to the main thread. An interrupt skips processing.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loadLatch.await();
                    processDanmu();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null stream yields a parser over an empty Danmakus collection. Otherwise the stream goes
     * through the TAG_BILI loader into an XmlDanmakuParser. Invalid data is only logged, and the
     * parser then loads whatever data source the loader holds.
     */
    private BaseDanmakuParser parseDanmuStream(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        final DataLoader dl = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            dl.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new XmlDanmakuParser();
        parser.load(dl.getDataSource());
        return parser;
    }

    /**
     * Guards request's third-party fetch, which needs a path URL in currentUrl.
     */
    private boolean hasVideoPaths() {
        return videoInfo != null && videoInfo.videoPathList != null && !videoInfo.videoPathList.isEmpty();
    }

    /**
     * 从网络配置的颜色列表中随机取一个颜色，没有配置时返回白色
     */
    private int randomColor() {
        // Needs at least two configured colors. With none or only one, white is returned, and
        // addDanmu then keeps the item white.
        if (netConfig != null) {
            ArrayList<String> colorList = netConfig.getColorList();
            if (colorList != null && colorList.size() > 1) {
                if (random == null) {
                    random = new Random();
                }
                // The Random is created on first use. The chosen string goes through
                // Color.parseColor, which throws for a malformed entry.
                return Color.parseColor(colorList.get(random.nextInt(colorList.size())));
            }
        }
        return Color.WHITE;
    }

    /**
     * 返回请求或缓存本地弹幕的唯一标志
     */
    private String getSourceKey() {
        // In server-fetch mode local and third-party results share the currentUrl key. Otherwise
        // local danmaku are keyed by videoInfo.movieKey.
        if (netConfig != null && !TextUtils.isEmpty(currentUrl) && netConfig.getServerFetch()) {
            return currentUrl;
        }
        return videoInfo.movieKey;
    }

    /**
     * Does nothing without a player. Otherwise it builds the shared DanmakuContext, installs the
     * draw callback and prepares the player with an empty source.
     */
    private void initDanmakuContext() {
        if (player == null) {
            return;
        }
        // Limits type 1, the type drawDanmu creates, to 12 lines. applyContextSettings later
        // replaces this line limit when showArea is applied.
        HashMap<Integer, Integer> maxLinesPer = new HashMap<Integer, Integer>();
        maxLinesPer.put(1, 12);

        HashMap<Integer, Boolean> overlappingEnablePer = new HashMap<Integer, Boolean>();
        overlappingEnablePer.put(1, false);
        overlappingEnablePer.put(5, false);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(DanmuSettings.scrollDuration)
                .setScaleTextSize(1.0f)
                .setDanmakuBold(false)
                .setMaximumLines(maxLinesPer)
                .preventOverlapping(overlappingEnablePer)
                .setDanmakuMargin(0);

        if (player != null) {
            danmuSource = parseDanmuStream(null);
            player.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                    // 按倍速调整弹幕的时间间隔
                    if (danmakuRate != 1 && !timer.fixed) {
                        long interval = timer.getInterval();
                        if (interval <= 0) {
                            Log.d("lxc", "interval 容错处理");
                            interval = 16;
                        }
                        // Adds interval * (rate - 1) to the timer so the danmaku clock follows the
                        // playback rate. With a 16 ms frame, rate 2 adds 16 (32 per frame) and
                        // rate 0.5 adds -8. A non-positive interval is treated as 16, and a fixed
                        // timer is left alone.
                        long t = (long) (interval * (danmakuRate - 1));
                        Log.d("lxc", "interval=" + interval + " danmakuRate=" + danmakuRate + " t=" + t);
                        Log.d("lxc", "interval2=" + timer.getInterval());
                        timer.add(t);
                    }
                }

                @Override
                public void prepared() {
                    // Starts the view as soon as preparation completes; because the source is
                    // empty, nothing shows until drawDanmu adds items.
                    player.start();
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }
            });
            // Preparing with the empty parser lets items be added live later. Drawing cache is
            // enabled and the FPS counter is hidden.
            player.prepare(danmuSource, danmakuContext);
            player.showFPS(false);
            player.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 检查弹幕是否已存在
     */
    private boolean containsDanmu(List<DanmakuItem> danmuItems, DanmakuRecord danmu) {
        // Linear scan of one time bucket that matches on id only.
        for (int i = 0; i < danmuItems.size(); i++) {
            DanmakuItem item = danmuItems.get(i);
            if (item.id == danmu.getId()) {
                return true;
            }
        }
        return false;
    }

    private boolean isLandscape() {
        return AppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * For example, with three path URLs, indices 0 and 1 are not last and index 2 is.
     */
    private boolean isLastUrl() {
        Log.d("DanmuPresenter", "mDanmuConfig.videoPathList=" + JsonUtils.getInstance().toJson(videoInfo.videoPathList));
        // Also true when videoPathList is empty, since size - 1 is -1, so no further URL is tried.
        return urlIndex >= videoInfo.videoPathList.size() - 1;
    }

    /**
     * Runs on the main thread after processDanmu and is skipped while lastPosition is 0. update
     * given the same position returns before drawing, so this call only resumes a paused view and
     * clears the screen for a pending seek.
     */
    private void onDanmuLoaded() {
        Log.d("DanmuPresenter", "弹幕数据处理完成，缓存大小: " + danmuTimeline.size());
        if (this.lastPosition > 0) {
            update(lastPosition);
        }
    }

    /**
     * Null items are ignored, and items beyond a pool of 100 are dropped, which bounds the memory
     * the pool holds.
     */
    private void recycleDanmu(DanmakuItem d) {
        if (d != null && recycleQueue.size() < 100) {
            recycleQueue.offer(d);
        }
    }

    /**
     * 获取可复用的弹幕项
     */
    private DanmakuItem obtainDanmu() {
        // Takes a pooled item when one is available and resets every field that copyDanmu copies,
        // so nothing from its last use carries into the new danmaku; otherwise it allocates a
        // fresh item.
        DanmakuItem d = recycleQueue.poll();
        if (d == null) {
            d = new DanmakuItem();
        } else {
            // 重置来自旧数据的字段
            d.id = 0;
            d.text = "";
            d.textSize = 0;
            d.textColor = 0;
            d.width = 0;
            d.visible = true;
            d.x = 0;
            d.y = 0;
            d.timeMillis = 0;
            d.alpha = 0;
            d.tag = null;
            d.measured = true;
            d.rotation = 0;
            d.cached = false;
        }
        return d;
    }

    /**
     * Used when request found every source cached; processing then runs on the caller's thread
     * rather than on the executor.
     */
    private void onCacheLoaded() {
        Log.d("DanmuPresenter", "处理缓存弹幕数据------");
        processDanmu();
    }

    /**
     * 处理弹幕数据
     */
    private void processDanmu() {
        Log.d("DanmuPresenter", "处理弹幕数据------");
        // Rebuilds the timeline from cachedDanmu: third-party records under currentUrl first, then
        // records under getSourceKey(). In server-fetch mode both keys are currentUrl, so the same
        // list is added twice and containsDanmu drops the second copy of each id. maxTime is only
        // logged.
        if (cachedDanmu == null) {
            return;
        }
        danmuTimeline.clear();
        ArrayList<DanmakuRecord> otherDanmuList = cachedDanmu.get(currentUrl);
        if (otherDanmuList != null) {
            Log.d("DanmuPresenter", "otherDanmuList size=" + otherDanmuList.size());
            int maxTime = 0;
            for (DanmakuRecord danmu : otherDanmuList) {
                if (maxTime < danmu.getTime()) {
                    maxTime = danmu.getTime();
                }
                addDanmu(danmu);
            }
            Log.d("DanmuPresenter", "otherDanmuList maxTime=" + maxTime);
        }

        ArrayList<DanmakuRecord> localDanmuList = cachedDanmu.get(getSourceKey());
        if (localDanmuList != null) {
            for (DanmakuRecord danmu : localDanmuList) {
                addDanmu(danmu);
            }
        }
        // Posted so that onDanmuLoaded and its update call run on the main thread even when this
        // method ran on the executor.
        MainThreadExecutor.getInstance().post(this::onDanmuLoaded);
    }

    /**
     * Turns an item into a live type-1 danmaku timed at the player's current time. User-added
     * items (cached set) get priority 1 and a border in their text color; others get priority 0.
     * When the factory or player is missing, the item just goes back to the pool.
     */
    private void drawDanmu(DanmakuItem danmu) {
        BaseDanmaku baseDanmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (baseDanmaku == null || player == null) {
            recycleDanmu(danmu);
            return;
        }

        baseDanmaku.text = danmu.text;
        baseDanmaku.padding = 5;
        baseDanmaku.priority = (byte) (danmu.cached ? 1 : 0);
        baseDanmaku.isLive = true;
        long currentTime = player.getCurrentTime();
        // 防止时间戳重复
        if (currentTime <= lastDanmuTime) {
            currentTime = lastDanmuTime + 50; // 确保时间戳唯一
        }
        // E.g. with lastDanmuTime 1000, three items drawn at player time 1000 get 1050, 1100 and
        // 1150, so a bucket holding many items is spread out.
        lastDanmuTime = currentTime;
        baseDanmaku.setTime(currentTime);
        baseDanmaku.textSize = danmu.textSize;
        baseDanmaku.textColor = danmu.textColor;
        baseDanmaku.textShadowColor = 0xFF444444;
        if (danmu.cached) {
            baseDanmaku.borderColor = danmu.textColor;
        }

        player.addDanmaku(baseDanmaku);

        // 不是自定义的就可以回收了
        if (!danmu.cached) {
            recycleDanmu(danmu);
        }
    }

    /**
     * Asks DanmakuManager for the movie's local danmu. request calls it with 0, so the range sent
     * runs from 0 to danmuEnd. Success and failure each count the latch down once.
     */
    private void requestLocalDanmu(long danmuRequestStart) {
        Log.d("DanmuPresenter", "请求本地弹幕--- ");
        HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("movieId", videoInfo.movieId);
        headerMap.put("movieKey", videoInfo.movieKey);
        headerMap.put("danmuStart", danmuRequestStart);
        headerMap.put("danmuEnd", danmuEnd);
        if (!TextUtils.isEmpty(exDanmuUrl)) {
            headerMap.put("exDanmuUrl", exDanmuUrl);
        }
        DanmakuManager.getCurrent().fetchLocalDanmu(headerMap).compose(RxSchedulers.applySchedulers()).subscribe(new DanmuObserver<ArrayList<DanmakuRecord>>() {
            @Override
            public boolean onFailure(Throwable e) {
                if (loadLatch != null) {
                    Log.d("DanmuPresenter", "返回本地弹幕失败---");
                    loadLatch.countDown();
                }
                return true;
            }

            @Override
            public void onSuccess(ArrayList<DanmakuRecord> data) throws Throwable {
                if (data != null) {
                    // The key is computed when the response arrives; it matches the key
                    // processDanmu reads as long as currentUrl has not changed since.
                    cachedDanmu.put(getSourceKey(), data);
                }
                if (loadLatch != null) {
                    Log.d("DanmuPresenter", "返回本地弹幕---");
                    loadLatch.countDown();
                }
            }
        });
    }

    /**
     * Shows a user's own message at once rather than waiting for update to reach a bucket.
     */
    private void addTextDanmu(CharSequence text, int layer, int textColor) {
        // 如果文本长度超过最大长度，则截断
        if (text.length() > maxTextLength && text instanceof String) {
            // With maxTextLength 10, a 12-character String keeps its first 10 characters plus "…".
            // Other CharSequence types are not cut.
            text = ((String) text).substring(0, maxTextLength) + "…";
        }
        // Stamped just after the last position, or 0 before any position is known.
        long currentTime = lastPosition != 0 ? lastPosition + 1 : 0;

        List<DanmakuItem> danmuItems = danmuTimeline.get(currentTime);
        if (danmuItems == null) {
            danmuItems = new ArrayList<>();
        }
        DanmakuItem d = obtainDanmu();
        d.x = layer;
        d.text = text;
        d.y = 0;
        d.computeAlpha(d.text.length(), maxTextLength, videoInfo.loadInterval);
        d.timeMillis = currentTime;
        d.textColor = textColor;
        d.width = 0xFF383838;
        // Marks the item as user-added: drawDanmu gives it priority and a border and does not pool
        // it, so it is recycled here once drawing returns.
        d.cached = true;
        d.textSize = displayMode * 18;

        // Applied before drawing so the message uses the current size, speed, transparency and
        // area settings.
        applyContextSettings();

        //设定完成调用绘制
        drawDanmu(d);
        recycleDanmu(d);
    }

    /**
     * Fetches third-party danmu for one path URL by appending it to the configured base URL; e.g.
     * base "B" and path "p" request "Bp". A failure or an empty result chains to the next path
     * URL. Each attempt, retry or not, counts the latch down once.
     */
    private void requestOnlineDanmu(String url) {
        if (!url.equals(currentUrl)) {
            currentUrl = url;
        }

        Log.d("DanmuPresenter", "请求三方弹幕--- url=" + url);
        if (netConfig != null && !TextUtils.isEmpty(netConfig.getUrl())) {
            String urlPath = netConfig.getUrl() + url;
            Log.d("DanmuPresenter", "请求三方弹幕--- url+videoPath url=" + urlPath);
            HashMap<String, String> headerMap = cacheControlHeaders(netConfig.getCacheTime());
            HashMap<String, String> paramMap = new HashMap<>();
            // Timeout in seconds from config. It stays 10 when the value is absent or not an
            // integer.
            int timeout = 10;
            try {
                if (!TextUtils.isEmpty(netConfig.getTimeout())) {
                    timeout = Integer.parseInt(netConfig.getTimeout());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("DanmuPresenter", "请求三方弹幕--- 超时时间秒=" + timeout);
            DanmakuManager.getByIndex(timeout).fetchUrl(urlPath, headerMap, paramMap).compose(RxSchedulers.applyStringSchedulers()).subscribe(new DanmuObserver<String>() {
                @Override
                public boolean onFailure(Throwable e) {
                    super.onFailure(e);
                    e.printStackTrace();
                    Log.d("DanmuPresenter", "返回三方弹幕 fail---" + e.getMessage());

                    // On failure the next path URL is tried until the last one. The count-down
                    // below still happens for this attempt, so the retry's own callback finds the
                    // latch already lowered.
                    if (!isLastUrl()) {
                        urlIndex++;
                        if (!destroyed) {
                            requestOnlineDanmu(videoInfo.videoPathList.get(urlIndex));
                        }
                    }
                    if (loadLatch != null) {
                        Log.d("DanmuPresenter", "返回三方弹幕 fail---");
                        loadLatch.countDown();
                    }
                    return true;
                }

                @Override
                public void onSuccess(String data) throws Throwable {
                    Log.d("DanmuPresenter", "返回三方弹幕---onSuccess=" + data);
                    boolean hasNoData = true;
                    if (!TextUtils.isEmpty(data)) {
                        JsonUtils jsonUtils = new JsonUtils();
                        OtherDanmuResp otherDanmuList = jsonUtils.fromJson(data, OtherDanmuResp.class);
                        // The response JSON is mapped to OtherDanmuResp and converted with
                        // netConfig into the same record type that local danmu use.
                        ArrayList<DanmakuRecord> dataList = otherDanmuList.formatData(netConfig);
                        Log.d("DanmuPresenter", "返回三方弹幕---=" + JsonUtils.getInstance().toJson(dataList));
                        if (dataList != null && !dataList.isEmpty()) {
                            hasNoData = false;
                            // Stored under the url argument. requestOnlineDanmu set currentUrl to
                            // this url, so processDanmu finds the list unless a later retry has
                            // moved currentUrl on.
                            cachedDanmu.put(url, dataList);
                        }
                    }

                    // An empty or unparsable-to-empty response is treated like a failure and moves
                    // on to the next path URL.
                    if (hasNoData && !isLastUrl()) {
                        urlIndex++;
                        if (!destroyed) {
                            requestOnlineDanmu(videoInfo.videoPathList.get(urlIndex));
                        }
                    }

                    if (loadLatch != null) {
                        Log.d("DanmuPresenter", "返回三方弹幕---");
                        loadLatch.countDown();
                    }
                }

                @Override
                public void onSubscribe(Subscription s) {
                    super.onSubscribe(s);
                    // Kept so destroy can cancel the request in flight; a retry overwrites it with
                    // its own subscription.
                    subscription = s;
                }
            });
        } else {
            //服务器没返回三方地址，直接回调
            if (loadLatch != null) {
                // Without this count-down, the awaitLoads thread would wait forever when no base
                // URL is configured.
                Log.d("DanmuPresenter", "没有网络配置，减少计数---");
                loadLatch.countDown();
            }
        }

    }

    /**
     * 应用弹幕配置
     */
    private void applyContextSettings() {
        if (danmakuContext == null) {
            return;
        }
        // Each setting is pushed to the context only when it changed. transparency and
        // lastShowArea start at -1, so the first call applies them.
        if (scrollSpeed != DanmuSettings.scrollDuration) {
            scrollSpeed = DanmuSettings.scrollDuration;
            danmakuContext.setScrollSpeedFactor(scrollSpeed);
        }
        if (transparency != DanmuSettings.alphaFactor) {
            transparency = DanmuSettings.alphaFactor;
            danmakuContext.setDanmakuTransparency(transparency);
        }

        boolean isLandscape = isLandscape();
        if (lastFontSize != DanmuSettings.fontSize || landscape != isLandscape) {
            lastFontSize = DanmuSettings.fontSize;
            landscape = isLandscape;
            // Portrait uses a size two steps smaller, never below 0; e.g. fontSize 5 scales text
            // by 1.5 in landscape and 1.3 in portrait. A change of orientation alone also
            // reapplies the scale.
            int portraitConstant = landscape ? lastFontSize : Math.max(lastFontSize - 2, 0);
            // 1f 是偏移量，0.1f 是比例
            danmakuContext.setScaleTextSize(portraitConstant * 0.1f + 1);
        }

        if (lastShowArea != DanmuSettings.showArea) {
            lastShowArea = DanmuSettings.showArea;

            HashMap<Integer, Integer> linesPer = new HashMap<>();
            // showArea is read as tenths. For example, 5 gives a ratio of 0.5, so 1 + 11 = 12
            // lines for type 1 and 10 + 15 = 25 danmaku on screen; 10 gives 23 lines and 40.
            float sizeRatio = lastShowArea / 10f;
            linesPer.put(1, (int) (1 + 22 * sizeRatio));
            danmakuContext.setMaximumLines(linesPer);

            int visibleLines = (int) (10 + 30 * sizeRatio);
            danmakuContext.setMaximumVisibleSizeInScreen(visibleLines);
        }
    }

    // 实现DanmakuController接口的方法

    @Override
    public void addMessage(CharSequence text, int time, String color) {
        // Posts a user message to the server; nothing is sent without a movieKey or when movieId
        // is -1. On a 200 reply the message is also shown locally at once, with the style's layer
        // and the given color.
        if (TextUtils.isEmpty(videoInfo.movieKey)) {
            return;
        }
        DanmakuStyle danmuAttrsMap = new DanmakuStyle(color);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("movieId", videoInfo.movieId);
        if (videoInfo.movieId == -1) {
            return;
        }
        paramMap.put("movieKey", videoInfo.movieKey);
        paramMap.put("danmuContent", text);//弹幕文本内容
        // time is the value the server stores; the local echo is stamped from lastPosition
        // instead.
        paramMap.put("danmuTime", time);
        paramMap.put("danmuAttrs", danmuAttrsMap.toJson());
        paramMap.put("movieEpisode", videoInfo.movieEpisode);
        paramMap.put("movieName", videoInfo.movieName);
        Log.d("DanmuPresenter", "movieEpisode=" + videoInfo.movieEpisode);
        Log.d("DanmuPresenter", "movieName=" + videoInfo.movieName);
        Log.d("DanmuPresenter", "danmuContent=" + text);
        DanmakuManager.getCurrent().sendDanmu(UrlUtils.buildQuery(paramMap)).compose(RxSchedulers.IO_MAIN).subscribe(new DanmuObserver<ApiResponse<String>>() {
            @Override
            public boolean onFailure(Throwable e) {
                ToastUtil.show("发送失败，请稍后重试！");
                return super.onFailure(e);
            }

            @Override
            public void onSuccess(ApiResponse<String> data) throws Throwable {
                if (data.getCode() == 200) {
                    ToastUtil.show("发送成功！");
                    addTextDanmu(text, danmuAttrsMap.layer, Color.parseColor(color));
                } else {
                    ToastUtil.show(data.getMsg());
                }
            }
        });
    }

    @Override
    public void addChatMessage(CharSequence text, int color) {
        // Shown locally only and never sent. The layer is a random value from 1 to 10, since
        // nextInt(10) yields 0 to 9.
        addTextDanmu(text, new Random().nextInt(10) + 1, color);
    }


    @Override
    public void destroy() {
        // A second call returns here because player is already null.
        if (player == null) {
            return;
        }
        // 释放资源
        destroyed = true;
        // Together with destroyed, cancelling the latest third-party request keeps the retry chain
        // from starting new fetches after release.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        player.release();
        player = null;
        if (danmuTimeline != null) {
            danmuTimeline.clear();
        }
        if (cachedDanmu != null) {
            cachedDanmu.clear();
        }
        // The pool is emptied too, so pooled items can be garbage collected.
        recycleQueue.clear();
        Log.d("DanmuPresenter", "destroy .... ");
        // 移除EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean getSwitch() {
        return enabled;
    }

    /**
     * Runs on the main thread when the danmu config changes, and restarts the path URL sequence at
     * the first entry. With no path URLs, the old currentUrl is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuConfigUpdateEvent(DanmuConfigUpdateEvent event) {
        ArrayList<String> localUrls = videoInfo.videoPathList;
        Log.d("DanmuPresenter", "更新三方弹幕配置 ----------" + JsonUtils.getInstance().toJson(localUrls));

        this.urlIndex = 0;

        if (localUrls == null || localUrls.isEmpty()) {
            return;
        }
        this.currentUrl = localUrls.get(0);

        if (netConfig != null && netConfig.getServerFetch()) {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            for (String localUrl : localUrls) {
                builder.append(localUrl);
                if (index < localUrls.size() - 1) {
                    builder.append(",");
                }
                index++;
            }
            // Joins the path URLs with commas. For example, ["a", "b"] becomes "a,b".
            this.exDanmuUrl = builder.toString();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekToEvent(SeekEndEvent event) {
        // Only flags the seek; update clears the screen on its next call.
        seekRequested = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedUpPressedEvent(SpeedChangedEvent event) {
        Log.d("DanmuPresenter", "onSpeedUpPressedEvent ... speed=" + event.speed);
        // Capped at 4, so 8 becomes 4. Rates below 1 pass through and slow the danmaku clock.
        danmakuRate = event.speed > 4f ? 4f : event.speed;
    }

    @Override
    public void pause() {
        // Pauses only a prepared, running view, so repeated calls do nothing.
        if (player != null && player.isPrepared() && !player.isPaused()) {
            Log.d("DanmuPresenter", "pause ...............");
            player.pause();
        }
    }

    @Override
    public void request(long startPosition) {
        // Loads danmu for a window starting at startPosition. lastPosition and danmuEnd are
        // updated even when the early return below skips fetching for a missing movie or a
        // disabled switch.
        Log.d("DanmuPresenter", "弹幕请求 -------------- movieId=" + videoInfo.movieId + " movieKey=" + videoInfo.movieKey);
        if (netConfig != null) {
            Log.d("DanmuPresenter", "弹幕请求 -------------- server mode=" + netConfig.getServerFetch());
        }
        lastPosition = startPosition;
        danmuEnd = startPosition + videoInfo.cacheDuration;
        // 根据当前位置请求弹幕数据
        if (TextUtils.isEmpty(videoInfo.movieKey) || videoInfo.movieId == -1 || !enabled) {
            return;
        }
        int count = 0;
        // Outside server-fetch mode, the client fetches the third-party path URL itself, and only
        // when nothing is cached for currentUrl. In server-fetch mode it does not: the local
        // request carries exDanmuUrl, and getSourceKey stores the result under currentUrl.
        if (netConfig != null && !netConfig.getServerFetch()) {
            if (hasVideoPaths()) {
                ArrayList<DanmakuRecord> otherDanmuList = cachedDanmu.get(currentUrl);
                if (otherDanmuList == null || otherDanmuList.isEmpty()) {
                    Log.d("DanmuPresenter", "在线请求三方弹幕-----------");
                    requestOnlineDanmu(currentUrl);
                    count++;
                } else {
                    Log.d("DanmuPresenter", "缓存获取三方弹幕-----------");
                }
            }
        }

        // The local list is fetched whenever its key has no records, e.g. after update removed it
        // on passing danmuEnd.
        ArrayList<DanmakuRecord> localDanmuList = cachedDanmu.get(getSourceKey());
        if (localDanmuList == null || localDanmuList.isEmpty()) {
            Log.d("DanmuPresenter", "在线请求本地弹幕-----------");
            count++;
            requestLocalDanmu(0);
        } else {
            Log.d("DanmuPresenter", "缓存获取本地弹幕-----------");
        }
        // count is the number of fetches started, 0 to 2, and sizes the latch so that processDanmu
        // waits for all of them.
        if (count > 0) {
            awaitLoads(count);
        } else {
            onCacheLoaded();
        }
    }


    @Override
    public void resume() {
        Log.d("DanmuPresenter", "resume ...............");
        // Shows the view again as well, since setSwitch(false) and stop hide it.
        if (player != null && player.isPrepared() && player.isPaused()) {
            player.resume();
            player.show();
        }
    }

    @Override
    public void setSwitch(boolean on) {
        // The flag is stored even without a player, so update and request honour it later. Turning
        // danmu on with an empty timeline refetches from lastPosition.
        this.enabled = on;

        if (player == null) {
            return;
        }

        if (!on) {
            player.pause();
            player.hide();
        } else {
            player.resume();
            player.show();
            // 重新开启时，如果当前没有弹幕，则重新请求
            if (danmuTimeline != null && danmuTimeline.isEmpty()) {
                // 根据当前位置请求弹幕
                request(lastPosition);
            }
        }
    }

    @Override
    public void stop() {
        Log.d("DanmuPresenter", "stop ...............");
        // Clears what is on screen and hides the view, but keeps danmuTimeline and cachedDanmu so
        // the next request can reuse the cache.
        if (player != null) {
            if (danmuTimeline != null) {
                Log.d("DanmuPresenter", "清空当前选集的弹幕集合");
            }
            player.clearDanmakusOnScreen();
            player.pause();
            player.hide();
        }
        // With lastPosition at 0, onDanmuLoaded skips its update call and the next own message is
        // stamped at time 0.
        lastPosition = 0;
    }

    @Override
    public void update(long currentDuration) {
        // Called with each playback position. When disabled, it keeps the view paused and empty.
        // Otherwise it resumes a paused view, handles a pending seek, refetches past danmuEnd,
        // applies changed settings and draws the items that are due.
        if (danmuTimeline == null || player == null || !enabled) {
            if (player != null && !enabled) {
                player.pause();
                player.clearDanmakusOnScreen();
            }
            return;
        }

        // 如果暂停则恢复
        if (player.isPaused()) {
            resume();
        }
        // 检查是否需要重新同步（例如seek操作）
        if (seekRequested) {
            // The seek is recorded even when the position has not moved yet, so the seek branch
            // runs on the first update that sees a new position.
            seekRequested = false;
            seeked = true;
            player.clearDanmakusOnScreen();
        }

        // 计算当前播放位置与上次位置的差值
        long timeDiff = currentDuration - lastPosition;

        // 位置未变化则不处理
        if (lastPosition == currentDuration) {
            return;
        }

        lastPosition = currentDuration;
        // Past the window loaded so far, the danmu are loaded again up to a window beyond here.
        if (currentDuration > danmuEnd) {
            // Only the local list is dropped, so the third-party list for currentUrl stays cached
            // and is not refetched. request moves danmuEnd past the new position.
            cachedDanmu.remove(getSourceKey());
            request(currentDuration);
        }

        // Called on every tick; applyContextSettings pushes only the values that changed since its
        // last call.
        applyContextSettings();

        if (!seeked) {
            // 遍历当前时间点到下一个时间点之间所有时间点的弹幕
            for (long time = 0; time < timeDiff; time++) {
                // Scans the millisecond keys passed since the last position, from currentDuration
                // down to the last position + 1. For example, going from 1000 to 1040 checks keys
                // 1040 to 1001. A backward move gives timeDiff ≤ 0, so nothing is drawn.
                long checkTime = currentDuration - time;
                List<DanmakuItem> danmuItems = danmuTimeline.get(checkTime);
                if (danmuItems == null || danmuItems.isEmpty()) {
                    continue;
                }
                // 播放所有在此时间点的弹幕
                int count = danmuItems.size();
                for (int i = 0; i < count; i++) {
                    DanmakuItem danmu = danmuItems.get(i);
                    // Draws a pooled copy so the timeline keeps its own item for later scans, e.g.
                    // after seeking back.
                    DanmakuItem ndanmu = obtainDanmu();
                    copyDanmu(danmu, ndanmu);

                    drawDanmu(ndanmu);
                }
            }
        } else {
            // After a seek only the exact millisecond bucket at the new position is drawn, so no
            // span of time is scanned; the ticks after it scan again.
            seeked = false;
            List<DanmakuItem> danmuItems = danmuTimeline.get(currentDuration);
            if (danmuItems == null || danmuItems.isEmpty()) {
                return;
            }

            // 播放所有在此时间点的弹幕
            int count = danmuItems.size();
            for (int i = 0; i < count; i++) {
                DanmakuItem danmu = danmuItems.get(i);
                DanmakuItem ndanmu = obtainDanmu();
                copyDanmu(danmu, ndanmu);

                drawDanmu(ndanmu);
            }
        }
    }
}
