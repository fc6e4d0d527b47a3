package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;

/**
 * The frame over a cover: it shows the drama's remark ("更新至3集") in its lower corner, nothing
 * without a drama.
 */
public class RoundCoverLayout extends FrameLayout {

    private final TextView remarkView;
    private final TextView downloadView;
    private boolean newTagTextEnabled = true;

    public RoundCoverLayout(Context context) {
        this(context, null);
    }

    public RoundCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        remarkView = new TextView(context);
        remarkView.setTextColor(0xFFFFFFFF);
        remarkView.setTextSize(11);
        addView(remarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        downloadView = new TextView(context);
        downloadView.setTextColor(0xFFFFFFFF);
        downloadView.setTextSize(11);
        downloadView.setVisibility(GONE);
        addView(downloadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /** Whether the remark shows at all. */
    public void setNewTagTextEnable(boolean enabled) {
        newTagTextEnabled = enabled;
        if (!enabled) {
            remarkView.setVisibility(GONE);
        }
    }

    /** Whether the download label ("边下边播", "下载完成") shows in the upper corner. */
    public void setDownloadTextEnable(boolean enabled) {
        downloadView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setDownloadText(String text) {
        downloadView.setText(text);
    }

    public void setDramaBean(DramaBean drama) {
        remarkView.setText(drama == null ? null : drama.getRemark());
        remarkView.setVisibility(drama == null || !newTagTextEnabled ? GONE : VISIBLE);
    }
}
