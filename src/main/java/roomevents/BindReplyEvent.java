package roomevents;

import com.farsunset.cim.sdk.android.model.ReplyBody;

/**
 * The room socket server's answer to this client's bind: code "200" when the client is in the
 * room, else the reason in its message.
 */
public class BindReplyEvent {

    public final ReplyBody reply;

    public BindReplyEvent(ReplyBody reply) {
        this.reply = reply;
    }
}
