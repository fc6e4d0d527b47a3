package com.xunlei.downloadlib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Thunder (Xunlei) BT/magnet download engine that the thunder plug-in drives;
 * the engine is not rebuilt. It keeps the tasks it is given (magnet links, torrent and other
 * URLs) with their save path and state and starts and stops them. A plain http(s) file link's
 * task downloads its file into the task's folder, from the start each time it is started, with
 * its size and progress, and then is finished; magnet and torrent tasks download nothing, so they
 * get no bytes and never finish. A torrent's file list is the torrent file's name.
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
        /** The thread that downloads a file link's task while it runs. */
        Thread worker;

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
        Task task = tasks.get(url);
        if (task != null && task.status == STATUS_RUNNING && url.matches("https?://.+") && !url.endsWith("torrent")) {
            task.downloadedSize = 0;
            task.worker = new Thread(() -> download(task), "BtEngine " + task.name);
            task.worker.start();
        }
    }

    /** Downloads the task's file until it ends, or until the task is stopped, removed or started again. */
    private void download(Task task) {
        try {
            URLConnection connection = new URL(task.url).openConnection();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(task.path)) {
                task.totalSize = Math.max(0, connection.getContentLengthLong());
                byte[] buffer = new byte[8192];
                int n = 0;
                while (progress(task, n) && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                if (n == -1) {
                    finish(task, STATUS_FINISHED);
                }
            }
        } catch (IOException e) {
            finish(task, STATUS_STOPPED);
        }
    }

    /** Whether the task's download goes on: then the bytes written count. */
    private synchronized boolean progress(Task task, int written) {
        boolean on = task.worker == Thread.currentThread() && task.status == STATUS_RUNNING && tasks.get(task.url) == task;
        if (on) {
            task.downloadedSize += written;
        }
        return on;
    }

    private synchronized void finish(Task task, int status) {
        if (progress(task, 0)) {
            task.totalSize = Math.max(task.totalSize, task.downloadedSize);
            task.status = status;
        }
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
