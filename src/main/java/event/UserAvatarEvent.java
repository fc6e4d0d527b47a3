package event;

/**
 * A tap on a user's avatar: the address of the picture to show large.
 */
public class UserAvatarEvent {

    public final String avatar;

    public UserAvatarEvent(String avatar) {
        this.avatar = avatar;
    }
}
