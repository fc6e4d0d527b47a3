package com.galvivo.views.widgets.effect_text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for the splash's slogan.
 */
public class EffectTextView extends TextView {

    public EffectTextView(Context context) {
        super(context);
    }

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
