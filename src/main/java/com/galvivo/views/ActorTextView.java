package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A drama's actors on one line, the text cut at the end when it is too long.
 */
public class ActorTextView extends AppCompatTextView {

    public ActorTextView(Context context) {
        this(context, null);
    }

    public ActorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
