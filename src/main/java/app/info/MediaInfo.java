/*
 * Read-only record of one media item's fields. It has no setters and only the implicit
 * constructor, so each field stays 0 or null until it is filled from outside these methods.
 */
package app.info;

public class MediaInfo {

    private long createdTime;
    private String author;
    private String cover;
    private long duration;
    private long expiry;
    private String ident;
    private String label;
    private int level;
    private int size;
    private String summary;

    private String content;



    /**
     * Every getter returns its field unchanged and does no conversion or null check.
     */
    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getLabel() {
        return label;
    }

    public String getAuthor() {
        return  author;
    }


    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }

    public long getExpiry() {
        return expiry;
    }

    public String getIdent() {
        return ident;
    }
}
