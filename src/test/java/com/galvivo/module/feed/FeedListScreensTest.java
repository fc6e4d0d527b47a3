package com.galvivo.module.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.ListDataLoader;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.google.gson.Gson;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class FeedListScreensTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private MainTabActivity host;

    @Before
    public void openMainScreen() {
        host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** The screen that the last start from this activity opens. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static List<CardItem> cards(Activity screen) {
        return ((RecyclerListAdapter) list(screen).getAdapter()).getDataList();
    }

    private static List<String> dramaNames(Activity screen) {
        List<String> names = new ArrayList<>();
        for (CardItem card : cards(screen)) {
            names.add(((DramaBean) ((CardData) card).data).getName());
        }
        return names;
    }

    private static void tapFirstCard(Activity screen) {
        RecyclerView recycler = list(screen);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anActorOfTheHotListOpensHisDramasAndADramaOpensItsPlayer() throws Exception {
        serverRule.loadConfig();
        ActivityTagsAndActors.startWithType(host, 0);
        ActivityTagsAndActors actors = opened(host, ActivityTagsAndActors.class);
        assertEquals(3, cards(actors).size());
        assertEquals("林远", ((ConfigIndexModels.TagListBean) ((CardData) cards(actors).get(0)).data).getName());

        tapFirstCard(actors);
        ActivityFilter filter = opened(actors, ActivityFilter.class);
        AppDriver.waitFor(() -> !cards(filter).isEmpty());
        assertEquals(List.of("星河长明", "夏日速递"), dramaNames(filter));

        tapFirstCard(filter);
        Intent player = shadowOf(filter).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void aTopicListsItsDramasInTheTopicsOrder() throws Exception {
        ConfigIndexTopics.TopicListBean topic = new Gson().fromJson(
                "{\"name\":\"精选\",\"style\":1,\"list\":\"103,101\"}", ConfigIndexTopics.TopicListBean.class);
        ActivityTopicMovieList.startWithTopic(host, topic, topic.getName());
        ActivityTopicMovieList screen = opened(host, ActivityTopicMovieList.class);
        AppDriver.waitFor(() -> !cards(screen).isEmpty());

        assertEquals(List.of("夏日速递", "星河长明"), dramaNames(screen));
        assertEquals(40, cards(screen).get(0).getType());

        // Page 2 is past the last one: the list stays as it is and the next load asks for page 2 again.
        Field loaderField = SwipeListActivity.class.getDeclaredField("vDataLoader");
        loaderField.setAccessible(true);
        BaseListHelper helper = ((ListDataLoader) loaderField.get(screen)).getHelper();
        helper.requestPage(2, false);
        AppDriver.waitFor(() -> false);
        assertEquals(List.of("夏日速递", "星河长明"), dramaNames(screen));
        assertEquals(2, helper.getPageIndex());
    }

    @Test
    public void aSectionShowsItsOwnDramasInItsStylesCards() {
        SectionsCardInfo section = new Gson().fromJson(
                "{\"sectionName\":\"热播\",\"cardStyle\":3,\"vodList\":[{\"id\":102,\"name\":\"山海之间\"}]}",
                SectionsCardInfo.class);
        ActivityMoreMovieList.startWithSection(host, section);
        ActivityMoreMovieList screen = opened(host, ActivityMoreMovieList.class);

        assertEquals(List.of("山海之间"), dramaNames(screen));
        assertEquals(41, cards(screen).get(0).getType());
    }
}
