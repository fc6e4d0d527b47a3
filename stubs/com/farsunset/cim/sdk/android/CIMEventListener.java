package com.farsunset.cim.sdk.android;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

/**
 * Stand-in for the CIM push SDK's event callback (the SDK is not served). Events come on the main
 * thread; listeners with a higher dispatch order hear them first.
 */
public interface CIMEventListener {

    void onMessageReceived(Message message);

    void onReplyReceived(ReplyBody replyBody);

    void onSendFinished(SentBody sentBody);

    void onNetworkChanged(NetworkInfo networkInfo);

    void onConnectFinished(boolean hasAutoBind);

    void onConnectionClosed();

    void onConnectFailed();

    int getEventDispatchOrder();
}
