package com.galvivo.module.player.menus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import app.model3.Marker;

/**
 * The player's sleep timer: after the chosen number of minutes it posts the close event
 * (app.model3.Marker) that the play-detail screen and the landscape player handle by closing the
 * app.
 */
public class AutoCloseMenuListDialog extends AbsPlayerMenuDialog {

    static final int[] MINUTES = {0, 15, 30, 60, 90};

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable pendingClose;

    private int selectedMinutes;

    public static void show(FragmentManager manager, String tag, int selectedMinutes) {
        AutoCloseMenuListDialog dialog = new AutoCloseMenuListDialog();
        dialog.selectedMinutes = selectedMinutes;
        dialog.show(manager, tag == null ? "AutoCloseMenuListDialog" : tag);
    }

    /** Posts the close event after the given minutes; 0 cancels the timer. */
    static void schedule(Activity activity, int minutes) {
        if (pendingClose != null) {
            HANDLER.removeCallbacks(pendingClose);
            pendingClose = null;
        }
        if (minutes > 0 && activity != null) {
            pendingClose = () -> EventBus.getDefault().post(new Marker());
            HANDLER.postDelayed(pendingClose, minutes * 60_000L);
        }
    }

    @Override
    protected View createContentView() {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int minutes : MINUTES) {
            TextView item = new TextView(requireContext());
            item.setText(minutes == 0 ? "不开启" : minutes + "分钟");
            item.setSelected(minutes == selectedMinutes);
            item.setPadding(48, 24, 48, 24);
            item.setOnClickListener(v -> {
                selectedMinutes = minutes;
                schedule(getActivity(), minutes);
                dismissAllowingStateLoss();
            });
            list.addView(item);
        }
        return list;
    }
}
