/*
 * Holds one ImageLoader for the whole process, created on the first getLoader call by
 * double-checked locking. The volatile field lets other threads see the finished holder.
 */
package app.glide;

public class ImageLoaderHolder {

    private static volatile ImageLoaderHolder instance;

    private ImageLoader loader = new ImageLoader();

    private ImageLoaderHolder() {

    }

    public static ImageLoader getLoader() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance.loader;
    }


}
