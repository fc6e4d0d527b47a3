/*
 * Static helpers that start View animations on the given view at once: a full turn about the
 * centre, alpha fades, centre-anchored scales and a horizontal slide. The fade and scale helpers
 * share one pattern: build the animation, attach a listener that forwards start and end to an
 * optional AnimationCallback, wrap it in an AnimationSet and start it on the view.
 * decelerateRotation pairs with startRotation: it hooks a repeating rotation already on the view
 * and, at the end of a turn, swaps it for one last slowing turn.
 */
package app.adv.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AdvAnimations {

    public static RotateAnimation startRotation(final View aView, long duration, boolean repeatForever) {
        // Pivot is the view centre in pixels with integer division, so a 101-pixel-wide view
        // pivots at x 50; before layout the size is 0 and the turn happens about the top-left
        // corner.
        aView.setPivotX(aView.getWidth() / 2);
        aView.setPivotY(aView.getHeight() / 2);
        RotateAnimation animation = new RotateAnimation(0, 360, aView.getPivotX(), aView.getPivotY());
        animation.setDuration(duration);
        // INFINITE loops until cancelled; a repeat count of 0 gives a single 0 to 360 degree turn.
        animation.setRepeatCount(repeatForever ? Animation.INFINITE : 0);
        // Fill-after keeps the final transform once the animation ends, which for a full turn
        // looks the same as the start.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        aView.startAnimation(animation);
        return animation;
    }

    /**
     * Fades the view from transparent to opaque over duration milliseconds. A null view returns at
     * once with no callback; callers get false from both paths.
     */
    public static boolean fadeIn(final View aView, long duration, final AnimationCallback callback) {
        if (aView == null) {
            return false;
        }

        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(duration);
        animation.startNow();
        // The listener forwards start and end to the callback and skips a null callback; repeats
        // are ignored since none are set.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) callback.onStart(aView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onEnd(aView);
            }
        });
        // Passing true makes the set share its interpolator with its child; the set is started
        // through startAnimation and then start() is called on it as well.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        aView.startAnimation(animationSet);
        animationSet.start();
        return false;
    }

    /**
     * Same fade with a 200 ms duration.
     */
    public static boolean fadeIn(View aView, AnimationCallback callback) {
        return fadeIn(aView, 200, callback);
    }

    /**
     * Mirror of fadeIn with opacity going from 1 to 0, under the same null-view, callback and
     * return rules. Without fill-after the view is drawn opaque again once the animation ends
     * unless onEnd changes it.
     */
    public static boolean fadeOut(final View aView, long duration, final AnimationCallback callback) {
        if (aView == null) {
            return false;
        }
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(duration);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) callback.onStart(aView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onEnd(aView);
            }
        });
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        aView.startAnimation(animationSet);
        animationSet.start();
        return false;
    }

    /**
     * 200 ms overload of fadeOut.
     */
    public static boolean fadeOut(View aView, AnimationCallback callback) {
        return fadeOut(aView, 200, callback);
    }

    /**
     * Scales both axes together from from to to about the view centre (RELATIVE_TO_SELF 0.5) in a
     * fixed 200 ms; from 0.5 to 1 grows a 200-pixel view from 100 to 200 pixels across. There is
     * no null check, so the view must be non-null. The returned object is the inner scale
     * animation, not the set that runs it.
     */
    public static Animation scaleAnimate(final View aView, float from, float to, final AnimationCallback callback) {
        Animation animation = new ScaleAnimation(
                from,
                to,
                from,
                to,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(200);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) callback.onStart(aView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onEnd(aView);
            }
        });
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        aView.startAnimation(animationSet);
        animationSet.start();
        return animation;
    }

    /**
     * Both hooks are empty, so a subclass overrides only the events it needs.
     */
    public abstract static class AnimationCallback {

        public void onStart(View aView) {
        }

        public void onEnd(View aView) {
        }
    }

    /**
     * One linear 300 ms turn about the centre, with no repeat or fill-after; the pivot rules of
     * startRotation apply.
     */
    public static void rotateOnce(View view) {
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        RotateAnimation animation = new RotateAnimation(0, 360, view.getPivotX(), view.getPivotY());
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Grows the view from 80% to full size about its centre in 200 ms, so a 100-pixel view starts
     * drawn at 80 pixels; callback and return work as in scaleAnimate.
     */
    public static Animation scaleIn(final View aView, final AnimationCallback callback) {
        Animation animation = new ScaleAnimation(
                0.8f,
                1f,
                0.8f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(200);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) callback.onStart(aView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) callback.onEnd(aView);
            }
        });
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        aView.startAnimation(animationSet);
        animationSet.start();
        return animation;
    }

    /**
     * Short 120 ms press feedback from 94% back to full size about the centre, with no callback;
     * it returns false.
     */
    public static boolean pressScale(View aView) {
        Animation animation = new ScaleAnimation(
                0.94f,
                1F,
                0.94f,
                1F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(120);
        animation.startNow();
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        aView.startAnimation(animationSet);
        animationSet.start();
        return false;
    }


    /**
     * Slides horizontally by pixel offsets from startPos to endPos, measured from the laid-out
     * position, over 300 ms. Fill-after keeps the view drawn at endPos, but its layout position
     * and touch area stay where they were.
     */
    public static TranslateAnimation translateX(View view, int startPos, int endPos) {
        TranslateAnimation animation = new TranslateAnimation(startPos, endPos, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
        return animation;
    }

    /**
     * Acts only on an attached RotateAnimation and only when it repeats, such as startRotation
     * with repeatForever true. Any listener already set on it is replaced.
     */
    public static void decelerateRotation(View view) {
        // With no animation, or any kind other than a RotateAnimation, the view is left untouched.
        if (view.getAnimation() != null && view.getAnimation() instanceof RotateAnimation) {
            ((RotateAnimation) view.getAnimation()).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // On the next repeat, at the end of a full turn, the looping rotation is
                    // stopped. One final non-repeating turn of the same duration then starts with
                    // a decelerating interpolator, so the view eases to rest at 360 degrees.
                    animation.cancel();
                    startRotation(view, animation.getDuration(),
                            false).setInterpolator(new DecelerateInterpolator());
                }
            });
        }
    }
}
