/*
 * Handles an ad click: an optional static listener is told first, then the ad type chooses the
 * action. Type 0 opens the ad URL. Type 1 posts an AdvClickEvent on the default EventBus when the
 * context is an Activity, and otherwise opens the presenter's label with the URL as a query value.
 * Other types only reach the listener.
 */
package app.adv.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.galvivo.adv.Presenter;
import com.galvivo.adv.model.AdvItemModel;

import app.adv.event.AdvClickEvent;

import util.UrlUtils;

import display.DisplaySettings;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告点击通用处理
 */
public class AdvClickHandler {

    /**
     * Only one listener is held; setListener replaces it and null removes it.
     */
    private static AdvClickListener listener;

    public interface AdvClickListener {
        void onAdvClick(AdvItemModel itemModel);
    }

    /**
     * 可根据实际需求监听广告点击事件，进行上报等功能
     *
     * @param l 监听器
     */
    public static void setListener(AdvClickListener l) {
        listener = l;
    }

    /**
     * advItem must be non-null, since it is read for its type after going to the listener.
     */
    public static void handleClick(Context context, AdvItemModel advItem) {
        if (listener != null) {
            listener.onAdvClick(advItem);
        }

        // 处理广告点击行为
        if (advItem.getAdType() == 0) {
            DisplaySettings.openUrl(
                    context,
                    advItem.getAdUrl()
            );

        }

        if (advItem.getAdType() == 1){
            if (context instanceof Activity) {
                EventBus.getDefault().post(new AdvClickEvent(UrlUtils.resolve(advItem.getAdUrl())));
            } else {
                // Without an Activity, the encoded ad URL is appended to the label as the downloadUrl
                // query value.
                DisplaySettings.openUrl(
                        context,
                        Presenter.getInstance().getLabel() + "?downloadUrl="+Uri.encode(advItem.getAdUrl())
                );
            }
        }
    }
}
