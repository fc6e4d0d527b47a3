/*
 * Fallback card whose layout shows an item's data, serialized to JSON, as text. It stores the item
 * it was given.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.R;

import layout.JsonUtils;

public class EmptyCardImpl extends AbsCardItemView {

    public CardItem cardData;

    public EmptyCardImpl(Context context) {
        super(context);
    }

    public EmptyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_card;
    }

    @Override
    protected void bindViews(View rootView) {

    }

    @Override
    public void bindData(CardItem data) {
        this.cardData = data;
        // A null item or null data leaves the text unchanged; lookup or serialization errors are
        // printed and ignored.
        if (null != data && null != data.data) {
            try {
                TextView textView = findViewById(R.id.empty_text);
                textView.setText(JsonUtils.getInstance().toJson(data.data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
