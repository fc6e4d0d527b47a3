package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of the main screen's bar, from config "config.function.list": its tag, name, whether it
 * shows (enable) and opens first (open), and for plugin tabs the plugin and its view.
 */
public class HomeTabs {

    @SerializedName("tag")
    private String tag;
    @SerializedName("name")
    private String name;
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("open")
    private boolean open;
    @SerializedName("plugin")
    private String plugin;
    @SerializedName("view")
    private String view;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOpen() {
        return open;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getView() {
        return view;
    }
}
