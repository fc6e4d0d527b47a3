package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's positioned (type 7) danmaku: where it moves, how it fades and
 * the path it follows.
 */
public class SpecialDanmaku extends BaseDanmaku {

    public boolean isFixedSize;
    public float beginX, beginY, endX, endY;
    public long translationDuration, translationStartDelay;
    public int beginAlpha, endAlpha;
    public long alphaDuration;
    public float[][] linePath;

    public SpecialDanmaku() {
        super(TYPE_SPECIAL);
    }
}
