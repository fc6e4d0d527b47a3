package app.model3;

import com.galvivo.request.net.data.UnreadMsgInfo;

/**
 * Holds one unread-message info object, set once and exposed through a getter.
 */
public class UnreadInfoHolder {
    private UnreadMsgInfo info;
    public UnreadInfoHolder(UnreadMsgInfo i) { info = i; }
    public UnreadMsgInfo getInfo() { return info; }
}
