package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardData;
import com.muyue.tool.R;

import app.glide.ImageLoader;
import model.ItemInfo;
import room.RoomSocketManager;

/**
 * One line of a room's chat (card types 64, the user's own, on the right, and 67, another
 * member's): the sender's avatar and name, then the text, or for an emoji line (state 1) the emoji
 * of the room's emoji table at the index the line holds.
 */
public class RoomChatCardImpl extends AbsCardItemView {

    private LinearLayout row;
    private ImageView avatar;
    private TextView name;
    private TextView text;
    private ImageView emoji;

    public RoomChatCardImpl(Context context) {
        super(context);
    }

    public RoomChatCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_room_chat;
    }

    @Override
    protected void initViews(View root) {
        row = root.findViewById(R.id.layout_chat_row);
        avatar = root.findViewById(R.id.iv_chat_avatar);
        name = root.findViewById(R.id.tv_chat_name);
        text = root.findViewById(R.id.tv_chat_text);
        emoji = root.findViewById(R.id.iv_chat_emoji);
    }

    @Override
    public void bind(CardData data) {
        ItemInfo line = (ItemInfo) data.data;
        row.setGravity(data.type == 64 ? Gravity.END : Gravity.START);
        ImageLoader.loadAvatar(avatar, line.path, R.mipmap.ic_default_avatar);
        name.setText(line.summary);
        int index = -1;
        if (line.state == 1) {
            try {
                index = Integer.parseInt(line.name.trim());
            } catch (RuntimeException e) {
                index = -1;
            }
        }
        boolean isEmoji = index >= 0 && index < RoomSocketManager.getInstance().getEmojiIcons().size();
        text.setVisibility(isEmoji ? GONE : VISIBLE);
        emoji.setVisibility(isEmoji ? VISIBLE : GONE);
        if (isEmoji) {
            emoji.setImageResource(RoomSocketManager.getInstance().getEmojiIcons().get(index));
        } else {
            text.setText(line.name);
        }
    }
}
