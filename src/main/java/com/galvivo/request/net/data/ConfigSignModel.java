package com.galvivo.request.net.data;

import java.util.List;

import app.config.ConfigManager;

/**
 * Config "config.daily.sign": the daily-sign share cards (cldList), each with its title, text,
 * picture, button text and the link its picture opens.
 */
public class ConfigSignModel {

    private List<CldListBean> cldList;

    /** The config entry; null when the config has none. */
    public static ConfigSignModel read() {
        return ConfigManager.getInstance().getObject("config.daily.sign", ConfigSignModel.class, null);
    }

    public List<CldListBean> getCldList() {
        return cldList;
    }

    public static class CldListBean {
        private String cldTitle;
        private String cldDes;
        private String cldUrl;
        private String cldBtnText;
        private String cldBtnUrl;

        public String getCldTitle() {
            return cldTitle;
        }

        public String getCldDes() {
            return cldDes;
        }

        public String getCldUrl() {
            return cldUrl;
        }

        public String getCldBtnText() {
            return cldBtnText;
        }

        public String getCldBtnUrl() {
            return cldBtnUrl;
        }
    }
}
