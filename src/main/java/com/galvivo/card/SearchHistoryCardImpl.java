/*
 * Shows stored search keywords as tappable tags in a flow layout, with a clear button and an
 * expand toggle. initView starts a background thread that reads the store. RecordHandler then
 * hands the list to bind on its own Looper's thread, and the list is always bound collapsed.
 * Collapsed, at most 12 tags appear; expanding rebinds the same list in full. Tapping a tag posts
 * a ClickEvent with the keyword on the default EventBus, and confirming the clear dialog empties
 * the store and reloads.
 */
package com.galvivo.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.ToastUtil;
import com.galvivo.views.widgets.TextDrawableView;
import com.muyue.tool.R;

import java.lang.ref.WeakReference;
import java.util.List;

import search.SearchKeyword;

import history.SearchHistoryStore;

import event.ClickEvent;

import app.core.AppContext;

import skin.ColorResolver;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener, Runnable {
    private HistoryHeader holder;
    private RecordHandler recordHandler;
    /**
     * The list from the most recent bind with data; toggleExpand rebinds it with the new flag.
     */
    private List<SearchKeyword> keywords;
    /**
     * The tag limit while collapsed, and also the size above which the expand button appears.
     */
    private int maxViewSize = 12;

    public SearchHistoryCardImpl(Context context) {
        super(context);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void toggleExpand() {
        // Flip the button's selected state first; the state read back below then decides the
        // expanded flag passed to bind.
        setExpanded(!holder.expandButton.isSelected());
        CardData cardData = new CardData();
        cardData.setData(keywords);
        if (holder.expandButton.isSelected()) {
            cardData.expanded = true;
        } else {
            cardData.expanded = false;
        }
        bind(cardData);
    }


    private void onClearConfirmed(ConfirmDialog dialogs, boolean confirm) {
        // The dialog is dismissed whatever the answer, and only a confirmation clears the store.
        dialogs.dismiss();
        if (!confirm) {
            return;
        }

        SearchHistoryStore.clear();
        // Reload from the now-empty store; bind then sees zero keywords and hides the record
        // section.
        loadHistory();
        ToastUtil.show("清空成功！");
    }

    @Override
    protected void initView(View convertView) {
        holder = new HistoryHeader(convertView);
        holder.flowLayout = convertView.findViewById(R.id.flow_layout);
        holder.clearButton.setOnClickListener(this);
        holder.expandButton.setOnClickListener(this);


        // Must exist before loadHistory below, because the worker thread sends its result through
        // this handler.
        recordHandler = new RecordHandler(this);
        holder.clearButton.setTextColor(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_base));
        holder.clearButton.setDrawableColor(ColorResolver.getInstance().resolveColor(AppContext.getContext(), R.color.mtrl_extended_fab_translation_z_base));




        loadHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_history_card_impl;
    }

    @Override
    public void bind(CardData card) {
        // Old tags are removed first, so rebinding never stacks a second set of tags.
        holder.flowLayout.removeAllViews();




        // Null card or data hides the record section and leaves keywords unchanged.
        if (card == null || card.getData() == null) {
             holder.recordLayout.setVisibility(GONE);
            return;
        }
        keywords = (List<SearchKeyword>) card.getData();

        if (keywords.size() == 0) {
            holder.recordLayout.setVisibility(GONE);
        } else {
            holder.recordLayout.setVisibility(VISIBLE);
        }

        boolean expanded = card.expanded;
        // Worked cases with a limit of 12: 5 keywords show 5 tags either way, while 20 keywords
        // show 12 tags collapsed and 20 expanded.
        int viewSize = expanded ? keywords.size() : maxViewSize;
        if (keywords.size() < maxViewSize) {
            viewSize =keywords.size();
        }
        for (int i = 0; i < viewSize; i++) {
            String keyword = keywords.get(i).getKeyword();
            // Empty keywords are skipped, so fewer tags than viewSize may appear.
            if (!TextUtils.isEmpty(keyword)) {
                RecordItem item = new RecordItem();
                item.bindKeyword(keyword);
                holder.flowLayout.addView(item.itemView);
            }
        }

        // With exactly 12 keywords the button stays hidden, because every tag already fits.
        holder.expandButton.setVisibility(keywords.size() > maxViewSize ? VISIBLE : GONE);
    }

    public void setExpanded(boolean expand) {
        holder.expandButton.setSelected(expand);
        // The icon and label show what the next tap will do: the fold icon when the list is
        // expanded, the unfold icon when it is collapsed.
        holder.expandButton.setDrawableLeft(getResources().getDrawable(expand ? R.drawable.ic_search_fold : R.drawable.ic_search_unfold));
        holder.expandButton.setText(expand ? "点击收起" : "查看更多");
    }

    public void loadHistory() {
        // Each call starts a new thread that runs run().
        new Thread(this).start();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is identified by id: the delete view opens the confirm dialog, and the
        // open view toggles expansion.
        if (v.getId() == R.id.tv_delete) {
            ConfirmDialog dialogs = new ConfirmDialog(getContext());
            dialogs.setTitle("清除历史记录提示");
            dialogs.setMessage("您确定要清除历史记录吗？");
            dialogs.setPositiveText("确定");
            dialogs.setNegativeText("取消");

            dialogs.setOnResultListener(confirm -> {
                onClearConfirmed(dialogs, confirm);
            });
            dialogs.show();
        } else if (v.getId() == R.id.tv_open) {
            toggleExpand();
        }
    }

    // Loads the stored keywords off the main thread and hands them to the handler.
    @Override
    public void run() {
        Message msg = new Message();
        // -1 marks a history result; handleMessage ignores any other what value.
        msg.what = -1;
        msg.obj = SearchHistoryStore.getKeywords();
        recordHandler.sendMessage(msg);
    }

    public static class RecordHandler extends Handler {
        /**
         * Held through a WeakReference so a queued message does not keep the card reachable;
         * handleMessage drops the message once the card has been collected.
         */
        WeakReference<AbsCardItemView> card;

        public RecordHandler(AbsCardItemView card) {
            // The no-argument Handler constructor binds to the Looper of the creating thread, so
            // handleMessage and bind run on that thread.
            super();
            this.card = new WeakReference<>(card);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (card == null || card.get() == null) {
                return;
            }
            if (msg.what == -1) {
                CardData cardData = new CardData();
                cardData.setData(msg.obj);
                cardData.expanded = Boolean.FALSE;
                // Every fresh load binds collapsed, and setExpanded(false) on the next line resets
                // the button to match.
                card.get().bind(cardData);
                ((SearchHistoryCardImpl) card.get()).setExpanded(false);
            }
        }
    }

    public class RecordItem implements View.OnClickListener {
        TextView nameText;
        View itemView;
        String keyword;

        public RecordItem() {
            // Inflated with a null parent, so the item's root layout attributes are not applied;
            // the flow layout supplies params when the item is added.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_card_record_item, null);
            nameText = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bindKeyword(String keyword) {
            this.keyword = keyword;
            nameText.setText(keyword);
        }

        @Override
        public void onClick(View v) {
            // Type 0 carries the tapped keyword to subscribers on the default EventBus.
            ClickEvent cardClickEvent = new ClickEvent(0);
            cardClickEvent.keyword = keyword;
            EventBus.getDefault().post(cardClickEvent);
        }
    }

    public class HistoryHeader {
        TextView titleText;
        TextDrawableView clearButton;
        TextDrawableView expandButton;
        FlowLayout flowLayout;
        RelativeLayout recordLayout;

        HistoryHeader(View root) {
            titleText = root.findViewById(com.meishu.sdk.R.id.tv_title);
            clearButton = root.findViewById(R.id.tv_delete);
            expandButton = root.findViewById(R.id.tv_open);
            flowLayout = root.findViewById(R.id.flow_layout);
            recordLayout = root.findViewById(R.id.layout_search_record);
        }
    }
}
