package com.galvivo.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.card.RoomIdCardImpl;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContext;
import layout.CacheStore;
import session.AppSession;
import session.UserSession;
import storage.LocalKeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class RoomLoginTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void aLockedRoomAsksForALoginThenOpensItsPasswordScreen() throws Exception {
        serverRule.loadConfig();
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        screen.findViewById(R.id.layout_tabs).findViewWithTag("f13").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment all = screen.getSupportFragmentManager().findFragmentByTag("f13").getChildFragmentManager().getFragments().get(0);
        AppDriver.waitFor(() -> AppDriver.texts(all.getView()).contains("\"夏日夜场\"房间"));
        View locked = lockedRoom(all.getView());

        // Logged out, the tap asks for a login and opens nothing; the stand-in signs in the
        // server's test account.
        locked.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        assertEquals("小林", UserProvider.getInstance().getUser().getNickname());
        assertFalse(UserSession.getInstance().getToken().isEmpty());
        // Token and user are stored where the next start's initToken reads them.
        assertEquals(UserSession.getInstance().getToken(), LocalKeyValueStore.getInstance().getString("user_token", ""));
        UserResp stored = CacheStore.read(AppContext.getContext(), "user_info", UserResp.class, null);
        assertEquals(7, stored.getUser().getId());

        // Signed in, the same tap opens the password screen of the room someone else made.
        locked.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(103, started.getLongExtra("movieId", -1));
        assertEquals("2", AppSession.getInstance().roomId);
    }

    private static View lockedRoom(View root) {
        if (root instanceof RoomIdCardImpl && ((RoomIdCardImpl) root).room.getHavePwd()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = lockedRoom(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
