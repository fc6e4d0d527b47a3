/*
 * Reads input from a stream, rejecting it with IllegalDataException, and exposes the parsed result
 * as an IDataSource.
 */
package app.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.IllegalDataException;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface DataLoader {
    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
