/*
 * Turns Glide's three bitmap callbacks into two hooks a subclass may override: onLoadStarted() and
 * onBitmapLoaded, which gets the bitmap or null. The Glide callbacks are final, so the
 * placeholder, the error drawable and the transition never reach a subclass.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class BitmapTarget extends SimpleTarget<Bitmap> {
    public void onLoadStarted() {
    }

    public void onBitmapLoaded(@Nullable Bitmap resource) {

    }


    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed load reaches onBitmapLoaded as null, so a subclass can tell failure only by the
        // null.
        onBitmapLoaded(null);
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable placeholder) {
        onLoadStarted();
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource,
                              @Nullable Transition<? super Bitmap> glideAnimation) {
        onBitmapLoaded(resource);
    }
}
