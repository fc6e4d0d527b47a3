package com.galvivo.module.personal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardData;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.fragment.PagerFragment;
import com.muyue.tool.R;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactoryProvider;

/**
 * "My feedback": the user's feedback from the server, each as a FeedbackItemCardImpl (card type
 * 52) that shows its replies.
 */
public class FragmentFeedbackReply extends PagerFragment {

    private RecyclerListAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_reply;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = getContentView().findViewById(R.id.recycler_view);
        emptyView = getContentView().findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerListAdapter(getContext());
        adapter.setCardFactory(CardFactoryProvider.getInstance());
        recyclerView.setAdapter(adapter);
        reload();
    }

    public void reload() {
        FeedbackApi.getInstance().loadFeedbacks(new RequestCallback<List<RespFeedback.DataBean>>() {
            @Override
            public void onSuccess(List<RespFeedback.DataBean> data) {
                List<CardItem> cards = new ArrayList<>();
                if (data != null) {
                    for (RespFeedback.DataBean bean : data) {
                        cards.add(new CardData(52, bean));
                    }
                }
                adapter.setData(cards);
                emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable e) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
