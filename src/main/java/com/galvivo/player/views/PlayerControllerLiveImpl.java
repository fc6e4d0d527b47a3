/*
 * Live variant of the controller: inflates the live layout, reuses all of the parent's setup and
 * behaviour, and only calls setEnableSeek(false) on the touch layout.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.player.R;

public class PlayerControllerLiveImpl extends PlayerControllerImpl {

    public PlayerControllerLiveImpl(Context context) {
        super(context);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_controller_live;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Needs super.initViews first, which builds views; the live layout must contain
        // layout_touch, as it is used unchecked.
        views.touchLayout.setEnableSeek(false);
    }
}
