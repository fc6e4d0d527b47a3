package viewutil

import android.view.View
import android.view.ViewGroup

/** Takes the view out of the group that holds it, if any. */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** Shows the view, or hides it without keeping its space. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
