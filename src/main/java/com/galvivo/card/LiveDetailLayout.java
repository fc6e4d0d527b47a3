/*
 * Configures a BaseListLayout as a horizontal, non-paged, uncached list of comment cards for a
 * live room, with a lazily inflated header and an image footer. parseResponse turns the JSON into
 * CardData of type 29, which are rendered with the CardFactory from CardFactoryProvider.
 * onLoadError installs reloadData as the retry action for the first page. The refreshCache flag
 * links the reload paths: onItemUpdated and onDataChanged set it before forcing page 1 to load
 * again, and the next getRequestParams call consumes it once. setData hides the head list's
 * container, so it needs initViews to have run first.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.CardItem;

import app.tab.CardFactoryProvider;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.BaseListLayout;
import com.galvivo.engineer.Logger;
import com.galvivo.module.room.detail.RoomHeadListLayout;
import com.galvivo.request.net.data.RespDramaComment;
import com.galvivo.views.BackPressHelper;
import com.muyue.tool.R;

import event.CommentReplyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.JsonParser;

import org.greenrobot.eventbus.EventBus;

public class LiveDetailLayout extends BaseListLayout implements View.OnClickListener, CardItem {
    private ViewGroup headerView;
    private ImageView footerView;
    /**
     * Found in initViews; setData dereferences it, so setData must come after initViews.
     */
    public RoomHeadListLayout headListLayout;
    private ChatRoomProto.ChatRoomVO chatRoom;

    public LiveDetailLayout(Context context) {
        super(context);
    }

    public LiveDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        headListLayout = findViewById(R.id.head_top);
        setOnClickListener(this);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.provide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_detail_card_impl;
    }

    @Override
    public String getRequestUrl() {
        return "null";
    }

    @Override
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    /**
     * Created on first use and then reused, so its keys persist from one request to the next
     * unless removed.
     */
    private Map<String, String> requestParams;

    @Override
    public View getFooterView() {
        // A new ImageView is created on every call, replacing whatever footerView held before.
        footerView = new ImageView(getContext());
        footerView.setImageResource(a.b.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem);
        return footerView;
    }

    @Override
    public View getHeaderView() {
        // Inflated once and returned again on later calls.
        if (headerView == null) {
            headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.card_room_headerview, null);
        }
        return headerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // When refreshCache is set, the current time in milliseconds goes in as a "refreshCache"
        // value; otherwise the key is removed. Clearing the flag right after means only the next
        // call after a forced reload carries the key.
        if (refreshCache) {
            requestParams.put("refreshCache", System.currentTimeMillis() + "");
        } else {
            requestParams.remove("refreshCache");
        }
        refreshCache = false;
        return requestParams;
    }

    private boolean refreshCache = false;

    @Override
    public void onClick(View v) {
        // The close id comes from another library's R class. A match posts
        // CommentReplyEvent(false) on the default EventBus, while the setting id hands off to
        // BackPressHelper.handleBack.
        if (v.getId() == com.meishu.sdk.R.id.iv_close) {
            EventBus.getDefault().post(new CommentReplyEvent(false));
        } else if (v.getId() == R.id.iv_setting) {
            BackPressHelper.handleBack(getContext());
        }
    }

    /**
     * Takes a View so it fits the retry listener set in onLoadError; the view is ignored. It
     * refreshes the indicator and then loads page 1 again.
     */
    private void reloadData(View view) {
        listManager.refreshHelper.refresh();
        dataLoader.load(1, true);
    }

    @Override
    public void onItemUpdated(int position, Object item, AbsCardItemView view) {
        super.onItemUpdated(position, item, view);
        // Only an update at position 0 forces a reload. refreshCache is set first so the next
        // getRequestParams call adds the refreshCache key.
        if (position == 0) {
            refreshCache = true;
            dataLoader.load(1, true);
        }
    }

    @Override
    public void onLoadError(int page, Throwable t) {
        // Only errors on page 0 or 1 install the retry listener; errors on later pages are not
        // handled here.
        if (page == 0 || page == 1) {
            listManager.refreshHelper.setRetryListener(this::reloadData);
        }
    }

    @Override
    public void onDataChanged(int eventType, Object item) {
        // Event type 0 forces the same reload with refreshCache set; other event types are
        // ignored.
        if (eventType == 0) {
            refreshCache = true;
            dataLoader.load(1, true);
        }
    }

    @Override
    public List<CardData> parseResponse(String content) {
        List<CardData> datas = new ArrayList<>();
        RespDramaComment response = JsonParser.getInstance().fromJson(content, RespDramaComment.class);
        // A null response or null data list gives an empty list rather than null.
        if (response != null && response.getData() != null) {
            for (int i = 0; i < response.getData().size(); i++) {
                // Every comment is wrapped as a card of type 29.
                datas.add(new CardData(29, response.getData().get(i)));
            }
        }
        return datas;
    }

    public void setData(ChatRoomProto.ChatRoomVO chatRoom) {
        this.chatRoom = chatRoom;
        // The chatRoom argument is only stored; this method logs the container's hash code and
        // hides the container.
        Logger.debug("ChatRoomProto", "----" + headListLayout.container.hashCode());
        headListLayout.container.setVisibility(GONE);
    }
}
