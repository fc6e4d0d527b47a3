/*
 * Shows a horizontal strip of history records and hides itself when there are none. update asks
 * VideoRecordManager for records with this layout as the callback. onSuccess serializes the
 * returned list to JSON and renders it through the base helper, and parseCards turns such a JSON
 * array into type-48 cards. Caching, paging and load-more are all off.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListLayout;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.core.CollectionUtils;
import app.db.videorecord.VideoRecord;
import app.tab.CardFactoryProvider;
import app.video.history.VideoRecordManager;
import layout.JsonUtils;

/**
 * A horizontal strip of history records. Data comes from VideoRecordManager's callback, not from a
 * request URL.
 */
public class FollowDramaLayout extends BaseListLayout implements VideoRecordManager.RecordListCallback {

    public FollowDramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public List<CardItem> parseCards(String data) {
        List<CardItem> cards = new ArrayList<>();
        // Each VideoRecord in the array becomes one card of type 48, in the same order.
        List<VideoRecord> beans = JsonUtils.getInstance().fromJsonList(data, VideoRecord.class);
        for (int i = 0; i < beans.size(); i++) {
            CardItem card = new CardItem();
            card.setData(beans.get(i));
            card.setType(48);
            cards.add(card);
        }
        return cards;
    }

    @Override
    public void clearData() {
        // Clearing reloads the records rather than emptying the strip.
        update();
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_drama_layout;
    }

    public void update() {
        // Passes 0, 20 and this layout; the results come back through onSuccess.
        VideoRecordManager.loadRecords(0, 20, this);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }


    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void onSuccess(List<VideoRecord> videos) {
        // A null or empty list hides the layout, but it is still rendered; the strip then scrolls
        // back to the first item.
        setVisibility(!CollectionUtils.isEmpty(videos) ? VISIBLE : GONE);
        helper.renderEncodedData(JsonUtils.getInstance().toJson(videos), true);
        views.recyclerView.scrollToPosition(0);
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }
}
