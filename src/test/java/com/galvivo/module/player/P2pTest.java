package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The P2P plug-in: started on the app's P2P ports, its info in the landscape player, shut down at the end. */
@RunWith(RobolectricTestRunner.class)
public class P2pTest {

    private static final String STREAM = "p2p://swarm/drama101/1";

    private final List<ActivityController<HorizontalPlayerActivity>> opened = new ArrayList<>();

    @After
    public void closePlayers() {
        for (ActivityController<HorizontalPlayerActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private HorizontalPlayerActivity open() {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HorizontalPlayerActivity.launch(host, STREAM, "第1集");
        ActivityController<HorizontalPlayerActivity> controller =
                Robolectric.buildActivity(HorizontalPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void thePlayerShowsTheInfoOfTheEngineOnThePortsUntilTheAppEnds() throws Exception {
        AppDriver.awaitStart(); // the P2P plug-in is loaded before the daily counts

        HorizontalPlayerActivity player = open();
        View p2pButton = player.views.videoPlayer.findViewById(R.id.image_bt);
        assertEquals(View.VISIBLE, p2pButton.getVisibility());
        p2pButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String info = ((TextView) popup.getContentView()).getText().toString();
        assertTrue(info, info.contains(STREAM));
        // the ports of config "config.p2p.ports", else the app's own: server, backup, chat
        assertTrue(info, info.contains("ports: 8777/7010/7020"));

        Application app = RuntimeEnvironment.getApplication();
        app.onTerminate(); // the app ends: the engine shuts down and has no info any more

        assertEquals(View.GONE, open().views.videoPlayer.findViewById(R.id.image_bt).getVisibility());
    }
}
