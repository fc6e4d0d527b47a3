package favorite;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A web page the user saved (table `WebFavorite`, mapped by favoritedb.FavoriteInfoTable): its
 * title, address and icon, and when it was saved.
 */
public class FavoriteInfo extends BaseModel {

    private int id;
    private String title;
    private String url;
    private String icon;
    private Date updateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
