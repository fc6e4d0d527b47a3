/*
 * Room details (name, description, background image, user icon and an integer status) mapped from
 * JSON keys of the same names. Every field has both a getter and a setter, so an instance can be
 * parsed from JSON or built in code. Nothing here checks or limits the status value, and unset
 * strings stay null.
 */
package chat;

import com.google.gson.annotations.SerializedName;

public class ChatRoomInfo {

    @SerializedName("description")
    private String description;
    @SerializedName("imageBg")
    private String imageBg;
    @SerializedName("name")
    private String name;
    @SerializedName("userIcon")
    private String userIcon;
    @SerializedName("status")
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public String getImageBg() {
        return imageBg;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

}
