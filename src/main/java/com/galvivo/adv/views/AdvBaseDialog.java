/*
 * Declares a popup-ad dialog whose constructor passes a null context to Dialog, and whose static
 * show method, item-change hook and click handler all have empty bodies.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galvivo.adv.model.AdvItemModel;


//弹窗广告
public class AdvBaseDialog extends Dialog implements View.OnClickListener {

    protected AdvBaseDialog() {
        super(null);
    }

    public static void show(Activity activityContext,
                            int advUnid) {
    }

    public void onItemChanged(int index, AdvItemModel advItem) {

    }

    @Override
    public void onClick(View v) {

    }

}
