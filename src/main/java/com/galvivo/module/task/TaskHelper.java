package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.request.utils.GoodsApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.ToastUtil;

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
     * Marks the task done for today and reports it to the server, which adds its points. Returns
     * false when it was already done today.
     */
    public boolean finishTask(TaskType type) {
        if (isFinished(type)) {
            return false;
        }
        LocalKeyValueStore.getInstance().putString("task_done_" + type.name(), today());
        GoodsApi.getInstance().finishTask(null, type.name(), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer reward) {
                ToastUtil.show("任务完成 +" + reward + "金币");
            }
        });
        return true;
    }

    /** The task's button text: "去完成" while it is open today, empty once done. */
    public String getStatusText(String taskKey) {
        TaskType type = typeOf(taskKey);
        return type == null || isFinished(type) ? "" : "去完成";
    }

    /** Does the task of this key: here, as the app's tasks have no screen of their own, it is finished. */
    public void doTask(Context context, String taskKey) {
        TaskType type = typeOf(taskKey);
        if (type != null) {
            finishTask(type);
        }
    }

    private static TaskType typeOf(String taskKey) {
        for (TaskType type : TaskType.values()) {
            if (type.name().equalsIgnoreCase(taskKey)) {
                return type;
            }
        }
        return null;
    }
}
