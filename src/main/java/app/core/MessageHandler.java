package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message to its owner, held weakly so that a pending
 * message does not keep a closed screen alive.
 */
public class MessageHandler extends Handler {

    public interface Callback {
        void handleMessage(Message message);
    }

    public interface ChatListener {
        void handleMessage(Message message);
    }

    private final WeakReference<Callback> callback;
    private final WeakReference<ChatListener> listener;

    public MessageHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
        this.listener = new WeakReference<>(null);
    }

    public MessageHandler(ChatListener listener) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(null);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback owner = callback.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
        ChatListener chatListener = listener.get();
        if (chatListener != null) {
            chatListener.handleMessage(msg);
        }
    }
}
