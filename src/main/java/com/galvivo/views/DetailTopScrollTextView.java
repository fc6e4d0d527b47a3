package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The "back to top" tip over the detail page's list: it shows once the list is scrolled down, and a
 * tap scrolls the list back to its top.
 */
public class DetailTopScrollTextView extends AppCompatTextView {

    private RecyclerView recyclerView;

    public DetailTopScrollTextView(Context context) {
        this(context, null);
    }

    public DetailTopScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                setVisibility(GONE);
            }
        });
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                setVisibility(view.canScrollVertically(-1) ? VISIBLE : GONE);
            }
        });
    }
}
