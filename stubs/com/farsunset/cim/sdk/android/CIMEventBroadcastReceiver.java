package com.farsunset.cim.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

/**
 * Stand-in for the CIM push SDK's event receiver: the app subclasses it and declares it in its
 * manifest for the com.farsunset.cim actions. Each event goes first to the subclass, then to the
 * CIMListenerManager listeners.
 */
public abstract class CIMEventBroadcastReceiver extends BroadcastReceiver implements CIMEventListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object data = intent.getSerializableExtra(CIMPushManager.EXTRA);
        switch (String.valueOf(intent.getAction())) {
            case CIMPushManager.ACTION_MESSAGE_RECEIVED:
                onMessageReceived((Message) data);
                CIMListenerManager.notifyOnMessageReceived((Message) data);
                break;
            case CIMPushManager.ACTION_REPLY_RECEIVED:
                onReplyReceived((ReplyBody) data);
                CIMListenerManager.notifyOnReplyReceived((ReplyBody) data);
                break;
            case CIMPushManager.ACTION_SEND_FINISHED:
                onSendFinished((SentBody) data);
                CIMListenerManager.notifyOnSendFinished((SentBody) data);
                break;
            case CIMPushManager.ACTION_CONNECT_FINISHED:
                onConnectFinished((Boolean) data);
                CIMListenerManager.notifyOnConnectFinished((Boolean) data);
                break;
            case CIMPushManager.ACTION_CONNECT_FAILED:
                onConnectFailed();
                CIMListenerManager.notifyOnConnectFailed();
                break;
            case CIMPushManager.ACTION_CONNECTION_CLOSED:
                onConnectionClosed();
                CIMListenerManager.notifyOnConnectionClosed();
                break;
            default:
        }
    }

    @Override
    public void onMessageReceived(Message message) {
    }

    @Override
    public void onReplyReceived(ReplyBody replyBody) {
    }

    @Override
    public void onSendFinished(SentBody sentBody) {
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
    }

    @Override
    public void onConnectFinished(boolean hasAutoBind) {
    }

    @Override
    public void onConnectionClosed() {
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public int getEventDispatchOrder() {
        return 0;
    }
}
