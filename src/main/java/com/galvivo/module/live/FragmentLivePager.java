/*
 * Shows one category of live rooms as a grid page. It parses the list response the same way as the
 * home fragment and adds a cid request parameter taken from the page's pager tag.
 */
package com.galvivo.module.live;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.views.fragment.PagerListFragment;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.SpanConfig;

import layout.JsonUtils;
import util.ListUtils;

import app.tab.CardFactoryProvider;

public class FragmentLivePager extends PagerListFragment {
    @Override
    public List<CardItem> parseItems(String response) {
        RespRoomWrapper respWrapper = JsonUtils.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItem> modelItems = new ArrayList<>();
        // When ListUtils reports the data empty, an empty list is returned; otherwise each room
        // becomes one card tagged 45.
        if (!ListUtils.isEmpty(respWrapper.getData())) {
            for (int i = 0; i < respWrapper.getData().size(); ++i) {
                modelItems.add(new CardItem(45, respWrapper.getData().get(i)));
            }
        }
        return modelItems;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count comes from the shared SpanConfig, so this grid matches the home list.
        return new GridLayoutManager(getContext(), SpanConfig.getInstance().getSpanCount());
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Without a pager tag the request carries no parameters; with one, cid is its obj as text,
        // e.g. obj 7 gives "7".
        if (pagerTag != null) {
            params.put("cid", String.valueOf(pagerTag.obj));
        }
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "/api/live/getList.do";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room;
    }
}
