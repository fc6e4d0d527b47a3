/*
 * Receives chat events for a live room and shows messages through the plugin behind
 * IDanmuManagerProvider. onReceive, onSent and onResponse post each message to a MessageHandler,
 * whose handleMessage displays only type-1 messages. The other callbacks only log.
 */
package com.galvivo.module.live;

import android.os.Message;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import chat.ChatListener;
import chat.ChatMessage;

import plugin.PluginManager;

import app.core.MessageHandler;

import log.DebugLog;

public class LiveChatListener implements ChatListener, MessageHandler.Callback {
    /**
     * Posts are delivered back to this object's handleMessage.
     */
    private MessageHandler handler = new MessageHandler(this);
    private IDanmuManagerProvider danmuManager;

    public LiveChatListener() {
        // The plugin is looked up once, at construction, and reused for every message.
        danmuManager = (IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class);
    }

    private void dispatchMessage(ChatMessage chatMessage) {
        Message message = Message.obtain();
        // what 0 is the only case handleMessage acts on.
        message.what = 0;
        message.obj = chatMessage;
        handler.sendMessage(message);
        // The comment task is marked for every dispatched type-1 message with a send count of 1,
        // whichever callback delivered it.
        if (chatMessage.getSendCount() == 1 && chatMessage.getType() == 1) {
            TaskHelper.getInstance().finishTask(TaskHelper.TaskType.COMMENT_LIVE);
        }
    }

    @Override
    public void onSendFailed(ChatMessage chatMessage, MessageException error) {
        DebugLog.log("ActivityLive", "onJoinFailed");
    }

    @Override
    public void onConnected() {
        DebugLog.log("ActivityLive", "onConnectionSuccess");
    }

    @Override
    public void onReceive(ChatMessage chatMessage) {
        DebugLog.log("ActivityLive", "onMessageSent");
        dispatchMessage(chatMessage);
    }

    @Override
    public void onSent(ChatMessage chatMessage) {
        DebugLog.log("ActivityLive", "onMessageEvent");
        dispatchMessage(chatMessage);
    }

    @Override
    public void onReceived(ChatMessage chatMessage) {
        DebugLog.log("ActivityLive", "onJoinSuccess");
    }

    @Override
    public void onException(MessageException error) {
        DebugLog.log("ActivityLive", "onConnectionError");
    }

    @Override
    public void onResponse(ChatMessage chatMessage) {
        DebugLog.log("ActivityLive", "onMessageReceived");
        dispatchMessage(chatMessage);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ChatMessage chatMessage = (ChatMessage) msg.obj;
                // Messages of any type other than 1 are dropped without display.
                if (chatMessage.getType() == 1) {
                    String text = chatMessage.getMsg();
                    // Text over 20 characters is cut to its first 19, e.g. 25 characters become
                    // 19; exactly 20 stays whole.
                    if (text.length() > 20) {
                        text = text.substring(0, 19);
                    }
                    // A send count of 1 gets a red background, and any other count gets light
                    // grey.
                    int bgColor = chatMessage.getSendCount() == 1
                            ? 0xFFFF0000 : 0xFFDADADA;
                    danmuManager.sendInstant(text, bgColor);
                }
                break;
        }
    }
}
