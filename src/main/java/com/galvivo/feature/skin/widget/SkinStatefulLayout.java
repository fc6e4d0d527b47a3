package com.galvivo.feature.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.views.StatefulLayout;

import skin.SkinManager;

/**
 * The state layout in the skin's colours: its messages take the skin's secondary text colour.
 */
public class SkinStatefulLayout extends StatefulLayout {

    public SkinStatefulLayout(Context context) {
        super(context);
    }

    public SkinStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getMessageColor() {
        return SkinManager.getInstance().getColor(getContext(), com.muyue.tool.R.color.skin_secondary_text_color);
    }
}
