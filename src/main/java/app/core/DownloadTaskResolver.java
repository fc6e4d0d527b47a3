package app.core;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import executor.BackgroundExecutor;

/**
 * Turns the episodes picked for download into download tasks, off the main thread: each episode
 * downloads from its play address. Episodes without an address are left out; the callback runs
 * on the worker thread with the rest.
 */
public class DownloadTaskResolver {

    public interface Callback {
        void onResolved(List<Task> success);
    }

    /** An episode ready to download. */
    public static class Task {
        public final DramaVideosBean video;
        /** The request headers of the download; null when the address needs none. */
        public final Map<String, String> extra;
        private final String downloadUrl;

        Task(DramaVideosBean video, String downloadUrl, Map<String, String> extra) {
            this.video = video;
            this.downloadUrl = downloadUrl;
            this.extra = extra;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    public static void resolve(List<DramaVideosBean> videos, Callback callback) {
        BackgroundExecutor.getInstance().execute(() -> {
            List<Task> tasks = new ArrayList<>();
            for (DramaVideosBean video : videos) {
                if (!TextUtils.isEmpty(video.getPath())) {
                    tasks.add(new Task(video, video.getPath(), null));
                }
            }
            callback.onResolved(tasks);
        });
    }
}
