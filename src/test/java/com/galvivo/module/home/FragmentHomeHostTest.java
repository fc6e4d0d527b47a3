package com.galvivo.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.card.MovieDynamicCardImpl;
import com.galvivo.module.search.ActivitySearch;
import com.google.gson.Gson;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.GlobalConfig;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeHostTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private MainTabActivity screen;
    private View home;

    @Before
    public void openHomeTab() throws Exception {
        serverRule.loadConfig();
        screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        home = screen.getSupportFragmentManager().findFragmentByTag("f0").getView();
    }

    /** The dramas each section card shows, by section. */
    private List<List<String>> sectionDramas() {
        List<List<String>> sections = new ArrayList<>();
        ViewGroup slots = home.findViewById(R.id.layout_sections);
        for (int i = 0; i < slots.getChildCount(); i++) {
            ViewGroup slot = (ViewGroup) slots.getChildAt(i);
            sections.add(slot.getChildCount() > 0 ? AppDriver.dramas((MovieDynamicCardImpl) slot.getChildAt(0)) : List.of());
        }
        return sections;
    }

    @Test
    public void theHomeTabShowsItsCardsFromConfigAndServer() throws Exception {
        AppDriver.waitFor(() -> sectionDramas().stream().noneMatch(List::isEmpty)
                && AppDriver.texts(home).contains("山海之间"));

        List<String> texts = AppDriver.texts(home);
        // The search bar shows one of the hot words of config.search.words.
        assertTrue(List.of("星河长明", "山海之间", "夏日速递").contains(texts.get(0)));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(texts.containsAll(List.of("林远", "苏晴", "周山", "总榜", "日榜", "精选", "编辑精选", "热播", "喜剧")));
        // 热播: all dramas, most watched first; 喜剧: category 1 only.
        assertEquals(List.of(List.of("夏日速递", "星河长明", "山海之间"), List.of("夏日速递")), sectionDramas());

        home.findViewById(R.id.layout_search).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPullReloadsThePageFromTheConfigAndShowsTheHotActorsOnce() throws Exception {
        AppDriver.waitFor(() -> sectionDramas().stream().noneMatch(List::isEmpty));
        new Gson().fromJson("{\"code\":200,\"data\":["
                + "{\"keyName\":\"config.index.topics\",\"keyValue\":\"{\\\"topicList\\\":[]}\"},"
                + "{\"keyName\":\"config.index.sections\",\"keyValue\":\"[{\\\"sectionName\\\":\\\"纪录\\\",\\\"cardStyle\\\":1,\\\"type\\\":\\\"9\\\"},"
                + "{\\\"sectionName\\\":\\\"本周\\\",\\\"cardStyle\\\":1,\\\"orderBy\\\":\\\"vod_hits_week\\\"}]\"}]}",
                GlobalConfig.class).save();

        ((SwipeRefreshLayout.OnRefreshListener) screen.getSupportFragmentManager().findFragmentByTag("f0")).onRefresh();
        AppDriver.waitFor(() -> sectionDramas().size() == 2 && !sectionDramas().get(1).isEmpty());

        assertEquals(0, ((ViewGroup) home.findViewById(R.id.layout_topics)).getChildCount());
        assertEquals(List.of(List.of(), List.of("山海之间", "星河长明", "夏日速递")), sectionDramas());
        // The hot actors are shown once, not once more per pull.
        List<String> texts = AppDriver.texts(home);
        assertEquals(1, Collections.frequency(texts, "林远"));
        assertEquals(1, Collections.frequency(texts, "查看更多"));
    }
}
