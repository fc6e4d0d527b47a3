package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.AudioSettings;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

        Thread.sleep(250); // the controller ignores a click within 200 ms of the last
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

    @Test
    public void aTapShowsTheHiddenControlsAndASecondTapHidesThem() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        View surface = player.findViewById(R.id.layout_touch);
        View top = player.findViewById(R.id.top_panel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the 5 s auto-hide

        assertEquals(View.GONE, top.getVisibility());
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            touch(surface, MotionEvent.ACTION_DOWN, 500, 300);
            touch(surface, MotionEvent.ACTION_UP, 500, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no second tap came
            assertEquals(visibility, top.getVisibility());
        }
    }

    @Test
    public void theNextEpisodePlaysAtTheEndOfOne() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1425));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.getCurrentPlayUrl().endsWith("/static/video/101/2.mp4"));
        AppDriver.waitFor(() -> player.getPlayer().getDuration() == 1388);
        assertEquals(0, player.getPlayer().getCurrentPosition());
    }

    @Test
    public void theMenuSetsAspectKernelSpeedAndMirror() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        View menu = player.findViewById(R.id.player_menu);

        for (String entry : new String[]{"16:9", "IJK", "2.0x", "左右翻转"}) {
            player.findViewById(R.id.btn_float).performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
            List<View> found = new ArrayList<>();
            menu.findViewsWithText((ArrayList<View>) found, entry, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            assertEquals(View.GONE, menu.getVisibility());
            Thread.sleep(250); // the controller ignores a click within 200 ms of the last
        }

        CoreVideoPlayer core = player.getPlayer();
        assertEquals(4, core.getAspect());
        assertEquals(3, core.getPlayKernelCode());
        assertEquals(2f, core.getSpeed(), 0f);
        assertEquals(2, core.getMirrorMode());
        assertEquals(180f, core.getPlayerView().getRotationY(), 0f);
        AppDriver.waitFor(() -> core.getCurrentStatus() == 3); // the new kernel plays on
        int before = core.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(before + 20, core.getCurrentPosition());
    }

    @Test
    public void aKernelSwitchGoesOnFromWherePlayIs() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        CoreVideoPlayer core = player.getPlayer();
        View bar = player.findViewById(R.id.layout_progress);
        bar.layout(0, 0, 1000, 24);
        touch(bar, MotionEvent.ACTION_DOWN, 500, 12);
        touch(bar, MotionEvent.ACTION_UP, 500, 12); // to 712
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        for (String kernel : new String[]{"IJK", "EXO"}) {
            int at = core.getCurrentPosition();
            player.findViewById(R.id.btn_float).performClick();
            List<View> found = new ArrayList<>();
            player.findViewById(R.id.player_menu).findViewsWithText((ArrayList<View>) found, kernel, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            AppDriver.waitFor(() -> core.getCurrentStatus() == 3);
            assertEquals(kernel, at, core.getCurrentPosition());
            Thread.sleep(250); // the controller ignores a click within 200 ms of the last
        }
    }

    @Test
    public void theLockTurnsTheControlsOffUntilUnlocked() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        ViewGroup lockVolume = player.findViewById(R.id.layout_lock_volume);
        View surface = player.findViewById(R.id.layout_touch);
        surface.layout(0, 0, 1000, 600);

        lockVolume.getChildAt(0).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.top_panel).getVisibility());
        assertEquals(View.VISIBLE, lockVolume.getChildAt(0).getVisibility());
        int before = player.getPlayer().getCurrentPosition();
        touch(surface, MotionEvent.ACTION_DOWN, 200, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 400, 300);
        touch(surface, MotionEvent.ACTION_UP, 400, 300);
        assertEquals(before, player.getPlayer().getCurrentPosition());

        lockVolume.getChildAt(0).performClick();
        touch(surface, MotionEvent.ACTION_DOWN, 200, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 300, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 400, 300);
        touch(surface, MotionEvent.ACTION_UP, 400, 300);
        assertEquals(before + 285, player.getPlayer().getCurrentPosition()); // 20% of 1425

        lockVolume.getChildAt(1).performClick();
        assertTrue(AudioSettings.getInstance().isMuteEnabled());
        lockVolume.getChildAt(1).performClick();
        assertFalse(AudioSettings.getInstance().isMuteEnabled());
    }

    @Test
    public void turnedSidewaysThePlayerFillsTheScreenAndBackReturnsToTheSmallPlayer() throws Exception {
        PlayDetailActvity detail = play(101);
        View player = detail.getVideoPlayer();
        int small = player.getLayoutParams().height;

        RuntimeEnvironment.setQualifiers("+land");
        detail.onConfigurationChanged(detail.getResources().getConfiguration());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);

        detail.onBackPressed();
        assertEquals(small, player.getLayoutParams().height);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theFullScreenButtonEntersAndLeavesFullScreen() throws Exception {
        PlayDetailActvity detail = play(101);
        View player = detail.getVideoPlayer();
        int small = player.getLayoutParams().height;

        player.findViewById(R.id.btn_orientation).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        assertEquals(View.GONE, detail.playerLayout.getHostLayout().getVisibility());
        player.findViewById(R.id.btn_orientation).performClick();
        assertEquals(small, player.getLayoutParams().height);
    }

    @Test
    public void aLongPressPlaysFasterUntilReleased() throws Exception {
        BaseVideoPlayerView player = play(101).getVideoPlayer();
        View surface = player.findViewById(R.id.layout_touch);
        surface.layout(0, 0, 1000, 600);

        touch(surface, MotionEvent.ACTION_DOWN, 500, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3f, player.getPlayer().getSpeed(), 0f);
        int before = player.getPlayer().getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(before + 30, player.getPlayer().getCurrentPosition());

        touch(surface, MotionEvent.ACTION_UP, 500, 300);
        assertEquals(1f, player.getPlayer().getSpeed(), 0f);
    }
}
