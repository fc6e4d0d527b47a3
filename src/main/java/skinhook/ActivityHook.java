package skinhook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skincore.BaseSkinInflater;

/**
 * The inflater step for activity layouts; it makes no views of its own.
 */
public class ActivityHook extends BaseSkinInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
