package follow;

import com.galvivo.request.net.data.DramaBean;

import app.core.AppContext;
import app.preferences.InnerPreferenceStore;
import entity.FollowRecord;
import layout.JsonUtils;

/**
 * The dramas the user follows, kept on the device by drama id.
 */
public class FollowStore {

    private static String key(int dramaId) {
        return "follow_" + dramaId;
    }

    private static InnerPreferenceStore store() {
        return InnerPreferenceStore.getInstance(AppContext.getContext());
    }

    /** The record of the drama; null when it is not followed. */
    public static FollowRecord getRecord(int dramaId) {
        String json = store().getString(key(dramaId), null);
        return json == null ? null : JsonUtils.getInstance().fromJson(json, FollowRecord.class);
    }

    public static void add(DramaBean drama, String videoPath, float position, float duration) {
        FollowRecord record = new FollowRecord();
        record.dramaId = drama.getId();
        record.name = drama.getName();
        record.videoPath = videoPath;
        record.position = position;
        record.duration = duration;
        record.time = System.currentTimeMillis();
        store().putString(key(drama.getId()), JsonUtils.getInstance().toJson(record));
    }

    public static void remove(int dramaId) {
        store().getPreferences().edit().remove(key(dramaId)).apply();
    }
}
