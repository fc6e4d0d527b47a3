package skincore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skinhook.SkinObserver;

/**
 * Makes skinnable views by name while layouts are inflated; null leaves the view to the normal
 * inflater. It is told of skin changes.
 */
public abstract class BaseSkinInflater implements SkinObserver {

    public abstract View createView(Context context, String name, AttributeSet attrs);

    @Override
    public void onSkinChanged(String skinName) {
    }
}
