package com.galvivo.module.invite;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.RespIntegralDetailsListCenter;
import com.galvivo.views.fragment.PagerListFragment;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tab.CardFactoryProvider;
import layout.JsonUtils;

/**
 * The user's invitations of one state (the tag's first value: "3" succeeded, "0" in progress), by
 * page: each is the invited user's name, when, and the points it earned, as a points record
 * (card type 70).
 */
public class FragmentInvitePager extends PagerListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    public String getRequestUrl() {
        return "api/v2/invite/getList";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("status", ((String[]) pagerTag.obj)[0]);
        return params;
    }

    @Override
    public List<CardItem> parseItems(String response) {
        List<CardItem> cards = new ArrayList<>();
        RespIntegralDetailsListCenter invites = JsonUtils.getInstance().fromJson(response, RespIntegralDetailsListCenter.class);
        if (invites != null && invites.getData() != null) {
            for (RespIntegralDetailsListCenter.DataBean invite : invites.getData()) {
                cards.add(new CardData(70, invite));
            }
        }
        return cards;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
