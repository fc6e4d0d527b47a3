package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for DanmakuFlameMaster's danmaku data source.
 */
public interface IDataSource<T> {

    T data();

    void release();
}
