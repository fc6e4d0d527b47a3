package app.db.videorecord;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * One page opened in the web tab's browser (table `WebHistory`, mapped by DanmuPresenterTable),
 * under the name WebHistoryCardImpl gives it: its title, address and when it was last opened.
 */
public class DanmuPresenter extends BaseModel {

    private int id;
    private String title;
    private String url;
    private Date updateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
