package com.max.scan.core;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the scanner library's scan box: the tip under it and whether only the box is
 * decoded.
 */
public class ScanBoxView extends View {

    private String tipText = "将二维码放入框内，即可自动扫描";
    private boolean onlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }
}
