package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A number that rolls from the one shown to the new one; whole numbers without decimals.
 */
public class RollingNumberTextView extends AppCompatTextView {

    private float number;

    private ValueAnimator animator;

    public RollingNumberTextView(Context context) {
        super(context);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(float target, boolean animate) {
        float from = number;
        number = target;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setText(format(target));
            return;
        }
        animator = ValueAnimator.ofFloat(from, target);
        animator.setDuration(600);
        animator.addUpdateListener(a -> setText(format((float) a.getAnimatedValue())));
        animator.start();
        setText(format(target));
    }

    private static String format(float value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }
}
