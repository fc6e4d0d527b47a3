package app.chat;

import com.galvivo.plugin.provider.IUserProvider;

import chat.ChatMessage;

import layout.JsonUtils;

import plugin.PluginManager;

import user.UserInfo;

public class MessageBuilder {
    private IUserProvider userProvider = (IUserProvider) PluginManager.getInstance().getPlugin(IUserProvider.class);
    /**
     * User info is parsed when the builder is created and again for each new packet, so a user who
     * signs in later is the one the packets carry.
     */
    private UserInfo userInfo = this.userProvider == null ? null : JsonUtils.getInstance().fromJson(this.userProvider.getUserInfoJson(), UserInfo.class);

    public void attachHeader(ChatMessage chatMessage) {
        chatMessage.setUserData(newPacket().getUserData());
    }

    public ChatMessage buildMessage(int roomId, String text) {
        ChatMessage newPacket = newPacket();
        newPacket.setCode(2);
        newPacket.setMsg(text);
        newPacket.setId(roomId);
        newPacket.setSendCount(1);
        newPacket.setType(0);
        return newPacket;
    }

    public ChatMessage buildRequest(int roomId, int code) {
        ChatMessage newPacket = newPacket();
        newPacket.setCode(code);
        newPacket.setSendCount(1);
        newPacket.setId(roomId);
        newPacket.setType(0);
        return newPacket;
    }

    /**
     * With no user provider, or no user logged in, the packet is a bare one without user data: a
     * guest in a room still sends its join and leave requests.
     */
    public ChatMessage newPacket() {
        if (this.userProvider == null || !this.userProvider.isLogin()) {
            return new ChatMessage();
        }
        this.userInfo = JsonUtils.getInstance().fromJson(this.userProvider.getUserInfoJson(), UserInfo.class);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setResponseStatus(1);
        chatMessage.setTime(System.currentTimeMillis());
        chatMessage.setSendCount(1);
        ChatMessage.UserData userData = new ChatMessage.UserData();
        userData.setLevel(this.userInfo.getProfile().getLevel());
        userData.setUserName(this.userInfo.getProfile().getName());
        userData.setUserId(this.userInfo.getProfile().getId());
        userData.setIcon(this.userInfo.getAvatar().getUrl());
        chatMessage.setUserData(userData);
        return chatMessage;
    }

    /**
     * True only when a user is logged in and the message carries that user's id.
     */
    public boolean isOwnMessage(ChatMessage chatMessage) {
        return (this.userProvider == null || !this.userProvider.isLogin() || chatMessage == null || chatMessage.getUserData() == null || chatMessage.getUserData().getUserId() != this.userInfo.getProfile().getId()) ? false : true;
    }

    /**
     * Overwrites the incoming send count: 1 marks the current user's own message and 0 anyone
     * else's. Messages without user data, and every message while no user's info is known, are left
     * as they are.
     */
    public void markOwnMessage(ChatMessage chatMessage) {
        int i;
        if (chatMessage.getUserData() == null || this.userInfo == null) {
            return;
        }
        if (chatMessage.getUserData().getUserId() == this.userInfo.getProfile().getId()) {
            i = 1;
        } else {
            i = 0;
        }
        chatMessage.setSendCount(i);
    }
}
