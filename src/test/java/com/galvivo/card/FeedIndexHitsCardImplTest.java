package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.PlayDetailActvity;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.GlobalState;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedIndexHitsCardImplTest {

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
        GlobalState.tokenState = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The ranking once the grid holds the expected number of entries: "rank name" each. */
    private static List<String> ranking(ViewGroup grid, String first) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (grid.getChildCount() == 3
                    && ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals(first)) {
                break;
            }
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            rows.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_rank_msg)).getText() + " "
                    + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
        return rows;
    }

    @Test
    public void theHitsRankTheCatalogueByTheChosenPeriodAndOpenWhatIsTapped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedIndexHitsCardImpl card = new FeedIndexHitsCardImpl(activity);
        ViewGroup grid = card.findViewById(R.id.grid_layout);

        assertEquals(List.of("1 山海之间", "2 星河长明", "3 夏日速递"), ranking(grid, "山海之间"));

        card.findViewById(R.id.tv_title_1).performClick();
        assertEquals(List.of("1 夏日速递", "2 星河长明", "3 山海之间"), ranking(grid, "夏日速递"));

        grid.getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), player.getComponent().getClassName());
        assertEquals(103, player.getIntExtra("movieId", -1));

        card.findViewById(R.id.tv_more).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFilter.class.getName(), filter.getComponent().getClassName());
        assertEquals("vod_hits", ((HashMap<?, ?>) filter.getSerializableExtra("params")).get("orderBy"));
    }
}
