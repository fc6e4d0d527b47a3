package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for DanmakuFlameMaster's painter of styled (spanned) danmaku text.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
