package app.model3;

import com.farsunset.cim.sdk.android.model.Message;

/**
 * Wraps one message object in a public, reassignable field.
 */
public class MessageHolder {
    public Message message;
    public MessageHolder(Message m) { message = m; }
}
