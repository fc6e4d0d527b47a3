/*
 * Wraps the Aria download library as a lazily built singleton that starts, stops, cancels, retries
 * and resumes HTTP, FTP and m3u8 downloads, and lists stored tasks from Aria's database. Each
 * control call first reads the task's stored URL to pick the HTTP, m3u8 or FTP request builder,
 * and m3u8 tasks always get the one shared static M3U8VodOption. That option carries three static
 * converters that turn relative playlist, key and segment URLs into absolute ones. Aria then calls
 * back on this listener, and each state change is posted as a TaskStatusEvent on the default
 * EventBus and then passed to every registered TaskStatusListener.
 */
package com.galvivo.download.aria;

import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.AriaConfig;
import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.processor.IBandWidthUrlConverter;
import com.arialyy.aria.core.processor.IKeyUrlConverter;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.orm.DbEntity;
import com.arialyy.aria.util.CheckUtil;
import com.galvivo.downloader.R;
import com.galvivo.views.widgets.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import app.core.StoragePaths;

import util.UrlUtils;

import fileutil.FileUtils2;

import layout.TimeUtils;

import display.DisplaySettings;

import events.TaskStatusEvent;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.greenrobot.eventbus.EventBus;

public class AriaDownloadHandler implements DownloadTaskListener {
    /**
     * Shared by every m3u8 task and configured once in init, so a change here affects all later
     * m3u8 starts, stops, cancels, retries and resumes.
     */
    private static M3U8VodOption m3u8Option = new M3U8VodOption();
    private static AriaDownloadHandler instance;
    private String tag = "AriaDownloadHandler";
    /**
     * Read by init to choose a merged .ts file or an index file, and read again on each m3u8 start
     * to pick the file extension, so it should be set before the first getInstance call.
     */
    public static boolean useTsFormat = false;

    public AriaManager ariaManager;
    private DownloadReceiver downloadReceiver;
    /**
     * Duplicates are not filtered, so a listener added twice gets every status twice.
     */
    private List<TaskStatusListener> listeners = new ArrayList<>();
    private String currentUrl;


    public interface ListenerVisitor {
        void visit(TaskStatusListener listener);
    }

    public void addListener(TaskStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Re-reads the size on each pass, so a listener added while a status is being dispatched is
     * also called for that same status.
     */
    private void forEachListener(ListenerVisitor visitor) {
        for (int i = 0; i < listeners.size(); ++i) {
            visitor.visit(listeners.get(i));
        }
    }

    public enum AriaTaskStatus {
        onWait,
        onPre,
        onTaskStart,
        onTaskRunning,
        onTaskResume,
        onTaskStop,
        onTaskCancel,
        onTaskFail,
        onTaskComplete;

        AriaTaskStatus() {
        }
    }

    public interface TaskStatusListener {
        void onStatus(AriaTaskStatus status, DownloadTask task);
    }


    /**
     * The first call builds the instance and runs init on it; later calls return that same object.
     */
    public static AriaDownloadHandler getInstance() {
        if (instance == null) {
            instance = new AriaDownloadHandler();
            instance.init();
        }

        return instance;

    }

    public AriaDownloadHandler() {

    }

    /**
     * Needs init to have run, since it unregisters the receiver registered there.
     */
    public void release() {
        downloadReceiver.unRegister();
    }

    public void init() {
        // Aria.get must come before Aria.download so that the library is set up with the
        // application context before this object is registered as the receiver's listener.
        ariaManager = Aria.get(AppContext.getContext());
        ariaManager.getAppConfig().setNetCheck(true);
        downloadReceiver = Aria.download(this);
        downloadReceiver.register();
        // The converters set below only take effect for m3u8 starts because
        // startDownloadWithHeaders turns the library's default conversion off.
        m3u8Option.merge(useTsFormat);
        m3u8Option.setVodTsUrlConvert(vodTsUrlConverter);
        m3u8Option.setKeyUrlConverter(keyUrlConverter);
        m3u8Option.setBandWidthUrlConverter(bandWidthUrlConverter);
        if (!useTsFormat) {
            m3u8Option.generateIndexFile();
        }
        // Changes the hostname verifier on the shared default Apache socket factory, so it affects
        // other users of that factory too.
        SSLSocketFactory sslsf = SSLSocketFactory.getSocketFactory();
        sslsf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    private static void notifyWait(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onWait, task);
    }


    private static void notifyTaskCancel(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskCancel, task);
    }

    private static void notifyTaskFail(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskFail, task);
    }

    private static void notifyTaskComplete(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskComplete, task);
    }

    private static void notifyTaskResume(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskResume, task);
    }

    private static void notifyTaskRunning(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskRunning, task);
    }

    private static void notifyTaskStart(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskStart, task);
    }

    private static void notifyTaskStop(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onTaskStop, task);
    }

    private static void notifyPre(DownloadTask task, TaskStatusListener listener) {
        listener.onStatus(AriaTaskStatus.onPre, task);
    }

    /**
     * @return 判断类型
     * 0为http,1为m3u8,2为ftp
     */
    private int getDownloadType(long taskId) {
        AbsNormalEntity taskEntity = downloadReceiver.load(taskId).getEntity();
        int flag;
        if (taskEntity.getUrl() == null) {
            flag = 0;
        } else if (taskEntity.getUrl().toLowerCase().startsWith("ftp")) {
            flag = 2;
        } else if (DisplaySettings.isM3u8(taskEntity.getUrl())) {
            flag = 1;
        } else {
            flag = 0;
        }
        return flag;
    }

    public List<DownloadEntity> getAllCompleteTasks() {
        return downloadReceiver.getAllCompleteTask();
    }


    /**
     * 根据分页获取未完成的下载
     */
    public List<DownloadEntity> getCompleteTasksPage(int page, int pageSize) {
        CheckUtil.checkPageParams(page, pageSize);
        Class clazz = DownloadEntity.class;
        String where = "isGroupChild=? and downloadPath!='' and isComplete=? order by rowid desc";
        String[] whereExpr = new String[]{where, "false", "false"};
        return DbEntity.findDatas(clazz, page, pageSize, whereExpr);
    }

    public DownloadEntity getDownloadEntity(String url) {

        return downloadReceiver.getFirstDownloadEntity(url);
    }

    public List<DownloadEntity> getAllNotCompleteTasks() {
        return downloadReceiver.getAllNotCompleteTask();

    }

    /**
     * 根据分页获取剧集已完成的下载
     */
    public List<DownloadEntity> getDramaTasksPage(int page, int pageSize, int dramaId) {
        CheckUtil.checkPageParams(page, pageSize);
        Class clazz = DownloadEntity.class;
        String where = "isGroupChild=? and downloadPath!='' and str like '%dramaId%" + dramaId + "%' and isComplete=?";
        String[] whereExpr = new String[]{where, "false", "true"};
        return DbEntity.findDatas(clazz, page, pageSize, whereExpr);
    }

    public List<DownloadEntity> getRunningTasks() {
        return downloadReceiver.getDRunningTask();
    }

    public void startDownload(String url, String name, String dramaId) {
        startDownloadWithHeaders(url, name, dramaId, null);
    }

    /**
     * Any exception in the steps below is printed and shown to the user as a download-failed
     * toast; none reaches the caller.
     */
    public void startDownloadWithHeaders(String url, String name, String dramaId, Map<String, String> headers) {
        currentUrl = url;
        try {
            // This is a global Aria setting, not a per-task one. It stays on for the resume, FTP
            // and m3u8 paths, and the plain HTTP path turns it off again.
            AriaConfig.getInstance().getDConfig().setUseHeadRequest(true);
            HttpOption httpOption = new HttpOption();
            if (headers != null) {
                httpOption.addHeaders(headers);
            }

            String filePath;
            // Stops the name from adding directory levels to the file path, so "Ep 1/2" becomes
            // "Ep 1-2".
            name = name.replace("/", "-");
            AbsEntity realTask = downloadReceiver.getFirstDownloadEntity(url);
            if (realTask != null && realTask.isComplete()) {
                // already downloaded, nothing to do
            } else {
                // A stored task that is not complete is resumed by its id, so the name, headers
                // and dramaId given to this call are not applied to it.
                if (realTask != null && realTask.getId() != -1) {
                    resumeExistingTask(realTask.getId());
                } else if (url.toLowerCase().startsWith("ftp")) {
                    long id = downloadReceiver.loadFtp(url)
                            .setFilePath(StoragePaths.getDownloadDir() + "/" + name + "_" + UrlUtils.getUrlKey(url) + "." + FileUtils2.getExtension(url))
                            .ignoreCheckPermissions().setExtendField(dramaId).create();

                    // create returns -1 when Aria cannot make the task, and then only a toast is
                    // shown.
                    if (id != -1) {
                        downloadReceiver.loadFtp(id).ignoreCheckPermissions().save();
                        resumeTask(id, false);
                    } else {
                        ToastUtil.getInstance().show(AppContext.getString(R.string.download_failed));
                    }
                } else if (DisplaySettings.isM3u8(url)) {
                    // Switches off the library's default URL handling so the three static
                    // converters resolve relative playlist, key and segment URLs.
                    m3u8Option.setUseDefConvert(false);
                    // Each m3u8 download gets its own folder named after the title, and the
                    // playlist or merged file is placed inside it.
                    FileUtils2.createDir(StoragePaths.getDownloadDir() + "/" + name + "/");
                    filePath = StoragePaths.getDownloadDir() + "/" + name + "/" + UrlUtils.getUrlKey(url) + (useTsFormat ? ".ts" : ".m3u8");
                    long id = downloadReceiver.load(url).m3u8VodOption(m3u8Option).option(httpOption)
                            .setFilePath(filePath)
                            .setExtendField(dramaId)
                            .ignoreCheckPermissions().create();

                    // Unlike the FTP path, the id is not checked for -1 here or in the plain HTTP
                    // path before saving and resuming.
                    downloadReceiver.load(id).ignoreCheckPermissions().save();
                    resumeTask(id, false);
                } else {
                    AriaConfig.getInstance().getDConfig().setUseHeadRequest(false);
                    long id = downloadReceiver.load(url).option(httpOption)
                            .setFilePath(StoragePaths.getDownloadDir() + "/" + name + "_" + UrlUtils.getUrlKey(url) + "." + FileUtils2.getExtension(url))
                            .resetState()
                            .setExtendField(dramaId)
                            .ignoreCheckPermissions().create();
                    downloadReceiver.load(id).ignoreCheckPermissions().save();
                    resumeTask(id, false);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().show(AppContext.getString(R.string.download_failed));
        }
    }


    /**
     * Builds the request with the same builder that was used to create the task (plain, m3u8 with
     * the shared option, or FTP) and stops it.
     */
    public void stopTask(long taskId) {
        int downloadFlag = getDownloadType(taskId);
        switch (downloadFlag) {
            case 0:
                downloadReceiver.load(taskId).ignoreCheckPermissions().stop();
                break;
            case 1:
                downloadReceiver.load(taskId).m3u8VodOption(m3u8Option).ignoreCheckPermissions().stop();
                break;
            case 2:
                downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().stop();
                break;
        }
    }

    /**
     * Returns quietly when Aria has no task list. Each task is cancelled through cancelTask, which
     * looks up its type again from the stored URL.
     */
    public void cancelAllTasks() {
        List<DownloadEntity> list = downloadReceiver.getTaskList();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            cancelTask(list.get(i).getId());
        }
    }

    public void cancelTask(long taskId) {
        int downloadFlag = getDownloadType(taskId);
        switch (downloadFlag) {
            case 0:
                // Passes true to cancel, and the same value is used for the m3u8 and FTP cases.
                downloadReceiver.load(taskId)
                        .ignoreCheckPermissions().cancel(true);
                break;
            case 1:
                downloadReceiver.load(taskId).m3u8VodOption(m3u8Option)
                        .ignoreCheckPermissions().cancel(true);
                break;
            case 2:
                downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().cancel(true);
                break;

        }
    }

    public void resumeAllTasks() {
        downloadReceiver.resumeAllTask();
    }

    public void retryTask(long taskId) {
        int downloadFlag = getDownloadType(taskId);
        switch (downloadFlag) {
            case 0:
                downloadReceiver.load(taskId).ignoreCheckPermissions().reTry();
                break;
            case 1:
                downloadReceiver.load(taskId).m3u8VodOption(m3u8Option).ignoreCheckPermissions().reTry();
                break;
            case 2:
                downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().reTry();
                break;

        }
    }


    public void resumeExistingTask(long taskId) {
        resumeTask(taskId, true);
    }

    /**
     * resumeExistingTask passes true for tasks that already existed; freshly created tasks pass
     * false.
     */
    public void resumeTask(long taskId, boolean showFidUserResume) {
        int downloadFlag = getDownloadType(taskId);

        switch (downloadFlag) {
            case 0:
                downloadReceiver.load(taskId)
                        .ignoreCheckPermissions().resume(showFidUserResume);
                break;
            case 1:
                downloadReceiver.load(taskId).m3u8VodOption(m3u8Option)
                        .ignoreCheckPermissions().resume(showFidUserResume);
                break;
            case 2:
                downloadReceiver.loadFtp(taskId)
                        .ignoreCheckPermissions().resume(showFidUserResume);
                break;

        }
    }

    /**
     * Applied to playlist URLs once init has stored it in the shared m3u8 option.
     */
    public static IBandWidthUrlConverter bandWidthUrlConverter = (m3u8Url, url) -> {
        return convertBandWidthUrl(m3u8Url, url);
    };

    // Relative URLs are resolved against the host or the directory of the m3u8 URL
    private static String convertBandWidthUrl(String m3u8Url, String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            String basePath = TimeUtils.getHostUrl(m3u8Url);
            if (!TextUtils.isEmpty(basePath) && url.startsWith("/")) {
                return basePath + url;
            }
            return m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + url;
        } else {
            return url;
        }
    }

    public static IKeyUrlConverter keyUrlConverter = (m3u8Url, tsListUrl, url) -> {
        return convertKeyUrl(m3u8Url, tsListUrl, url);
    };

    /**
     * Uses the same rules as convertBandWidthUrl. Key URLs are resolved against the m3u8 URL only,
     * and tsListUrl is not read.
     */
    private static String convertKeyUrl(String m3u8Url, String tsListUrl, String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            String basePath = TimeUtils.getHostUrl(m3u8Url);
            if (!TextUtils.isEmpty(basePath) && url.startsWith("/")) {
                return basePath + url;
            }
            return m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + url;
        } else {
            return url;
        }
    }

    public static IVodTsUrlConverter vodTsUrlConverter = (m3u8Url, ts) -> {
        return convertTsUrls(m3u8Url, ts);
    };

    /**
     * Returns a new list with the same order and size as the input. The host part is computed once
     * and then reused for every segment. For example, "seg1.ts" under ".../v/index.m3u8" becomes
     * ".../v/seg1.ts".
     */
    private static List convertTsUrls(String m3u8Url, List<String> ts) {
        List<String> newTs = new ArrayList<>();
        String basePath = TimeUtils.getHostUrl(m3u8Url);
        for (String tsUrl : ts) {
            if (!tsUrl.startsWith("http")) {
                if (!TextUtils.isEmpty(basePath) && tsUrl.startsWith("/")) {
                    tsUrl = basePath + tsUrl;
                } else {
                    tsUrl = m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + tsUrl;
                }

            }
            newTs.add(tsUrl);
        }

        return newTs;
    }

    /**
     * Nothing is posted or notified here; the pre-download status is sent from onTaskPre instead.
     */
    @Override
    public void onPre(DownloadTask task) {
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
    }

    @Override
    public void onWait(DownloadTask task) {
        onTaskWait(task);
    }

    /**
     * Forwards only the task; the exception is not passed on to the event or to the listeners.
     */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        onTaskFail(task);
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        // Every callback from here on posts the event first and then calls the registered
        // listeners in the order they were added.
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onPre, task));
        forEachListener(listener -> {
            notifyPre(task, listener);
        });

    }

    @Override
    public void onTaskStart(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskStart, task));
        forEachListener(listener -> {
            notifyTaskStart(task, listener);
        });
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskStop, task));
        forEachListener(listener -> {
            notifyTaskStop(task, listener);
        });
    }


    /**
     * Package-private helper that onWait calls, because the status name onWait is already taken by
     * the Aria callback.
     */
    void onTaskWait(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onWait, task));
        forEachListener(listener -> {
            notifyWait(task, listener);
        });
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskRunning, task));
        forEachListener(listener -> {
            notifyTaskRunning(task, listener);
        });
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskResume, task));
        forEachListener(listener -> {
            notifyTaskResume(task, listener);
        });
    }

    /**
     * Overload without the exception, reached from the two-argument Aria callback above.
     */
    void onTaskFail(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskFail, task));
        forEachListener(listener -> {
            notifyTaskFail(task, listener);
        });

    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskComplete, task));
        forEachListener(listener -> {
            notifyTaskComplete(task, listener);
        });
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        EventBus.getDefault().post(new TaskStatusEvent(AriaTaskStatus.onTaskCancel, task));
        forEachListener(listener -> {
            notifyTaskCancel(task, listener);
        });
    }


}
