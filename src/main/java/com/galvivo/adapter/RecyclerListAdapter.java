package com.galvivo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardHolder;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.IBaseListInterface;

import java.util.ArrayList;
import java.util.List;

import event.BaseEventListener;

/**
 * The adapter of card lists: each item is shown by the card its factory makes for the item's
 * type, below an optional header and above an optional "load more" footer.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<CardHolder<?>> {

    public enum ELoadState {
        GONE, EMPTY, READY, FAILED
    }

    public interface OnCardEventListener {
        void onCardEvent(int eventCode, Object data, AbsCardItemView view);
    }

    static final int TYPE_HEADER = -1;
    static final int TYPE_FOOTER = -2;

    private final Context context;
    private final List<CardItem> dataList = new ArrayList<>();
    private CardFactory cardFactory;
    private View headerView;
    private TextView footerView;
    private OnCardEventListener cardEventListener;
    private BaseEventListener loadMoreListener;
    private ELoadState loadState = ELoadState.GONE;

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    public List<CardItem> getDataList() {
        return dataList;
    }

    public void setCardFactory(CardFactory factory) {
        cardFactory = factory;
    }

    public void setCardEventListener(OnCardEventListener listener) {
        cardEventListener = listener;
    }

    public void setLoadMoreListener(BaseEventListener listener) {
        loadMoreListener = listener;
    }

    /** A header above the items; it spans the whole row of a grid. */
    public void setHeaderView(RecyclerView.LayoutManager layoutManager, View header) {
        headerView = header;
        spanFullRows(layoutManager);
        notifyDataSetChanged();
    }

    /**
     * The "load more" footer: the given view, or a text row. A tap on it after a failed load
     * asks for the next page again.
     */
    public void setFooterView(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, View footer) {
        TextView text = footer instanceof TextView ? (TextView) footer : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        text.setOnClickListener(v -> {
            if (loadState == ELoadState.FAILED && loadMoreListener != null) {
                setLoadState(ELoadState.READY);
                loadMoreListener.loadNextPage();
            }
        });
        footerView = text;
        spanFullRows(layoutManager);
        notifyDataSetChanged();
    }

    public ELoadState getLoadState() {
        return loadState;
    }

    public void setLoadState(ELoadState state) {
        loadState = state;
        if (footerView != null) {
            switch (state) {
                case READY:
                    footerView.setText("正在加载…");
                    break;
                case EMPTY:
                    footerView.setText("没有更多了");
                    break;
                case FAILED:
                    footerView.setText("加载失败，点击重试");
                    break;
                default:
                    footerView.setText("");
                    break;
            }
            footerView.setVisibility(state == ELoadState.GONE ? View.GONE : View.VISIBLE);
        }
    }

    public void setData(List<CardItem> items) {
        dataList.clear();
        addItems(items);
        notifyDataSetChanged();
    }

    public void addData(List<CardItem> items) {
        addItems(items);
        notifyDataSetChanged();
    }

    private void addItems(List<CardItem> items) {
        if (items == null) {
            return;
        }
        for (CardItem item : items) {
            item.position = dataList.size();
            dataList.add(item);
        }
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private void spanFullRows(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataList.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        if (index >= dataList.size()) {
            return TYPE_FOOTER;
        }
        return dataList.get(index).type;
    }

    @NonNull
    @Override
    public CardHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new CardHolder<>(detach(headerView));
        }
        if (viewType == TYPE_FOOTER) {
            return new CardHolder<>(detach(footerView));
        }
        AbsCardItemView card = cardFactory.createCardView(parent.getContext(), viewType);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder<>(card);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder<?> holder, int position) {
        if (holder.card == null) {
            return;
        }
        int index = position - headerCount();
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        CardItem item = dataList.get(index);
        if (cardEventListener instanceof IBaseListInterface) {
            holder.card.setBaseListImpl((IBaseListInterface) cardEventListener);
        }
        holder.card.bindData(item);
        if (cardEventListener instanceof IBaseListInterface) {
            ((IBaseListInterface) cardEventListener).onCardBound(index, item.data, holder.card);
        }
    }

    @Override
    public void onViewRecycled(@NonNull CardHolder<?> holder) {
        if (holder.card != null) {
            holder.card.recycle();
        }
    }
}
