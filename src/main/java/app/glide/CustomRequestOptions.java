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

import load.LoadOption;
import load.ResourceTransform;
import load.SignatureKey;

/**
 * Each method delegates to RequestOptions and casts the result, so chained calls keep returning
 * this class. The class is final, so no subclass shows up where these casts run.
 */
public final class CustomRequestOptions extends RequestOptions {

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions OoooOOO(@Nullable Drawable drawable) {
        return (CustomRequestOptions) super.OoooOOO(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions OoooO0() {
        return (CustomRequestOptions) super.OoooO0();
    }

    /**
     * Width and height are target sizes in pixels.
     */
    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions o000oOoO(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.o000oOoO(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> CustomRequestOptions set(@NonNull LoadOption<Y> option, @NonNull Y value) {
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
    public CustomRequestOptions signature(@NonNull SignatureKey key) {
        return (CustomRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions OooooOO(boolean isCacheable) {
        return (CustomRequestOptions) super.OooooOO(isCacheable);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions o0OoOo0(boolean retain) {
        return (CustomRequestOptions) super.o0OoOo0(retain);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions OooooOo(
            @NonNull ResourceTransform<Bitmap> transformation) {
        return (CustomRequestOptions) super.OooooOo(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestOptions OoooO00() {
        return (CustomRequestOptions) super.OoooO00();
    }

    @Override
    @CheckResult
    public CustomRequestOptions clone() {
        return (CustomRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestOptions OooO0Oo() {
        return (CustomRequestOptions) super.OooO0Oo();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions apply(@NonNull BaseRequestOptions<?> o) {
        return (CustomRequestOptions) super.apply(o);
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestOptions Oooo() {
        return (CustomRequestOptions) super.Oooo();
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
    public CustomRequestOptions OooOO0() {
        return (CustomRequestOptions) super.OooOO0();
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
    public CustomRequestOptions OooO0oO() {
        return (CustomRequestOptions) super.OooO0oO();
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
    public CustomRequestOptions OooO0O0() {
        return (CustomRequestOptions) super.OooO0O0();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions Oooo0oo() {
        return (CustomRequestOptions) super.Oooo0oo();
    }
}
