package app.db.videorecord;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * One address typed on the web tab (table `KeywordHistory`, mapped by KeywordHistoryTable): the
 * keywords as typed, the page they opened (pubec) and when.
 */
public class KeywordHistory extends BaseModel {

    private int id;
    private String keywords;
    private String pubec;
    private Date updateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public String getPubec() { return pubec; }
    public void setPubec(String pubec) { this.pubec = pubec; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }

    /** The keywords, as the history card shows them. */
    public String getTitle() { return keywords; }

    /** The page the keywords opened. */
    public String getUrl() { return pubec; }
}
