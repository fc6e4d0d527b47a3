package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The live player's "say something" bar in landscape; a tap opens the chat input.
 */
public class ChatRoomInputView extends AppCompatTextView {

    public ChatRoomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
