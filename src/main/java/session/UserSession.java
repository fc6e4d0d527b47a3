package session;

/**
 * The token of this install's session with the server, sent with every request.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private volatile String token = "";

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }
}
