package replacement;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's side of the sign-in stand-in (app/core/LoginNavigator): it signs in the data
 * file's one test account ("account"). The account gets a new session token, which becomes the
 * device's token, so the key request of the next start hands the same token back.
 */
class UserEndpoints {

    private final JsonObject account;
    private final Map<String, String> tokensByDevice;
    private final Set<String> signedInTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();

    UserEndpoints(JsonObject data, Map<String, String> tokensByDevice) {
        this.account = data.getAsJsonObject("account");
        this.tokensByDevice = tokensByDevice;
    }

    /** The account as the app keeps it (user, userDetail, pointResult) with its token. */
    JsonObject login(String deviceId, String host) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokensByDevice.put(deviceId, token);
        signedInTokens.add(token);
        JsonObject result = account.deepCopy();
        JsonObject detail = result.getAsJsonObject("userDetail");
        detail.addProperty("avatar", host + detail.get("avatar").getAsString());
        result.addProperty("token", token);
        return result;
    }

    /** The account signed in with this token; null when the token signed no one in. */
    JsonObject signedIn(String token) {
        return signedInTokens.contains(token) ? account : null;
    }
}
