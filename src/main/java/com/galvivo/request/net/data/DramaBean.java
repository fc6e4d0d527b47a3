package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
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

    @SerializedName("remark")
    private String remark;

    @SerializedName("coverImage")
    private CoverImage coverImage;

    @SerializedName("videos")
    private List<DramaVideosBean> videos;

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

    public String getRemark() {
        return remark;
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
}
