package com.galvivo.user;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.user.net.UserResp;
import com.google.gson.JsonObject;

import app.api.ApiClient;
import app.core.AppContext;
import callback.ResultCallback;
import net.ResponseCallback;
import net.RxSchedulers;
import okhttp3.ResponseBody;
import layout.CacheStore;
import session.UserSession;
import storage.LocalKeyValueStore;

/**
 * The signed-in user: the token the server handed out and the user's info, both kept locally.
 */
public class UserProvider implements IUserProvider {

    static final String KEY_TOKEN = "user_token";
    static final String KEY_USER = "user_info";

    private static volatile UserProvider instance;

    private UserResp userInfo;

    public static UserProvider getInstance() {
        if (instance == null) {
            synchronized (UserProvider.class) {
                if (instance == null) {
                    instance = new UserProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the token and the user's info that were stored at the last sign-in.
     */
    public void initToken() {
        String token = LocalKeyValueStore.getInstance().getString(KEY_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            UserSession.getInstance().setToken(token);
        }
        userInfo = CacheStore.read(AppContext.getContext(), KEY_USER, UserResp.class, null);
    }

    public String getUserToken() {
        return UserSession.getInstance().getToken();
    }

    public void saveToken(String token) {
        LocalKeyValueStore.getInstance().putString(KEY_TOKEN, token);
        UserSession.getInstance().setToken(token);
    }

    /** Keeps a sign-in: the token and the user's info, where initToken finds them after a restart. */
    public void saveLogin(String token, UserResp user) {
        saveToken(token);
        userInfo = user;
        CacheStore.save(AppContext.getContext(), KEY_USER, user, null);
    }

    public UserResp getUserInfo() {
        return userInfo;
    }

    /** The signed-in user; null when no one is signed in. */
    public UserResp.User getUser() {
        return userInfo == null ? null : userInfo.getUser();
    }

    /** The signed-in user's name; "" when no one is signed in. */
    public String getUsername() {
        return getUser() == null ? "" : getUser().getUsername();
    }

    public UserResp.UserDetail getUserDetail() {
        return userInfo == null ? null : userInfo.getUserDetail();
    }

    /** Authorises a web sign-in by its scanned code; the callback gets the server's answer as sent. */
    public void requestAuthLogin(String code, ResultCallback<String> callback) {
        ApiClient.getService().authLogin(code).compose(RxSchedulers.IO_MAIN).subscribe(new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) throws Exception {
                try {
                    callback.onSuccess(body.string());
                } catch (Throwable e) {
                    callback.onError(e);
                }
            }

            @Override
            public boolean onError(Throwable e) {
                return callback.onError(e);
            }
        });
    }

    @Override
    public boolean isLogin() {
        return userInfo != null && userInfo.getUser() != null;
    }

    @Override
    public void init(Context context) {
    }

    /** The signed-in user as the plugins read it (user.UserInfo): id, name, level and avatar. */
    @Override
    public String getUserInfoJson() {
        if (!isLogin()) {
            return null;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", getUser().getId());
        profile.addProperty("name", TextUtils.isEmpty(getUser().getNickname()) ? getUser().getUsername() : getUser().getNickname());
        profile.addProperty("level", userInfo.getPointResult() == null ? 0 : userInfo.getPointResult().getLevel());
        JsonObject json = new JsonObject();
        json.add("profile", profile);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("url", getUserDetail() == null ? null : getUserDetail().getAvatar());
        json.add("avatar", avatar);
        return json.toString();
    }
}
