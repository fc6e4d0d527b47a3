package com.galvivo.views.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading mark over a video card: shown from startLoading until stopLoading.
 */
public class DYLoadingView extends ProgressBar {

    public DYLoadingView(Context context) {
        super(context);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
