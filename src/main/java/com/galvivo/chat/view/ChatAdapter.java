/*
 * Turns chat messages into typed cards for a recycler list. Each message gets a view type from its
 * type and send count, messages with no view type are dropped, and the rest are appended in order
 * with one addData call. The same card factory builds every card, whatever its view type.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItem;

import java.util.ArrayList;
import java.util.List;

import chat.ChatMessage;

import util.ListUtils;

public class ChatAdapter extends RecyclerListAdapter {

    public ChatAdapter(Context context) {
        super(context);
        setCardFactory((context1, type) -> new ChatMessageCardImpl(context1));
    }

    // Maps a message to its card view type, or -1 if it is not shown.
    private int resolveViewType(ChatMessage message) {
        // Type 1 maps only when the send count is 0 or 1. Any other count falls through to -1, so
        // that message is hidden.
        if (message.getType() == 1) {
            if (message.getSendCount() == 0) {
                return 3;
            } else if (message.getSendCount() == 1) {
                return 4;
            }
        } else if (message.getType() == 0) {
            return 5;
        } else if (message.getType() == 4) {
            return 6;
        }
        return -1;
    }

    public void addMessages(List<ChatMessage> messages) {
        // With an empty list this returns before addData, so nothing is appended.
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        List<CardItem> items = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            int viewType = resolveViewType(messages.get(i));
            if (viewType != -1) {
                CardItem cardItem = new CardItem();
                cardItem.setType(viewType);
                cardItem.setData(messages.get(i));
                items.add(cardItem);
            }
        }
        // Appends once, even if every message was filtered out and items is empty.
        addData(items);
    }

    /**
     * Wraps the single message in a list so it goes through the same view-type filter as a batch.
     */
    public void addMessage(ChatMessage message) {
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(message);
        addMessages(messages);
    }

}
