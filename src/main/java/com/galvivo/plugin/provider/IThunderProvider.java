package com.galvivo.plugin.provider;

import java.util.List;

import download.DownloadTask;
import plugin.Plugin;

/**
 * The torrent download plugin.
 */
public interface IThunderProvider extends Plugin {

    /** Adds a download of a magnet link, torrent or file URL and starts it. */
    void addTask(String url);

    List<DownloadTask> getTasks();

    void startTask(String url);

    void stopTask(String url);

    void deleteTask(String url);

    /** The files of the torrent at this path, one a line. */
    String getTorrentInfo(String path);
}
