package com.galvivo.thunder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IThunderProvider;
import com.xunlei.downloadlib.BtEngine;

import java.util.ArrayList;
import java.util.List;

import app.core.StoragePaths;
import download.DownloadTask;

/**
 * The thunder plug-in (MaxApplication loads it by name): BT, magnet and file downloads on the
 * Thunder engine, saved in the BT folder, shown as DownloadTasks by the download tab (f11).
 */
public class ThunderProvider implements IThunderProvider {

    private BtEngine engine;

    @Override
    public void init(Context context) {
        engine = BtEngine.getInstance();
    }

    @Override
    public void addTask(String url) {
        engine.addTask(url, StoragePaths.getBtDir(), taskName(url));
        engine.startTask(url);
    }

    /** A magnet link's display name (dn), else the last part of the URL's path. */
    static String taskName(String url) {
        Uri uri = Uri.parse(url);
        String name = url.startsWith("magnet:") ? Uri.parse(url.replaceFirst("magnet:\\?", "magnet://x?")).getQueryParameter("dn")
                : uri.getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }

    @Override
    public List<DownloadTask> getTasks() {
        List<DownloadTask> list = new ArrayList<>();
        for (BtEngine.Task task : engine.getTasks()) {
            list.add(new DownloadTask(task.url, task.name, task.path, task.status, task.totalSize, task.downloadedSize));
        }
        return list;
    }

    @Override
    public void startTask(String url) {
        engine.startTask(url);
    }

    @Override
    public void stopTask(String url) {
        engine.stopTask(url);
    }

    @Override
    public void deleteTask(String url) {
        engine.removeTask(url);
    }

    @Override
    public String getTorrentInfo(String path) {
        return TextUtils.join("\n", engine.getTorrentFiles(path));
    }
}
