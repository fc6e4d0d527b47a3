package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.muyue.tool.R;

import java.util.List;

import room.RoomSocketManager;

/**
 * The room's chat input at the bottom of the screen: a line of text, sent with the send button
 * (type 0, the text), or an emoji of the room's emoji table (type 1, its index). The send input
 * opens with the emoji row shown.
 */
public class RoomInputDialog extends Dialog {

    /** What the user sent: type 0 with the text, 1 with the emoji's index. */
    public interface OnInputListener {
        void onInput(int type, Object value);
    }

    private final OnInputListener listener;

    private RoomInputDialog(Context context, boolean emojis, OnInputListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_room_input);
        EditText input = findViewById(R.id.et_room_input);
        findViewById(R.id.tv_room_input_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                dismiss();
                listener.onInput(0, text);
            }
        });
        LinearLayout emojiRow = findViewById(R.id.layout_room_emojis);
        List<Integer> icons = RoomSocketManager.getInstance().getEmojiIcons();
        for (int i = 0; i < icons.size(); i++) {
            final int index = i;
            ImageView emoji = new ImageView(context);
            emoji.setImageResource(icons.get(i));
            emoji.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            emoji.setAdjustViewBounds(true);
            emoji.setOnClickListener(v -> {
                dismiss();
                listener.onInput(1, index);
            });
            emojiRow.addView(emoji);
        }
        emojiRow.setVisibility(emojis ? LinearLayout.VISIBLE : LinearLayout.GONE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The text input; type is the caller's input kind (0 for chat). */
    public static RoomInputDialog showCommentInput(Context context, int type, OnInputListener listener) {
        RoomInputDialog dialog = new RoomInputDialog(context, false, listener);
        dialog.show();
        return dialog;
    }

    /** The input with the emoji row. */
    public static RoomInputDialog showSendInput(Context context, int type, OnInputListener listener) {
        RoomInputDialog dialog = new RoomInputDialog(context, true, listener);
        dialog.show();
        return dialog;
    }
}
