package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

/**
 * What a scanned code asks of the server: authorising a web sign-in. The data file's "loginCodes"
 * are the sign-in codes a web page is waiting on; a signed-in user authorises one once.
 */
class ScanEndpoints {

    private final UserEndpoints users;
    private final Set<String> pendingCodes = java.util.concurrent.ConcurrentHashMap.newKeySet();

    ScanEndpoints(JsonObject data, UserEndpoints users) {
        this.users = users;
        JsonArray codes = data.getAsJsonArray("loginCodes");
        if (codes != null) {
            for (JsonElement code : codes) {
                pendingCodes.add(code.getAsString());
            }
        }
    }

    /** The envelope's code and message for authorising the code with this token. */
    JsonObject authLogin(String token, String code) {
        JsonObject answer = new JsonObject();
        if (users.signedIn(token) == null) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "请先登录");
        } else if (code == null || !pendingCodes.remove(code)) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", "二维码已失效，请刷新后重试");
        } else {
            answer.addProperty("code", 200);
            answer.addProperty("msg", "ok");
        }
        return answer;
    }
}
