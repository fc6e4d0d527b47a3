package com.galvivo.danmu.model;

import java.util.ArrayList;

/**
 * The config entry "app.config.danmu": where third-party danmu lists are fetched (the URL the
 * keyword is appended to), whether the server fetches them itself, the cache time (seconds), the
 * timeout (seconds) and the colours white danmu are given at random.
 */
public class DanmuNetConfig {

    private String url;
    private boolean serverFetch;
    private int cacheTime;
    private String timeout;
    private ArrayList<String> colorList;

    public String getUrl() {
        return url;
    }

    public boolean getServerFetch() {
        return serverFetch;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public String getTimeout() {
        return timeout;
    }

    public ArrayList<String> getColorList() {
        return colorList;
    }
}
