package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.request.net.data.DramaVideosBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayDetailActvityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    static PlayDetailActvity open(int dramaId) throws InterruptedException {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        PlayDetailActvity.startMovie(host, dramaId);
        Intent started = shadowOf(host).getNextStartedActivity();
        PlayDetailActvity detail = Robolectric.buildActivity(PlayDetailActvity.class, started).setup().get();
        AppDriver.waitFor(() -> detail.playerLayout.getDrama() != null || ShadowToast.getLatestToast() != null);
        return detail;
    }

    @Test
    public void aDramaLoadsAndItsFirstEpisodePlays() throws Exception {
        PlayDetailActvity detail = open(101);

        assertEquals("星河长明", detail.playerLayout.getDrama().getName());
        DramaVideosBean first = detail.getCurrentVideo();
        assertEquals("第1集", first.getTitleOld());
        assertEquals(serverRule.server.getBaseUrl() + "/static/video/101/1.mp4",
                detail.getVideoPlayer().getCurrentPlayUrl());

        DramaVideosBean third = detail.playerLayout.getDrama().getVideos().get(2);
        detail.playerLayout.playEpisode(third);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getVideoPlayer().getCurrentPlayUrl().endsWith("/101/3.mp4"));
    }

    @Test
    public void anUnknownDramaShowsTheFailureAndPlaysNothing() throws Exception {
        PlayDetailActvity detail = open(999);

        assertNull(detail.playerLayout.getDrama());
        assertNull(detail.getVideoPlayer().getCurrentPlayUrl());
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSleepTimerClosesThePlayerWhenItRunsOut() throws Exception {
        PlayDetailActvity detail = open(101);
        AutoCloseMenuListDialog.show(detail.getSupportFragmentManager(), null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("AutoCloseMenuListDialog");
        ViewGroup items = (ViewGroup) dialog.getDialog().findViewById(android.R.id.content);
        while (!(items.getChildAt(0) instanceof TextView)) {
            items = (ViewGroup) items.getChildAt(0);
        }
        TextView fifteen = (TextView) items.getChildAt(1);
        assertEquals("15分钟", fifteen.getText().toString());
        fifteen.performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(!detail.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
        assertEquals("播放定时关闭...", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
