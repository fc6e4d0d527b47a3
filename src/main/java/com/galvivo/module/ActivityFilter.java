package com.galvivo.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.request.utils.DramaConverter;
import com.muyue.tool.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.SpanConfig;
import app.tab.CardFactoryProvider;

/**
 * The dramas that match a filter, page by page: type 4 by actor (searchActor), type 5 in an order
 * (orderBy).
 */
public class ActivityFilter extends SwipeListActivity {

    public static final int TYPE_ACTOR = 4;
    public static final int TYPE_ORDER = 5;

    private int type;
    private HashMap<String, String> filter;

    public static void start(Context context, int type, Map<String, String> params) {
        Intent intent = new Intent(context, ActivityFilter.class);
        intent.putExtra("type", type);
        intent.putExtra("params", new HashMap<>(params));
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        type = getIntent().getIntExtra("type", TYPE_ACTOR);
        Serializable params = getIntent().getSerializableExtra("params");
        filter = params instanceof HashMap ? (HashMap<String, String>) params : new HashMap<>();
    }

    @Override
    public void initViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(type == TYPE_ACTOR ? filter.get("searchActor") : getString(R.string.filter_title));
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, SpanConfig.getInstance().getSpanCount(3));
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list?brief=false";
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>(filter);
    }

    @Override
    public List<CardData> parseResponse(String response) {
        return DramaConverter.toCards(response, 39);
    }
}
