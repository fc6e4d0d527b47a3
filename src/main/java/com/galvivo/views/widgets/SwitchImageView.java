package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button with an on and an off picture; its owner switches it (setSwitchStatus), after a
 * click as its click listener decides.
 */
public class SwitchImageView extends ImageView {

    private int drawableChecked;
    private int drawableUnchecked;
    private boolean checked;

    public SwitchImageView(Context context) {
        this(context, null);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableChecked(int resId) {
        drawableChecked = resId;
        update();
    }

    public void setDrawableUnchecked(int resId) {
        drawableUnchecked = resId;
        update();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSwitchStatus(boolean checked) {
        this.checked = checked;
        update();
    }

    private void update() {
        int resId = checked ? drawableChecked : drawableUnchecked;
        if (resId != 0) {
            setImageResource(resId);
        }
        setSelected(checked);
    }
}
