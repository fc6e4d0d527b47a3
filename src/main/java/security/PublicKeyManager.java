package security;

import android.text.TextUtils;

import com.base.model.proto.ApiResultProto;
import com.galvivo.request.utils.KeyManager;
import com.galvivo.request.utils.RequestInitializer;
import com.galvivo.user.UserProvider;

import java.io.IOException;
import java.util.Map;

import app.core.GlobalState;
import callback.ResponseCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Gets the server's second-level public key. The server answers with an ApiResult whose data is
 * a PublicKeyInfo: the key, and the session token of this install, which the app then sends with
 * its requests.
 */
public class PublicKeyManager {

    static final String KEY_PATH = "/api/v2/security/publicKey";

    private static final PublicKeyManager INSTANCE = new PublicKeyManager();

    private final OkHttpClient client = new OkHttpClient();
    private volatile Request request;

    public static PublicKeyManager getInstance() {
        return INSTANCE;
    }

    /** Loads the key kept from the last run. */
    public void initialize() {
        KeyManager.instance.loadKeys();
    }

    /** Builds the key request with this install's headers. */
    public void prepare() {
        Request.Builder builder = new Request.Builder()
                .url(GlobalState.apiBaseUrl + KEY_PATH)
                .post(RequestBody.create(null, new byte[0]));
        RequestInitializer.instance.init();
        for (Map.Entry<String, String> header : RequestInitializer.instance.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        request = builder.build();
    }

    /**
     * Asks for the key on the calling thread, which must not be the main one. On code 200 the key
     * and token are stored before the callback hears of it.
     */
    public void requestKey(ResponseCallback<ApiResultProto.ApiResult> callback) {
        if (request == null) {
            prepare();
        }
        ApiResultProto.ApiResult result;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            result = ApiResultProto.ApiResult.parseFrom(response.body().bytes());
            if (result.getCode() != 200) {
                throw new IOException(result.getCode() + ": " + result.getMsg());
            }
            ApiResultProto.PublicKeyInfo info = ApiResultProto.PublicKeyInfo.parseFrom(result.getData());
            KeyManager.instance.setPublicKey(info.getPublicKey());
            if (!TextUtils.isEmpty(info.getToken())) {
                UserProvider.getInstance().saveToken(info.getToken());
            }
        } catch (IOException | RuntimeException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(result);
    }
}
