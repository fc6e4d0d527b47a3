/*
 * A RequestManager whose request builders are GlideRequestBuilder and whose default options are
 * CustomRequestOptions, so chained calls keep the app's subtypes. The as method builds every typed
 * builder directly. asBitmap, asDrawable and the load overloads go through the superclass and cast
 * its result, and that cast holds only while the superclass creates its builders through the
 * overridden as.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class CustomRequestManager extends RequestManager {
    public CustomRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options of another type are wrapped in {@link CustomRequestOptions} before they are passed on.
     *
     * @param defaultOptions The default options.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void setRequestOptions(@NonNull RequestOptions defaultOptions) {
        // Options that are already custom are stored as they are. Any other RequestOptions have
        // their settings applied onto a new CustomRequestOptions, so the stored defaults are
        // always of the custom type.
        if (defaultOptions instanceof CustomRequestOptions) {
            super.setRequestOptions(defaultOptions);
        } else {
            super.setRequestOptions(new CustomRequestOptions().apply(defaultOptions));
        }
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast succeeds only because the superclass builds this builder through as, which is
        // overridden below.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Returns a request builder that loads resources of the given class.
     *
     * @param resourceClass The type of resource to load.
     * @param <ResourceType> The type of the resource that will be loaded.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each typed builder starts here. GlideRequestBuilder's constructor is package-private, so
        // code outside this package cannot build one directly.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        // This is not an override: it exposes the superclass load(Drawable) under another name and
        // narrows its return type.
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}
