package com.galvivo.views;

/**
 * A page that handles the back key itself; true means it was handled.
 */
public interface BackHandler {
    boolean onBackPressed();
}
