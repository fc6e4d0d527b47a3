package config;

import java.util.List;

import app.config.ConfigManager;

/**
 * The browser's blocking from config `config.web.block`: the addresses whose requests it refuses
 * (blockedUrls) and the ids of page elements it hides (hiddenElementIds). Null without that entry.
 */
public class WebBlockConfig {

    private List<String> blockedUrls;
    private List<String> hiddenElementIds;

    public static WebBlockConfig getInstance() {
        return ConfigManager.getInstance().getObject("config.web.block", WebBlockConfig.class, null);
    }

    public List<String> getBlockedUrls() {
        return blockedUrls;
    }

    public List<String> getHiddenElementIds() {
        return hiddenElementIds;
    }
}
