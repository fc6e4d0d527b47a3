package com.galvivo.views.widgets;

import android.content.Context;

/**
 * The app's message dialog; with a positive button set it has that one button, which runs its
 * action and closes the dialog.
 */
public class CustomDialog extends CustomBaseDialog {

    public CustomDialog(Context context, String title, boolean cancelable) {
        super(context, title, cancelable);
    }

    public void setPositiveButton(String text, Runnable action) {
        confirmText = text;
        showCancel = false;
        listener = new DialogListener() {
            @Override
            public void onConfirm() {
                dismiss();
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        };
    }
}
