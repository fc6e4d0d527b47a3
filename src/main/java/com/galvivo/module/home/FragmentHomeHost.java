package com.galvivo.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.CardData;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.card.FeedIndexTopicsCardImpl;
import com.galvivo.card.MovieDynamicCardImpl;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.request.utils.CommentApi;
import com.galvivo.request.utils.RequestCallback;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.drawable.Refreshable;

/**
 * The home tab (f0): the search bar over a page of cards, from config and the server: the
 * carousel ("config.index.carousel"), the hot actors and the hits ranking (which load
 * themselves), the topic albums ("config.index.topics") and the dynamic sections
 * ("config.index.sections", each filled with its category's dramas). A pull refreshes them all.
 */
public class FragmentHomeHost extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /** Dramas fetched per section, more than a section shows, for its "换一换". */
    private static final int SECTION_SIZE = 12;

    private HomeViews views;

    static class HomeViews {
        SwipeRefreshLayout refreshLayout;
        ViewGroup cards;
        ViewPager carousel;
        ViewGroup topics;
        ViewGroup sections;

        HomeViews(View root) {
            refreshLayout = root.findViewById(R.id.layout_refresh);
            cards = root.findViewById(R.id.layout_cards);
            carousel = root.findViewById(R.id.view_pager);
            topics = root.findViewById(R.id.layout_topics);
            sections = root.findViewById(R.id.layout_sections);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_host;
    }

    @Override
    protected void initViews() {
        views = new HomeViews(getContentView());
        views.refreshLayout.setOnRefreshListener(this);
        loadCards();
    }

    private void loadCards() {
        ConfigIndexCarousel carousel = ConfigManager.getInstance().getObject("config.index.carousel", ConfigIndexCarousel.class, null);
        List<ConfigIndexCarousel.ListBean> slides = carousel == null || carousel.getList() == null
                ? new ArrayList<>() : carousel.getList();
        views.carousel.setVisibility(slides.isEmpty() ? View.GONE : View.VISIBLE);
        views.carousel.setAdapter(new SlideAdapter(slides));

        views.topics.removeAllViews();
        ConfigIndexTopics topics = ConfigManager.getInstance().getObject("config.index.topics", ConfigIndexTopics.class, null);
        if (topics != null && topics.getTopicList() != null) {
            for (ConfigIndexTopics.TopicListBean topic : topics.getTopicList()) {
                FeedIndexTopicsCardImpl card = new FeedIndexTopicsCardImpl(requireContext());
                card.bindData(new CardData(topic));
                views.topics.addView(card);
            }
        }

        views.sections.removeAllViews();
        List<SectionsCardInfo> sections = ConfigManager.getInstance().getList("config.index.sections", SectionsCardInfo.class, new ArrayList<>());
        for (SectionsCardInfo section : sections) {
            // Each section keeps its place while the answers come back in any order.
            FrameLayout slot = new FrameLayout(requireContext());
            views.sections.addView(slot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadSection(section, slot);
        }
    }

    private void loadSection(SectionsCardInfo section, FrameLayout slot) {
        CommentApi.getInstance().getDramaList(1, SECTION_SIZE, section.getType(), section.getOrderBy(), new RequestCallback<RespDrama>() {
            @Override
            public void onSuccess(RespDrama resp) {
                if (getContext() == null || resp.getData() == null || resp.getData().getList() == null
                        || resp.getData().getList().isEmpty()) {
                    return;
                }
                section.setVodList(resp.getData().getList());
                MovieDynamicCardImpl card = new MovieDynamicCardImpl(getContext());
                card.bindData(new CardData(section));
                // The card shows its first batch of dramas on its first refresh.
                card.onRefresh();
                slot.addView(card);
            }
        });
    }

    @Override
    public void onRefresh() {
        for (int i = 0; i < views.cards.getChildCount(); i++) {
            if (views.cards.getChildAt(i) instanceof Refreshable) {
                ((Refreshable) views.cards.getChildAt(i)).onRefresh();
            }
        }
        loadCards();
        views.refreshLayout.setRefreshing(false);
    }

    /** One carousel slide card per slide. */
    static class SlideAdapter extends PagerAdapter {

        private final List<ConfigIndexCarousel.ListBean> slides;

        SlideAdapter(List<ConfigIndexCarousel.ListBean> slides) {
            this.slides = slides;
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FeedCarouseImageCardImpl card = new FeedCarouseImageCardImpl(container.getContext());
            card.bindData(new CardData(slides.get(position)));
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
