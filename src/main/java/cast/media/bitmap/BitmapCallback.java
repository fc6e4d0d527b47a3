/*
 * Receives a fetched bitmap; ImageFetcher passes null when the fetch produced none.
 */
package cast.media.bitmap;

import android.graphics.Bitmap;

public interface BitmapCallback
{
	void onBitmapReady(Bitmap bitmap);
}
