package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.views.widgets.AbsStatefulLayout;

/**
 * The app's state layout: loading, empty, offline and error with retry over its content.
 */
public class StatefulLayout extends AbsStatefulLayout {

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
