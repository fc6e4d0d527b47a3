package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.PlayDetailActvity;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedIndexHitsCardImplTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** The ranking once the grid holds the expected number of entries: "rank name" each. */
    private static List<String> ranking(ViewGroup grid, String first) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        AppDriver.waitFor(() -> grid.getChildCount() == 3
                && ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals(first));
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

    @Test
    public void aRankedPosterShowsTheDramasDate() throws Exception {
        FeedIndexHitsCardImpl card = new FeedIndexHitsCardImpl(Robolectric.buildActivity(Activity.class).setup().get());
        ViewGroup grid = card.findViewById(R.id.grid_layout);
        ranking(grid, "山海之间");

        View poster = grid.getChildAt(0).findViewById(R.id.iv_thumb);
        poster.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        poster.layout(0, 0, 300, 400);
        List<String> drawn = new ArrayList<>();
        poster.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.stream().anyMatch(text -> text.matches("\\d{4}-\\d{2}-\\d{2}")));
    }
}
