package com.galvivo.views.widgets;

/**
 * Shows a short message (a toast).
 */
public class MessageToaster {

    private static final MessageToaster INSTANCE = new MessageToaster();

    public static MessageToaster getInstance() {
        return INSTANCE;
    }

    public void showToast(String message) {
        ToastUtil.show(message);
    }
}
