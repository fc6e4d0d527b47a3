package com.galvivo.module.player.menus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A player menu: a dialog at the side of the player whose content each menu makes. A tap outside
 * the content closes it.
 */
public abstract class AbsPlayerMenuDialog extends DialogFragment {

    /** The frame at the side of the screen that holds the menu's content. */
    protected FrameLayout contentContainer;

    protected abstract View createContentView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setGravity(Gravity.END);
        }
        FrameLayout root = new FrameLayout(requireContext());
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        contentContainer = new FrameLayout(requireContext());
        contentContainer.setClickable(true);
        contentContainer.addView(createContentView());
        root.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
        return root;
    }
}
