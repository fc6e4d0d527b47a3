/*
 * Runs one chat WebSocket per room id and matches outgoing requests to their replies. enterRoom
 * and exitRoom open and close sockets on the background executor. sendPacket stamps each request
 * with a call id from a shared counter and parks its callback in a table under that id. Incoming
 * frames reach onMessageReceived through ChatSocket, and dispatchResponse takes the matching
 * callback out of the table. A handler tick every heartbeatDelay fails any callback that has
 * waited longer than timeoutMillis, and room events are fanned out to listeners through
 * ReceiverRegistry.
 */
package app.chat;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.core.MessageHandler;

import chat.ChatListener;
import chat.ChatMessage;

import executor.BackgroundExecutor;

import layout.JsonUtils;

import log.DebugLog;

import plugin.PluginManager;

public class ChatManager implements MessageHandler.Callback {
    /**
     * Shared by all instances and changed only under the ChatManager class lock. It is incremented
     * before use, so the first call id issued is 1001.
     */
    private static int requestSequence = 1000;
    private static ChatManager instance;
    /**
     * The only message code handleMessage acts on. Each tick re-arms itself and runs
     * checkTimeouts.
     */
    private static final int CHECK_REQUEST = 1;
    /**
     * Looked up once, at construction. When it is null, buildUri returns null, buildHeaders
     * returns an empty map and sendWelcome does nothing.
     */
    private final IChatProvider chatProvider = (IChatProvider) PluginManager.getInstance().getPlugin(IChatProvider.class);
    /**
     * Maps a room id to its socket. A room has at most one socket, since enterRoom closes and
     * replaces any existing one.
     */
    private Map<Integer, ChatSocket> sockets = new HashMap();
    /**
     * Period in milliseconds between timeout sweeps.
     */
    private int heartbeatDelay = 2000;
    /**
     * A pending call older than this many milliseconds is failed at the next sweep. With both
     * values at 2000, a call created 100 ms after a tick is 1900 ms old at the next tick and so
     * survives; it fails at the following tick, at about 3900 ms.
     */
    private int timeoutMillis = 2000;
    private final MessageBuilder packetFactory = new MessageBuilder();
    /**
     * Pending calls keyed by call id, always accessed under the class lock. An entry leaves either
     * through dispatchResponse or through checkTimeouts, never both, because each removes it under
     * the lock before calling back.
     */
    private SparseArray<ResponseCallback> callbacks = new SparseArray<>();
    /**
     * Delivers CHECK_REQUEST back to handleMessage on this object.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Callback for one request. createdAt is fixed when the callback is constructed, so the
     * timeout clock starts then rather than when the packet is written.
     */
    public abstract class ResponseCallback {
        public long createdAt = System.currentTimeMillis();

        abstract void onSuccess(ChatMessage chatMessage);

        /**
         * The default only prints the trace; subclasses override it to react to timeouts.
         */
        void onError(MessageException messageException) {
            messageException.printStackTrace();
        }
    }

    public ChatManager() {
        // Starts the periodic sweep. handleMessage re-arms it on every tick, so it runs for the
        // life of the manager.
        this.handler.sendEmptyMessageDelayed(CHECK_REQUEST, this.heartbeatDelay);
    }

    /**
     * Increments the counter and stores the callback in a single locked step, so concurrent
     * senders never share an id or overwrite each other's entry.
     */
    private int nextRequestId(ResponseCallback responseCallback) {
        synchronized (ChatManager.class) {
            requestSequence++;
            this.callbacks.put(requestSequence, responseCallback);
            return requestSequence;
        }
    }

    /**
     * Works in two phases. It first collects expired ids under the lock, then removes and fails
     * each one in its own locked step, so onError runs without the lock held. A reply that lands
     * between the phases removes the entry first, and the null check below skips it.
     */
    private void checkTimeouts() {
        HashSet hashSet = new HashSet();
        synchronized (ChatManager.class) {
            if (this.callbacks == null || this.callbacks.size() == 0) {
                return;
            }
            for (int i = 0; i < this.callbacks.size(); i++) {
                int keyAt = this.callbacks.keyAt(i);
                // Example: createdAt 10000 and now 12500 gives an age of 2500, which exceeds 2000,
                // so the call expires.
                if (System.currentTimeMillis() - this.callbacks.get(keyAt).createdAt > this.timeoutMillis) {
                    hashSet.add(Integer.valueOf(keyAt));
                }
            }
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            ResponseCallback responseCallback;
            synchronized (ChatManager.class) {
                responseCallback = this.callbacks.get(num.intValue());
                this.callbacks.remove(num.intValue());
            }
            if (responseCallback == null) {
                continue;
            }
            responseCallback.onError(new MessageException("调用超时"));
        }
        hashSet.clear();
    }

    /**
     * Reads the socket URL from the provider configuration each time a room is entered.
     */
    private URI buildUri() throws URISyntaxException {
        if (this.chatProvider != null) {
            return URI.create(this.chatProvider.getConfiguration().getSocketUrl());
        }
        return null;
    }

    /**
     * The provider token travels as the "token" handshake header. With no provider, the handshake
     * carries no extra headers.
     */
    private Map<String, String> buildHeaders() {
        HashMap hashMap = new HashMap();
        if (this.chatProvider != null) {
            hashMap.put("token", this.chatProvider.getToken());
        }
        return hashMap;
    }

    /**
     * Lazy singleton built with double-checked locking on the class. The first call also starts
     * the timeout sweep through the constructor, and every ChatSocket reaches the manager here.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by JoinCallback when the join reply reports code 200. The reply's id picks the room
     * whose listeners are told.
     */
    final void onJoined(ChatMessage chatMessage) {
        ReceiverRegistry.getInstance().notifyJoined(chatMessage.getId(), chatMessage);
    }

    final void onJoinFailed(ChatMessage chatMessage, MessageException messageException) {
        // A join that timed out has no answer, so no room to tell.
        if (chatMessage == null) {
            messageException.printStackTrace();
            return;
        }
        ReceiverRegistry.getInstance().notifyFailure(chatMessage.getId(), chatMessage, messageException);
    }

    /**
     * Shows the configured top message locally. It builds a type 4 message and hands it to the
     * room's listeners as a response, without writing anything to the socket. Null or empty text
     * shows nothing.
     */
    private void sendWelcome(int roomId) {
        if (this.chatProvider == null) {
            return;
        }
        String welcome = this.chatProvider.getConfiguration().getTopMsg();
        if (TextUtils.isEmpty(welcome)) {
            return;
        }
        ChatMessage buildMessage = this.packetFactory.buildMessage(roomId, welcome);
        buildMessage.setType(4);
        ReceiverRegistry.getInstance().notifyResponse(buildMessage.getId(), buildMessage);
    }

    /**
     * Runs on the background executor. A room with no socket is ignored. Otherwise a leave request
     * (code 1) is sent, and the socket is then removed, closed and its listeners unregistered at
     * once, without waiting for the reply. The callback closes the socket again when the reply or
     * the timeout arrives.
     */
    public void exitRoom(final int roomId) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ChatSocket chatSocket = ChatManager.this.sockets.get(Integer.valueOf(roomId));
                if (chatSocket == null) {
                    return;
                }
                ChatMessage buildRequest = ChatManager.this.packetFactory.buildRequest(roomId, 1);
                ChatManager.this.sendPacket(buildRequest, new ResponseCallback() {
                    @Override
                    public void onError(MessageException messageException) {
                        chatSocket.close();
                    }

                    @Override
                    void onSuccess(ChatMessage chatMessage) {
                        chatSocket.close();
                    }
                });
                ChatManager.this.sockets.remove(Integer.valueOf(roomId));
                chatSocket.close();
                ReceiverRegistry.getInstance().remove(roomId);
                DebugLog.debug("exitRoom=" + roomId + " socket cache size=" + ChatManager.this.sockets.size());
            }
        });
    }

    /**
     * Runs on the background executor and returns at once. Any socket already held for the room is
     * closed and replaced, so entering a room again reconnects it.
     */
    public void enterRoom(final int roomId, final ChatListener chatListener) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ChatManager.this.sockets.get(Integer.valueOf(roomId)) != null) {
                        try {
                            if (ChatManager.this.sockets.get(Integer.valueOf(roomId)).isOpen()) {
                                ChatManager.this.sockets.get(Integer.valueOf(roomId)).close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ChatManager.this.sockets.remove(Integer.valueOf(roomId));
                    }
                    // Any failure to build the URI or the socket ends in the catch below.
                    ChatManager.this.sockets.put(Integer.valueOf(roomId), new ChatSocket(roomId, ChatManager.this.buildUri(), ChatManager.this.buildHeaders()));
                    // connectBlocking waits for the handshake. The listener is registered before
                    // sendWelcome so it receives the welcome, and the join request (code 0) is
                    // answered through a new JoinCallback.
                    if (ChatManager.this.sockets.get(Integer.valueOf(roomId)).connectBlocking()) {
                        ChatManager.this.onConnected(roomId);
                        ReceiverRegistry.getInstance().add(roomId, chatListener);
                        ChatManager.this.sendWelcome(roomId);
                        ChatManager.this.sendPacket(ChatManager.this.packetFactory.buildRequest(roomId, 0), new JoinCallback(ChatManager.this));
                        return;
                    }
                    // connectBlocking returned false. The listeners get a connection error, but
                    // the unopened socket stays in the table until the next enterRoom or exitRoom
                    // for this room.
                    ChatManager.this.onConnectFailed(roomId, new MessageException("连接出错"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // The socket is removed and the error reported only when the socket is missing
                    // or not open. An exception thrown after a successful connect, for example by
                    // a listener, leaves the open socket in place and reports nothing.
                    ChatSocket failedSocket = ChatManager.this.sockets.get(Integer.valueOf(roomId));
                    if (failedSocket == null || !failedSocket.isOpen()) {
                        ChatManager.this.sockets.remove(Integer.valueOf(roomId));
                        if (failedSocket != null) {
                            failedSocket.close();
                        }
                        ChatManager.this.onConnectFailed(roomId, new MessageException("连接出错"));
                    }
                }
            }
        });
    }

    /**
     * ChatSocket also calls this on close and on socket error, so listeners receive onException
     * for every kind of disconnect.
     */
    public void onConnectFailed(int roomId, MessageException messageException) {
        ReceiverRegistry.getInstance().notifyError(roomId, messageException);
    }

    /**
     * Entry point for text frames from every room's socket. Parse failures are printed and
     * dropped. A type 1 message from the current user, and any type other than 0, 1 or 2, reaches
     * no listener.
     */
    public void onMessageReceived(String str) {
        DebugLog.debug("notifyMessageReceived:" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            ChatMessage chatMessage = JsonUtils.getInstance().fromJson(str, ChatMessage.class);
            // Rewrites the send count to 1 or 0 for own or others' messages before any listener
            // sees it.
            this.packetFactory.markOwnMessage(chatMessage);
            // Type 1 from others goes to notifyResponse and type 0 to notifySent. Only the current
            // user's own type 2 messages are treated as responses.
            if (chatMessage.getType() == 1 && !this.packetFactory.isOwnMessage(chatMessage)) {
                ReceiverRegistry.getInstance().notifyResponse(chatMessage.getId(), chatMessage);
            }
            if (chatMessage.getType() == 0) {
                ReceiverRegistry.getInstance().notifySent(chatMessage.getId(), chatMessage);
            }
            if (chatMessage.getType() != 2 || !this.packetFactory.isOwnMessage(chatMessage)) {
                return;
            }
            // Matches the reply to its pending call by call id.
            dispatchResponse(chatMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onConnected(int roomId) {
        ReceiverRegistry.getInstance().notifyConnected(roomId);
    }

    /**
     * An answered call leaves the pending calls, so it can no longer time out.
     */
    public void dispatchResponse(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        ResponseCallback responseCallback;
        synchronized (ChatManager.class) {
            // A reply whose call id is unknown, because it already timed out or was never
            // registered here, is ignored.
            responseCallback = this.callbacks.get(chatMessage.getCallId());
            if (responseCallback == null) {
                return;
            }
            this.callbacks.remove(chatMessage.getCallId());
        }
        // Runs on the thread that delivered the frame, after the lock is released.
        responseCallback.onSuccess(chatMessage);
    }

    /**
     * Sends a request that expects a reply. The message id must already name the room, since it
     * selects the socket. User data is attached if absent, a fresh call id is registered and the
     * type is forced to 2. With no socket for the room nothing is sent, but the callback stays
     * registered and later receives a timeout error from the sweep.
     */
    public void sendPacket(ChatMessage chatMessage, ResponseCallback responseCallback) {
        if (chatMessage.getId() < 0) {
            throw new RuntimeException("data.getRId() must be set!");
        }
        if (chatMessage.getUserData() == null) {
            this.packetFactory.attachHeader(chatMessage);
        }
        // Registering before sending means a reply can never arrive ahead of its callback.
        chatMessage.setCallId(nextRequestId(responseCallback));
        chatMessage.setType(2);
        if (this.sockets.get(Integer.valueOf(chatMessage.getId())) != null) {
            this.sockets.get(Integer.valueOf(chatMessage.getId())).send(chatMessage.toString());
        }
    }

    /**
     * One-way send with no call id or callback. The message is marked type 1, code 2 and shown to
     * the room's listeners as received before it goes out. With no socket for the room it is
     * neither shown nor sent.
     */
    public void sendSilently(ChatMessage chatMessage) {
        if (chatMessage.getId() < 0) {
            throw new RuntimeException("data.getRId() must be set!");
        }
        if (chatMessage.getUserData() == null) {
            this.packetFactory.attachHeader(chatMessage);
        }
        if (this.sockets.get(Integer.valueOf(chatMessage.getId())) == null) {
            return;
        }
        chatMessage.setType(1);
        chatMessage.setCode(2);
        ReceiverRegistry.getInstance().notifyReceived(chatMessage.getId(), chatMessage);
        this.sockets.get(Integer.valueOf(chatMessage.getId())).send(chatMessage.toString());
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != CHECK_REQUEST) {
            return;
        }
        this.handler.sendEmptyMessageDelayed(CHECK_REQUEST, this.heartbeatDelay);
        checkTimeouts();
    }
}
