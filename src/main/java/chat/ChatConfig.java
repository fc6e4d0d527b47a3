/*
 * Holds chat settings parsed from JSON under the keys defaultBg, socketUrl and topMsg. It has
 * getters only, so its values can come only from deserialization.
 */
package chat;

import com.google.gson.annotations.SerializedName;

public class ChatConfig {

    @SerializedName("defaultBg")
    private String defaultBg;
    @SerializedName("socketUrl")
    private String socketUrl;
    @SerializedName("topMsg")
    private String topMsg;

    public String getDefaultBg() {
        return defaultBg;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getTopMsg() {
        return topMsg;
    }

}
