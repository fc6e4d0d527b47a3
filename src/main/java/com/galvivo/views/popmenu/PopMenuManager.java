package com.galvivo.views.popmenu;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * Shows a small menu of texts at a view; a tap hands the item, its text and its index to the
 * listener.
 */
public class PopMenuManager {

    public static final PopMenuManager instance = new PopMenuManager();

    public interface OnItemClickListener {
        void onItemClick(MenuItem menuItem, String value, int index);
    }

    public static PopMenuManager getInstance() {
        return instance;
    }

    /** Shows the menu under the anchor, moved by x and y, with the adapter's items. */
    public <T> PopMenu<T> showMenu(View anchor, int x, int y, int gravity, PopMenu<T> menu, PopMenuAdapter<T> adapter) {
        menu.show(anchor, x, y, gravity, adapter);
        return menu;
    }

    public PopMenuManager create() {
        return this;
    }

    public PopupMenu show(View anchor, List<String> items, OnItemClickListener listener) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < items.size(); i++) {
            menu.getMenu().add(0, i, i, items.get(i));
        }
        menu.setOnMenuItemClickListener(item -> {
            listener.onItemClick(item, items.get(item.getItemId()), item.getItemId());
            return true;
        });
        menu.show();
        return menu;
    }
}
