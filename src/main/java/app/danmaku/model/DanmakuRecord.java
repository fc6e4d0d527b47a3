/*
 * Maps one danmaku record from server JSON with Gson. Each field's @SerializedName gives its JSON
 * key, and @Expose marks it for Gson instances that only handle exposed fields. A nested user
 * object, itself holding a nested detail object, is read alongside the record. Only the content,
 * attribute text, time and id have accessors, which let callers read a parsed record or fill one
 * before serializing it.
 */
package app.danmaku.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DanmakuRecord {
    @Expose
    @SerializedName("danmuAttrs")
    private String attrs;
    @Expose
    @SerializedName("danmuContent")
    private String content;
    @Expose
    @SerializedName("danmuDown")
    private int downCount;
    @Expose
    @SerializedName("danmuExt")
    private String ext;
    @Expose
    @SerializedName("danmuIp")
    private String ip;
    @Expose
    @SerializedName("danmuReport")
    private int reportCount;
    @Expose
    @SerializedName("danmuStatus")
    private int status;
    @Expose
    @SerializedName("danmuTime")
    private int time;
    @Expose
    @SerializedName("danmuType")
    private int type;
    @Expose
    @SerializedName("danmuUp")
    private int upCount;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("user")
    private DanmakuUser user;
    @Expose
    @SerializedName("movieId")
    private int movieId;
    @Expose
    @SerializedName("userId")
    private int userId;
    @Expose
    @SerializedName("movieKey")
    private String movieKey;
    /**
     * The "id" key at this level fills danmakuId, which getId and setId read and write. The nested
     * user and detail objects each read their own "id" key into their own field, because Gson
     * resolves keys within the enclosing JSON object.
     */
    @Expose
    @SerializedName("id")
    private int danmakuId;

    /**
     * Mirrors the JSON object under the "user" key; the record reads it but exposes no accessor
     * for it.
     */
    public static class DanmakuUser {
        @Expose
        @SerializedName("nickname")
        private String nickname;
        @Expose
        @SerializedName("id")
        private int userId;
        @Expose
        @SerializedName("username")
        private String username;
        @Expose
        @SerializedName("userDetail")
        private UserDetail detail;
        @Expose
        @SerializedName("status")
        private String status;

        /**
         * Mirrors the object under the user's "userDetail" key.
         */
        public static class UserDetail {
            @Expose
            @SerializedName("phone")
            private String phone;
            @Expose
            @SerializedName("avatar")
            private String avatar;
            @Expose
            @SerializedName("id")
            private int detailId;
        }
    }

    public String getAttrs() {
        return attrs;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public int getId() {
        return danmakuId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setId(int danmakuId) {
        this.danmakuId = danmakuId;
    }
}
