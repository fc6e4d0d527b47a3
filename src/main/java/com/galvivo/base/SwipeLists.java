package com.galvivo.base;

import android.app.Activity;

import com.muyue.tool.R;

/**
 * The list views every swipe-back list layout holds.
 */
final class SwipeLists {

    private SwipeLists() {
    }

    static ListDataLoader createLoader(Activity activity, SwipeListHost host) {
        return new ListDataLoader(host, activity.findViewById(R.id.recycler_view),
                activity.findViewById(R.id.layout_refresh), activity.findViewById(R.id.layout_state));
    }
}
