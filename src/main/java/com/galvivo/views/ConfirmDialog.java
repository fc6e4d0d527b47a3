package com.galvivo.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A yes/no question; the listener hears which was chosen, and closes the dialog itself.
 */
public class ConfirmDialog {

    public interface OnResultListener {
        void onResult(boolean isOk);
    }

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private OnResultListener listener;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context)
                .setPositiveButton("确定", (d, which) -> notifyResult(true))
                .setNegativeButton("取消", (d, which) -> notifyResult(false));
    }

    public ConfirmDialog setDialogTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmDialog setDialogMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        return setDialogTitle(title);
    }

    public ConfirmDialog setMessage(String message) {
        return setDialogMessage(message);
    }

    public ConfirmDialog setPositiveText(String text) {
        builder.setPositiveButton(text, (d, which) -> notifyResult(true));
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        builder.setNegativeButton(text, (d, which) -> notifyResult(false));
        return this;
    }

    public ConfirmDialog setOnResultListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void notifyResult(boolean isOk) {
        if (listener != null) {
            listener.onResult(isOk);
        }
    }
}
