package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for ijkplayer's player interface (not served by any registry), with the one member the
 * app's cache manager calls: the source the player is to open.
 */
public interface IMediaPlayer {

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;
}
