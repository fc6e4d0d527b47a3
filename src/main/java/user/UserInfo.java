package user;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the chat reads it (IUserProvider.getUserInfoJson): profile and avatar.
 */
public class UserInfo {

    @SerializedName("profile")
    private Profile profile;
    @SerializedName("avatar")
    private Avatar avatar;

    public Profile getProfile() {
        return profile;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public static class Profile {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("level")
        private int level;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }
    }

    public static class Avatar {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
