/*
 * Loads pictures into ImageViews from URLs, resources or placeholders. Most entry points first
 * normalise the URL with UrlUtils.fixUrl and handle an empty result themselves, without starting a
 * request. They then hand the work to the loader from ImageLoaderHolder. loadCover alone builds a
 * Glide request directly, with a center crop plus rounded corners. Its corner size comes from the
 * static radius, which is looked up once and then shared.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.muyue.tool.R;

import display.DensityConverter;
import app.glide.GlideManagers;
import app.glide.ImageLoader;
import app.glide.ImageLoaderHolder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.MultiTransformation;
import util.UrlUtils;
import log.DebugLog;

public class ImageHelper {

    /**
     * Corner radius in pixels for loadCover. Zero means it has not been read yet.
     */
    public static int radius;

    /**
     * 预拉取图片
     */
    public static void preloadImage(final Context context, String url) {

        String preImageUrl = UrlUtils.fixUrl(url);

        ImageLoaderHolder.getLoader().preload(AppContext.getContext(), preImageUrl);
    }

    /**
     * 图片资源
     */
    public static void loadImageRes(final ImageView image, int resId) {

        ImageLoaderHolder.getLoader().loadResource(AppContext.getContext(), image, resId);
    }

    /**
     * 专辑圆角
     *
     * @param image cover image view
     * @param cover image url
     */
    public static void loadCover(final ImageView image, String cover) {

        String fixUrl = UrlUtils.fixUrl(cover);

        // An empty URL after fixing clears the view, so it shows nothing instead of a previous
        // picture.
        if (TextUtils.isEmpty(fixUrl)) {

            image.setImageBitmap(null);

            return;
        }

        // Skips loading when ImageLoader reports the view's context as unusable, and a null view
        // counts as unusable.
        if (!ImageLoader.isValidContext(image == null ? null : image.getContext())) {

            return;
        }

        if (radius == 0) {

            // getDimension returns pixels as a float. The cast truncates, so 12.75 becomes 12. The
            // value is cached only if it is non-zero.
            radius = (int) image.getResources().getDimension(R.dimen.movie_image_radius);
        }

        // MultiTransformation applies its parts in order, so the image is cropped first and the
        // corners are rounded on the cropped frame.
        RequestOptions imgMulti = RequestOptions.bitmapTransform(new MultiTransformation<>(
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))
        )
                .skipMemoryCache(false);

        GlideManagers.getRequestManager(AppContext.getContext())
                .load(fixUrl)
                .error(R.drawable.default_cover_bg)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .apply(imgMulti)
                .into(image);
    }

    public static void loadImageWithResId(ImageView image, String url, int resId) {

        // Delegates with radius 0, and resId serves as the placeholder for both the empty-URL and
        // loading cases.
        loadImageWithPlaceholderRes(image, url, 0, resId);
    }

    public static void loadAvatar(ImageView image, String url) {

        if (TextUtils.isEmpty(url)) {

            // An empty URL shows the default avatar with no request made.
            image.setImageResource(R.mipmap.ic_default_avatar);
        } else {

            // The 20dp corner radius is converted to pixels for the current screen density.
            int radius = DensityConverter.dpToPx(AppContext.getContext(), 20);

            ImageLoaderHolder.getLoader().loadWithPlaceholder(AppContext.getContext()
                    , image, url, radius, R.mipmap.ic_default_avatar);
        }
    }

    /**
     * load image by url
     */
    public static void loadImage(ImageView image, String cover) {

        String fixUrl = UrlUtils.fixUrl(cover);

        if (TextUtils.isEmpty(fixUrl)) {

            image.setImageBitmap(null);

            return;
        }

        DebugLog.logUrl(fixUrl);

        ImageLoaderHolder.getLoader().loadUrl(AppContext.getContext(), image, fixUrl);
    }

    /**
     * Unlike loadImage, the URL is not fixed.
     */
    public static void loadImageDirect(ImageView image, String url) {

        ImageLoaderHolder.getLoader().loadUrl(AppContext.getContext(), image, url);
    }


    /**
     * 资源图片占位
     */
    public static void loadImageWithPlaceholderRes(ImageView image
            , String cover
            , int radius
            , int placeholderRes) {

        loadImageWithPlaceholder(image, cover, radius, AppContext.getDrawable(placeholderRes));
    }

    /**
     * 图片圆角
     */
    public static void loadImageWithPlaceholder(ImageView image, String cover
            , int radius, Drawable drawable) {

        String fixUrl = UrlUtils.fixUrl(cover);

        // When there is no usable URL, the placeholder drawable is shown directly and no load is
        // started.
        if (TextUtils.isEmpty(fixUrl)) {

            image.setImageDrawable(drawable);
        } else {

            ImageLoaderHolder.getLoader().loadWithDrawable(AppContext.getContext(), image, fixUrl, radius, drawable);
        }
    }
}
