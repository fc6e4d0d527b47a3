package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.google.gson.Gson;
import com.muyue.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.GlobalConfig;

@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theHotActorsShowAtMostElevenActorsThenAMoreCellThatOpensTheWholeList() {
        StringBuilder actors = new StringBuilder();
        for (int i = 1; i <= 13; i++) {
            actors.append(i > 1 ? "," : "").append("{\\\"name\\\":\\\"A").append(i).append("\\\",\\\"type\\\":1}");
        }
        new Gson().fromJson("{\"code\":200,\"data\":[{\"keyName\":\"config.index.actors\",\"keyValue\":\"{\\\"list\\\":["
                + actors + "]}\"}]}", GlobalConfig.class).save();
        Activity activity = activity();
        FeedIndexActorsCardImpl card = new FeedIndexActorsCardImpl(activity);

        ViewGroup grid = card.findViewById(R.id.grid_layout);
        assertEquals(12, grid.getChildCount());
        assertEquals("A11", ((TextView) grid.getChildAt(10).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("查看更多", ((TextView) grid.getChildAt(11).findViewById(R.id.tv_name)).getText().toString());

        grid.getChildAt(11).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTagsAndActors.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("type", -1));
    }

    @Test
    public void aTopicCountsItsDramasAndOpensItsListInTheSingleColumnStyle() {
        Activity activity = activity();
        FeedIndexTopicsCardImpl card = new FeedIndexTopicsCardImpl(activity);
        ConfigIndexTopics.TopicListBean topic = new Gson().fromJson(
                "{\"name\":\"精选\",\"des\":\"好片\",\"style\":1,\"list\":\"12,34,\"}", ConfigIndexTopics.TopicListBean.class);
        card.bindData(new CardData(topic));

        assertEquals("2部", ((TextView) card.findViewById(R.id.tv_count)).getText().toString());
        card.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTopicMovieList.class.getName(), started.getComponent().getClassName());
        assertEquals(-1, ((ConfigIndexTopics.TopicListBean) started.getSerializableExtra("topicList")).getStyle());
    }

    @Test
    public void aSlideOpensItsLinkAndASlideWithoutOneDoesNothing() {
        Activity activity = activity();
        FeedCarouseImageCardImpl card = new FeedCarouseImageCardImpl(activity);
        card.bindData(new CardData(new Gson().fromJson(
                "{\"title\":\"新片\",\"link\":\"https://example.org/a\"}", ConfigIndexCarousel.ListBean.class)));
        // The slide's picture is 0.6 times as high as it is wide.
        card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View picture = card.findViewById(R.id.rect_layout);
        assertEquals((int) (picture.getMeasuredWidth() * 0.6f), picture.getMeasuredHeight());
        card.findViewById(R.id.iv_thumb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/a"), started.getData());

        card.bindData(new CardData(new Gson().fromJson("{\"title\":\"无链接\"}", ConfigIndexCarousel.ListBean.class)));
        card.findViewById(R.id.iv_thumb).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSearchBarHidesWhenSearchIsOffAndItsButtonsOpenSearchAndTheCategorysDramas() {
        new Gson().fromJson("{\"code\":200,\"data\":[{\"keyName\":\"config.system.common\",\"keyValue\":"
                + "\"{\\\"searchEnable\\\":false}\"}]}", GlobalConfig.class).save();
        Activity activity = activity();
        assertEquals(View.GONE, new FeedSearchLayoutCardImpl(activity).getVisibility());

        new Gson().fromJson("{\"code\":200,\"data\":[{\"keyName\":\"config.search.words\",\"keyValue\":"
                + "\"{\\\"words\\\":[\\\"星河\\\"]}\"}]}", GlobalConfig.class).save();
        FeedSearchLayoutCardImpl card = new FeedSearchLayoutCardImpl(activity);
        activity.setContentView(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(R.id.layout_search).performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A tap on the hot word shown opens the search screen too.
        TextView word = card.findViewById(R.id.scroll_text_view);
        assertEquals("星河", word.getText().toString());
        word.performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        card.setTypeId(2);
        card.findViewById(R.id.iv_history).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFilter.class.getName(), started.getComponent().getClassName());
        assertEquals("2", ((java.util.Map<?, ?>) started.getSerializableExtra("params")).get("type"));
    }
}
