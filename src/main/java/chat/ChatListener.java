/*
 * Callbacks for chat events: connecting, a send succeeding or failing, incoming messages,
 * responses and errors, each carrying a ChatMessage or a MessageException.
 */
package chat;

import com.galvivo.plugin.chat.MessageException;

public interface ChatListener {

    void onConnected();

    void onSent(ChatMessage msg);

    void onSendFailed(ChatMessage msg, MessageException e);

    void onReceived(ChatMessage msg);

    void onReceive(ChatMessage msg);

    void onException(MessageException e);

    void onResponse(ChatMessage response);

}
