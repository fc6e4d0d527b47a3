/*
 * Checks the server for a newer app version, downloads and verifies the update package, and
 * reports each stage as an EventMessage on the default EventBus. update sends the request, and
 * onSuccess keeps the reply in versionInfo. When the reply is enabled and the application allows
 * it, onSuccess runs run on a new thread. run compares the server code with the running build and
 * any saved package, then either announces install (code 5) or calls processUpdate. Failures post
 * code 3, and progress posts code 1.
 */
package app.update;

import android.util.Log;

import com.galvivo.base.BaseApplication;
import com.galvivo.exception.UpdateException;
import com.galvivo.net.resp.VersionInfoResp;

import java.io.File;
import java.net.URLEncoder;

import download.FileDownloader;

import net.ApiClient;
import net.ApiResponse;
import util.UrlUtils;
import net.ResponseCallback;
import net.RxSchedulers;

import app.core.AppContext;
import app.core.GlobalState;

import log.DebugLog;

import fileutil.FileUtils2;

import crypto.Md5Utils;

import display.DisplaySettings;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper extends ResponseCallback<ApiResponse<VersionInfoResp>> implements FileDownloader.DownloadListener, Runnable {

    /**
     * Set by update and cleared when a cycle ends; while it is set, update returns without sending
     * a request.
     */
    private boolean updating = false;

    private static UpdateHelper instance;
    private String TAG = "UpdateHelper";
    private VersionInfoResp versionInfo;
    private boolean forceUpdate = false;//是否是强制更新--不检查网络

    private void deleteApk() {
        if (LocalVersionInfo.load() == null) {
            return;
        }
        FileUtils2.deleteFile(new File(LocalVersionInfo.getApkPath()));
        LocalVersionInfo.delete();
        DebugLog.d(TAG, "deleteApkInfo");
    }

    private boolean isApkMd5Valid(VersionInfoResp versionInfo) {
        DebugLog.d(TAG, "checkApkMd5");
        // The server MD5 is the receiver of equals, so a null server value throws instead of
        // returning false.
        String readerAppApkMd5 = Md5Utils.getFileMd5(LocalVersionInfo.getApkPath());

        if (versionInfo.getMd5().equals(readerAppApkMd5)) {
            return true;
        }
        return false;
    }

    private boolean hasLocalNewerVersion(VersionInfoResp data) {
        DebugLog.d(TAG, "checkLocalVersion");
        LocalVersionInfo info = LocalVersionInfo.load();
        if (info != null) {
            // A saved code of 105 against a server code of 105 gives true. The parse cannot fail
            // here, because run calls this only after isServerVersionNewer has parsed the same
            // string.
            if (info.getVerCode() >= Long.parseLong(data.getVerCode())) {
                return true;
            }
        }
        return false;
    }


    private boolean isServerVersionNewer(VersionInfoResp data) {
        DebugLog.d(TAG, "checkServerVersion");
        DebugLog.d(TAG, data);
        try {
            // A server code of 105 against a running build of 104 gives true. A non-numeric code
            // is caught and gives false, so no update runs.
            long code = Long.parseLong(data.getVerCode());
            Log.e(TAG, "code=" + code);
            Log.e(TAG, "VERSION_CODE=" + GlobalState.versionCode);
            if (code > GlobalState.versionCode) {//target ver > current ver;
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void processUpdate(VersionInfoResp data) {
        // The old package and record are removed first, so a skipped or failed download leaves
        // nothing stale at the fixed path.
        deleteApk();
        // isWifiEnabled always returns false, so without forceUpdate this posts code 4 and stops;
        // the download runs only in forced mode.
        if (!isWifiEnabled() && !forceUpdate) {
            updating = false;
            EventBus.getDefault().post(new EventMessage(4, versionInfo));
        } else {
            if (downloadApk(data)) {
                if (isApkMd5Valid(data)) {
                    EventBus.getDefault().post(new EventMessage(2, versionInfo));
                    saveApkInfo(data);
                    notifyInstall();
                } else {
                    handleError(new UpdateException(UpdateException.Error.Md5_error));
                }

            } else {
                handleError(new UpdateException(UpdateException.Error.Download_error));
            }
        }
    }


    private boolean downloadApk(VersionInfoResp data) {
        DebugLog.d(TAG, "downloading apk");
        String url = "";
        try {
            // Any exception while building the URL or starting the download gives false, which
            // processUpdate reports as a download error.
            url = UrlUtils.buildUrl(data.getDownloadUrl());
            FileDownloader.getInstance(AppContext.appContext).download(url, LocalVersionInfo.getApkPath(), this);
            return true;
        } catch (Exception e) {
            DebugLog.d(TAG, e.getMessage());
            return false;
        }
    }

    //    static method
    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }
        return instance;
    }

    private boolean isWifiEnabled() {
        DebugLog.d(TAG, "isWifiEnabled");
        return false;
    }

    private void notifyInstall() {
        DebugLog.d(TAG, "notifyInstall");
        // The flag is cleared before code 5 is posted, so a listener that calls update on that
        // event is not turned away.
        updating = false;

        EventBus.getDefault().post(new EventMessage(5, versionInfo));
    }

    private void saveApkInfo(VersionInfoResp data) {
        DebugLog.d(TAG, "saveApkInfo");
        LocalVersionInfo info = LocalVersionInfo.load();
        if (info == null) {
            info = new LocalVersionInfo();
        }
        info.setMd5(data.getMd5());
        info.setVerCode(Long.parseLong(data.getVerCode()));
        info.setVerName(data.getVerName());
        info.save();
    }

    @Override
    public void onProgress(String url, long soFarBytes, long totalBytes) {
        // 512 of 2048 bytes logs 25% and posts 0.25; a total of zero gives a non-finite value.
        DebugLog.d(TAG, "download percent:" + (int) (soFarBytes * 100f / totalBytes) + "%");
        EventBus.getDefault().post(new EventMessage(1, soFarBytes / (float) totalBytes));

    }

    @Override
    public boolean onError(Throwable e) {
        super.onError(e);
        handleError(e);
        return true;
    }

    public void handleError(Throwable e) {
        // Shared failure path for request, download and MD5 errors: it removes the package and
        // record, posts code 3 with the throwable and frees the flag.
        DebugLog.d(TAG, e.getMessage());
        deleteApk();
        EventBus.getDefault().post(new EventMessage(3, e));
        updating = false;
    }

    @Override
    public void onSuccess(ApiResponse<VersionInfoResp> response) {
        versionInfo = response.getData();
        // A disabled reply, or one the application declines, ends the cycle here; otherwise the
        // checks and the download run on a new thread.
        if (versionInfo.isEnable()) {
            //如果是后台更新需要判断是否在后台
            if (AppContext.getApplication() != null && AppContext.getApplication() instanceof BaseApplication) {
                if (((BaseApplication) AppContext.getApplication()).shouldStartUpdate(versionInfo)) {
                    new Thread(this).start();
                } else {
                    updating = false;
                }
            } else {
                new Thread(this).start();
            }
        } else {
            updating = false;
        }
    }


    public void startForceUpdate(VersionInfoResp response){
        versionInfo = response;
        // Uses the given reply instead of sending a request, and sets forced mode so that
        // processUpdate downloads. updating is not set here, though run clears it when it
        // finishes.
        forceUpdate = true;
        if (versionInfo.isEnable()) {
            //如果是后台更新需要判断是否在后台
            if (AppContext.getApplication() != null && AppContext.getApplication() instanceof BaseApplication) {
                if (((BaseApplication) AppContext.getApplication()).shouldStartUpdate(versionInfo)) {
                    new Thread(this).start();
                }
            } else {
                new Thread(this).start();
            }
        }
    }

    @Override
    public void run() {
        VersionInfoResp data = versionInfo;
        // A null reply ends here without clearing updating.
        if (data == null) {
            return;
        }
        if (isServerVersionNewer(data)) {
            // A saved package at least as new as the server's goes straight to install if its MD5
            // matches, and is downloaded again if it does not.
            if (!hasLocalNewerVersion(versionInfo)) {
                processUpdate(versionInfo);
            } else {
                if (isApkMd5Valid(versionInfo)) {
                    notifyInstall();
                } else {
                    processUpdate(versionInfo);
                }
            }
        }
        updating = false;
    }

    public void update(boolean force) {
        // Assigned before the busy check, so a rejected call still changes the mode that a running
        // worker reads.
        forceUpdate = force;
        if (updating) {
            DebugLog.d(TAG, "update service is running…");
            return;
        }
        updating = true;
        final String chan = URLEncoder.encode(DisplaySettings.getChannel(AppContext.appContext));
        final String app = GlobalState.channel;
        final String ver = DisplaySettings.getVersionCode(AppContext.appContext) + "";
        ApiClient.getInstance().checkVersion(chan, app, ver).compose(RxSchedulers.IO_MAIN).subscribe(this);
    }

    @Override
    public boolean onComplete(String url, boolean completed) {
        return false;
    }
}
