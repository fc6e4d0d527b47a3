/*
 * WebSocket client for one room. It forwards its lifecycle events and incoming text to the
 * ChatManager singleton, tagged with the room id it was built for.
 */
package app.chat;

import com.galvivo.plugin.chat.MessageException;

import java.net.URI;
import java.util.Map;

import log.DebugLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class ChatSocket extends WebSocketClient {
    private int roomId = -1;

    public ChatSocket(int roomId, URI uri, Map<String, String> headers) {
        super(uri, headers);
        this.roomId = roomId;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Any close, whether from the server or from a local close(), is reported to ChatManager as a
     * connection failure carrying the close reason.
     */
    @Override
    public void onClose(int i, String str, boolean z) {
        DebugLog.logWithTag("onClose", str);
        ChatManager.getInstance().onConnectFailed(this.roomId, new MessageException(str));
    }

    @Override
    public void onError(Exception exc) {
        exc.printStackTrace();
        ChatManager.getInstance().onConnectFailed(this.roomId, new MessageException(exc));
    }

    /**
     * Frames from every room go to one shared handler, which tells rooms apart by the id inside
     * each message.
     */
    @Override
    public void onMessage(String str) {
        ChatManager.getInstance().onMessageReceived(str);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        ChatManager.getInstance().onConnected(this.roomId);
    }

    @Override
    public void send(String str) {
        super.send(str);
        DebugLog.debug("send:" + str);
    }
}
