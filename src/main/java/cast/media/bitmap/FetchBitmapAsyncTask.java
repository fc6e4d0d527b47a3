/*
 * Runs one bitmap fetch off the main thread through a BitmapFetchService and hands the result to
 * an ImageFetcher. The constructor obtains the service from a helper, passing this task and a
 * ProgressForwarder so that remote progress reaches publishProgress. doInBackground calls the
 * service once. It returns null on bad arguments, a missing service or a RemoteException.
 * onPostExecute then passes that result, null included, to onBitmapFetched on the main thread.
 */
package cast.media.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.cast.OooOO0_2;

import logging.Logger;

public final class FetchBitmapAsyncTask extends AsyncTask
{
	private static final Logger logger = new Logger("FetchBitmapTask");
	/**
	 * Null when the helper returned no service; every fetch then yields null.
	 */
	@Nullable private final BitmapFetchService service;
	private final ImageFetcher listener;

	public FetchBitmapAsyncTask(Context context, int outerSize, int maxSize, boolean encodeToPng,
			long maxEncodedSize, int quality, int fetchTimeout, int srcType, ImageFetcher imageFetcher)
	{
		listener = imageFetcher;
		service = OooOO0_2.OooO0o0(context.getApplicationContext(), this, new ProgressForwarder(this),
				outerSize, maxSize, false, 2097152L, 5, 333, 10000);
	}

	/** Lets the progress publisher binder report progress on this task. */
	final void reportProgress(Long[] values)
	{
		publishProgress(values);
	}

	@Override
	@Nullable
	protected final Object doInBackground(Object[] params)
	{
		Uri[] args = (Uri[]) params;
		Bitmap result = null;
		// Exactly one non-null Uri is expected; any other argument shape yields null without
		// contacting the service.
		if (args.length == 1 && args[0] != null)
		{
			if (service != null)
			{
				try
				{
					result = service.fetchBitmap(args[0]);
				}
				catch (RemoteException e)
				{
					// The failure is only logged, so the listener receives the same null as for
					// any other failure.
					logger.log(e, "Unable to call %s on %s.", "doFetch", BitmapFetchService.class.getSimpleName());
				}
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object bitmapObj)
	{
		ImageFetcher lister = listener;
		Bitmap bitmap = (Bitmap) bitmapObj;
		if (lister != null)
			lister.onBitmapFetched(bitmap);
	}
}
