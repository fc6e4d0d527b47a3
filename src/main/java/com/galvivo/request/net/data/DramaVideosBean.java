package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One episode of a drama: its title, its number, the play address and the source it comes from.
 */
public class DramaVideosBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("path")
    private String path;
    @SerializedName("sourceCn")
    private String sourceCn;
    @SerializedName("episode")
    private int episode;
    @SerializedName("season")
    private int season;
    @SerializedName("dramaId")
    private int dramaId;
    /** The episode's length in seconds; 0 when unknown. */
    @SerializedName("time")
    private long time;
    /** Whether a download task of the episode exists (done or running). */
    private transient boolean hasDownload;

    public int getId() {
        return id;
    }

    public String getTitleOld() {
        return title;
    }

    /** The drama the episode belongs to. */
    public int getDramaId() {
        return dramaId;
    }

    public String getPath() {
        return path;
    }

    public String getSourceCn() {
        return sourceCn;
    }

    /** The episode's number, from 1. */
    public int getEpisode() {
        return episode;
    }

    /** The season the episode belongs to (0 when the drama has none). */
    public int getSeason() {
        return season;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }
}
