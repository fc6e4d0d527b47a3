package com.galvivo.module.room.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;
import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.card.RoomIdCardImpl;
import com.galvivo.module.room.RoomClient;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.user.UserProvider;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.LoginNavigator;
import config.ServerConfig;
import replacement.RoomServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class RoomScreenTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private RoomServer roomServer;

    @Before
    public void signInAndStartRoomServer() throws Exception {
        roomServer = RoomServer.start(serverRule.server, 0);
        ServerConfig.socketUrl = roomServer.getUrl();
        LoginNavigator.startLogin(RuntimeEnvironment.getApplication(), "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
    }

    /** The room screens a test opened, closed after it so that none still hears the next test's room. */
    private final List<ActivityController<RoomDetailActvity>> rooms = new ArrayList<>();

    @After
    public void stopRoomServer() {
        rooms.forEach(room -> room.pause().stop().destroy());
        rooms.clear();
        roomServer.stop();
    }

    /** The room (of drama 103) entered from the loading page with the password, as the password screen does. */
    private RoomDetailActvity enter(long roomId, String password) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLoadingActivity.Launcher.start(from, 103, roomId, password);
        return load(from);
    }

    /** The room that the loading page started from this activity opens. */
    private RoomDetailActvity load(Activity from) throws Exception {
        RoomLoadingActivity loading = Robolectric.buildActivity(RoomLoadingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = shadowOf(loading).getNextStartedActivity()) != null);
        assertTrue(loading.isFinishing());
        rooms.add(Robolectric.buildActivity(RoomDetailActvity.class, started[0]).setup());
        return rooms.get(rooms.size() - 1).get();
    }

    private static String online(RoomDetailActvity room) {
        return ((TextView) room.findViewById(R.id.tv_online)).getText().toString();
    }

    @Test
    public void aGuestChatsFollowsTheMakersPlayerSeesNewcomersAndLeavesWhenTheRoomIsDissolved() throws Exception {
        try (RoomClient maker = new RoomClient(roomServer.getPort());
             RoomClient newcomer = new RoomClient(roomServer.getPort())) {
            maker.send("client_bind", Map.of("roomId", "2", "uid", "8", "userName", "阿晴"));
            assertEquals("200", maker.reply().getCode());

            RoomDetailActvity room = enter(2, "123456");
            AppDriver.waitFor(() -> online(room).equals("在线2/2人"));
            assertEquals("在线2/2人", online(room));
            // A guest's detail tab has the drama and its related dramas, but no episodes to pick.
            AppDriver.waitFor(() -> AppDriver.dramas(room.findViewById(R.id.room_host_layout)).contains("星河长明"));
            assertEquals(View.GONE, room.findViewById(R.id.movie_episode_card).getVisibility());
            assertTrue(AppDriver.texts(room).contains("欢迎来到阿晴的放映厅「夏日夜场」，一起看吧"));
            assertTrue(room.roomDetailLayout.getCurrentVideo().getPath().endsWith("/103/1.mp4"));
            assertTrue(maker.next("newcomer").getExtra().contains("\"uid\":\"7\""));

            // Chat both ways: the maker's line shows, the guest's line reaches the maker.
            maker.send("chat_room_message", Map.of("uid", "8", "roomId", "2", "username", "阿晴", "format", "0", "content", "开始啦"));
            AppDriver.waitFor(() -> AppDriver.texts(room).contains("开始啦"));
            assertTrue(AppDriver.texts(room).contains("开始啦"));
            room.findViewById(R.id.edit_container).performClick();
            android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((TextView) input.findViewById(R.id.et_room_input)).setText("来了");
            input.findViewById(R.id.tv_room_input_send).performClick();
            CIMProto.Message line = maker.next("chat_room_message");
            assertEquals("来了", line.getContent());
            AppDriver.waitFor(() -> AppDriver.texts(room).contains("来了"));
            assertTrue(AppDriver.texts(room).contains("来了"));

            // The maker pauses at 3 s: the guest's player (in seconds) goes there and pauses.
            maker.send("video_control", Map.of("uid", "8", "roomId", "2", "videoId", "103", "videoProgress", "3",
                    "pause", "1", "updateProgress", "1", "videoAdjustTime", "0"));
            AppDriver.waitFor(() -> room.roomDetailLayout.playerView.getPlayer().getCurrentPosition() == 3);
            assertEquals(3, room.roomDetailLayout.playerView.getPlayer().getCurrentPosition());
            assertFalse(room.roomDetailLayout.playerView.getPlayer().isPlaying());

            newcomer.send("client_bind", Map.of("roomId", "2", "uid", "9", "userName", "周周", "roomPwd", "123456"));
            assertEquals("200", newcomer.reply().getCode());
            newcomer.send("newcomer", Map.of("uid", "9", "roomId", "2", "userName", "周周", "onlineNumber", "1"));
            AppDriver.waitFor(() -> online(room).equals("在线3/3人"));
            assertEquals("在线3/3人", online(room));

            maker.send("dissolve", Map.of("uid", "8", "roomId", "2"));
            AppDriver.waitFor(room::isFinishing);
            assertTrue(room.isFinishing());
            assertEquals("房间已解散", ShadowToast.getTextOfLatestToast());
            assertNotNull(newcomer.next("dissolve"));
        }
    }

    @Test
    public void theMakerOpensTheRoomFromItsCardAndTheGuestHearsPlayPauseSeekAndTheDissolve() throws Exception {
        serverRule.loadConfig();
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        screen.findViewById(R.id.layout_tabs).findViewWithTag("f13").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment all = screen.getSupportFragmentManager().findFragmentByTag("f13").getChildFragmentManager().getFragments().get(0);
        AppDriver.waitFor(() -> AppDriver.texts(all.getView()).contains("\"一起追星河\"房间"));
        card(all.getView(), 1).performClick();
        RoomDetailActvity room = load(screen);
        // The room plays its drama at its episode (2).
        AppDriver.waitFor(() -> room.roomDetailLayout.getCurrentVideo() != null);
        assertEquals(serverRule.server.getBaseUrl() + "/static/video/101/2.mp4", room.roomDetailLayout.playerView.getCurrentPlayUrl());
        AppDriver.waitFor(() -> online(room).startsWith("在线1/"));
        // The maker's detail tab: the drama, its episodes (a tap plays one for the room) and related dramas.
        AppDriver.waitFor(() -> AppDriver.dramas(room.findViewById(R.id.room_host_layout)).contains("夏日速递"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.movie_episode_card).getVisibility());
        assertTrue(AppDriver.texts(room.findViewById(R.id.movie_info_card)).contains("星河长明"));
        assertTrue(AppDriver.texts(room).contains("小林，你的放映厅「一起追星河」已开启，等朋友们来一起看吧"));

        try (RoomClient guest = new RoomClient(roomServer.getPort())) {
            guest.send("client_bind", Map.of("roomId", "1", "uid", "8", "userName", "阿晴"));
            assertEquals("200", guest.reply().getCode());

            // The maker's play button, pressed twice once the player plays: each state goes out.
            AppDriver.waitFor(() -> room.roomDetailLayout.playerView.getPlayer().isPlaying());
            View play = room.roomDetailLayout.playerView.findViewById(R.id.btn_play);
            play.performClick();
            assertNotNull(guest.next("video_control", "\"pause\":\"1\""));
            assertFalse(room.roomDetailLayout.playerView.getPlayer().isPlaying());
            Thread.sleep(250); // the controller drops a second tap within 200 ms
            play.performClick();
            assertNotNull(guest.next("video_control", "\"pause\":\"0\""));
            assertTrue(room.roomDetailLayout.playerView.getPlayer().isPlaying());

            // A seek to the middle of the episode (1388 s) goes out in seconds.
            room.roomDetailLayout.playerView.getPlayerAdapter().onSeekScroll(null, 1, 0.5f);
            assertTrue(guest.next("video_control", "\"updateProgress\":\"1\"").getExtra().contains("\"videoProgress\":\"694\""));

            room.findViewById(R.id.tv_room_dissolve).performClick();
            assertNotNull(guest.next("dissolve"));
            assertTrue(room.isFinishing());
        }
    }

    private static View card(View root, long roomId) {
        if (root instanceof RoomIdCardImpl && ((RoomIdCardImpl) root).room.getId() == roomId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = card(((ViewGroup) root).getChildAt(i), roomId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewRoomGreetsItsMakerByTheAccountsName() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RoomLoadingActivity.Companion.start(from, "周末一起看", "", 102, null, "7", "123456");
        RoomDetailActvity room = load(from);
        AppDriver.waitFor(() -> AppDriver.texts(room).contains("小林，你的放映厅「周末一起看」已开启，等朋友们来一起看吧"));
        assertTrue(AppDriver.texts(room).contains("小林，你的放映厅「周末一起看」已开启，等朋友们来一起看吧"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRoomScreenCloses() throws Exception {
        RoomDetailActvity room = enter(2, "654321");
        AppDriver.waitFor(room::isFinishing);
        assertTrue(room.isFinishing());
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
    }
}
