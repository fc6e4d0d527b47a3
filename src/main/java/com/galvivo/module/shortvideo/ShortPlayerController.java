package com.galvivo.module.shortvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.player.views.PlayerControllerImpl;

/**
 * The short-video pager's controller: the player's controls stay hidden, and a mask over the
 * video takes the taps (FragmentPagePlayer hands them to the card in view).
 */
public class ShortPlayerController extends PlayerControllerImpl {

    private final View viewMask;

    public ShortPlayerController(Context context) {
        super(context);
        viewMask = new View(context);
        addView(viewMask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getViewMask() {
        return viewMask;
    }
}
