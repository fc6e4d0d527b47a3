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

    public List<DramaVideosBean> getVideos() {
        return videos;
    }
}
