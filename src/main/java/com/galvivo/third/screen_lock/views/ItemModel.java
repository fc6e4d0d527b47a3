package com.galvivo.third.screen_lock.views;

/**
 * The translation and alpha an item of the lock screen moves to.
 */
public class ItemModel {
    public float translationY;
    public float alpha;
}
