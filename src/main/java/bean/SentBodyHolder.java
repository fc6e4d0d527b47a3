/*
 * Wraps a SentBody so that RoomSocketManager can post a chat message it has just sent on EventBus.
 */
package bean;

import com.farsunset.cim.sdk.android.model.SentBody;

public class SentBodyHolder {

    private SentBody body;

    public SentBodyHolder(SentBody body) {
        this.body = body;
    }

    public SentBody getBody() {
        return body;
    }
}
