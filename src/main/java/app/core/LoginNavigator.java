package app.core;

import android.content.Context;

import com.galvivo.views.widgets.ToastUtil;

/**
 * Stand-in for the sign-in screen, which is not rebuilt (a sign-in service): asking for a login
 * shows the reason given and signs no one in.
 */
public class LoginNavigator {

    public static void startLogin(Context context, String reason) {
        ToastUtil.show(reason);
    }
}
