package com.galvivo.plugin.provider;

import android.content.Context;

import plugin.Plugin;

/**
 * The player plugin, loaded by class name at start.
 */
public interface IPlayerProvider extends Plugin {

    String getLicenceKey();

    String getLicenceUrl();

    void setLicenceInfo(String licenceUrl, String licenceKey);

    void setPlayer(int flag);

    void startActivity(Context context, String playUrl);
}
