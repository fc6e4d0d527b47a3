package com.galvivo.views.scroll_text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import app.drawable.CardItem;

/**
 * Shows its texts one after another, moving on every interval; a tap reports the text shown to
 * the callback (code 0).
 */
public class ScrollTextView extends AppCompatTextView {

    private final List<ScrollTextItem> items = new ArrayList<>();
    private int index;
    private long interval;
    private CardItem callback;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showItem(index + 1);
            postDelayed(this, interval);
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(v -> {
            if (callback != null && !items.isEmpty()) {
                callback.onCallback(0, items.get(index));
            }
        });
    }

    public void setCallback(CardItem callback) {
        this.callback = callback;
    }

    public void setFontColor(int color) {
        setTextColor(color);
    }

    /** Shows the texts from start on, the next one every intervalMillis. */
    public void startScroll(List<ScrollTextItem> texts, int start, long intervalMillis) {
        removeCallbacks(next);
        items.clear();
        items.addAll(texts);
        interval = intervalMillis;
        showItem(start);
        if (items.size() > 1) {
            postDelayed(next, interval);
        }
    }

    private void showItem(int position) {
        index = position % items.size();
        setText(items.get(index).getText());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
