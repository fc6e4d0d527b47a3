/*
 * Shows or hides a view with a fade animation. The view is kept visible while the fade runs, and
 * its final visibility is set only when the animation ends.
 */
package com.galvivo.player;

import android.view.View;

import app.adv.anim.AdvAnimations;

public class ViewAnimUtils {

    public static void animateVisibility(View target, boolean isVisible) {
        if (target == null)
            return;
        // Cancels any fade still running, so a quick show-then-hide does not leave the earlier
        // callback to override the new state.
        target.clearAnimation();
        if (!isVisible) {
            AdvAnimations.fadeOut(target, new AdvAnimations.AnimationCallback() {
                @Override
                public void onStart(View view) {
                    super.onStart(view);
                    // Keeps the view visible during the fade-out so the fade can be seen; it
                    // becomes GONE only in onEnd.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(View view) {
                    super.onEnd(view);
                    target.setVisibility(View.GONE);
                }
            });
        } else {
            AdvAnimations.fadeIn(target, new AdvAnimations.AnimationCallback() {
                @Override
                public void onStart(View view) {
                    super.onStart(view);
                    // The view must be VISIBLE before fading in, or a GONE view would animate
                    // unseen.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(View view) {
                    super.onEnd(view);
                    target.setVisibility(View.VISIBLE);
                }
            });
        }

    }
}
