package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.SpecialDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Stand-in for DanmakuFlameMaster's danmaku factory: makes danmaku of a type with how long they
 * stay (scrolling ones 3.8 s times the scroll speed factor, fixed ones 3.8 s) and fills in the
 * movement of positioned ones.
 */
public class DanmakuFactory {

    public static final long COMMON_DANMAKU_DURATION = 3800;

    private final DanmakuContext context;
    private final Duration scrollDuration = new Duration(COMMON_DANMAKU_DURATION);
    private final Duration fixedDuration = new Duration(COMMON_DANMAKU_DURATION);

    public DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public void updateDurationFactor(float factor) {
        scrollDuration.setFactor(factor);
    }

    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, context);
    }

    /** A danmaku of the type, or null for a type there is none of. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        BaseDanmaku item;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                item = new BaseDanmaku(type);
                item.duration = scrollDuration;
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
            case BaseDanmaku.TYPE_FIX_TOP:
                item = new BaseDanmaku(type);
                item.duration = fixedDuration;
                break;
            case BaseDanmaku.TYPE_SPECIAL:
                item = new SpecialDanmaku();
                break;
            default:
                return null;
        }
        return item;
    }

    public void fillItem(BaseDanmaku item, float beginX, float beginY, float endX, float endY,
                         long translationDuration, long translationStartDelay, float scaleX, float scaleY) {
        if (item instanceof SpecialDanmaku) {
            SpecialDanmaku special = (SpecialDanmaku) item;
            special.beginX = beginX * scaleX;
            special.beginY = beginY * scaleY;
            special.endX = endX * scaleX;
            special.endY = endY * scaleY;
            special.translationDuration = translationDuration;
            special.translationStartDelay = translationStartDelay;
        }
    }

    public void fillTiming(BaseDanmaku item, int beginAlpha, int endAlpha, long duration) {
        if (item instanceof SpecialDanmaku) {
            SpecialDanmaku special = (SpecialDanmaku) item;
            special.beginAlpha = beginAlpha;
            special.endAlpha = endAlpha;
            special.alphaDuration = duration;
        }
    }

    public static void setLinePath(BaseDanmaku item, float[][] points, float scaleX, float scaleY) {
        if (item instanceof SpecialDanmaku) {
            float[][] path = new float[points.length][2];
            for (int i = 0; i < points.length; i++) {
                path[i][0] = points[i][0] * scaleX;
                path[i][1] = points[i][1] * scaleY;
            }
            ((SpecialDanmaku) item).linePath = path;
        }
    }
}
