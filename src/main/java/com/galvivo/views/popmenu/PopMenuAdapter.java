package com.galvivo.views.popmenu;

import android.view.View;

import java.util.List;

/**
 * The items of a PopMenu: makes and fills a view for each, and hears the tap on one.
 */
public abstract class PopMenuAdapter<T> {

    private List<T> data;

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public abstract View createView();

    public abstract void bindView(View view, T item, int position);

    public abstract void onItemClick(View view, T item, int position);
}
