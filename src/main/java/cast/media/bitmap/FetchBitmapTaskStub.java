/*
 * Base for a local IFetchBitmapTask implementation, plus the factory that turns a binder into a
 * BitmapFetchService.
 */
package cast.media.bitmap;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class FetchBitmapTaskStub extends o00oO0o_2 implements BitmapFetchService
{
	public static BitmapFetchService asInterface(IBinder binder)
	{
		if (binder == null)
		{
			// A null binder yields null rather than a proxy.
			return null;
		}
		else
		{
			// A binder living in this process whose local interface is a BitmapFetchService is
			// used directly; otherwise calls go through a FetchBitmapTaskProxy.
			IInterface iInterface = binder.queryLocalInterface(
					"com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
			if (iInterface instanceof BitmapFetchService)
				return (BitmapFetchService) iInterface;
			return new FetchBitmapTaskProxy(binder);
		}
	}

	protected FetchBitmapTaskStub()
	{
		super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
	}
}
