package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.cast.CastActivity;
import com.galvivo.cast.CastFloatView;
import com.galvivo.plugin.provider.ICastProvider;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import dlna.renderer.MediaRenderer;
import plugin.PluginManager;

/** Casting a video from the player's cast button to the TV, and the float view that drives it. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private final MediaRenderer tv = MediaRenderer.search().get(0);
    private ActivityController<HorizontalPlayerActivity> player;

    @After
    public void close() {
        if (CastFloatView.Companion.getOrCreate().getParent() != null) {
            CastFloatView.Companion.getOrCreate().dismiss();
        }
        CastFloatView.Companion.clearInstance();
        ShadowSettings.setCanDrawOverlays(false);
        if (player != null) {
            player.pause().stop().destroy();
        }
    }

    private String videoUrl() {
        return serverRule.server.getBaseUrl() + "/static/video/101/1.mp4";
    }

    /** Plays the episode in the landscape player for 30 s, then taps its cast button. */
    private CastActivity castFromThePlayer() throws Exception {
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(ICastProvider.class) != null);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HorizontalPlayerActivity.launch(host, videoUrl(), "第1集");
        player = Robolectric.buildActivity(HorizontalPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.waitFor(() -> player.get().views.videoPlayer.getPlayer().getCurrentStatus() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        player.get().views.videoPlayer.findViewById(R.id.btn_cast).performClick();

        Intent started = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(CastActivity.class.getName(), started.getComponent().getClassName());
        AppDriver.waitFor(() -> MediaRenderer.PLAYING.equals(tv.getState()) && videoUrl().equals(tv.getUrl()));
        return Robolectric.buildActivity(CastActivity.class, started).setup().get();
    }

    @Test
    public void theCastButtonSendsTheVideoToTheTvAndThePlayerGivesWay() throws Exception {
        CastActivity controller = castFromThePlayer();

        assertEquals(videoUrl(), tv.getUrl());
        assertEquals("第1集", tv.getTitle());
        assertEquals(MediaRenderer.PLAYING, tv.getState());
        assertTrue(tv.getPosition() >= 30_000); // from where the phone was
        AppDriver.waitFor(() -> player.get().views.videoPlayer.isDlnaVisible());
        assertTrue(player.get().views.videoPlayer.isDlnaVisible());
        assertTrue(AppDriver.texts(controller).contains("第1集"));

        TextView playButton = controller.findViewById(R.id.btn_cast_play);
        playButton.performClick(); // 暂停
        AppDriver.waitFor(() -> "播放".contentEquals(playButton.getText()));
        assertEquals(MediaRenderer.PAUSED_PLAYBACK, tv.getState());
        assertEquals("播放", playButton.getText().toString());

        controller.findViewById(R.id.btn_cast_stop).performClick(); // 退出投屏
        AppDriver.waitFor(controller::isFinishing);
        assertEquals(MediaRenderer.STOPPED, tv.getState());
        assertFalse(player.get().views.videoPlayer.isDlnaVisible());
    }

    @Test
    public void theFloatViewPlaysPausesSeeksAndEndsTheCast() throws Exception {
        // the phone's decoder reads the episode's length (the sample's header: 1425 s)
        ShadowMediaMetadataRetriever.addMetadata(videoUrl(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1425000");
        CastActivity controller = castFromThePlayer();
        ShadowSettings.setCanDrawOverlays(true);

        controller.findViewById(R.id.btn_cast_float).performClick(); // 小窗
        CastFloatView floatView = CastFloatView.Companion.getOrCreate();
        assertTrue(controller.isFinishing());
        assertNotNull(floatView.getParent());
        TextView duration = floatView.findViewById(R.id.tvDuration);
        AppDriver.waitFor(() -> duration.getVisibility() == View.VISIBLE);
        assertEquals("23:45", duration.getText().toString());

        ImageView play = floatView.findViewById(R.id.ivPlay);
        play.performClick();
        AppDriver.waitFor(() -> !play.isSelected());
        assertEquals(MediaRenderer.PAUSED_PLAYBACK, tv.getState());
        play.performClick();
        AppDriver.waitFor(play::isSelected);
        assertEquals(MediaRenderer.PLAYING, tv.getState());

        // a drag on the bar let go at its middle: half of the episode
        View progress = floatView.findViewById(R.id.castProgress);
        progress.layout(0, 0, 1000, 40);
        touch(progress, MotionEvent.ACTION_UP, 500, 20);
        AppDriver.waitFor(() -> tv.getPosition() >= 712_500 && tv.getPosition() < 720_000);
        assertTrue(tv.getPosition() >= 712_500 && tv.getPosition() < 720_000);

        floatView.findViewById(R.id.ivClose).performClick();
        assertNull(floatView.getParent());
        AppDriver.waitFor(() -> MediaRenderer.STOPPED.equals(tv.getState()));
        assertEquals(MediaRenderer.STOPPED, tv.getState());
    }

    @Test
    public void theFloatViewShrinksExpandsMovesAndGoesBackToFullScreen() throws Exception {
        castFromThePlayer().findViewById(R.id.btn_cast_float).performClick();
        // 小窗 without the overlay permission asks for it first
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        CastActivity controller = castFromThePlayer();
        controller.findViewById(R.id.btn_cast_float).performClick();
        CastFloatView floatView = CastFloatView.Companion.getOrCreate();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) floatView.getLayoutParams();
        int dp = floatView.getDensity();
        assertEquals(280 * dp, window.width);

        floatView.findViewById(R.id.ivShrink).performClick();
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.layoutShrunk).getVisibility());
        assertEquals(View.GONE, floatView.findViewById(R.id.layoutExpanded).getVisibility());
        assertEquals(48 * dp, window.width);
        assertEquals(80 * dp, window.height);

        // a drag moves the window by the finger's way
        touch(floatView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(floatView, MotionEvent.ACTION_MOVE, 130, 150);
        assertEquals(48 * dp + 30, window.x);
        assertEquals(80 * dp + 50, window.y);

        floatView.findViewById(R.id.ivExpand).performClick();
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.layoutExpanded).getVisibility());
        assertEquals(160 * dp, window.height);

        floatView.findViewById(R.id.ivFullScreen).performClick();
        assertNull(floatView.getParent());
        Intent fullScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CastActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(videoUrl(), fullScreen.getStringExtra("url"));
        assertEquals(MediaRenderer.PLAYING, tv.getState()); // the TV plays on
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
