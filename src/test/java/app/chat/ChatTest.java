package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.ChatMember;
import com.galvivo.ServerRule;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.user.UserProvider;
import com.google.gson.JsonObject;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import app.core.LoginNavigator;
import chat.ChatMessage;
import chat.ChatRoomInfo;
import chat.ChatRoomView;
import plugin.PluginManager;
import replacement.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private ChatServer chat;
    private Activity activity;

    @Before
    public void signInWithTheChatServerRunning() throws Exception {
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IChatProvider.class) != null);
        // A new app process: the chat manager of earlier tests in this JVM went with their looper's heartbeat.
        Field instance = ChatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        chat = ChatServer.start(0);
        serverRule.server.setChatServer(chat);
        serverRule.loadConfig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginNavigator.startLogin(activity, "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
    }

    @After
    public void stopChatServer() throws Exception {
        chat.stop(1000);
    }

    /** The chat view of a room from the chat plugin, shown and joined, as the live screen does. */
    private ChatRoomView joinRoom(int roomId) throws Exception {
        IChatProvider provider = (IChatProvider) PluginManager.getInstance().getPlugin(IChatProvider.class);
        ChatRoomView view = provider.createChatView(activity);
        activity.setContentView(view.getChatView());
        ChatRoomInfo info = new ChatRoomInfo();
        info.setName("星河连播");
        info.setDescription("一起看星河长明");
        info.setStatus(1);
        provider.configChatView(view, info);
        view.showStatus(roomId);
        AppDriver.waitFor(() -> onlineCount().equals("在线：1"));
        return view;
    }

    private String onlineCount() {
        return ((TextView) activity.findViewById(R.id.tv_online_count)).getText().toString();
    }

    private List<String> texts() {
        return AppDriver.texts(activity);
    }

    @Test
    public void leavingARoomThatWasNotEnteredLeavesTheJoinedRoomAsItIs() throws Exception {
        joinRoom(203);
        ChatManager.getInstance().exitRoom(299);
        AppDriver.waitFor(() -> false); // past the leave request's time-out
        assertEquals("在线：1", onlineCount());
    }

    @Test
    public void aLineReachesTheOtherMemberOnceAndTheCountFollowsJoinAndLeave() throws Exception {
        ChatRoomView view = joinRoom(201);
        List<String> shown = texts();
        assertTrue(shown.contains("星河连播"));
        assertTrue(shown.contains("正在直播"));
        assertTrue(shown.contains("欢迎来到直播间，请文明发言"));

        ChatMember other = new ChatMember(chat.getUrl());
        other.join(201);
        AppDriver.waitFor(() -> onlineCount().equals("在线：2"));
        assertEquals("在线：2", onlineCount());
        AppDriver.waitFor(() -> texts().contains("阿晴进入了直播间"));
        assertTrue(texts().contains("阿晴进入了直播间"));

        other.say(201, "大家好");
        AppDriver.waitFor(() -> texts().contains("阿晴：大家好"));
        assertTrue(texts().contains("阿晴：大家好"));

        ChatManager.getInstance().sendSilently(new MessageBuilder().buildMessage(201, "晚上好"));
        AppDriver.waitFor(() -> other.lines("晚上好").size() == 1);
        JsonObject line = other.lines("晚上好").get(0);
        assertEquals("小林", line.getAsJsonObject("uData").get("uName").getAsString());
        AppDriver.waitFor(() -> false);
        assertEquals(1, Collections.frequency(texts(), "小林：晚上好"));

        // Leaving closes the app's socket: the server counts one member left.
        view.clearMessages();
        AppDriver.waitFor(() -> other.notices("{\"count\":1}") == 1);
        assertEquals(1, other.notices("{\"count\":1}"));
        other.close();
    }

    @Test
    public void aCallWithoutAnAnswerTimesOut() throws Exception {
        joinRoom(202);
        MessageException[] failure = new MessageException[1];
        ChatManager manager = ChatManager.getInstance();
        manager.sendPacket(new MessageBuilder().buildRequest(202, 7), manager.new ResponseCallback() {
            @Override
            void onSuccess(ChatMessage chatMessage) {
            }

            @Override
            void onError(MessageException messageException) {
                failure[0] = messageException;
            }
        });
        AppDriver.waitFor(() -> failure[0] != null);
        assertEquals("调用超时", failure[0].getMessage());
    }
}
