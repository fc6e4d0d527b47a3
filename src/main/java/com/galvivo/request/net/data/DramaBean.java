package com.galvivo.request.net.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A drama (film or series) of the catalogue, with its episodes.
 */
public class DramaBean implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("brief")
    private String brief;

    @SerializedName("actor")
    private String actor;

    @SerializedName("director")
    private String director;

    @SerializedName("remark")
    private String remark;

    @SerializedName("coverImage")
    private CoverImage coverImage;

    /** Release date, yyyy-MM-dd; may be empty. */
    @SerializedName("vodPubdate")
    private String vodPubdate;

    /** Last update, in seconds since the epoch. */
    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("vip")
    private boolean vip;

    @SerializedName("stars")
    private float stars;

    /** 1 for films, whose remark shows only when set. */
    @SerializedName("cateType2")
    private int cateType2;

    @SerializedName("videos")
    private List<DramaVideosBean> videos;
    /** The signed-in user's favourite of this drama; empty when it is none. */
    private List<DramaUserFavoriteBean> userFavorite;

    /** The words searched for, which the cards highlight; null outside a search. */
    @SerializedName("keyword")
    private String keyword;

    /** The user's favourite of this drama (its id, and when it was added, in ms); 0 for none. */
    private transient int favoriteId;
    private transient long favoriteAddTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    /** The actors, comma separated. */
    public String getActor() {
        return actor;
    }

    public String getDirector() {
        return director;
    }

    public String getRemark() {
        return remark;
    }

    public String getVodPubdate() {
        return vodPubdate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isVip() {
        return vip;
    }

    public float getStars() {
        return stars;
    }

    public int getCateType2() {
        return cateType2;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public static class CoverImage implements Serializable {
        @SerializedName("path")
        private String path;
        @SerializedName("thumbnailPath")
        private String thumbnailPath;

        public String getPath() {
            return path;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }

    public List<DramaVideosBean> getVideos() {
        return videos;
    }

    /** The episodes by source (their sourceCn), in the order the sources first come. */
    public List<VideoSource> getVideoSourceData() {
        List<VideoSource> sources = new ArrayList<>();
        if (videos == null) {
            return sources;
        }
        for (DramaVideosBean video : videos) {
            VideoSource source = null;
            for (VideoSource s : sources) {
                if (TextUtils.equals(s.sourceName, video.getSourceCn())) {
                    source = s;
                }
            }
            if (source == null) {
                source = new VideoSource(video.getSourceCn());
                sources.add(source);
            }
            source.videoList.add(video);
        }
        return sources;
    }

    /** One source's episodes. */
    public static class VideoSource {
        private final String sourceName;
        private final List<DramaVideosBean> videoList = new ArrayList<>();

        VideoSource(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getSourceName() {
            return sourceName;
        }

        public List<DramaVideosBean> getVideoList() {
            return videoList;
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public long getFavoriteAddTime() {
        return favoriteAddTime;
    }

    public void setFavorite(int favoriteId, long favoriteAddTime) {
        this.favoriteId = favoriteId;
        this.favoriteAddTime = favoriteAddTime;
    }

    public List<DramaUserFavoriteBean> getUserFavorite() {
        return userFavorite;
    }
}
