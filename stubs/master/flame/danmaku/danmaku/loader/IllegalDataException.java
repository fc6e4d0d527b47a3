package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for DanmakuFlameMaster's error of a danmaku source that can't be read.
 */
public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
