/*
 * Contract for an ad slot: it shows an item at a position, takes config updates, reports its
 * position and toggles its visibility.
 */
package app.adv.callback;

import com.galvivo.adv.model.AdvItemModel;

import app.adv.config.AdvConfig;

import java.util.List;

public interface AdvItemListener {
    void showAdv(int pos, AdvItemModel advItem);

    void updateConfig(List<AdvConfig> advConfig);

    int getAdvPosition();

    void setVisible(boolean visible);
}
