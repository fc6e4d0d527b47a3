/*
 * Fills a grid with one entry view per home tab from HomeTabsProvider, each bound to a type-49
 * card, and hides the layout when there are no tabs.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.net.data.HomeTabs;
import com.galvivo.views.widgets.CustomGridView;
import com.muyue.tool.R;

import java.util.List;

import app.core.SpanConfig;
import provider.CardFactories;
import provider.HomeTabsProvider;

public class FunctionsLayout extends BaseLayout {

    private CustomGridView gridView;
    private List<HomeTabs> tabs;

    public FunctionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initChildViews(View view) {
        gridView = view.findViewById(R.id.grid_view);
        tabs = HomeTabsProvider.getTabs();
        setVisibility(tabs.isEmpty() ? GONE : VISIBLE);
        // Clears earlier entries so that a second init does not duplicate them.
        gridView.clearItems();
        // Large screens set the grid's raw count to 6; otherwise the grid keeps its own default.
        if (SpanConfig.getInstance().isLargeScreen()) {
            gridView.setRawCount(6);
        }
        for (int i = 0; i < tabs.size(); i++) {
            CardItem card = new CardItem();
            card.setData(tabs.get(i));
            card.setType(49);
            // Each tab gets its own item view from CardFactories, created for type 49 to match the
            // card.
            AbsCardItemView itemView = CardFactories.getInstance().createItemView(getContext(), 49);
            itemView.bindCard(card);
            gridView.addView(itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.funcation_layout;
    }
}
