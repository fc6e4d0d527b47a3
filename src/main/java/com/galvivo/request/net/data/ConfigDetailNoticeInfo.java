package com.galvivo.request.net.data;

/**
 * Config "app.config.detail.notice": the notice the detail page's info card shows.
 */
public class ConfigDetailNoticeInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
