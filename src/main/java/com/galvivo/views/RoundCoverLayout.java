package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;

/**
 * The frame over a cover: it shows the drama's remark ("更新至3集") in its lower corner, nothing
 * without a drama.
 */
public class RoundCoverLayout extends FrameLayout {

    private final TextView remarkView;

    public RoundCoverLayout(Context context) {
        this(context, null);
    }

    public RoundCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        remarkView = new TextView(context);
        remarkView.setTextColor(0xFFFFFFFF);
        remarkView.setTextSize(11);
        addView(remarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setDramaBean(DramaBean drama) {
        remarkView.setText(drama == null ? null : drama.getRemark());
        remarkView.setVisibility(drama == null ? GONE : VISIBLE);
    }
}
