package playrecord;

import storage.LocalKeyValueStore;

/**
 * Where each video was left off, per source and episode, in seconds.
 */
public class PlayRecordManager {

    private static final PlayRecordManager INSTANCE = new PlayRecordManager();

    private String videoId;
    private int episodeIndex;
    private int sourceIndex;

    public static PlayRecordManager getInstance() {
        return INSTANCE;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setEpisodeIndex(int index, boolean save) {
        episodeIndex = index;
    }

    public void setSourceIndex(int index, boolean save) {
        sourceIndex = index;
    }

    private String key() {
        return "play_record_" + videoId + "_" + sourceIndex + "_" + episodeIndex;
    }

    public int getLastPosition() {
        return LocalKeyValueStore.getInstance().getInt(key(), 0);
    }

    public void saveLastPosition(int seconds) {
        LocalKeyValueStore.getInstance().putInt(key(), seconds);
    }
}
