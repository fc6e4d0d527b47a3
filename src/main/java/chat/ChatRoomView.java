/*
 * Contract for a chat room UI: clear messages, apply room info, show an int status and expose its
 * Android View.
 */
package chat;

import android.view.View;

public interface ChatRoomView {

    void clearMessages();

    void setConfig(ChatRoomInfo config);

    void showStatus(int status);

    View getChatView();

}
