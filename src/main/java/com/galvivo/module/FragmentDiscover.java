package com.galvivo.module;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.request.utils.DramaConverter;
import com.galvivo.views.filter.FilterItemViewHolder;
import com.muyue.tool.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigManager;
import app.tab.CardFactoryProvider;

/**
 * Discover tab page; the four f10 tags share it and it keeps the tag it was made for. A row of
 * filter cells ("全部" and the actors of config.index.actors) above the server's dramas
 * (FindMovieItemCardImpl, card 43), page by page, of the actor picked.
 */
public class FragmentDiscover extends BaseListFragment implements FilterItemViewHolder.OnSelectedListener {

    private String tabTag;
    private final ConfigIndexModels.TagListBean all = new ConfigIndexModels.TagListBean();
    private final Map<String, String> filter = new HashMap<>();

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView() {
        ViewGroup row = getContentView().findViewById(R.id.layout_filter);
        all.setName(getString(R.string.filter_all));
        all.setSelected(true);
        addFilterCell(row, all);
        ConfigIndexModels actors = ConfigManager.getInstance().getObject("config.index.actors", ConfigIndexModels.class, null);
        if (actors != null && actors.getList() != null) {
            for (ConfigIndexModels.TagListBean actor : actors.getList()) {
                addFilterCell(row, actor);
            }
        }
    }

    private void addFilterCell(ViewGroup row, ConfigIndexModels.TagListBean tag) {
        FilterItemViewHolder cell = new FilterItemViewHolder(getContext());
        row.addView(cell);
        cell.bindTag(tag);
        cell.setOnSelectedListener(this);
    }

    /** The picked cell narrows the list to its actor's dramas; "全部" lists them all. */
    @Override
    public void onTagSelected(ConfigIndexModels.TagListBean item) {
        filter.clear();
        if (item != all) {
            filter.put("searchActor", item.getName());
        }
        onRefresh();
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list";
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>(filter);
    }

    @Override
    public List<CardData> parseResponse(String response) {
        return DramaConverter.toCards(response, 43);
    }
}
