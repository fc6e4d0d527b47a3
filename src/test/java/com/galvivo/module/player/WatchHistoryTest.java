package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.db.videorecord.VideoRecord;
import app.video.history.VideoRecordManager;

@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    static ActivityController<PlayDetailActvity> open(int dramaId) throws InterruptedException {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        PlayDetailActvity.startMovie(host, dramaId);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<PlayDetailActvity> detail = Robolectric.buildActivity(PlayDetailActvity.class, started).setup();
        AppDriver.waitFor(() -> detail.get().getCurrentVideo() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Leaves the episode at the position; the screen closes and the record is saved. */
    static void leaveAt(ActivityController<PlayDetailActvity> detail, int dramaId, int seconds) throws InterruptedException {
        detail.get().getVideoPlayer().getPlayer().safeSeekTo(seconds);
        detail.pause().stop().destroy();
        AppDriver.waitFor(() -> {
            VideoRecord r = VideoRecordManager.getRecord(dramaId);
            return r != null && r.getCurrTime() == seconds;
        });
    }

    @Test
    public void anEpisodeLeftIsRecordedAndResumesWhereItStopped() throws Exception {
        ActivityController<PlayDetailActvity> first = open(101);
        first.get().playerLayout.playEpisode(first.get().playerLayout.getDrama().getVideos().get(2));
        shadowOf(Looper.getMainLooper()).idle();
        leaveAt(first, 101, 42);

        VideoRecord record = VideoRecordManager.getRecord(101);
        assertEquals("星河长明", record.getName());
        assertTrue(record.getVideoUrl().endsWith("/101/3.mp4"));

        PlayDetailActvity again = open(101).get();
        assertTrue(again.getVideoPlayer().getCurrentPlayUrl().endsWith("/101/3.mp4"));
        assertEquals(42, again.getVideoPlayer().getPlayer().getCurrentPosition());
    }
}
