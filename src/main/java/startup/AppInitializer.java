package startup;

/**
 * Start-up state shared by the first screens: the id of the user the app runs for ("" before
 * sign-in).
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private String userId = "";

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUserId() {
        return userId;
    }
}
