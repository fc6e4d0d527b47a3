/*
 * Contract for reporting ad placements and clicks on ad items.
 */
package app.adv.manager;

import com.galvivo.adv.model.AdvItemModel;

import app.adv.config.AdvConfig;

public interface AdvReporter {

    void reportPlacement(AdvConfig placement);

    void reportClick(AdvItemModel advItemModel);
}
