package core;

import com.arialyy.aria.core.task.DownloadTask;
import com.galvivo.download.aria.AriaDownloadHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last status of each download, keyed by its URL, as the download engine reports it.
 */
public class DownloadNotifier {

    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    private final Map<String, AriaDownloadHandler.AriaTaskStatus> statuses = new ConcurrentHashMap<>();

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    public void onStatusChanged(AriaDownloadHandler.AriaTaskStatus status, DownloadTask task) {
        if (task == null || task.getKey() == null) {
            return;
        }
        if (status == AriaDownloadHandler.AriaTaskStatus.onTaskCancel) {
            statuses.remove(task.getKey());
        } else {
            statuses.put(task.getKey(), status);
        }
    }

    public AriaDownloadHandler.AriaTaskStatus getStatus(String url) {
        return statuses.get(url);
    }
}
