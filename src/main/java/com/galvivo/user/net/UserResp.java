package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the server returns it: the account and its points.
 */
public class UserResp {

    @SerializedName("user")
    private User user;

    @SerializedName("userDetail")
    private UserDetail userDetail;

    @SerializedName("pointResult")
    private PointResult pointResult;

    @SerializedName("userMsg")
    private UserMsg userMsg;

    public User getUser() {
        return user;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public PointResult getPointResult() {
        return pointResult;
    }

    public UserMsg getUserMsg() {
        return userMsg;
    }

    public static class User {
        @SerializedName("id")
        private long id;
        @SerializedName("userId")
        private String userId;
        @SerializedName("username")
        private String username;
        @SerializedName("nickname")
        private String nickname;

        public long getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }
    }

    public static class UserDetail {
        @SerializedName("avatar")
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public static class PointResult {
        @SerializedName("level")
        private int level;
        @SerializedName("point")
        private int point;

        public int getLevel() {
            return level;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }

    /** The user's messages: how many the server holds (feedback replies among them). */
    public static class UserMsg {
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }
}
