package com.galvivo.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;
import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.user.UserProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.LoginNavigator;
import app.model3.MessageHolder;
import app.model3.Spare;
import bean.IntPair;
import bean.SentBodyHolder;
import config.ServerConfig;
import replacement.RoomServer;
import room.RoomSocketManager;
import session.AppSession;

@RunWith(RobolectricTestRunner.class)
public class RoomSocketTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private RoomServer roomServer;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void startRoomServer() throws Exception {
        roomServer = RoomServer.start(serverRule.server, 0);
        ServerConfig.socketUrl = roomServer.getUrl();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopRoomServer() {
        EventBus.getDefault().unregister(this);
        RoomSocketManager.getInstance().disconnect(RuntimeEnvironment.getApplication());
        roomServer.stop();
    }

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Test
    public void theAppAndAnotherMemberChatInOneRoomAndSeeTheOnlineCount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginNavigator.startLogin(app, "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        AppSession.getInstance().roomId = "1";
        RoomSocketManager.getInstance().connect(app);
        RoomSocketManager.getInstance().bindSocket(app);
        AppDriver.waitFor(() -> last(IntPair.class) != null);
        assertNotNull(last(Spare.class));
        assertEquals(1, last(IntPair.class).first);

        try (RoomClient guest = new RoomClient(roomServer.getPort())) {
            guest.send("client_bind", Map.of("roomId", "1", "uid", "8", "userName", "阿晴"));
            assertEquals("200", guest.reply().getCode());
            guest.send("newcomer", Map.of("uid", "8", "roomId", "1", "userName", "阿晴", "onlineNumber", "1"));
            AppDriver.waitFor(() -> last(IntPair.class).first == 2);
            assertEquals(2, last(IntPair.class).first);

            // The app's line reaches the guest, not the app itself, which sees its own echo.
            RoomSocketManager.getInstance().sendChatTextMessage(app, "大家好");
            CIMProto.Message line = guest.next("chat_room_message");
            assertEquals("大家好", line.getContent());
            assertTrue(line.getExtra().contains("\"uid\":\"7\""));
            AppDriver.waitFor(() -> last(SentBodyHolder.class) != null);
            assertEquals("大家好", last(SentBodyHolder.class).getBody().get("content"));

            guest.send("chat_room_message", Map.of("uid", "8", "roomId", "1", "username", "阿晴", "format", "0", "content", "你好"));
            AppDriver.waitFor(() -> "chat_room_message".equals(last(MessageHolder.class).message.getAction()));
            assertEquals("你好", last(MessageHolder.class).message.getContent());
            assertEquals(2, events.stream().filter(e -> e instanceof MessageHolder).count());
        }
        AppDriver.waitFor(() -> last(IntPair.class).first == 1);
        assertEquals(1, last(IntPair.class).first);
    }

    @SuppressWarnings("unchecked")
    private <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) {
                found = (T) event;
            }
        }
        return found;
    }
}
