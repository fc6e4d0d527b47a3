/*
 * Called when a list item is clicked, with its view, position and ItemInfo.
 */
package app.ui.click;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int pos, ItemInfo info);
}
