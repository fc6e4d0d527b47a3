package entity;

/**
 * A drama the user follows ("追剧"): its id and name, the episode it was at and where in it.
 */
public class FollowRecord {

    public int dramaId;
    public String name;
    public String videoPath;
    public float position;
    public float duration;
    public long time;
}
