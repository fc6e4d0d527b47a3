package com.galvivo.request.net.data;

import app.config.ConfigManager;

/**
 * Config "config.comment": whether comments may be written (enable) and whether hidden comments
 * and replies show too (showAll). Without the entry comments are on and all show.
 */
public class CommentConfig {

    private boolean enable = true;
    private boolean showAll = true;

    public static CommentConfig read() {
        CommentConfig config = ConfigManager.getInstance().getObject("config.comment", CommentConfig.class, null);
        return config == null ? new CommentConfig() : config;
    }

    public boolean enableComment() {
        return enable;
    }

    public boolean isShowAll() {
        return showAll;
    }
}
