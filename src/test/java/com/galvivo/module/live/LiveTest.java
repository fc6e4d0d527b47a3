package com.galvivo.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.AppDriver;
import com.galvivo.ChatMember;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.card.LiveCarouseImageCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiRequester;
import com.galvivo.user.UserProvider;
import com.galvivo.views.fragment.PagerFragment;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import app.core.LoginNavigator;
import plugin.PluginManager;
import replacement.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private ChatServer chat;

    @Before
    public void startChatServer() throws Exception {
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IChatProvider.class) != null);
        chat = ChatServer.start(0);
        serverRule.server.setChatServer(chat);
        serverRule.loadConfig();
    }

    @After
    public void stopChatServer() throws Exception {
        chat.stop(1000);
    }

    private MainTabActivity openLiveTab() throws Exception {
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        screen.findViewById(R.id.layout_tabs).findViewWithTag("f8").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Fragment page(MainTabActivity screen, String title) {
        for (Fragment page : screen.getSupportFragmentManager().findFragmentByTag("f8").getChildFragmentManager().getFragments()) {
            if (title.equals(((PagerFragment) page).getPagerTag().name)) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void theLiveTabListsTheRoomsOfEachCategory() throws Exception {
        MainTabActivity screen = openLiveTab();
        View host = screen.getSupportFragmentManager().findFragmentByTag("f8").getView();
        AppDriver.waitFor(() -> AppDriver.texts(host).containsAll(List.of("推荐", "影视", "纪录", "星河连播", "昨夜回放")));
        List<String> home = AppDriver.texts(host);
        assertTrue(home.containsAll(List.of("推荐", "影视", "纪录")));
        assertTrue(home.containsAll(List.of("星河连播", "夏日放映", "山海直播", "昨夜回放", "12人", "已结束")));

        // The home's carousel opens the room of its slide.
        View slide = AppDriver.find(host, view -> view instanceof LiveCarouseImageCardImpl);
        slide.findViewById(R.id.iv_thumb).performClick();
        assertEquals(201, shadowOf(screen).getNextStartedActivity().getIntExtra("roomId", -1));

        ((View) AppDriver.withText(host, "纪录").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment documentaries = page(screen, "纪录");
        AppDriver.waitFor(() -> AppDriver.texts(documentaries.getView()).contains("山海直播"));
        List<String> shown = AppDriver.texts(documentaries.getView());
        assertTrue(shown.containsAll(List.of("山海直播", "昨夜回放")));
        assertFalse(shown.contains("星河连播"));
    }

    @Test
    public void aRoomOpensPlaysJoinsItsChatAndLeavesItOnClose() throws Exception {
        LoginNavigator.startLogin(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        MainTabActivity screen = openLiveTab();
        View host = screen.getSupportFragmentManager().findFragmentByTag("f8").getView();
        AppDriver.waitFor(() -> AppDriver.texts(host).contains("星河连播"));
        View card = cardOf(host, "星河连播");
        card.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityLive.class.getName(), intent.getComponent().getClassName());

        ActivityController<ActivityLive> controller = Robolectric.buildActivity(ActivityLive.class, intent).setup();
        ActivityLive live = controller.get();
        TextView online = live.findViewById(R.id.tv_online_count);
        AppDriver.waitFor(() -> online.getText().toString().equals("在线：1"));
        assertEquals("在线：1", online.getText().toString());
        assertTrue(AppDriver.texts(live).containsAll(List.of("星河连播", "一起看星河长明", "正在直播")));
        BaseVideoPlayerView player = (BaseVideoPlayerView) ((ViewGroup) live.findViewById(R.id.layout_player)).getChildAt(0);
        assertTrue(player.getCurrentPlayUrl().endsWith("/static/video/101/1.mp4"));
        // The join counted a viewer on the server.
        String[] count = new String[1];
        ApiRequester.getInstance().joinRoom(201, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                count[0] = data;
            }
        });
        AppDriver.waitFor(() -> count[0] != null);
        assertEquals("14", count[0]);

        // A line typed in the chat input reaches the other member once and shows once here.
        ChatMember other = new ChatMember(chat.getUrl());
        other.join(201);
        AppDriver.waitFor(() -> online.getText().toString().equals("在线：2"));
        live.findViewById(R.id.player_input_view).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("主播好");
        input.findViewById(R.id.tv_send).performClick();
        AppDriver.waitFor(() -> other.lines("主播好").size() == 1);
        assertEquals(1, other.lines("主播好").size());
        AppDriver.waitFor(() -> false);
        assertEquals(1, Collections.frequency(AppDriver.texts(live), "小林：主播好"));

        // Closing the room leaves its chat: the server counts one member.
        controller.pause().stop().destroy();
        AppDriver.waitFor(() -> other.notices("{\"count\":1}") == 1);
        assertEquals(1, other.notices("{\"count\":1}"));
        other.close();
    }



    @Test
    public void aGuestJoinsTheChatAndOnceSignedInSendsAsTheUser() throws Exception {
        MainTabActivity screen = openLiveTab();
        View host = screen.getSupportFragmentManager().findFragmentByTag("f8").getView();
        AppDriver.waitFor(() -> AppDriver.texts(host).contains("星河连播"));
        cardOf(host, "星河连播").performClick();
        ActivityLive live = Robolectric.buildActivity(ActivityLive.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView online = live.findViewById(R.id.tv_online_count);
        AppDriver.waitFor(() -> online.getText().toString().equals("在线：1"));
        assertEquals("在线：1", online.getText().toString());

        // The input opened as a guest sends as the user who signed in since.
        live.findViewById(R.id.player_input_view).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        LoginNavigator.startLogin(live, "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        ((EditText) input.findViewById(R.id.et_input)).setText("主播好");
        input.findViewById(R.id.tv_send).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(live).contains("小林：主播好"));
        assertTrue(AppDriver.texts(live).contains("小林：主播好"));
    }

    private static View cardOf(View root, String name) {
        View view = AppDriver.withText(root, name);
        while (view != null && !(view instanceof LiveRoomCardImpl)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
