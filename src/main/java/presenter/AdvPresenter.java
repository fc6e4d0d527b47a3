package presenter;

import com.galvivo.adv.model.AdvItemModel;

import app.adv.config.AdvConfig;
import app.adv.manager.AdvReporterHolder;
import app.config.ConfigManager;

/**
 * The presenter of one ad slot: the slot's config from the server config, and the reports of its
 * clicks.
 */
public class AdvPresenter {

    private final String configKey;
    private AdvConfig config;

    public AdvPresenter(String configKey) {
        this.configKey = configKey;
    }

    /** The slot's config, read from the server config on first use; null when there is none. */
    public AdvConfig getConfig() {
        if (config == null) {
            config = ConfigManager.getInstance().getObject(configKey, AdvConfig.class, null);
        }
        return config;
    }

    /** Forgets the config, so the next read takes the current one. */
    public void reset() {
        config = null;
    }

    public void reportClick(AdvItemModel item) {
        AdvReporterHolder.getReporter().reportClick(item);
    }
}
