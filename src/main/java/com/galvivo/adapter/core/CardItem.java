package com.galvivo.adapter.core;

/**
 * One item of a card list: the card type that shows it and its data.
 */
public class CardItem {

    public int type;
    public Object data;
    /** More data for the card, beside the main data. */
    public Object extra;
    public int position;
    /** Whether the card shows its progress. */
    public boolean showProgress = true;
    private boolean selected;
    private boolean selectable = true;
    private boolean checked;

    public CardItem() {
    }

    public CardItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public CardItem(int type, Object data, Object extra) {
        this(type, data);
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
