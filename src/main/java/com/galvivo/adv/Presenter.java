/*
 * Process-wide singleton, created on first getInstance through the holder class, that tears down
 * ad views. For an activity, it walks the views under the content root and calls onDestroy on each
 * AdvDestroyable.
 */
package com.galvivo.adv;

import android.app.Activity;
import android.view.View;

import app.adv.callback.AdvDestroyable;

import util.LayoutUtils;

/**
 * 广告状态管理类
 */

public class Presenter {

    public static class Holder {
        private static Presenter INSTANCE = new Presenter();
    }

    public static Presenter getInstance() {
        return Holder.INSTANCE;
    }

    private String label;

    public void destroyActivity(Activity activity) {
        // android.R.id.content holds the activity's content views, so views outside it in the
        // window are not visited.
        View contentView = activity.findViewById(android.R.id.content);
        destroyViews(contentView);
    }

    public void destroyViews(View parent) {
        LayoutUtils.forEachView(parent, new LayoutUtils.ViewCallback() {
            @Override
            public void call(View view) {
                if (view instanceof AdvDestroyable) {
                    ((AdvDestroyable) view).onDestroy();
                }
            }
        });
    }

    public String getLabel() {
        return label;
    }


}
