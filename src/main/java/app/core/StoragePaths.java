/*
 * Builds directory paths under the app's external files and cache directories. Each getter calls
 * FileUtils2.ensureDir before returning. Nested getters call their parent getter, so the whole
 * chain is created, for example files root, then download, then BT.
 */
package app.core;

import java.io.File;

import fileutil.FileUtils2;

public class StoragePaths {

    /**
     * bt文件存储路径
     */
    public static String getBtDir() {

        String dir = getDownloadDir() + "/BT/";

        FileUtils2.ensureDir(dir);

        return dir;
    }

    /***
     * bt download
     */
    public static String getTorrentDir() {

        String dir = getDownloadDir() + "/torrent/";

        FileUtils2.ensureDir(dir);

        return dir;
    }

    /**
     * 外部缓存目录
     */
    public static String getExternalCacheRoot() {

        // getExternalCacheDir can return null when shared storage is unavailable, and getPath
        // would then throw.
        File file = AppContext.context.getExternalCacheDir();

        return file.getPath();
    }

    /**
     * 外部存储家目录
     */
    public static String getExternalFilesRoot() {

        String dir = AppContext.context.getExternalFilesDir("").getAbsolutePath();

        FileUtils2.ensureDir(dir);

        return dir;
    }

    /**
     * Resolves to the same directory as getTorrentDir.
     */
    public static String getTorrentDirectory() {

        String dir = getDownloadDir() + "/" + "torrent/";

        FileUtils2.ensureDir(dir);

        return dir;
    }

    /**
     * 下载目录
     */
    public static String getDownloadDir() {

        String dir = getExternalFilesRoot() + "/download/";

        FileUtils2.ensureDir(dir);

        return dir;
    }

    /**
     * web资源缓存目录
     */
    public static String getWebDir() {

        String dir = getExternalCacheRoot() + "/web/";

        FileUtils2.ensureDir(dir);

        return dir;
    }
}
