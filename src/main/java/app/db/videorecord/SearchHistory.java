package app.db.videorecord;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

import search.SearchKeyword;

/**
 * One searched keyword (table `SearchHistory`, mapped by SearchHistoryTable), with when it was
 * last searched.
 */
public class SearchHistory extends BaseModel implements SearchKeyword {

    private int id;
    private String keyword;
    private Date updateTime;
    private String lastId;
    private String queryId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    @Override
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public String getLastId() { return lastId; }
    public void setLastId(String lastId) { this.lastId = lastId; }
    public String getQueryId() { return queryId; }
    public void setQueryId(String queryId) { this.queryId = queryId; }
}
