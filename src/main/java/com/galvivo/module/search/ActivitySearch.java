package com.galvivo.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigSearchWord;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.views.widgets.FlowLayout;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.ConfigManager;
import app.tab.CardFactoryProvider;
import app.video.history.SearchHistoryManager;
import event.ClickEvent;
import layout.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The search screen: the hot words of config.search.words and the search history, then the
 * server's dramas for the keyword, page by page (card type 30, the keyword marked). A tap on a
 * drama opens it; for a caller that asked for a result ("from"), the drama comes back as "data".
 */
public class ActivitySearch extends SwipeListActivity {

    private EditText input;
    private View homeLayout;
    private View resultLayout;
    private SearchHistoryCardImpl historyCard;
    private String keyword = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivitySearch.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        input = findViewById(R.id.et_search);
        homeLayout = findViewById(R.id.layout_search_home);
        resultLayout = findViewById(R.id.layout_state);
        historyCard = findViewById(R.id.search_history);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search(input.getText().toString()));
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(input.getText().toString());
                return true;
            }
            return false;
        });
        ConfigSearchWord words = ConfigManager.getInstance().getObject("config.search.words", ConfigSearchWord.class, null);
        FlowLayout hotWords = findViewById(R.id.flow_hot_words);
        if (words != null && words.getWords() != null) {
            for (String word : words.getWords()) {
                TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.search_history_card_record_item, hotWords, false);
                item.setText(word);
                item.setOnClickListener(v -> search(word));
                hotWords.addView(item);
            }
        }
    }

    /** Searches the keyword, keeps it in the history and shows the first page; an empty one is ignored. */
    public void search(String text) {
        String word = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        keyword = word;
        if (!word.equals(input.getText().toString())) {
            input.setText(word);
        }
        SearchHistoryManager.touchSearch(word);
        historyCard.loadHistory();
        homeLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        vDataLoader.getHelper().requestPage(1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {
        if (event.code == 0) {
            search(event.keyword);
        } else if (event.code == 3 && event.drama != null) {
            if (getIntent().hasExtra("from")) {
                setResult(RESULT_OK, new Intent().putExtra("data", event.drama));
                finish();
            } else {
                PlayDetailActvity.startMovieFromDrama(this, event.drama);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (resultLayout.getVisibility() == View.VISIBLE) {
            resultLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public List<CardData> parseResponse(String response) {
        List<CardData> cards = new ArrayList<>();
        RespDrama resp = JsonUtils.getInstance().fromJson(response, RespDrama.class);
        if (resp != null && resp.getData() != null && resp.getData().getList() != null) {
            for (DramaBean drama : resp.getData().getList()) {
                drama.setKeyword(keyword);
                cards.add(new CardData(30, drama));
            }
        }
        return cards;
    }

    /** No page before a keyword is searched. */
    @Override
    public String getRequestUrl() {
        return TextUtils.isEmpty(keyword) ? "" : "/api/v3/drama/list?brief=false";
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        params.put("wd", keyword);
        return params;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactoryProvider.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
