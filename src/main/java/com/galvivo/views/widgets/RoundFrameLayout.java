package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners (8dp).
 */
public class RoundFrameLayout extends FrameLayout {

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundDelegate.radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundDelegate.radius);
            }
        });
        setClipToOutline(true);
    }

    public final RoundDelegate roundDelegate = new RoundDelegate();

    /** The corners' radius; the outline rounds all four alike, by the first one given. */
    public class RoundDelegate {
        private float radius;

        public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            radius = topLeft;
            invalidateOutline();
        }
    }
}
