package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import target.CallbackTarget;
import transition.ResourceTransition;

/**
 * Folds the target callbacks into two hooks. A placeholder means the load started, and both error
 * and success call onBitmapLoaded, with null on error. The callbacks are final so subclasses use
 * only these hooks.
 */
public abstract class BitmapTarget extends CallbackTarget<Bitmap> {
    public void onLoadStarted() {
    }

    public void onBitmapLoaded(@Nullable Bitmap resource) {

    }


    @Override
    public final void onError(@Nullable Drawable errorDrawable) {
        onBitmapLoaded(null);
    }

    @Override
    public final void onPlaceholder(@Nullable Drawable placeholder) {
        onLoadStarted();
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource,
                              @Nullable ResourceTransition<? super Bitmap> glideAnimation) {
        onBitmapLoaded(resource);
    }
}
