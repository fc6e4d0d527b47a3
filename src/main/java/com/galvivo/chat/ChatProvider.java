package com.galvivo.chat;

import android.content.Context;

import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.user.UserProvider;

import app.chat.ReceiverRegistry;
import app.config.ConfigManager;
import chat.ChatConfig;
import chat.ChatListener;
import chat.ChatRoomInfo;
import chat.ChatRoomView;

/**
 * 聊天室插件接口API导出: the live rooms' chat view, its server (config "app.config.chat") and the
 * signed-in user's token.
 */
public class ChatProvider implements IChatProvider {

    static final String CONFIG_KEY = "app.config.chat";

    @Override
    public void init(Context context) {

    }

    /** Read at each call, as the config arrives after the plugins are loaded. */
    @Override
    public ChatConfig getConfiguration() {
        return ConfigManager.getInstance().getObject(CONFIG_KEY, ChatConfig.class, new ChatConfig());
    }

    @Override
    public String getToken() {
        return UserProvider.getInstance().getUserToken();
    }

    @Override
    public ChatRoomView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public void configChatView(ChatRoomView chatView, ChatRoomInfo info) {
        chatView.setConfig(info);
    }

    @Override
    public void registerObserver(int roomId, ChatListener listener) {
        ReceiverRegistry.getInstance().add(roomId, listener);
    }
}
