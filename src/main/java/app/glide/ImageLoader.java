/*
 * Loads images into views and bitmaps through the app's Glide request managers. The instance
 * methods first reject a null or unusable context; loadUrl and loadWithDrawable also normalize the
 * url and stop on an empty one. Most methods then pick the Activity or Context manager by the
 * context's type and build the request on it. The static helpers take the shared loader from
 * ImageLoaderHolder, fix the url with UrlUtils.fixUrl, and turn resource ids into pixels or
 * drawables before calling loadWithDrawable or loadUrl. downloadOnly hands a bitmap to a callback,
 * and preload stores the source data on disk without showing it.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.core.AppContext;
import layout.PlaceholderProvider;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import util.UrlUtils;

public class ImageLoader {

    /**
     * Contexts that are not an Activity, such as the application context, always pass. An Activity
     * fails once it is finishing, and on API 17 and up also once it is destroyed, because
     * isDestroyed exists only from API 17.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            boolean destroyed;
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= 17) {
                destroyed = activity.isDestroyed() || activity.isFinishing();
            } else {
                destroyed = activity.isFinishing();
            }
            if (destroyed) {
                return false;
            }
        }
        return true;
    }

    /**
     * No placeholder or transition is set here; the resource goes straight into the view.
     */
    public void loadResource(Context context, ImageView imageView, int resId) {
        if (!isValidContext(context)) {
            return;
        }
        // The cast selects the Activity overload of getRequestManager; without it, the Context
        // overload would be called.
        CustomRequestManager requestManager = context instanceof Activity ? GlideManagers.getRequestManager((Activity) context) : GlideManagers
                .getRequestManager(context);
        requestManager
                .load(resId)
                .into(imageView);
    }

    public void loadUrl(Context context, ImageView imageView, String url) {
        // Normalizing comes before the empty check, so a url that normalizes to an empty string is
        // dropped just as a null one is.
        url = UrlUtils.normalize(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isValidContext(context)) {
            return;
        }
        CustomRequestManager requestManager = context instanceof Activity ? GlideManagers.getRequestManager((Activity) context) : GlideManagers
                .getRequestManager(context);

        // The placeholder is chosen from the normalized URL.
        requestManager
                .load(url)
                .placeholder(PlaceholderProvider.getPlaceholder(url))
                .into(new DrawableImageViewTarget(imageView));
    }

    /**
     * Unlike loadUrl, the url is not normalized, and a null or empty url is still handed to load.
     */
    public void loadWithOptions(Context context, @NonNull ImageView imageView, String url, RequestOptions options) {
        if (!isValidContext(context)) {
            return;
        }
        if (context instanceof Activity) {
            CustomRequestManager requestManager = GlideManagers.getRequestManager((Activity) context);
            requestManager
                    .load(url)
                    .apply(options)
                    .into(new DrawableImageViewTarget(imageView));
        } else {
            CustomRequestManager requestManager = GlideManagers.getRequestManager(context);
            requestManager
                    .load(url)
                    .apply(options)
                    .into(new DrawableImageViewTarget(imageView));
        }
    }

    public void loadWithPlaceholder(Context context, ImageView imageView, String uri, int corner, @DrawableRes int placeholderResId) {
        // The resource id is turned into a Drawable through AppContext before taking the shared
        // path in loadWithDrawable.
        loadWithDrawable(context, imageView, uri, corner, AppContext.getDrawable(placeholderResId));
    }

    /** The url into the view with corners of the dimension cornerRes, the default cover until it loads. */
    public static void loadWithPlaceholder(ImageView imageView, String uri, int cornerRes) {
        // cornerRes is a dimension resource that is turned into whole pixels; the placeholder here
        // is always default_cover_bg.
        ImageLoaderHolder.getLoader().loadWithPlaceholder(imageView.getContext(), imageView, UrlUtils.fixUrl(uri),
                imageView.getResources().getDimensionPixelSize(cornerRes), com.muyue.tool.R.drawable.default_cover_bg);
    }

    /** The url into the view, the drawable placeholderRes until it loads. */
    public static void display(ImageView imageView, String uri, int placeholderRes) {
        // A corner of 0 skips the crop and the rounding in loadWithDrawable.
        loadWithPlaceholder(imageView, uri, 0, AppContext.getDrawable(placeholderRes));
    }

    /** A user's picture, round, the drawable placeholderRes until it loads. */
    public static void loadAvatar(ImageView imageView, String uri, int placeholderRes) {
        // A radius past half the picture rounds it to a circle.
        loadWithPlaceholder(imageView, uri, 1000, AppContext.getDrawable(placeholderRes));
    }

    /** The url into the view with corners of radiusDp, the drawable placeholderRes until it loads. */
    public static void loadRounded(ImageView imageView, String uri, int radiusDp, int placeholderRes) {
        // Converts dp to pixels; for example, 8 dp at density 2.75 gives 22 px after rounding.
        loadWithPlaceholder(imageView, uri, Math.round(radiusDp * imageView.getResources().getDisplayMetrics().density),
                AppContext.getDrawable(placeholderRes));
    }

    /** The url into the view, as it is. */
    public static void load(ImageView imageView, String uri) {
        // fixUrl runs here, and normalize then runs again inside loadUrl.
        ImageLoaderHolder.getLoader().loadUrl(imageView.getContext(), imageView, UrlUtils.fixUrl(uri));
    }

    /** The url into the view with corners of corner px, the placeholder until it loads. */
    public static void loadWithPlaceholder(ImageView imageView, String uri, int corner, Drawable placeholder) {
        ImageLoaderHolder.getLoader().loadWithDrawable(imageView.getContext(), imageView, UrlUtils.fixUrl(uri), corner, placeholder);
    }

    public void downloadOnly(Context context, String uri, final BitmapTarget bitmapTarget) {
        if (!isValidContext(context)) {
            if (bitmapTarget != null) {
                // The callback still hears back, with null, so a caller waiting on it is not left
                // hanging.
                bitmapTarget.onBitmapLoaded(null);
            }
            return;
        }
        // This always uses the Context overload, even for an Activity, because the parameter's
        // static type is Context.
        CustomRequestManager requestManager = GlideManagers.getRequestManager(context);
        requestManager
                .asBitmap()
                .load(uri)
                .into(bitmapTarget);
    }

    public void loadWithDrawable(Context context, ImageView imageView, String uri, int corner, Drawable placeholder) {
        // As in loadUrl, the url is normalized before the empty check.
        uri = UrlUtils.normalize(uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (!isValidContext(context)) {
            return;
        }
        CustomRequestManager requestManager = context instanceof Activity ? GlideManagers.getRequestManager((Activity) context) : GlideManagers
                .getRequestManager(context);
        GlideRequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
        if (corner > 0) {
            // a positive corner value adds the two bitmap transformations
            requestBuilder = requestBuilder.transform(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCorners(corner));
        }
        requestBuilder
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .placeholder(placeholder)
                .withTransition(DrawableTransitionOptions.withCrossFade())
                .into(new DrawableImageViewTarget(imageView));
    }

    /**
     * Only a null context or a destroyed Activity is rejected, so a finishing Activity still
     * starts this low-priority request.
     */
    public void preload(Context context, String url) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
            return;
        }
        // skipMemoryCache keeps the result out of memory, and DATA stores only the source data on
        // disk, so a later load of the same url can be served from the disk cache.
        GlideManagers.getRequestManager(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.LOW)
                .preload();
    }


}
