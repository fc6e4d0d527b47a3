/*
 * Manages watch history for dramas in a local DBFlow table and on a remote history service, plus
 * two chat-room requests. saveRecord moves to a background thread, replaces the drama's local rows
 * with one fresh record, caches the drama as JSON under its id, posts a HistoryChangedEvent, and
 * uploads the record when logged in. fetchRemoteRecords merges the server list into the same table
 * through saveOrUpdateRecord, keyed by drama id. getRecord, loadRecords and getSeekPosition read
 * that table. Remote deletion runs first, then local deletion, and its result is delivered on the
 * main thread.
 */
package app.video.history;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.base.model.proto.ChatRoomProto;
import com.google.gson.internal.LinkedTreeMap;
import com.galvivo.engineer.AppLog;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiRequester;
import com.galvivo.request.utils.HistoryRequester;
import com.galvivo.user.UserProvider;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.db.videorecord.VideoRecord;
import app.db.videorecord.VideoRecordAdapter;

import layout.JsonUtils;

import storage.LocalKeyValueStore;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import event.HistoryChangedEvent;

import session.AppSession;

import net.ApiResponse;
import net.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

public class VideoRecordManager {

    /**
     * Only onSuccess is overridden, so the callback hears only about a successful fetch and always
     * receives true with the room data.
     */
    public static void fetchChatRoom(Context context, long videoId, final ChatRoomCallback callback) {
        ApiRequester.getInstance().getChatRoom(videoId, new ApiCallback<ChatRoomProto.ChatRoomVO>() {
            @Override
            public void onSuccess(ChatRoomProto.ChatRoomVO data) {
                super.onSuccess(data);
                callback.onResult(true, data);
            }
        });
    }

    /**
     * Both numbers from the created room are handed back as strings, the room's video id first and
     * its own id second. A null callback is accepted.
     */
    public static void createChatRoom(final Context context, String name, String tag1, long type, String path_id, String short_description, String description, final VideoIdCallback callback) {
        ApiRequester.getInstance().createChatRoom(name, tag1, type, path_id, short_description, description, new ApiCallback<ChatRoomProto.ChatRoomVO>() {
            @Override
            public void onSuccess(ChatRoomProto.ChatRoomVO data) {
                super.onSuccess(data);
                if (callback != null) {
                    callback.onResult(true, String.valueOf(data.getVideoId()),String.valueOf(data.getId()));
                }
            }
        });
    }

    /**
     * A network error is forwarded to the callback. On success the parsing and database writes run
     * on the background executor, and the callback is called afterwards on the main thread.
     */
    public static void fetchRemoteRecords(final String userName, final ResponseCallback callback) {
        Log.d("VideoRecord_TAG", "req remote history param, username = " + userName);
        HistoryRequester.getInstance().getHistory(userName, new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                if (callback != null) {
                    callback.onError(t);
                }
            }

            @Override
            public void onSuccess(final ApiResponse<Object> data) {
                super.onSuccess(data);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only code 200 merges records. Other codes are just logged, and the
                            // callback still receives the response through onSuccess.
                            if (data.getCode() == 200) {
                                Log.d("VideoRecord_TAG", "get remote record success data  = " + data.getData());
                                // Gson turns an untyped JSON array into an ArrayList of
                                // LinkedTreeMap and turns every JSON number into a Double. That is
                                // why each numeric field is cast to Double and then narrowed with
                                // intValue.
                                ArrayList<Object> records = (ArrayList<Object>) data.getData();
                                for (int i = 0; i < records.size(); i++) {
                                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) records.get(i);
                                    VideoRecord record = new VideoRecord();
                                    record.setCurrTime(((Double) (map.get("currTime"))).intValue());
                                    // updateTime must match "yyyy-MM-dd HH:mm:ss", the same
                                    // pattern uploadRecord sends. Any exception in this loop, such
                                    // as a parse error or a missing numeric field, goes to the
                                    // outer catch. The remaining entries are then skipped and the
                                    // callback is not called.
                                    record.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) map.get("updateTime")));
                                    record.applyVideoId((String) map.get("videoId"),true);
                                    record.setVideoDramaId(((Double) (map.get("videoDramaId"))).intValue());
                                    record.setVideoUrl((String) map.get("videoUrl"));
                                    record.setVideoName((String) map.get("videoName"));
                                    // videoType is optional in the payload and is set only when it
                                    // arrived as a number. Otherwise the record keeps its default
                                    // value.
                                    Object type = map.get("videoType");
                                    if(type instanceof Double)
                                    {
                                        record.setVideoType(((Double)type).intValue());
                                    }
                                    record.setVideoSession(((Double) (map.get("videoSession"))).intValue());
                                    record.setVideoPart(((Double) (map.get("videoPart"))).intValue());
                                    record.setVideoCover((String) map.get("videoCover"));
                                    Log.w("VideoRecord_TAG", " parse video record  = " + record);
                                    // Each entry is merged by drama id, so a server record
                                    // replaces the local one for the same drama instead of adding
                                    // a second row.
                                    saveOrUpdateRecord(record);
                                }
                            } else {
                                Log.d("VideoRecord_TAG", "get remote record fail msg  = " + data.getMsg());
                            }
                            // The callback is posted only after every entry has been written, so a
                            // main-thread reader sees the merged table.
                            MainThreadExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (callback != null)
                                            callback.onSuccess(data);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            Log.d("VideoRecord_TAG", "get remote record fail msg  = " + data.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up by drama id alone; querySingle takes the first match. Duration and brief are not
     * among the copied fields, so an existing row keeps its own values for them. A drama with no
     * row gets the incoming object saved as a new row.
     */
    public static void saveOrUpdateRecord(VideoRecord data) {
        VideoRecord is_exist = SQLite.select().from(VideoRecord.class).where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(data.getVideoDramaId())).querySingle();

        if (null != is_exist) {
            is_exist.setCurrTime(data.getCurrTime());
            is_exist.setUpdateTime(data.getUpdateTime());
            is_exist.setVideoId(data.getVideoId());
            is_exist.setSource(data.getSource());
            is_exist.setVideoDramaId(data.getVideoDramaId());
            is_exist.setVideoUrl(data.getVideoUrl());
            is_exist.setVideoName(data.getVideoName());
            is_exist.setVideoType(data.getVideoType());
            is_exist.setVideoSession(data.getVideoSession());
            is_exist.setVideoPart(data.getVideoPart());
            is_exist.setVideoCover(data.getVideoCover());
            is_exist.save();
            Log.d("VideoRecord_TAG", "Update video record success.");
        } else {
            data.save();
            Log.d("VideoRecord_TAG", "Save a new video record success.");
        }
    }

    /**
     * When the drama has several rows, querySingle returns the first row in update-time order. The
     * drama JSON cached by saveRecordLocally is attached, or an empty string when nothing was
     * cached under that id.
     */
    public static VideoRecord getRecord(int dramaId) {
        VideoRecord videoRecord = SQLite.select().from(VideoRecord.class)
                .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(dramaId))
                .orderBy(OrderBy.fromNameAlias(VideoRecordAdapter.UPDATE_TIME.getNameAlias())).querySingle();
        if (videoRecord != null) {
            videoRecord.setDramaData(LocalKeyValueStore.getInstance().getString(String.valueOf(dramaId),""));
        }
        return videoRecord;
    }

    /**
     * page is zero-based: page 2 with pageCount 20 gives offset 40, so rows 41 to 60 in
     * update-time order. The query runs in an AsyncTask and the callback runs in onPostExecute on
     * the main thread, so callback must be non-null.
     */
    public static void loadRecords(final int page, final int pageCount, final RecordListCallback callback) {
        AppLog.log("VideoRecord_TAG", "getRecordList ... ");
        new AsyncTask<Void, Void, List<VideoRecord>>() {
            @Override
            protected List<VideoRecord> doInBackground(Void... voids) {
                AppLog.log("VideoRecord_TAG", "getRecordList doInBackground 1... ");
                int begin = page * pageCount;
                List<VideoRecord> result = SQLite.select()
                        .from(VideoRecord.class)
                        .offset(begin)
                        .limit(pageCount)
                        .orderBy(OrderBy.fromNameAlias(VideoRecordAdapter.UPDATE_TIME.getNameAlias())).queryList();
                AppLog.log("VideoRecord_TAG", "getRecordList doInBackground 2... ");
                return result;
            }

            @Override
            protected void onPostExecute(List<VideoRecord> data) {
                super.onPostExecute(data);
                if (data == null) {
                    AppLog.log("VideoRecord_TAG", "getRecordList onPostExecute ... data is null");
                } else {
                    AppLog.log("VideoRecord_TAG", "getRecordList onPostExecute ... data size=" + data.size());
                }
                callback.onSuccess(data);
            }
        }.execute();
    }

    /**
     * Returns the first video whose path equals the given string exactly, or null when none
     * matches.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videos, String path) {
        for (int i = 0; i < videos.size(); i++) {
            DramaVideosBean vb = videos.get(i);
            if (vb.getPath().equals(path)) {
                return videos.get(i);
            }
        }
        return null;
    }

    /**
     * Both drama id and URL must match, so progress saved for another episode of the same drama is
     * not used. 0 means no saved progress.
     */
    public static int getSeekPosition(int dramaId, String url) {
        VideoRecord r = SQLite.select().from(VideoRecord.class).where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(dramaId))
                .and(VideoRecordAdapter.VIDEO_URL.eq(url)).querySingle();
        if (r == null) {
            return 0;
        }
        AppLog.log("VideoRecord_TAG", "getRecordSeekTo = " + r.getCurrTime());
        return r.getCurrTime();
    }

    /**
     * Deleting every existing row for the drama first leaves exactly one row per drama after the
     * save. Float positions are truncated, so 12.9 seconds is stored as 12.
     */
    private static void saveRecordLocally(DramaBean dramaBean, float currTime, float duration, String url) {
        AppLog.print("saveRecordLocalAndRemote ...2 ");
        List<VideoRecord> videoRecords = SQLite.select()
                .from(VideoRecord.class)
                .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(dramaBean.getId()))
                .queryList();
        for (VideoRecord old : videoRecords) {
            boolean deleted = old.delete();
            AppLog.print("saveRecordLocalAndRemote ...删除旧的历史记录=" + deleted);
        }
        VideoRecord r = new VideoRecord();
        r.setCurrTime((int) currTime);
        r.setDuration((int) duration);
        r.setUpdateTime(new Date());
        r.setBrief(dramaBean.getBrief());
        r.setVideoDramaId(dramaBean.getId());
        r.setVideoName(dramaBean.getName());
        r.setVideoType(dramaBean.getCateType2());
        if (dramaBean.getCoverImage() != null) {
            r.setVideoCover(dramaBean.getCoverImage().getThumbnailPath());
        }
        // If url is not among the drama's videos, the URL, episode, season, source and video id
        // stay unset on the new record.
        DramaVideosBean v = findVideoByPath(dramaBean.getVideos(), url);
        if (v != null) {
            r.setVideoUrl(v.getPath());
            r.setVideoPart(v.getEpisode());
            r.setVideoSession(v.getSeason());
            r.setSource(v.getSourceCn());
            // The video id is built as source, a pipe, then the URL; a source of "A" and url "u"
            // give "A|u".
            r.setVideoId(v.getSourceCn() + "|" + url);
        }
        // Caches the whole drama as JSON keyed by its id; getRecord reads this back into
        // dramaData.
        LocalKeyValueStore.getInstance().putString(String.valueOf(dramaBean.getId()), JsonUtils.getInstance().toJson(dramaBean));
        boolean saved = r.save();
        AppLog.log("", "saveRecordLocalAndRemote ...3 r=" + saved);
        // Listeners are notified only after the local save, so a refresh triggered by the event
        // sees the new row.
        EventBus.getDefault().post(new HistoryChangedEvent(6));
        final String username = UserProvider.getInstance().getUsername();
        // The username is read at this moment and the just-saved record is uploaded. A failure
        // reaches only the default onError of ResponseCallback, since only onSuccess is
        // overridden.
        uploadRecord(username, r, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.print("reqSyncHistory success... ");
            }
        });
    }

    /**
     * Returns silently when no user is logged in, and the callback is never called in that case.
     * updateTime is formatted with the same pattern fetchRemoteRecords parses.
     */
    private static void uploadRecord(final String userName, final VideoRecord record, final ResponseCallback callback) {
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d("VideoRecord_TAG", "req sync history param, username = " + userName + ", cur time = "
                + record.getCurrTime() + ", update time = " + record.getUpdateTime() + ", " +
                "video id = " + record.getVideoId() + ", video param id = " + record.getVideoDramaId()
                + ", video url = " + record.getVideoUrl() + ", video name = " + record.getVideoName() + ", " +
                "video type = " + record.getVideoType() + ", session= " + record.getVideoSession() + ", " +
                "video part = " + record.getVideoPart() + ", video cover= " + record.getVideoCover());
        HistoryRequester.getInstance().syncHistory(userName, record.getCurrTime(),
                sdf.format(record.getUpdateTime()), record.getVideoId(), record.getVideoDramaId(),
                record.getVideoUrl(), record.getVideoName(), record.getVideoType(), record.getVideoSession(),
                record.getVideoPart(), record.getVideoCover(), new ApiCallback<ApiResponse<Object>>() {
                    @Override
                    public void onError(@NonNull Throwable t) {
                        super.onError(t);
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> data) {
                        super.onSuccess(data);
                        if (callback != null) {
                            try {
                                callback.onSuccess(data);
                            } catch (Throwable throwable) {
                                // An exception thrown by the caller's callback is rethrown wrapped
                                // in a RuntimeException instead of being swallowed.
                                throw new RuntimeException(throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the session id together with the id of the current AppSession. The callback gets false
     * on a network error and true on any success response, whatever Boolean the server returned,
     * so it must be non-null.
     */
    public static void clearRemoteRecords(String sessionId, final SuccessCallback callback) {
        ApiRequester.getInstance().clearRecords(sessionId, AppSession.getInstance().current.getId(), new ApiCallback<Boolean>() {
            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                callback.onResult(false);
            }

            @Override
            public void onSuccess(Boolean data) {
                super.onSuccess(data);
                callback.onResult(true);
            }
        });
    }

    /**
     * Returns without calling the callback when sessionId is empty or the list is empty. The ids
     * are comma-joined, so [3, 7, 9] becomes "3,7,9". A single id such as [5] gives "5", the same
     * text the loop would build.
     */
    public static void deleteRemoteRecords(final String sessionId, final ArrayList<Integer> videoIds, final StatusCallback callback) {
        if (TextUtils.isEmpty(sessionId) || videoIds.isEmpty()) {
            return;
        }
        String ids = "";
        if (videoIds.size() == 1) {
            ids += String.valueOf(videoIds.get(0));
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = videoIds.size(); i < size; i++) {
                sb.append(videoIds.get(i));
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            ids = sb.toString();
        }
        HistoryRequester.getInstance().deleteHistory(sessionId, ids, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                super.onSuccess(data);
                // Local rows are removed only after the server reports true. A false reply skips
                // local deletion and reports false.
                if (data) {
                    VideoRecordManager.deleteRecords(videoIds, new StatusCallback() {
                        @Override
                        public void onResult(boolean success) {
                            finishSuccess(success);
                        }
                    });
                } else {
                    finish(false);
                }
            }

            private void finishSuccess(boolean success) {
                finish(success);
            }

            // The result is always posted to the main thread, whether it comes from the local
            // delete or straight from a false server reply.
            private void finish(final boolean success) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(callback, success);
                    }
                });
            }

            // A null callback is allowed, and an exception it throws is printed instead of
            // propagated.
            private void dispatch(StatusCallback callback, boolean success) {
                if (callback != null) {
                    try {
                        callback.onResult(success);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The ids are matched against the drama-id column. The result is true when every matched row
     * deleted successfully, including the case where nothing matched. onPostExecute calls the
     * callback on the main thread, so it must be non-null.
     */
    public static void deleteRecords(final ArrayList<Integer> videoIds, final StatusCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean success = true;
                for (int i = 0; i < videoIds.size(); i++) {
                    List<VideoRecord> videoRecords = SQLite.select()
                            .from(VideoRecord.class)
                            .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(videoIds.get(i)))
                            .queryList();
                    for (VideoRecord obj : videoRecords) {
                        boolean r = obj.delete();
                        AppLog.print("deleteIds ...删除旧的历史记录=" + r);
                        // Once one delete fails the flag stays false, but the loop keeps deleting
                        // the remaining rows.
                        if (success) {
                            if (!r) {
                                success = false;
                            }
                        }
                    }
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                callback.onResult(success);
            }
        }.execute();
    }

    /**
     * This is the public entry for recording playback progress. The database write, JSON caching,
     * event and upload all run on the background executor, so the caller's thread is never
     * blocked.
     */
    public static void saveRecord(final DramaBean dramaBean, final String url, final float currTime, final float duration) {
        AppLog.print("saveRecordLocalAndRemote ...1 ");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveRecordLocally(dramaBean, currTime, duration, url);
            }
        });
    }

    public interface RecordListCallback {
        public void onSuccess(List<VideoRecord> data);
    }

    /**
     * Parameters follow createChatRoom: the created room's video id, then the room's own id, both
     * as strings.
     */
    public interface VideoIdCallback {
        public void onResult(boolean success, String videoId,String id);
    }

    /**
     * Used by clearRemoteRecords, where false means only that the request failed on the network.
     */
    public interface SuccessCallback {
        public void onResult(boolean success);
    }

    /**
     * Used by deleteRecords and deleteRemoteRecords; both deliver the result on the main thread.
     */
    public interface StatusCallback {
        public void onResult(boolean success);
    }

    public interface ChatRoomCallback {
        public void onResult(boolean success, ChatRoomProto.ChatRoomVO data);
    }
}
