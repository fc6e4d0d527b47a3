package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import app.loader.DataLoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

/**
 * Stand-in for DanmakuFlameMaster's loader factory: the Bilibili XML loader, which hands the
 * stream on to the parser as it is.
 */
public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";

    public static DataLoader create(String tag) {
        return TAG_BILI.equalsIgnoreCase(tag) ? new BiliDanmakuLoader() : null;
    }

    static class BiliDanmakuLoader implements DataLoader {

        private AndroidFileSource source;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException(new NullPointerException("no stream"));
            }
            source = new AndroidFileSource(in);
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}
