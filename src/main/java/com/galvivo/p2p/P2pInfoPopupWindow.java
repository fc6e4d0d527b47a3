package com.galvivo.p2p;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup over the player that shows the P2P address of the stream being played.
 */
public class P2pInfoPopupWindow extends PopupWindow {

    private final View anchor;
    private final TextView infoText;

    public P2pInfoPopupWindow(Activity activity, View anchor) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        infoText = (TextView) getContentView();
        infoText.setPadding(32, 24, 32, 24);
        infoText.setBackgroundColor(0xCC000000);
        infoText.setTextColor(0xFFFFFFFF);
        setOutsideTouchable(true);
    }

    public void show(String playUrl) {
        infoText.setText("P2P: " + playUrl);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
