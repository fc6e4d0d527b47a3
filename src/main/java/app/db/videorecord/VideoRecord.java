package app.db.videorecord;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * One watch-history row (table `VideoRecord`, mapped by VideoRecordAdapter): where the user
 * stopped in a drama. The cards read the same fields under shorter names (getName, getCover,
 * getPosition, getMovieId...).
 */
public class VideoRecord extends BaseModel {

    private int id;
    private int currTime;
    private int totalTime;
    private Date updateTime;
    private String videoId;
    private int videoDramaId;
    private String videoUrl;
    private String videoName;
    private int videoType;
    private int videoSession;
    private int videoPart;
    private String videoCover;
    private String videoDetail;
    private String videoJson;
    private String videoExt;
    private String videoActors;
    private String sourceCn;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCurrTime() { return currTime; }
    public void setCurrTime(int currTime) { this.currTime = currTime; }
    public int getTotalTime() { return totalTime; }
    public void setTotalTime(int totalTime) { this.totalTime = totalTime; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public int getVideoDramaId() { return videoDramaId; }
    public void setVideoDramaId(int videoDramaId) { this.videoDramaId = videoDramaId; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public int getVideoType() { return videoType; }
    public void setVideoType(int videoType) { this.videoType = videoType; }
    public int getVideoSession() { return videoSession; }
    public void setVideoSession(int videoSession) { this.videoSession = videoSession; }
    public int getVideoPart() { return videoPart; }
    public void setVideoPart(int videoPart) { this.videoPart = videoPart; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
    public String getVideoDetail() { return videoDetail; }
    public void setVideoDetail(String videoDetail) { this.videoDetail = videoDetail; }
    public String getVideoJson() { return videoJson; }
    public void setVideoJson(String videoJson) { this.videoJson = videoJson; }
    public String getVideoExt() { return videoExt; }
    public void setVideoExt(String videoExt) { this.videoExt = videoExt; }
    public String getVideoActors() { return videoActors; }
    public void setVideoActors(String videoActors) { this.videoActors = videoActors; }
    public String getSourceCn() { return sourceCn; }
    public void setSourceCn(String sourceCn) { this.sourceCn = sourceCn; }

    // The same fields under the names the history manager and the cards use.

    public String getSource() { return sourceCn; }
    public void setSource(String source) { this.sourceCn = source; }
    public void setDuration(int duration) { this.totalTime = duration; }
    public void setBrief(String brief) { this.videoDetail = brief; }
    public void setDramaData(String json) { this.videoJson = json; }
    public String getDataJson() { return videoJson; }
    public String getName() { return videoName; }
    public String getCover() { return videoCover; }
    public int getType() { return videoType; }
    public int getSeason() { return videoSession; }
    public int getEpisode() { return videoPart; }
    public long getPosition() { return currTime; }
    public int getMovieId() { return videoDramaId; }

    /**
     * The server's video id, "source|url"; withSource also takes the source from it.
     */
    public void applyVideoId(String id, boolean withSource) {
        videoId = id;
        if (withSource && id != null && id.contains("|")) {
            sourceCn = id.substring(0, id.indexOf('|'));
        }
    }

    @Override
    public String toString() {
        return "VideoRecord{id=" + id + ", drama=" + videoDramaId + ", name=" + videoName + ", url=" + videoUrl
                + ", currTime=" + currTime + ", updateTime=" + updateTime + "}";
    }
}
