/*
 * Handles the answer to a room join request, turning it into a joined or a join-failed
 * notification on the ChatManager it was created for.
 */
package app.chat;

import com.galvivo.plugin.chat.MessageException;

import chat.ChatMessage;

class JoinCallback extends ChatManager.ResponseCallback {
    final ChatManager manager;

    JoinCallback(ChatManager chatManager) {
        chatManager.super();
        this.manager = chatManager;
    }

    @Override
    public void onSuccess(ChatMessage chatMessage) {
        // Success needs a reply whose call data carries code 200; any other outcome counts as a
        // failed join.
        if (chatMessage == null || chatMessage.getCallData() == null || chatMessage.getCallData().getCode() != 200) {
            this.manager.onJoinFailed(chatMessage, new MessageException("加入失败"));
        } else {
            this.manager.onJoined(chatMessage);
        }
    }

    @Override
    public void onError(MessageException messageException) {
        this.manager.onJoinFailed(null, messageException);
    }
}
