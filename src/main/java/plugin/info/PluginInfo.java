/*
 * Plug-in descriptor mapped from JSON keys such as pService, pKey and vCode, covering entry
 * points, version, display details and a checksum. Only action, fragment, key and versionCode have
 * getters; the rest are kept but not read in this class. The class has no declared constructor, so
 * Gson can use the implicit one and field initializers apply.
 */
package plugin.info;

import com.google.gson.annotations.SerializedName;

public class PluginInfo {

    @SerializedName("pService")
    private String service;

    @SerializedName("pAction")
    private String action;

    @SerializedName("pFragment")
    private String fragment;

    @SerializedName("pKey")
    private String key;

    @SerializedName("pStartLoad")
    private boolean startLoad;

    @SerializedName("pEnable")
    private boolean enable;

    @SerializedName("vCode")
    private int versionCode;

    @SerializedName("vName")
    private String versionName;

    @SerializedName("pName")
    private String name;

    @SerializedName("pPath")
    private String path;

    @SerializedName("pIcon")
    private String icon;

    /**
     * Defaults to true when the JSON has no pNotify key, since the initializer runs through the
     * implicit no-argument constructor; the other booleans default to false.
     */
    @SerializedName("pNotify")
    private boolean notify = true;

    @SerializedName("pDes")
    private String description;

    @SerializedName("pMd5")
    private String md5;

    @SerializedName("pMinCode")
    private int minCode;

    public String getAction() {
        return action;
    }

    public String getFragment() {
        return fragment;
    }

    public String getKey() {
        return key;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
