package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Stand-in for DanmakuFlameMaster's stream source: the stream a danmaku file is read from.
 */
public class AndroidFileSource implements IDataSource<InputStream> {

    private final InputStream in;

    public AndroidFileSource(InputStream in) {
        this.in = in;
    }

    @Override
    public InputStream data() {
        return in;
    }

    @Override
    public void release() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
