/*
 * Playback control for a danmu player: start at a position, pause, resume, stop, update, destroy.
 */
package danmu2;

public interface DanmuPlayer {

    void start(long playPosition);

    void resume();

    void stop();

    void pause();

    void destroy();

    void update(int start);
}
