package layout;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * JSON text read as org.json objects.
 */
public class JsonParser {

    /** The object the text holds; an empty object for null or text that is not one. */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text == null ? "" : text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The key's text value, "" when it has none (see JsonUtils.optString). */
    public static String getString(JSONObject object, String key) {
        return JsonUtils.optString(object, key);
    }
}
