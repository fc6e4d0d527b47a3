package com.galvivo.request.net.data;

/**
 * A website of the web tab's grid (config "config.web.home"); open 1 shows it.
 */
public class WebsiteInfo {

    private String name;
    private String url;
    private String icon;
    private int open;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getOpen() {
        return open;
    }
}
