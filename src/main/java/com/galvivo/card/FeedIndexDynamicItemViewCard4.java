package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.DramaBean;
import com.muyue.tool.R;

import java.util.List;

/**
 * The body of a home section of style 6 or 7: its dramas side by side in one row, with portrait
 * covers, or landscape covers in the wide style (7).
 */
public class FeedIndexDynamicItemViewCard4 extends AbsCardItemView {

    private LinearLayout itemsLayout;
    private boolean wideStyle;

    public FeedIndexDynamicItemViewCard4(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_dynamic_item_card4;
    }

    @Override
    protected void initViews(View root) {
        itemsLayout = root.findViewById(R.id.layout_items);
    }

    /** True for landscape covers. */
    public void setCardStyle(boolean wide) {
        wideStyle = wide;
    }

    @Override
    public void bindData(CardData data) {
        itemsLayout.removeAllViews();
        if (!(data.getData() instanceof List)) {
            return;
        }
        for (Object item : (List<?>) data.getData()) {
            if (!(item instanceof DramaBean)) {
                continue;
            }
            MovieItemCardImpl card = wideStyle ? new MovieItemCardOfHorizonImpl(getContext())
                    : new MovieItemCardOfPortraitImpl(getContext());
            itemsLayout.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            card.bindData(new CardData(item));
        }
    }
}
