package com.galvivo.module.theme;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galvivo.request.net.data.ThemeBean;

import java.io.File;

import app.log.Logger;
import app.util.ZipUtils;
import download.FileDownloader;
import executor.BackgroundExecutor;
import executor.MainThreadExecutor;
import skin.SkinManager;
import skinloader.SkinLoader;
import storage.LocalKeyValueStore;
import util.UrlUtils;

/**
 * The theme the user picked, applied as the app's skin at start and when picked in the theme
 * centre. A theme's skin package (a zip of its folder) is downloaded and unpacked into the skin's
 * folder the first time; the theme becomes the picked one once its skin is there.
 */
public class ThemeManager {

    static final String KEY_THEME = "selected_theme";
    static final String DEFAULT_THEME = "default";

    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public String getSelectedTheme() {
        return LocalKeyValueStore.getInstance().getString(KEY_THEME, DEFAULT_THEME);
    }

    public void init(Application application) {
        SkinManager.getInstance().setSkin(application, getSelectedTheme());
    }

    public boolean isSelected(ThemeBean theme) {
        return theme != null && getSelectedTheme().equals(theme.getSkin());
    }

    /** Applies the theme's skin, downloading its package first when it is not here yet. */
    public void apply(Context context, ThemeBean theme, int position) {
        if (theme == null || TextUtils.isEmpty(theme.getSkin())) {
            return;
        }
        String skin = theme.getSkin();
        File dir = new File(SkinManager.getInstance().getSkinPath(context, skin));
        if (DEFAULT_THEME.equals(skin) || new File(dir, SkinLoader.SKIN_FILE).exists() || TextUtils.isEmpty(theme.getSkinUrl())) {
            use(context, skin);
            return;
        }
        String url = UrlUtils.buildUrl(theme.getSkinUrl());
        File zip = new File(context.getCacheDir(), skin + ".zip");
        BackgroundExecutor.getInstance().execute(() ->
                FileDownloader.getInstance(context).download(url, zip.getPath(), new FileDownloader.DownloadListener() {
                    @Override
                    public void onProgress(String url, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        Logger.logDebug("ThemeManager", "skin " + skin + " not downloaded: " + e);
                        return true;
                    }

                    @Override
                    public boolean onComplete(String url, boolean completed) {
                        ZipUtils.unzip(zip.getPath(), dir.getPath());
                        zip.delete();
                        MainThreadExecutor.getInstance().post(() -> use(context, skin));
                        return true;
                    }
                }));
    }

    private void use(Context context, String skin) {
        if (!DEFAULT_THEME.equals(skin) && !new File(SkinManager.getInstance().getSkinPath(context, skin)).exists()) {
            return;
        }
        LocalKeyValueStore.getInstance().putString(KEY_THEME, skin);
        SkinManager.getInstance().setSkin(context, skin);
    }
}
