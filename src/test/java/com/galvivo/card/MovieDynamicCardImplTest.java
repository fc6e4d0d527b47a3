package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.adapter.core.CardData;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.views.widgets.CustomGridView;
import com.google.gson.Gson;
import com.muyue.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieDynamicCardImplTest {

    private static SectionsCardInfo section(int style, int dramas) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= dramas; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"D").append(i).append("\"}");
        }
        return new Gson().fromJson("{\"sectionName\":\"热播\",\"cardStyle\":" + style
                + ",\"maxRow\":1,\"showArrow\":true,\"vodList\":[" + list + "]}", SectionsCardInfo.class);
    }

    private static CustomGridView grid(MovieDynamicCardImpl card) {
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof CustomGridView) {
                return (CustomGridView) card.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> names(ViewGroup grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((MovieItemCardImpl) grid.getChildAt(i)).getMovie().getName());
        }
        return names;
    }

    @Test
    public void aGridSectionShowsOneBatchAtATimeAndItsMoreOpensTheWholeSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovieDynamicCardImpl card = new MovieDynamicCardImpl(activity);
        card.bindData(new CardData(section(1, 5)));
        card.onRefresh();

        CustomGridView grid = grid(card);
        assertNotNull(grid);
        assertEquals(List.of("D1", "D2", "D3"), names(grid));

        card.findViewById(R.id.tv_refresh).performClick();
        assertEquals(List.of("D4", "D5", "D1"), names(grid));

        card.findViewById(R.id.tv_more_2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMoreMovieList.class.getName(), started.getComponent().getClassName());
        assertEquals(5, ((SectionsCardInfo) started.getSerializableExtra("data")).getVodList().size());
    }

    @Test
    public void anUnknownStyleOrAnEmptySectionHidesTheCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovieDynamicCardImpl card = new MovieDynamicCardImpl(activity);
        card.bindData(new CardData(section(9, 2)));
        assertEquals(View.GONE, card.getVisibility());

        MovieDynamicCardImpl empty = new MovieDynamicCardImpl(activity);
        empty.bindData(new CardData(section(1, 0)));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
