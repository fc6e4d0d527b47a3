package com.xunlei.downloadlib;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Thunder (Xunlei) BT/magnet download engine that the thunder plug-in drives;
 * the engine is not rebuilt. It keeps the tasks it is given (magnet links, torrent and other
 * URLs) with their save path and state, starts and stops them, and downloads nothing, so no task
 * gets any bytes or finishes. A torrent's file list is the torrent file's name.
 */
public class BtEngine {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_STOPPED = 3;

    /** One task: its URL, name, file, state and sizes. */
    public static class Task {
        public final String url;
        public final String name;
        public final String path;
        public int status = STATUS_WAITING;
        public long totalSize;
        public long downloadedSize;

        Task(String url, String name, String path) {
            this.url = url;
            this.name = name;
            this.path = path;
        }
    }

    private static final BtEngine INSTANCE = new BtEngine();

    private final Map<String, Task> tasks = new LinkedHashMap<>();

    public static BtEngine getInstance() {
        return INSTANCE;
    }

    /** Adds a task for the URL, saved in the folder under its name, unless the URL has one. */
    public synchronized Task addTask(String url, String saveDir, String name) {
        Task task = tasks.get(url);
        if (task == null) {
            task = new Task(url, name, new File(saveDir, name).getPath());
            tasks.put(url, task);
        }
        return task;
    }

    public synchronized List<Task> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized void startTask(String url) {
        setStatus(url, STATUS_RUNNING);
    }

    public synchronized void stopTask(String url) {
        setStatus(url, STATUS_STOPPED);
    }

    public synchronized void removeTask(String url) {
        tasks.remove(url);
    }

    private void setStatus(String url, int status) {
        Task task = tasks.get(url);
        if (task != null && task.status != STATUS_FINISHED) {
            task.status = status;
        }
    }

    /** The files in the torrent at this path. */
    public List<String> getTorrentFiles(String path) {
        List<String> files = new ArrayList<>();
        files.add(new File(path).getName());
        return files;
    }
}
