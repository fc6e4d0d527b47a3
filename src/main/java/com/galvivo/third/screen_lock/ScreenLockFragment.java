/*
 * Minimal lock-screen content: supplies its layout to BaseFragment and implements
 * ScreenLockCallback with empty handlers, so scroll and visibility events forwarded to it have no
 * effect.
 */
package com.galvivo.third.screen_lock;

import com.galvivo.base.BaseFragment;
import com.galvivo.third.R;

import screenlock.ScreenLockCallback;

public class ScreenLockFragment extends BaseFragment implements ScreenLockCallback {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_lock;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }
}
