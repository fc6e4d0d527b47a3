package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen's clock, set to the current time on each refresh.
 */
public class ScreenLockItemTimeView extends TextView {

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }
}
