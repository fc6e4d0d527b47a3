/*
 * Called when a list item is long-pressed, with its view, position and ItemInfo.
 */
package app.ui.click;

import android.view.View;

public interface OnItemLongClickListener {

    void onItemLongClick(View view, int pos, ItemInfo item);
}
