package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen's date and weekday, set to today on each refresh.
 */
public class ScreenLockItemDateView extends TextView {

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        setText(new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(new Date()));
    }
}
