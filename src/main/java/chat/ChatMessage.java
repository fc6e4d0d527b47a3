/*
 * Chat message model mapped to JSON under short keys such as mMsg, rId and uData, with nested
 * UserData for the sender and CallData for a call payload. Accessors are uneven: time, code and
 * responseStatus have setters but no getters, while data and callData have getters but no setters,
 * so those two are filled only by deserialization. toString returns the shared JsonUtils rendering
 * of the whole object.
 */
package chat;

import com.google.gson.annotations.SerializedName;

import layout.JsonUtils;

public class ChatMessage {

    @SerializedName("mMsg")
    private String msg;
    @SerializedName("mType")
    private int type;
    @SerializedName("mTime")
    private long time;
    @SerializedName("mCode")
    private int code;
    @SerializedName("mCallId")
    private int callId;
    @SerializedName("rId")
    private int id;
    @SerializedName("mData")
    private String data;
    /**
     * Transient, so Gson neither writes nor reads it; the count lives only on this in-memory
     * object and starts at 0 for every parsed or new message.
     */
    private transient int sendCount = 0;
    @SerializedName("uData")
    private UserData userData;
    @SerializedName("rStatus")
    private int responseStatus;
    @SerializedName("mCallData")
    private CallData callData;

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public CallData getCallData() {
        return callData;
    }

    public int getCallId() {
        return callId;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getId() {
        return id;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Returns JSON from the shared JsonUtils instance rather than a field list, so logging a
     * message prints its serialized form.
     */
    @Override
    public String toString() {
        return JsonUtils.getInstance().toJson(this);
    }

    /**
     * Call payload under mCallData; only code has a getter, so data is set by parsing and not read
     * anywhere in this class.
     */
    public static class CallData {

        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private String data;

        public int getCode() {
            return code;
        }
    }

    /**
     * Sender details under uData; level has a setter but no getter, and userType, token and ext
     * have neither, so those three change only through deserialization.
     */
    public static class UserData {
        @SerializedName("uId")
        private int userId;
        @SerializedName("uName")
        private String userName;
        @SerializedName("uIcon")
        private String icon;
        @SerializedName("uLevel")
        private int level;
        @SerializedName("uType")
        private int userType;
        @SerializedName("uToken")
        private String token;
        @SerializedName("uExt")
        private String ext;

        public String getIcon() {
            return icon;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

}
