package skinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skincore.BaseSkinInflater;

/**
 * The inflater step for single views; it makes no views of its own.
 */
public class ViewInflaterHook extends BaseSkinInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
