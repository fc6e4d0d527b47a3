package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvivo.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HorizontalPlayerActivityTest {

    @Test
    public void aDownloadedFilePlaysInTheLandscapePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "episode1.mp4");
        video.createNewFile();

        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        HorizontalPlayerActivity.launch(host, video.getPath(), "第1集");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HorizontalPlayerActivity.class.getName(), started.getComponent().getClassName());
        HorizontalPlayerActivity player = Robolectric.buildActivity(HorizontalPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(video.getPath(), player.views.videoPlayer.getCurrentPlayUrl());
    }

    @Test
    public void aMissingFileIsNotOpened() {
        Application app = RuntimeEnvironment.getApplication();

        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        HorizontalPlayerActivity.launch(host, new File(app.getFilesDir(), "gone.mp4").getPath(), "gone");

        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
