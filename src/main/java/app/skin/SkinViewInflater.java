package app.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.feature.skin.widget.SkinStatefulLayout;

import skincore.BaseSkinInflater;

public class SkinViewInflater extends BaseSkinInflater {
    /**
     * Only the name is used; attrs are passed along but never read here.
     */
    private View createViewFromName(Context context, String viewName, AttributeSet attrs) {
        Log.e("MaxSkinViewInflater", "createViewFromFV name:" + viewName);
        if (viewName.equals("com.galvivo.views.StatefulLayout")) {
            return new SkinStatefulLayout(context);
        }
        return null;
    }

    /**
     * Delegates every name to createViewFromName; a null return means this inflater makes no view
     * for that name.
     */
    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return createViewFromName(context, name, attrs);
    }

}
