/*
 * An EventBus payload that carries one chat text. DanmakuPresenter's main-thread subscriber turns
 * it into a scrolling danmaku.
 */
package danmaku.presenter;

public class ChatMessageEvent {

    private CharSequence text;

    public ChatMessageEvent(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

}
