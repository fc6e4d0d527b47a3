/*
 * Final class with no members; each ImageFetcher creates and holds one.
 */
package cast.media.bitmap;

public final class ImageCache
{
}
