package com.galvivo.plugin.provider;

import android.view.View;

import androidx.fragment.app.Fragment;

import plugin.Plugin;

/**
 * The host of plugin apps: whether a plugin is installed, and its views and fragments by class
 * name.
 */
public interface IRepluginProvider extends Plugin {

    boolean isPluginInstalled(String plugin);

    View getPluginView(String plugin, String viewClassName);

    Fragment getPluginFragment(String plugin, String fragmentClassName);
}
