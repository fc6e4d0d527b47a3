package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.SelectionListener;

/**
 * A panel that slides up from the bottom of a screen, such as the edit bar of a list.
 */
public class DrawerView extends FrameLayout {

    private boolean opened;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        setVisibility(VISIBLE);
    }

    public void close() {
        opened = false;
        setVisibility(GONE);
    }

    /** Opens the panel, then tells the listener. */
    public void open(SelectionListener listener) {
        open();
        listener.onOpened(this);
    }

    /** Closes the panel, then tells the listener. */
    public void close(SelectionListener listener) {
        close();
        listener.onClosed(this);
    }
}
