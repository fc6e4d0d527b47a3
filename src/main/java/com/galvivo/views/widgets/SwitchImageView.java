package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button with an on and an off picture; a click switches it.
 */
public class SwitchImageView extends ImageView {

    /** Hears the button switched by a click. */
    public interface OnSwitcherListener {
        void onSwitch(boolean on);
    }

    private OnSwitcherListener switcherListener;
    private int checkedTint;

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

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        switcherListener = listener;
    }

    /** The colour of the picture while switched on. */
    public void setDrawableCheckedTint(int color) {
        checkedTint = color;
        update();
    }

    @Override
    public boolean performClick() {
        setSwitchStatus(!checked);
        if (switcherListener != null) {
            switcherListener.onSwitch(checked);
        }
        return super.performClick();
    }

    private void update() {
        int resId = checked ? drawableChecked : drawableUnchecked;
        if (resId != 0) {
            setImageResource(resId);
        }
        setSelected(checked);
        setImageTintList(checked && checkedTint != 0 ? android.content.res.ColorStateList.valueOf(checkedTint) : null);
    }
}
