/*
 * Presents a GifDrawable to Glide as a drawable resource. Its class is GifDrawable, its size is
 * the product of the values from OooO0o0 and OooO0o, and recycle stops playback before calling
 * OooO0oo.
 */
package app.glide;

import androidx.annotation.NonNull;

import pl.droidsonroids.gif.GifDrawable;
import resource.BaseDrawableResource;

/**
 * Resource wrapper around a {@link GifDrawable}.
 */
public class GifDrawableTarget extends BaseDrawableResource<GifDrawable> {
    public GifDrawableTarget(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSize() {
        return drawable.OooO0o0() * drawable.OooO0o();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        drawable.OooOO0O(0).prepareToDraw();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.OooO0oo();
    }
}
