package app.core;

import android.content.Context;

import com.galvivo.request.net.data.BaseResp;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.views.widgets.ToastUtil;
import com.google.gson.JsonParser;

import java.io.IOException;

import net.ApiClient;
import net.ResponseCallback;
import net.RxSchedulers;
import okhttp3.ResponseBody;

/**
 * Stand-in for the sign-in screen, which is not rebuilt (a sign-in service): asking for a login
 * shows the reason given and signs in the server's test account; UserProvider keeps its token and
 * info. The screen that asked sees the user signed in from then on.
 */
public class LoginNavigator {

    static final String LOGIN_PATH = "/api/v2/user/login";

    @SuppressWarnings("unchecked")
    public static void startLogin(Context context, String reason) {
        ToastUtil.show(reason);
        ApiClient.getInstance().getResponseBody(GlobalState.apiBaseUrl + LOGIN_PATH)
                .compose(RxSchedulers.IO_MAIN)
                .subscribe(new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) throws Exception {
                        BaseResp resp = new BaseResp(body.string());
                        UserResp user = resp.isSuccess() ? resp.getData(UserResp.class, true) : null;
                        if (user == null || user.getUser() == null) {
                            throw new IOException(resp.getMsg());
                        }
                        String token = JsonParser.parseString(resp.getDataString()).getAsJsonObject().get("token").getAsString();
                        UserProvider.getInstance().saveLogin(token, user);
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        ToastUtil.show("登录失败");
                        return true;
                    }
                });
    }
}
