/*
 * Player library entry point that holds licence details and opens the player screen for a URL.
 * init and setPlayer do nothing.
 */
package com.galvivo.player;

import android.content.Context;

import com.galvivo.plugin.provider.IPlayerProvider;

/**
 * 播放库接口API导出
 */
public class PlayerProvider implements IPlayerProvider {
    private static final String TAG = "PlayerProvider";
    /**
     * Both licence fields stay null until setLicenceInfo is called; the getters return whatever
     * was last stored.
     */
    private String mLicenceUrl;
    private String mLicenceKey;

    @Override
    public void init(Context context) {

    }

    @Override
    public String getLicenceKey() {
        return mLicenceKey;
    }

    @Override
    public String getLicenceUrl() {
        return mLicenceUrl;
    }

    @Override
    public void setLicenceInfo(String licenceUrl, String licenceKey) {
        mLicenceUrl = licenceUrl;
        mLicenceKey = licenceKey;
    }

    @Override
    public void setPlayer(int flag) {

    }

    @Override
    public void startActivity(Context context, String playUrl) {
        // Delegates to the activity's static launcher, which packs the URL into the launch Intent.
        HivePlayerActivity.start(context,playUrl);
    }

}
