package app.model3;

import com.farsunset.cim.sdk.android.model.ReplyBody;

/**
 * Wraps one reply body in a public, reassignable field.
 */
public class ReplyWrapper {
    public ReplyBody reply;
    public ReplyWrapper(ReplyBody r) { reply = r; }
}
