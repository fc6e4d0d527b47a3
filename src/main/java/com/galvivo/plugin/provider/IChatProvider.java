package com.galvivo.plugin.provider;

import android.content.Context;

import chat.ChatConfig;
import chat.ChatListener;
import chat.ChatRoomInfo;
import chat.ChatRoomView;
import plugin.Plugin;

/**
 * The chat plugin: the live rooms' chat view, the chat server's configuration and the token the
 * socket signs in with.
 */
public interface IChatProvider extends Plugin {

    ChatConfig getConfiguration();

    String getToken();

    /** A chat room view; its getChatView() is the View to show. */
    ChatRoomView createChatView(Context context);

    void configChatView(ChatRoomView chatView, ChatRoomInfo info);

    /** Adds a listener to the room's chat events. */
    void registerObserver(int roomId, ChatListener listener);
}
