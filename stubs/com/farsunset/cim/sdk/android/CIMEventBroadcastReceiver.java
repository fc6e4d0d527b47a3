package com.farsunset.cim.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

/**
 * Stand-in for the CIM push SDK's event receiver: the app subclasses it and declares it in its
 * manifest for the com.farsunset.cim actions. A message or reply goes first to the subclass, then
 * every event to the CIMListenerManager listeners.
 */
public abstract class CIMEventBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object data = intent.getSerializableExtra(CIMPushManager.EXTRA);
        switch (String.valueOf(intent.getAction())) {
            case CIMPushManager.ACTION_MESSAGE_RECEIVED:
                onMessageReceived((Message) data);
                CIMListenerManager.dispatch(listener -> listener.onMessageReceived((Message) data));
                break;
            case CIMPushManager.ACTION_REPLY_RECEIVED:
                onReplyReceived((ReplyBody) data);
                CIMListenerManager.dispatch(listener -> listener.onReplyReceived((ReplyBody) data));
                break;
            case CIMPushManager.ACTION_SEND_FINISHED:
                CIMListenerManager.dispatch(listener -> listener.onSendFinished((SentBody) data));
                break;
            case CIMPushManager.ACTION_CONNECT_FINISHED:
                CIMListenerManager.dispatch(listener -> listener.onConnectFinished((Boolean) data));
                break;
            case CIMPushManager.ACTION_CONNECT_FAILED:
                CIMListenerManager.dispatch(CIMEventListener::onConnectFailed);
                break;
            case CIMPushManager.ACTION_CONNECTION_CLOSED:
                CIMListenerManager.dispatch(CIMEventListener::onConnectionClosed);
                break;
            default:
        }
    }

    public abstract void onMessageReceived(Message message);

    public abstract void onReplyReceived(ReplyBody replyBody);
}
