package app.model3;

import com.galvivo.request.net.data.DramaVideosBean;

/**
 * Holds a videos bean and an index. The index is 0 unless the two-argument constructor sets it.
 */
public class VideoSlot {
    private int index = 0;
    public DramaVideosBean videos;
    public VideoSlot(DramaVideosBean v) { videos = v; }
    public int getIndex() { return index; }
    public VideoSlot(DramaVideosBean v, int idx) { videos = v; index = idx; }
}
