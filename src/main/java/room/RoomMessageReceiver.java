package room;

import com.farsunset.cim.sdk.android.CIMEventBroadcastReceiver;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.model3.MessageHolder;
import app.model3.Spare;
import bean.BoolHolder;
import bean.IntPair;
import layout.JsonParser;
import session.AppSession;

/**
 * The app's receiver of the room socket's events (declared in the manifest). It hands them on over
 * EventBus to the room screen: every message as a sticky MessageHolder; the bind of this client
 * as Spare (bound: owner or guest controls), BoolHolder (true for a guest: the hello line) and
 * IntPair (users in the room now, members); a newcomer or an exit as IntPair.
 */
public class RoomMessageReceiver extends CIMEventBroadcastReceiver {

    @Override
    public void onMessageReceived(Message message) {
        EventBus.getDefault().postSticky(new MessageHolder(message));
        if ("newcomer".equals(message.getAction()) || "user_exit".equals(message.getAction())) {
            EventBus.getDefault().post(counts(JsonParser.parseObject(message.getExtra())));
        }
    }

    @Override
    public void onReplyReceived(ReplyBody reply) {
        if ("client_bind".equals(reply.getKey()) && "200".equals(reply.getCode())) {
            EventBus.getDefault().post(new Spare());
            EventBus.getDefault().post(new BoolHolder(!AppSession.getInstance().isOwner()));
            EventBus.getDefault().post(counts(new JSONObject(reply.getData())));
        }
    }

    private static IntPair counts(JSONObject data) {
        return new IntPair(toInt(JsonParser.getString(data, "onlineNumber")), toInt(JsonParser.getString(data, "memberNumber")));
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
