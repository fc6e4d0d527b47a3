package com.galvivo.module.task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import storage.LocalKeyValueStore;

/**
 * The user's daily point tasks: each is done at most once a day, and the day it was last done is
 * kept locally.
 */
public class TaskHelper {

    public enum TaskType {
        CLICK_ADV, SHARE, COMMENT_LIVE, WATCH_LIVE, WATCH_VIDEO
    }

    private static final TaskHelper INSTANCE = new TaskHelper();

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public boolean isFinished(TaskType type) {
        return today().equals(LocalKeyValueStore.getInstance().getString("task_done_" + type.name(), ""));
    }

    /**
     * Marks the task done for today. Returns false when it was already done today.
     */
    public boolean finishTask(TaskType type) {
        if (isFinished(type)) {
            return false;
        }
        LocalKeyValueStore.getInstance().putString("task_done_" + type.name(), today());
        return true;
    }
}
