/*
 * Lists the calls a danmaku display answers to: time request and update, adding text, pause and
 * resume, an on/off switch, stop and destroy. DanmakuPresenter implements it.
 */
package danmaku.view;

public interface DanmakuController {

    void request(long time);

    void update(long time);

    void addMessage(CharSequence text, int time, String color);

    void addChatMessage(CharSequence text, int textColor);

    void pause();

    void resume();

    boolean getSwitch();

    void setSwitch(boolean on);

    void destroy();

    void stop();

}
