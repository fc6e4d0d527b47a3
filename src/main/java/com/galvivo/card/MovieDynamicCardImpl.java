/*
 * Builds a feed section card whose body depends on the SectionsCardInfo card style: styles 1 to 3
 * use a CustomGridView, 4 and 5 use a horizontally scrolling row of columns, 6 and 7 use a
 * FeedIndexDynamicItemViewCard4, and any other style hides the card. bindData only creates that
 * body, inserts it under the title through addCardView and sets movieCount. onRefresh then asks
 * the section for movieCount movies and fills the body with the matching add or bind method, so
 * items appear only once onRefresh runs after a section is bound. The refresh text advances page
 * and redraws, and the more targets open the section's full list.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.TextDrawableView;
import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.core.SpanConfig;
import app.drawable.Refreshable;
import common.ThemeListener;

import skin.ColorResolver;

public class MovieDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, ThemeListener, Refreshable {
    private MovieDynamicViews views;
    private SectionsCardInfo cardInfo;
    private CustomGridView gridView;
    private LinearLayout linearContainer;
    private FeedIndexDynamicItemViewCard4 portraitCard;
    private View cardBody;
    /**
     * Number of movies requested from the section on each refresh. bindData overwrites it for
     * styles 1 to 5, while styles 6 and 7 keep the value it already holds, which is 5 on a fresh
     * card.
     */
    private int movieCount = 5;
    /**
     * Advanced by one on each refresh tap that is not blocked by loading.
     */
    private int page = 1;
    private boolean loading;

    public MovieDynamicCardImpl(Context context) {
        super(context);
    }

    /**
     * Swaps the section body. A null card leaves the current body in place; otherwise the previous
     * body is removed first, so repeated bindData calls replace it instead of stacking bodies
     * under the title.
     */
    private void addCardView(View card) {
        if (card == null) {
            return;
        }
        if (cardBody != null) {
            views.root.removeView(cardBody);
        }
        cardBody = card;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring below tv_title relies on views.root being the RelativeLayout that also holds
        // the title.
        params.addRule(RelativeLayout.BELOW, R.id.tv_title);
        params.topMargin = density * 6;

        if (card instanceof ViewGroup) {
            ((ViewGroup) card).setClipChildren(false);
            ((ViewGroup) card).setClipToPadding(false);
        }

        int margin = density * 10;
        // The grid is inset with margins, while other bodies keep full width and inset their
        // content with padding; with clipToPadding off, scrolled items can pass through that
        // 10-unit edge.
        if (card instanceof CustomGridView) {
            params.leftMargin = margin;
            params.rightMargin = margin;
        } else {
            card.setPadding(margin, card.getPaddingTop(), margin, card.getPaddingBottom());
        }
        views.root.addView(card, params);
    }

    private void bindPortraitCard(List<DramaBean> list) {
        portraitCard.bindData(new CardData(list));
    }

    /**
     * Rebuilds the grid from scratch with one item view per movie. The item class comes from the
     * card style: 2 gives Card1, 3 gives Card2, and anything else, such as 1, gives Card0.
     */
    private void addGridItems(List<DramaBean> data) {
        gridView.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            FeedIndexDynamicItemViewCard0 card0;
            switch (cardInfo.getCardStyle()) {
                case 2:
                    card0 = new FeedIndexDynamicItemViewCard1(getContext());
                    break;
                case 3:
                    card0 = new FeedIndexDynamicItemViewCard2(getContext());
                    break;
                default:
                    card0 = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
            }
            gridView.addView(card0);
            card0.bindData(new CardData(data.get(i)));
        }
    }

    /**
     * Fills the horizontal scroll body. With row 1 or at most five movies, each movie gets its own
     * cell in a single line; otherwise movies are stacked into vertical columns of row items each.
     */
    private void addHorizontalItems(List<DramaBean> data, int row) {
        MovieItemCardImpl card;
        int totalSize = data.size();
        // The base width is 170, scaled by density. On large screens a 1280 px display at density
        // 2 gives (640-20)/3 = 206 after integer division.
        int width = 170;
        linearContainer.removeAllViews();
        if (SpanConfig.getInstance().isLargeScreen()) {
            width = (getScreenWidth() / density - 20) / 3;
        }
        if (row == 1 || totalSize <= 5) {
            for (int i = 0; i < data.size(); i++) {
                if (cardInfo.getCardStyle() == 4) {
                    card = new MovieItemCardOfPortraitImpl(getContext());
                } else {
                    card = new MovieItemCardOfHorizonImpl(getContext());
                }
                linearContainer.addView(card, new LinearLayout.LayoutParams(cardInfo.getCardStyle() == 4 ?
                        density * 140 : density * width,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                card.bindData(new CardData(data.get(i)));
            }
        } else {
            // This is the ceiling of totalSize / 5, so 12 movies give 2 + 1 = 3. Clamping row to
            // it means no column holds more items than five columns need to fit them all.
            int neededRows = totalSize / 5 + (totalSize % 5 == 0 ? 0 : 1);
            if (row >= neededRows) {
                row = neededRows;
            }
            // 至少五列，每列最多 row 个元素
            for (int i = 0; i < 5 || i * row < totalSize; i++) {
                // Column i takes movies i*row through i*row+row-1. With 12 movies and row 2, the
                // loop runs while i < 5 or 2i < 12, giving six columns: 0–1, 2–3, …, 10–11. When
                // the movies fill fewer than five columns, the remaining columns are added with no
                // items.
                LinearLayout container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.VERTICAL);
                for (int j = i * row; j < i * row + row; j++) {
                    if (j > totalSize - 1) {
                        break;
                    }
                    if (cardInfo.getCardStyle() == 4) {
                        card = new MovieItemCardOfPortraitImpl(getContext());
                    } else {
                        card = new MovieItemCardOfHorizonImpl(getContext());
                    }
                    card.bindData(new CardData(data.get(j)));
                    // This width is used only for style 4. On large screens a 1280 px display
                    // at density 2 gives (640-20)/5 = 124.
                    int itemWidth = 100;
                    if (SpanConfig.getInstance().isLargeScreen()) {
                        itemWidth = (getScreenWidth() / density - 20) / 5;
                    }
                    container.addView(card, new LinearLayout.LayoutParams(cardInfo.getCardStyle() == 4 ?
                            density * itemWidth : density * width,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
                linearContainer.addView(container);
            }
        }
    }

    /**
     * Reads the full display width in pixels from the default display, not the width of this view.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void applyTheme() {
        int textColor = ColorResolver.getInstance().getColor(AppContext.getContext(), app.res.R.color.mtrl_progress_circular_inset);
        views.moreButton.setDrawableColor(ColorResolver.getInstance().getColor(AppContext.getContext(), app.res.R.color.mtrl_progress_circular_inset));
        views.moreButton.setTextColor(textColor);
    }

    public interface OnDynamicDataLoadListener {}

    public OnDynamicDataLoadListener dataLoadListener;

    public void setOnDynamicDataLoadListener(OnDynamicDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    @Override
    protected void initView(View view) {
        views = new MovieDynamicViews(view);

        views.moreText.setText("更多");
        views.moreButton.setText("更多");

        applyTheme();
        views.moreText.setOnClickListener(this);
        views.refreshText.setOnClickListener(this);

        // onRefresh returns early while cardInfo is null, so nothing is drawn until a section has
        // been bound.
        onRefresh();
    }

    @Override
    public void bindData(CardData data) {
        // A missing section, or one without movies, hides the whole card and leaves the current
        // body and movieCount untouched.
        cardInfo = (SectionsCardInfo) data.getData();
        if (cardInfo == null || cardInfo.getVodList() == null || cardInfo.getVodList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Only sections with an arrow get a click handler on moreButton, and a blank more text
        // keeps the default label.
        if (cardInfo.showArrow()) {
            String more = cardInfo.getMoreText();
            if (!TextUtils.isEmpty(more)) {
                views.moreButton.setText(more);
            }
            views.moreButton.setOnClickListener(this);
        } else {
            views.moreButton.setVisibility(GONE);
        }
        views.titleText.setText(cardInfo.getSectionName());

        // Each style creates a fresh body and sets movieCount to items per row times maxRow. For
        // example, style 1 with maxRow 2 requests 6 movies, and styles 4 and 5 take 6 per row on
        // large screens and 5 otherwise.
        switch (cardInfo.getCardStyle()) {
            case 1:
                gridView = new CustomGridView(getContext());
                gridView.setGridRate(1.6f);
                gridView.setRawCount(3);
                movieCount = cardInfo.getMaxRow() * 3;
                addCardView(gridView);
                break;
            case 2:
                gridView = new CustomGridView(getContext());
                gridView.setGridRate(1.15f);
                gridView.setRawCount(2);
                movieCount = cardInfo.getMaxRow() * 2;
                addCardView(gridView);
                break;
            case 3:
                gridView = new CustomGridView(getContext());
                gridView.setGridRate(0.73f);
                gridView.setRawCount(2);
                movieCount = cardInfo.getMaxRow() * 2;
                addCardView(gridView);
                break;
            case 4:
            case 5:
                setClipToPadding(false);
                setClipChildren(false);
                linearContainer = new LinearLayout(getContext());
                linearContainer.setOrientation(LinearLayout.HORIZONTAL);
                linearContainer.setClipToPadding(false);
                linearContainer.setClipChildren(false);
                if (SpanConfig.getInstance().isLargeScreen()) {
                    movieCount = 6 * cardInfo.getMaxRow();
                } else {
                    movieCount = 5 * cardInfo.getMaxRow();
                }
                HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
                scrollView.setClipToPadding(false);
                scrollView.setClipChildren(false);
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.addView(linearContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
                addCardView(scrollView);
                break;
            case 6:
            case 7:
                setClipToPadding(false);
                setClipChildren(false);
                portraitCard = new FeedIndexDynamicItemViewCard4(getContext());
                portraitCard.setClipToPadding(false);
                portraitCard.setClipChildren(false);
                portraitCard.setCardStyle(cardInfo.getCardStyle() == 7);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(density * -10, 0, density * -10, 0);
                addCardView(portraitCard);
                break;
            default:
                // Unknown styles hide the card and return before it is made visible, leaving any
                // previous body in place.
                setVisibility(View.GONE);
                return;
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Refresh taps are dropped while loading is set. Every other registered target, moreText
        // or moreButton, opens the section's full movie list.
        if (v.getId() == com.muyue.tool.R.id.tv_refresh) {
            if (loading) {
                return;
            }
            page++;
            onRefresh();
        } else {
            ActivityMoreMovieList.startWithSection(getContext(), cardInfo);
        }
    }

    @Override
    public void onRefresh() {
        // Repeats bindData's emptiness check, so calls made before binding or for empty sections
        // do nothing.
        if (null == cardInfo || cardInfo.getVodList() == null || cardInfo.getVodList().isEmpty()) {
            return;
        }
        // A null or empty slice returns without touching the body or the card's visibility.
        ArrayList<DramaBean> list = cardInfo.getMovieList(movieCount);
        if (null == list || list.isEmpty()) {
            return;
        }
        switch (cardInfo.getCardStyle()) {
            case 1:
            case 2:
            case 3:
                addGridItems(list);
                break;
            case 4:
            case 5:
                addHorizontalItems(list, cardInfo.getMaxRow());
                break;
            case 6:
            case 7:
                // The portrait card is rebound with the whole list, and a layout pass is requested
                // so that its new content is measured.
                bindPortraitCard(list);
                requestLayout();
                break;
        }
        setVisibility(VISIBLE);
    }

    /**
     * true shows only moreButton; false shows the more and refresh texts and hides the button.
     */
    protected void setMoreStyle(boolean more) {
        views.moreText.setVisibility(more ? GONE : View.VISIBLE);
        views.refreshText.setVisibility(more ? GONE : View.VISIBLE);
        views.moreButton.setVisibility(more ? VISIBLE : View.GONE);
    }

    static class MovieDynamicViews {
        RelativeLayout root;
        TextView titleText;
        TextView moreText;
        TextView refreshText;
        TextDrawableView moreButton;

        MovieDynamicViews(View root) {
            titleText = root.findViewById(R.id.tv_title);
            moreText = root.findViewById(com.muyue.tool.R.id.tv_more);
            moreButton = root.findViewById(com.muyue.tool.R.id.tv_more_2);
            refreshText = root.findViewById(com.muyue.tool.R.id.tv_refresh);
            // The cast requires the layout's root to be a RelativeLayout, which addCardView's
            // BELOW rule also depends on.
            this.root = (RelativeLayout) root;
        }
    }

    public MovieDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDynamicCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return com.muyue.tool.R.layout.movie_grid_dynamic_card_impl;
    }
}
