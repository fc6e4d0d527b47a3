package app.proxy;

import android.content.Context;

import java.io.File;

/** Part of the caching proxy stand-in: the default directory of the kept videos. */
public class CacheDirs {

    public static File getCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
