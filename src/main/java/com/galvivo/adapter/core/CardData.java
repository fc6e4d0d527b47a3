package com.galvivo.adapter.core;

/**
 * A card item of the screens with an edit mode: besides its type and data it knows whether the
 * list is being edited and whether the item is checked for an edit.
 */
public class CardData extends CardItem {

    private boolean editMode;

    /** Whether a card with a folded part shows it all (the search history). */
    public Boolean expanded;

    /** How many items the card stands for (a drama's downloaded episodes). */
    public int count;

    public CardData() {
    }

    public CardData(int type, Object data) {
        super(type, data);
    }

    public CardData(int type, Object data, Object extra) {
        super(type, data, extra);
    }

    public CardData(Object data) {
        super(0, data);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

}
