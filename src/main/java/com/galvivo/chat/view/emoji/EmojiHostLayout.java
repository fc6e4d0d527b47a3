package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The chat's emoji panel: a grid of emoji; a tap adds one to the text field at its cursor.
 */
public class EmojiHostLayout extends GridLayout {

    static final String[] EMOJI = {"😀", "😂", "😍", "😎", "😭", "😡", "👍", "👏", "🎉", "❤", "🌹", "🔥"};

    private EmojiconEditText editText;

    public EmojiHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        for (String emoji : EMOJI) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(v -> {
                if (editText != null) {
                    editText.getText().insert(Math.max(editText.getSelectionStart(), 0), emoji);
                }
            });
            addView(item);
        }
    }

    public void setEditText(EmojiconEditText editText) {
        this.editText = editText;
    }
}
