package events;

import com.arialyy.aria.core.task.DownloadTask;
import com.galvivo.download.aria.AriaDownloadHandler;

/**
 * Event: a download changed status.
 */
public class TaskStatusEvent {

    public final AriaDownloadHandler.AriaTaskStatus status;
    public final DownloadTask task;

    public TaskStatusEvent(AriaDownloadHandler.AriaTaskStatus status, DownloadTask task) {
        this.status = status;
        this.task = task;
    }
}
