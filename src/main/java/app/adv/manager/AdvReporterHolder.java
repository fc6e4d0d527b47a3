/*
 * Holds the process-wide AdvReporter. getReporter lazily creates a default that only logs a
 * not-implemented message, and setReporter replaces it; passing null makes the next getReporter
 * build the default again.
 */
package app.adv.manager;

import com.galvivo.adv.model.AdvItemModel;

import app.adv.config.AdvConfig;

import log.DebugLog;

/**
 * 广告上报辅助类，可根据需求自行绑定上报功能
 */
public class AdvReporterHolder {

    private static AdvReporter reporter;

    public static AdvReporter getReporter() {
        if (reporter == null) {
            reporter = new AdvReporter() {

                @Override
                public void reportPlacement(AdvConfig config) {
                    DebugLog.debug("未实现广告上报");
                }

                @Override
                public void reportClick(AdvItemModel advItemModel) {
                    DebugLog.debug("未实现广告上报");
                }
            };
        }

        return reporter;
    }

    public static void setReporter(AdvReporter reporter1) {
        reporter = reporter1;
    }
}
