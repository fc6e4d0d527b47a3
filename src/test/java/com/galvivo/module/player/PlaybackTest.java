package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.player.BaseVideoPlayerView;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The player on the play-detail screen, as the kernel and the controller drive it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** Opens the detail screen of the drama and waits until its first episode plays. */
    static PlayDetailActvity play(int dramaId) throws InterruptedException {
        PlayDetailActvity detail = PlayDetailActvityTest.open(dramaId);
        AppDriver.waitFor(() -> detail.getVideoPlayer().getPlayer().getCurrentStatus() == 3);
        return detail;
    }

    /** Lets the progress timer (one tick a second of real time) run once more. */
    static void tick() throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theProgressMovesWithPlayAndStopsOnPause() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        TextView position = player.findViewById(R.id.tv_position);
        TextView total = player.findViewById(R.id.tv_total_time);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tick();
        assertEquals("00:30", position.getText().toString());
        assertEquals("23:45", total.getText().toString()); // the sample's header: 1425 s

        player.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tick();
        assertEquals(30, player.getPlayer().getCurrentPosition());

        SystemClock.sleep(250); // the controller ignores a click within 200 ms of the last
        player.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tick();
        assertEquals("00:40", position.getText().toString());
    }

    @Test
    public void theBarAndTheHorizontalGestureSeek() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        View bar = player.findViewById(R.id.layout_progress);
        bar.layout(0, 0, 1000, 24);

        touch(bar, MotionEvent.ACTION_DOWN, 500, 12);
        touch(bar, MotionEvent.ACTION_UP, 500, 12);
        assertEquals(712, player.getPlayer().getCurrentPosition());

        View surface = player.findViewById(R.id.layout_touch);
        surface.layout(0, 0, 1000, 600);
        touch(surface, MotionEvent.ACTION_DOWN, 200, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 300, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 400, 300);
        touch(surface, MotionEvent.ACTION_UP, 400, 300);
        assertEquals(997, player.getPlayer().getCurrentPosition()); // 712 + 20% of 1425
    }
}
