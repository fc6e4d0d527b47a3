/*
 * Loads one image Uri at a time and delivers the bitmap through an optional BitmapCallback. load
 * starts a FetchBitmapAsyncTask on the thread pool. The task calls onBitmapFetched when done,
 * which records the bitmap and notifies the callback. uri, bitmap, bitmapDelivered and fetchTask
 * describe the current request. reset clears them together and cancels any running task.
 */
package cast.media.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.media.ImageHints;

import util.Preconditions;

public final class ImageFetcher
{
	private final Context appContext;
	private ImageCache cache;
	private final ImageHints hints;
	@Nullable private FetchBitmapAsyncTask fetchTask;
	@Nullable private BitmapCallback callback;
	@Nullable private Uri uri;
	@Nullable private Bitmap bitmap;
	/**
	 * True once the current uri's fetch has finished, even if it produced a null bitmap.
	 */
	private boolean bitmapDelivered;

	public ImageFetcher(Context context)
	{
		this(context, new ImageHints(-1, 0, 0));
	}

	private final void reset()
	{
		if (fetchTask != null)
		{
			fetchTask.cancel(true);
			fetchTask = null;
		}
		uri = null;
		bitmap = null;
		bitmapDelivered = false;
	}

	public final void release()
	{
		reset();
		callback = null;
	}

	public final void onBitmapFetched(Bitmap bmp)
	{
		bitmap = bmp;
		bitmapDelivered = true;
		if (callback != null)
		{
			callback.onBitmapReady(bmp);
		}
		// Clearing fetchTask marks no fetch in flight, so a later reset has nothing to cancel.
		fetchTask = null;
	}

	public ImageFetcher(Context context, @NonNull ImageHints imgHints)
	{
		appContext = context;
		cache = new ImageCache();
		hints = imgHints;
		reset();
	}

	public final void setCallback(BitmapCallback callback)
	{
		this.callback = callback;
	}

	public final boolean load(@Nullable Uri uri)
	{
		if (uri == null)
		{
			// A null Uri clears state and reports true, since nothing remains to load.
			reset();
			return true;
		}
		else if (uri.equals(this.uri))
			return bitmapDelivered == true;
		reset();
		this.uri = uri;
		// The hint sizes go to the task only when both are non-zero; otherwise zeros are passed.
		if (hints.OooOO0o() != 0 && hints.OooOO0() != 0)
		{
			fetchTask = new FetchBitmapAsyncTask(appContext, hints.OooOO0o(), hints.OooOO0(), false, 2097152L, 5, 333, 10000, this);
		}
		else
		{
			fetchTask = new FetchBitmapAsyncTask(appContext, 0, 0, false, 2097152L, 5, 333, 10000, this);
		}
		Preconditions.checkNotNull(fetchTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[] {Preconditions.checkNotNull(this.uri)});
		// False means the bitmap will arrive later through onBitmapFetched and the callback.
		return false;
	}
}
