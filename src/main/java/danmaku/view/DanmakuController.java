package danmaku.view;

/**
 * Lifecycle, visibility switch and message entry points for a danmaku display.
 */
public interface DanmakuController {

    void request(long time);

    void update(long time);

    void addMessage(CharSequence text, int lineNum, String name);

    void addChatMessage(CharSequence text, int textSize);

    void pause();

    void resume();

    boolean getSwitch();

    void setSwitch(boolean b);

    void destroy();

    void stop();

}
