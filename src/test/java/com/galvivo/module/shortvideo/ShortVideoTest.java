package com.galvivo.module.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.player.BaseVideoPlayerView;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.video.history.VideoRecordManager;

/** The short-video tab (f5): the pager of the server's short videos over one shared player. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private Fragment page;
    private RecyclerView list;
    private BaseVideoPlayerView player;

    /** Opens the main screen, taps the short-video tab and waits until its first video plays. */
    private void openTab() throws Exception {
        serverRule.loadConfig();
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        screen.findViewById(R.id.layout_tabs).findViewWithTag("f5").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = screen.getSupportFragmentManager().findFragmentByTag("f5");
        assertTrue(page instanceof FragmentListPlayer);
        list = page.getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> playing("4024"));
        player = (BaseVideoPlayerView) AppDriver.find(page.getView(), view -> view instanceof BaseVideoPlayerView);
    }

    private boolean playing(String id) {
        BaseVideoPlayerView found = (BaseVideoPlayerView) AppDriver.find(page.getView(), view -> view instanceof BaseVideoPlayerView);
        return found != null && String.valueOf(found.getCurrentPlayUrl()).endsWith("/static/video/" + id + "/1.mp4")
                && found.getPlayer().getCurrentStatus() == 3;
    }

    /** A swipe up: the next page comes partly into view, then the list is flung on. */
    private void swipe() {
        list.scrollBy(0, 100);
        list.fling(0, 8000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theFirstVideoPlaysASwipePlaysTheNextAndATapPausesAndResumes() throws Exception {
        openTab();
        assertEquals(20, ((com.galvivo.adapter.RecyclerListAdapter) list.getAdapter()).getDataList().size());
        AppDriver.waitFor(() -> VideoRecordManager.getRecord(4024) != null);
        assertEquals("花开一瞬", VideoRecordManager.getRecord(4024).getName());

        swipe();
        AppDriver.waitFor(() -> playing("4023"));
        assertTrue(playing("4023"));
        // The one player moved to the card in view.
        assertTrue(AppDriver.find(list.getLayoutManager().findViewByPosition(1), view -> view == player) != null);
        AppDriver.waitFor(() -> VideoRecordManager.getRecord(4023) != null);
        assertNotNull(VideoRecordManager.getRecord(4023));

        ShortPlayerController controller = (ShortPlayerController) player.customController;
        controller.getViewMask().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayer().isPlaying());
        controller.getViewMask().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayer().isPlaying());

        // A slow drag past half a page, with no fling, plays the next video as well.
        list.smoothScrollBy(0, list.getHeight() * 6 / 10);
        AppDriver.waitFor(() -> playing("4022"));
        assertTrue(playing("4022"));
    }

    @Test
    public void theNextPageLoadsNearTheEndOfTheListAndTheListEndsAfterItsLastVideo() throws Exception {
        openTab();
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipe();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertEquals(24, list.getAdapter().getItemCount());
        AppDriver.waitFor(() -> playing("4012"));
        assertTrue(playing("4012"));

        // The second page was short: the list ends after its last video, each video once.
        list.scrollToPosition(15);
        swipe();
        list.scrollToPosition(22);
        swipe();
        AppDriver.waitFor(() -> playing("4001"));
        assertEquals(24, list.getAdapter().getItemCount());
    }
}
