package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.module.player.PlayDetailActvity;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static void tick() throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressMoves() throws Exception {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Thread.sleep(350);
        PlayDetailActvity.startMovie(host, 101);
        Intent started = shadowOf(host).getNextStartedActivity();
        PlayDetailActvity detail = Robolectric.buildActivity(PlayDetailActvity.class, started).setup().get();
        BaseVideoPlayerView view = detail.getVideoPlayer();
        AppDriver.waitFor(() -> view.getPlayer().getDuration() > 0);
        assertEquals(1425, view.getPlayer().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tick();
        TextView position = view.findViewById(R.id.tv_position);
        TextView total = view.findViewById(R.id.tv_total_time);
        System.out.println("POS " + position.getText() + " / " + total.getText() + " status " + view.getPlayer().getCurrentStatus());
    }
}
