package session;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.user.UserProvider;

/**
 * What the user is watching in this run: the current drama, and the room being entered (its id and
 * password, then the room as the server gave it, with its drama's name and cover).
 */
public class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    public volatile DramaBean current;
    public volatile String movieId;
    public volatile String roomId;
    public volatile String roomPwd;
    public volatile ChatRoomProto.ChatRoomVO room;
    public volatile String movieName;
    public volatile String cover;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** The drama now watched; fromDetail tells that it came from a loaded detail. */
    public void setCurrentDrama(int id, DramaBean drama, boolean fromDetail) {
        movieId = String.valueOf(id);
        current = drama;
    }

    public DramaBean getCurrentDetail() {
        return current;
    }

    /** Whether back may leave the screen at once: not while in a room. */
    public boolean canExit() {
        return room == null;
    }

    /** Whether the signed-in user made the room being watched. */
    public boolean isOwner() {
        return room != null && UserProvider.getInstance().getUser() != null
                && room.getCreatorId() == UserProvider.getInstance().getUser().getId();
    }
}
