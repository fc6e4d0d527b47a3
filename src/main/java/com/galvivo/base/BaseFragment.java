package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The app's fragment base: it inflates its layout (getLayoutResId, by default getLayoutId) as
 * the content view, then runs initViews and initView.
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A page without a layout has no view.
        if (getLayoutResId() == 0) {
            return null;
        }
        contentView = inflater.inflate(getLayoutResId(), container, false);
        initViews();
        initView();
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPageHidden();
        } else {
            onPageShown();
        }
    }

    /** The page came to the front again (its tab was picked). */
    public void onPageShown() {
    }

    /** The page went behind another (another tab was picked). */
    public void onPageHidden() {
    }

    /** Returns true when the fragment handled the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
