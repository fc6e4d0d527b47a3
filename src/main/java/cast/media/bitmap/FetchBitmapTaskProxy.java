/*
 * Client-side proxy that sends a fetchBitmap call across a binder under the IFetchBitmapTask
 * descriptor and reads the bitmap from the reply.
 */
package cast.media.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class FetchBitmapTaskProxy extends OooO00o_2 implements BitmapFetchService
{
	FetchBitmapTaskProxy(IBinder binder)
	{
		super(binder, "com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
	}

	@Override
	public final Bitmap fetchBitmap(Uri src)
			throws RemoteException
	{
		// The request parcel carries only src.
		Parcel parcel = OooOOOO();
		o0000O0_2.OooO0OO(parcel, src);
		parcel = OooOo00(1, parcel);
		Bitmap bitmap = (Bitmap) o0000O0_2.OooO00o(parcel, android.graphics.Bitmap.CREATOR);
		// The reply parcel is recycled only after the bitmap has been read out of it with
		// Bitmap.CREATOR.
		parcel.recycle();
		return bitmap;
	}
}
