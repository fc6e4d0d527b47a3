package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks view trees and sets paddings.
 */
public class LayoutUtils {

    public interface ViewCallback {
        void call(View view);
    }

    /** Sets the top padding; a negative value means none. */
    public static void applyTopPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), Math.max(0, top), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Calls back for the view and every view under it, parents first. */
    public static void forEachView(View view, ViewCallback callback) {
        if (view == null) {
            return;
        }
        callback.call(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachView(group.getChildAt(i), callback);
            }
        }
    }
}
