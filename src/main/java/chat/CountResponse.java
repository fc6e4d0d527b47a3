/*
 * Wraps a single count parsed from JSON.
 */
package chat;

import com.google.gson.annotations.SerializedName;

import layout.JsonUtils;

public class CountResponse {

    @SerializedName("count")
    private int count;

    /**
     * Any parse failure is swallowed and gives null, so callers must null-check; JSON without a
     * count key gives count 0.
     */
    public static CountResponse parse(String json) {
        try {
            return JsonUtils.getInstance().fromJson(json, CountResponse.class);
        } catch (Exception e) {}
        return null;
    }

    public int getCount() {
        return count;
    }

}
