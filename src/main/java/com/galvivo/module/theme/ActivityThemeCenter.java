package com.galvivo.module.theme;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.BaseListActivity;
import com.galvivo.request.net.data.ThemeBean;
import com.google.gson.reflect.TypeToken;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import app.tab.CardFactoryProvider;
import layout.JsonUtils;
import net.ApiResponse;

/**
 * The theme centre, from the mine tab: the server's themes, two a row on ThemeCenterCardImpl
 * (card 71), the one in use marked. A tap on a theme applies it (ThemeManager); once its skin is
 * in, the cards are bound again so the mark moves to it.
 */
public class ActivityThemeCenter extends BaseListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityThemeCenter.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_center;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.theme_center);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.URL_THEME_LIST;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    protected List<CardData> parseData(String data) {
        List<CardData> cards = new ArrayList<>();
        ApiResponse<List<ThemeBean>> response = JsonUtils.getInstance().fromJson(data,
                new TypeToken<ApiResponse<List<ThemeBean>>>() { }.getType());
        if (response != null && response.getData() != null) {
            for (ThemeBean theme : response.getData()) {
                cards.add(new CardData(71, theme));
            }
        }
        return cards;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        mListHelper.getAdapter().notifyDataSetChanged();
    }
}
