/*
 * Loads an ad image into an ImageView through the shared loader from ImageLoaderHolder, after
 * resolving the address with UrlUtils; an empty result clears the view instead.
 */
package app.adv.manager;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import app.glide.ImageLoaderHolder;

import util.UrlUtils;

public class ImageLoader {

    /**
     * 加载图片到ImageView，地址为空时清除图片
     *
     * @param imageView   view容器
     * @param uri         图片
     */
    public static void loadImage(ImageView imageView, String uri) {
        String resource = UrlUtils.resolve(uri);
        if (TextUtils.isEmpty(resource)) {
            imageView.setImageBitmap(null);
            return;
        }
        // ARGB_8888 decoding with hardware bitmaps turned off yields a software bitmap. The memory
        // cache is skipped and only the fetched source data goes to the disk cache, so each load
        // decodes the image again.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        ImageLoaderHolder
                .getLoader()
                .loadWithOptions(imageView.getContext(), imageView, resource, options);
    }
}
