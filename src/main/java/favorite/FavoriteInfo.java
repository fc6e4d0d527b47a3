package favorite;

/**
 * A web page the user saved: its title, address and icon.
 */
public class FavoriteInfo {

    private String title;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
