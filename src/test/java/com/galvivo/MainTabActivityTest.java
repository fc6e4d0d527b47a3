package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.home.FragmentHomeHost;
import com.galvivo.module.rank.FragmentRankPagerHost;
import com.galvivo.module.rank.FragmentRankingPagerList;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.user.UserProvider;
import com.google.gson.Gson;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.GlobalState;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private MainTabActivity screen;

    @Before
    public void openMainScreen() throws Exception {
        serverRule.loadConfig();
        PageCacheManager.Companion.saveRankingConfigCache(null);
        screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private void tapTab(String tag) {
        screen.findViewById(R.id.layout_tabs).findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page(String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theTabBarComesFromConfigAndATapSwitchesToThatTabsPage() throws Exception {
        assertEquals(List.of("首页", "排行", "放映厅", "网页", "直播", "发现", "短视频", "下载", "我的"), AppDriver.texts(screen.findViewById(R.id.layout_tabs)));
        assertEquals("f0", screen.getCurrentTag());
        assertTrue(page("f0") instanceof FragmentHomeHost);

        tapTab("f7");
        assertEquals("f7", screen.getCurrentTag());
        assertTrue(page("f7") instanceof FragmentRankPagerHost);
        assertTrue(page("f0").isHidden());
        // The rankings come from the server's config.ranking, in their sortOrder.
        AppDriver.waitFor(() -> rankTitles().size() == 3);
        assertEquals(List.of("总榜", "周榜", "月榜"), rankTitles());

        Fragment home = page("f0");
        tapTab("f0");
        assertTrue(page("f7").isHidden());
        assertFalse(home.isHidden());
        assertEquals(home, page("f0"));
    }


    @Test
    public void theRankTabRetriesAFailedLoadOnATapAndATitleTapShowsItsPage() throws Exception {
        serverRule.server.stop();
        tapTab("f7");
        View rank = page("f7").getView();
        AppDriver.waitFor(() -> AppDriver.withText(rank, "加载失败，点击重试") != null);
        assertEquals(List.of("加载失败，点击重试"), AppDriver.texts(rank));

        serverRule.server = ReplacementServer.start();
        GlobalState.apiBaseUrl = serverRule.server.getBaseUrl();
        AppDriver.withText(rank, "加载失败，点击重试").performClick();
        AppDriver.waitFor(() -> rankTitles().size() == 3);
        assertEquals(List.of("总榜", "周榜", "月榜"), rankTitles());

        ((View) AppDriver.withText(rank, "月榜").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) rank.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The rank tab's titles. */
    private List<String> rankTitles() {
        return AppDriver.texts(page("f7").getView().findViewById(R.id.scroll_view));
    }

    /** The dramas the rank tab's list of this ranking shows, in order. */
    private List<String> rankingDramas(String ranking) {
        for (Fragment list : page("f7").getChildFragmentManager().getFragments()) {
            if (list instanceof FragmentRankingPagerList && ranking.equals(((FragmentRankingPagerList) list).getPagerTag().name)
                    && list.getView() != null) {
                return AppDriver.dramas(list.getView());
            }
        }
        return List.of();
    }

    @Test
    public void eachRankingShowsItsDramasFromTheServerInItsOrder() throws Exception {
        tapTab("f7");
        View rank = page("f7").getView();
        AppDriver.waitFor(() -> !rankingDramas("总榜").isEmpty());
        // 总榜: most watched of all time first.
        assertEquals(List.of("夏日速递", "星河长明", "山海之间"), rankingDramas("总榜"));

        ((View) AppDriver.withText(rank, "周榜").getParent()).performClick();
        AppDriver.waitFor(() -> !rankingDramas("周榜").isEmpty());
        assertEquals(List.of("山海之间", "星河长明", "夏日速递"), rankingDramas("周榜"));
    }

    @Test
    public void aScreenMadeAgainShowsTheTabItShowedAndNoOtherPage() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        controller.get().findViewById(R.id.layout_tabs).findViewWithTag("f4").performClick();

        MainTabActivity again = controller.recreate().get();
        assertEquals("f4", again.getCurrentTag());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("f0").isHidden());
        assertFalse(again.getSupportFragmentManager().findFragmentByTag("f4").isHidden());
    }

    @Test
    public void lockedTabsIgnoreTaps() {
        screen.setTabsLocked(true);
        tapTab("f7");
        assertEquals("f0", screen.getCurrentTag());

        screen.setTabsLocked(false);
        tapTab("f7");
        assertEquals("f7", screen.getCurrentTag());
    }

    @Test
    public void theRoomTabListsItsPagesAndItsButtonOpensRoomCreation() throws Exception {
        tapTab("f13");
        List<Fragment> lists = page("f13").getChildFragmentManager().getFragments();
        AppDriver.waitFor(() -> AppDriver.texts(lists.get(0).getView()).size() == 5
                && !AppDriver.texts(lists.get(1).getView()).isEmpty());
        assertEquals(List.of("全部", "我的", "创建房间"), AppDriver.texts(page("f13").getView()).subList(0, 3));
        // 全部: every room, newest first, with its episode and, past two members, a head count; 我的:
        // none while no one is signed in.
        assertEquals(List.of("\"夏日夜场\"房间", "第1集", "4", "\"一起追星河\"房间", "第2集"), AppDriver.texts(lists.get(0).getView()));
        assertEquals(List.of("暂无内容"), AppDriver.texts(lists.get(1).getView()));

        screen.findViewById(R.id.tv_create_room).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomCreateActivity.class.getName(), started.getComponent().getClassName());

        // Opened as the tab opens it, with no drama, the create-room screen asks for one.
        RoomCreateActivity create = Robolectric.buildActivity(RoomCreateActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, create.findViewById(R.id.tv_empty_hint).getVisibility());
        assertEquals("请选择视频", ((TextView) create.findViewById(R.id.tv_empty_hint)).getText().toString());

        // Without a signed-in user the room is not made: the login is asked for instead; signed in,
        // the next check stops it for want of a drama.
        create.findViewById(R.id.tv_create_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        create.findViewById(R.id.tv_create_room).performClick();
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertNull(shadowOf(create).getNextStartedActivity());

        // Opened for a drama (here one without a cover), the create-room screen names the room after it and shows its first episode.
        DramaBean drama = new Gson().fromJson("{\"id\":101,\"name\":\"星河长明\",\"videos\":[{\"episode\":3}]}", DramaBean.class);
        RoomCreateActivity forDrama = Robolectric.buildActivity(RoomCreateActivity.class, new Intent(started).putExtra("data", drama)).setup().get();
        assertEquals("星河长明", ((TextView) forDrama.findViewById(R.id.et_title)).getText().toString());
        assertEquals("【星河长明】 第3集", ((TextView) forDrama.findViewById(R.id.tv_episode)).getText().toString());

        // A drama picked from the search goes to the loading page, which makes the room, with its cover.
        create.findViewById(R.id.tv_select).performClick();
        Intent searching = shadowOf(create).getNextStartedActivity();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, searching).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("山海");
        search.findViewById(R.id.tv_search).performClick();
        View[] card = new View[1];
        AppDriver.waitFor(() -> (card[0] = AppDriver.find(search.getWindow().getDecorView(), view -> view instanceof SearchMovieCardImpl)) != null);
        card[0].performClick();
        shadowOf(create).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((TextView) create.findViewById(R.id.et_pwd)).setText("123456");
        create.findViewById(R.id.tv_create_room).performClick();
        Intent loading = shadowOf(create).getNextStartedActivity();
        assertEquals(102, loading.getLongExtra("dramaId", -1));
        assertEquals(serverRule.server.getBaseUrl() + "/static/startup.png", loading.getStringExtra("cover"));
    }

    @Test
    public void theWebTabShowsTheOpenSitesAndATapOpensTheSite() {
        tapTab("f4");
        assertTrue(page("f4") instanceof FragmentWebHome);
        ViewGroup grid = page("f4").getView().findViewById(R.id.grid_layout);
        assertEquals(2, grid.getChildCount());

        View first = grid.getChildAt(0);
        first.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/", started.getStringExtra("url"));
    }
}
