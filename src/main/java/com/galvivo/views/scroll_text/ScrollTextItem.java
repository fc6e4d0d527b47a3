package com.galvivo.views.scroll_text;

/**
 * One text of a ScrollTextView.
 */
public class ScrollTextItem {

    private final String text;

    public ScrollTextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
