package com.galvivo.views.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A pop-up menu under a view: its layout (getLayoutId, a ViewGroup) holds one view per item of
 * its adapter; a tap closes it and goes to the adapter.
 */
public abstract class PopMenu<T> extends PopupWindow {

    private final ViewGroup menuView;

    public PopMenu(Context context) {
        super(context);
        menuView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public abstract int getLayoutId();

    public void setMenuBackground(Drawable drawable) {
        menuView.setBackground(drawable);
    }

    void show(View anchor, int x, int y, int gravity, PopMenuAdapter<T> adapter) {
        menuView.removeAllViews();
        List<T> items = adapter.getData();
        for (int i = 0; items != null && i < items.size(); i++) {
            T item = items.get(i);
            int position = i;
            View view = adapter.createView();
            adapter.bindView(view, item, position);
            view.setOnClickListener(v -> {
                dismiss();
                adapter.onItemClick(v, item, position);
            });
            menuView.addView(view);
        }
        showAsDropDown(anchor, x, y, gravity);
    }
}
