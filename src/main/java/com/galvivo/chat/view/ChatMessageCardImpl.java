package com.galvivo.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.chat.R;

import chat.ChatMessage;

/**
 * One row of the chat list, by ChatAdapter's card type: 3 another user's line and 4 the user's
 * own ("name：text"), 5 a room notice and 6 the welcome (the text alone).
 */
public class ChatMessageCardImpl extends AbsCardItemView {

    private TextView messageView;

    public ChatMessageCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_card;
    }

    @Override
    protected void bindViews(View rootView) {
        messageView = rootView.findViewById(R.id.tv_message);
    }

    @Override
    public void bindData(CardItem item) {
        ChatMessage message = (ChatMessage) item.getData();
        boolean line = item.getType() == 3 || item.getType() == 4;
        String name = message.getUserData() == null ? "" : message.getUserData().getUserName();
        messageView.setText(line ? name + "：" + message.getMsg() : message.getMsg());
        switch (item.getType()) {
            case 4:
                messageView.setTextColor(0xFFE53935);
                break;
            case 5:
                messageView.setTextColor(0xFF999999);
                break;
            case 6:
                messageView.setTextColor(0xFFFF8F00);
                break;
            default:
                messageView.setTextColor(0xFF333333);
                break;
        }
    }
}
