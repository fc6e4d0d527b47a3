package app.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.IllegalDataException;

import app.danmaku.DanmakuSource;

/**
 * Reads danmaku data from a stream and exposes the parsed result as a source.
 */
public interface DataLoader {
    void load(InputStream in) throws IllegalDataException;

    DanmakuSource<?> getDataSource();
}
