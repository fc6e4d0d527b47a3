package com.galvivo.views.widgets;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with a title, a confirm button and, unless turned off, a cancel button; the
 * listener hears which was pressed.
 */
public class CustomBaseDialog {

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    protected final AlertDialog.Builder builder;
    protected AlertDialog dialog;
    protected DialogListener listener;
    protected String confirmText = "确定";
    protected String cancelText = "取消";
    protected boolean showCancel = true;

    public CustomBaseDialog(Context context, String title, boolean cancelable) {
        builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void show() {
        builder.setPositiveButton(confirmText, (d, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        if (showCancel) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
