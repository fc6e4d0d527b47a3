/*
 * Persists the version name, version code and MD5 of the downloaded update package in CacheStore
 * under one fixed key, and gives the fixed path of the package file in the app cache directory.
 * load, save and delete all use the same key, so at most one record exists at a time. UpdateHelper
 * treats a null result from load as meaning no package is saved.
 */
package app.update;

import app.core.AppContext;

import log.DebugLog;

import layout.CacheStore;

public class LocalVersionInfo {
    //    for update
    private String verName;
    private long verCode;
    private String md5;

    public synchronized static void delete() {
        CacheStore.delete(AppContext.appContext, "LocalVersionInfo");
    }

    public static String getApkPath() {
        // The same path serves every version, and UpdateHelper deletes it before each new
        // download.
        return AppContext.appContext.getCacheDir() + "/update.apk";
    }

    public synchronized static LocalVersionInfo load() {
        LocalVersionInfo info = CacheStore.load(AppContext.appContext, "LocalVersionInfo", LocalVersionInfo.class, null);
        return info;
    }

    public long getVerCode() {
        return verCode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public synchronized void save() {
        CacheStore.save(AppContext.appContext, "LocalVersionInfo", this, null);
        DebugLog.print(this);
    }

    public void setVerCode(long verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        return "LocalVersionInfo{" +
                "verName='" + verName + '\'' +
                ", verCode=" + verCode +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
