/*
 * Download record mapped to JSON, with every field marked Expose so it survives a Gson instance
 * that serializes only exposed fields. The constructor sets six fields; id, cover, brief,
 * saveName, the two time stamps, info, taskId, json and source keep Java defaults unless
 * deserialization fills them. Getters expose only name, URL, path, status and the two sizes, and
 * nothing in the class changes a field after construction.
 */
package download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A task of the BT/magnet download plug-in (ThunderProvider) as the download tab shows it; status
 * 1 is running, 2 finished, any other waiting or stopped.
 */
public class DownloadTask {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("downUrl")
    private String downUrl;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("brief")
    private String brief;
    @Expose
    @SerializedName("totalSize")
    private long totalSize;
    @Expose
    @SerializedName("downSize")
    private long downSize;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("savePath")
    private String savePath;
    @Expose
    @SerializedName("saveName")
    private String saveName;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("addTime")
    private long addTime;

    @Expose
    @SerializedName("info")
    private String info;
    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("json")
    private String json;
    @Expose
    @SerializedName("source")
    private String source;

    /**
     * Leaves id at 0 and the other strings null; sizes are stored as given, with no check that
     * downSize is at most totalSize.
     */
    public DownloadTask(String downUrl, String name, String savePath, int status, long totalSize, long downSize) {
        this.downUrl = downUrl;
        this.name = name;
        this.savePath = savePath;
        this.status = status;
        this.totalSize = totalSize;
        this.downSize = downSize;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the field stored under the downUrl key.
     */
    public String getUrl() {
        return downUrl;
    }

    /** The downloaded file. */
    public String getPath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Returns the raw downSize value; a progress ratio built from it needs a guard for a totalSize
     * of 0.
     */
    public long getDownloadedSize() {
        return downSize;
    }
}
