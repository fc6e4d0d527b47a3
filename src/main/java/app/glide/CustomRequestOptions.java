/*
 * RequestOptions whose chainable setters return CustomRequestOptions, so a chain started from this
 * type keeps that type to the end. Each override only calls the superclass and casts the result.
 * The cast holds only while the superclass returns this object or a clone of it, since clone keeps
 * the runtime class. Settings and locking behave exactly as in RequestOptions.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Key;

public final class CustomRequestOptions extends RequestOptions {

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions placeholder(@Nullable Drawable drawable) {
        return (CustomRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions dontAnimate() {
        // Drops any transition, so the result appears at once.
        return (CustomRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions override(int width, int height) {
        // Width and height are in pixels and replace the size taken from the target.
        return (CustomRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions error(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> CustomRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions priority(@NonNull Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions signature(@NonNull Key key) {
        return (CustomRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The factor scales the target size on each side; for example, a 200 by 100 target at 0.5
        // is loaded at 100 by 50.
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions skipMemoryCache(boolean isCacheable) {
        // Passing true leaves the memory cache out of the load; the flag goes to the superclass
        // unchanged.
        return (CustomRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions onlyRetrieveFromCache(boolean retain) {
        // With true, the load fails instead of fetching from the source when nothing cached
        // matches.
        return (CustomRequestOptions) super.onlyRetrieveFromCache(retain);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions transform(
            @NonNull Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestOptions dontTransform() {
        return (CustomRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    public CustomRequestOptions clone() {
        // Returns an unlocked copy, which is still a CustomRequestOptions because clone keeps the
        // runtime class.
        return (CustomRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestOptions centerInside() {
        return (CustomRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Only the settings marked as set in o are copied over; the other settings keep their
        // values here.
        return (CustomRequestOptions) super.apply(o);
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestOptions circleCrop() {
        return (CustomRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions format(@NonNull DecodeFormat format) {
        return (CustomRequestOptions) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions fitCenter() {
        return (CustomRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions downsample(
            @NonNull DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (CustomRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions disallowHardwareConfig() {
        return (CustomRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions autoClone() {
        // After this call, a setter called on these locked options works on a clone instead of
        // failing.
        return (CustomRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions lock() {
        // Once the options are locked, later setters throw unless autoClone was called.
        return (CustomRequestOptions) super.lock();
    }
}
