package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.player.CoreVideoPlayer;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.player.PlayerSettings;
import replacement.SampleVideos;

@RunWith(RobolectricTestRunner.class)
public class HorizontalPlayerActivityTest {

    /** A downloaded episode of the given length. */
    private static File video(String name, int seconds) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(video.toPath(), SampleVideos.mp4(seconds, 1280, 720));
        return video;
    }

    private final List<ActivityController<HorizontalPlayerActivity>> opened = new ArrayList<>();

    /** Closes the players left open, so they hear no more of the menu events. */
    @After
    public void closePlayers() {
        for (ActivityController<HorizontalPlayerActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        PlayerSettings.getInstance().setSkipHead(0);
        PlayerSettings.getInstance().setSkipTail(0);
    }

    /** Opens the landscape player for the file, as the download list does, and waits until it plays. */
    private ActivityController<HorizontalPlayerActivity> open(File video) throws Exception {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HorizontalPlayerActivity.launch(host, video.getPath(), "第1集");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HorizontalPlayerActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HorizontalPlayerActivity> controller = Robolectric.buildActivity(HorizontalPlayerActivity.class, started).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.waitFor(() -> player(controller).getCurrentStatus() == 3);
        return controller;
    }

    private static CoreVideoPlayer player(ActivityController<HorizontalPlayerActivity> controller) {
        return controller.get().views.videoPlayer.getPlayer();
    }

    private static DialogFragment menu(HorizontalPlayerActivity activity, int button, String tag) {
        activity.views.videoPlayer.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aDownloadedFilePlaysInTheLandscapePlayer() throws Exception {
        File video = video("episode1.mp4", 600);
        ActivityController<HorizontalPlayerActivity> controller = open(video);

        assertEquals(video.getPath(), controller.get().views.videoPlayer.getCurrentPlayUrl());
        assertEquals(600, player(controller).getDuration());
    }

    @Test
    public void aMissingFileIsNotOpened() {
        Application app = RuntimeEnvironment.getApplication();

        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        HorizontalPlayerActivity.launch(host, new File(app.getFilesDir(), "gone.mp4").getPath(), "gone");

        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theSpeedMenuStoresTheSpeedAndPlaysFaster() throws Exception {
        ActivityController<HorizontalPlayerActivity> controller = open(video("episode2.mp4", 600));
        DialogFragment dialog = menu(controller.get(), R.id.btn_menu_speed, "PlaySpeedMenuDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        View twice = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.getText().toString().equals("2.0 倍")) {
                twice = list.getChildAt(i);
            }
        }
        twice.performClick();

        assertEquals(2f, PlayerSettings.getInstance().getPlaySpeed(), 0f);
        int before = player(controller).getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(before + 20, player(controller).getCurrentPosition());
    }

    @Test
    public void theSleepTimerClosesTheLandscapePlayer() throws Exception {
        ActivityController<HorizontalPlayerActivity> controller = open(video("episode6.mp4", 1800));
        DialogFragment dialog = menu(controller.get(), R.id.btn_menu_timer, "AutoCloseMenuListDialog");
        AppDriver.withText(dialog.getDialog().getWindow().getDecorView(), "15分钟").performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(1));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void headAndTailSkipJumpPastTheHeadAndEndAtTheTail() throws Exception {
        ActivityController<HorizontalPlayerActivity> first = open(video("episode3.mp4", 600));
        DialogFragment dialog = menu(first.get(), R.id.btn_menu_skip, "AutoCloseMenuListDialog");
        ((SeekBar) dialog.getDialog().findViewById(R.id.seekBarHead)).setProgress(90);
        ((SeekBar) dialog.getDialog().findViewById(R.id.seekBarTail)).setProgress(60);
        first.pause().stop().destroy();

        ActivityController<HorizontalPlayerActivity> controller = open(video("episode4.mp4", 600));
        PlaybackTest.tick();
        assertEquals(90, player(controller).getCurrentPosition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(450)); // at 540, the tail's start
        PlaybackTest.tick();
        shadowOf(Looper.getMainLooper()).idle();
        // the end came, and the landscape player plays the file again, past its head
        AppDriver.waitFor(() -> player(controller).getCurrentStatus() == 3);
        PlaybackTest.tick();
        assertEquals(90, player(controller).getCurrentPosition());
    }

    @Test
    public void aFileResumesWhereItWasLeft() throws Exception {
        File video = video("episode5.mp4", 600);
        ActivityController<HorizontalPlayerActivity> first = open(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        int left = player(first).getCurrentPosition();
        first.pause().stop().destroy();

        ActivityController<HorizontalPlayerActivity> again = open(video);
        assertTrue(left >= 100);
        assertEquals(left, player(again).getCurrentPosition());
    }

    @Test
    public void aUrlThatCannotBeOpenedShowsTheError() throws Exception {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HorizontalPlayerActivity.launch(host, "http://127.0.0.1:9/none.mp4", "none");
        ActivityController<HorizontalPlayerActivity> controller = Robolectric.buildActivity(HorizontalPlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        opened.add(controller);
        HorizontalPlayerActivity activity = controller.get();
        CoreVideoPlayer player = activity.views.videoPlayer.getPlayer();
        AppDriver.waitFor(() -> player.getCurrentStatus() == -1);

        assertEquals(-1, player.getCurrentStatus());
        assertEquals(View.GONE, activity.views.videoPlayer.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, activity.views.videoPlayer.findViewById(R.id.top_panel).getVisibility());
    }
}
