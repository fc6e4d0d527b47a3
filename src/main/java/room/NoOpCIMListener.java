/*
 * Gives empty bodies for the CIMEventListener callbacks, so that subclasses such as the logging
 * listener in RoomSocketManager override only the events they care about.
 */
package room;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

public class NoOpCIMListener implements CIMEventListener {

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onConnectFinished(boolean b) {

    }

    @Override
    public void onConnectionClosed() {

    }

    @Override
    public void onMessageReceived(Message message) {

    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {

    }

    @Override
    public void onReplyReceived(ReplyBody replyBody) {

    }

    @Override
    public void onSendFinished(SentBody sentBody) {

    }

    /**
     * Returns 0 as the dispatch order value, which subclasses inherit unless they override it.
     */
    @Override
    public int getEventDispatchOrder() {
        return 0;
    }
}
