/*
 * Reads typed values from a JSONObject without throwing JSONException, returning empty defaults
 * instead.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject optJSONObject(JSONObject jsonObject, String key) {
        // Never returns null: a missing key or a non-object value yields a new empty JSONObject;
        // jsonObject itself must be non-null.
        JSONObject resultObj = new JSONObject();
        try {
            if (jsonObject.has(key)) {
                Object obj = jsonObject.get(key);
                if (obj != null && obj instanceof JSONObject) {
                    resultObj = jsonObject.getJSONObject(key);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return resultObj;
    }

    public static String optString(JSONObject jsonObject, String key) {
        String result = "";
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                Object obj = jsonObject.get(key);
                // Only real string values count; numbers and JSONObject.NULL are not Strings, so
                // they give "", as does the text "null" below.
                if (obj != null && obj instanceof String) {
                    result = jsonObject.getString(key);
                    if("null".equals(result)){
                        result = "";
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return result;
    }

}
