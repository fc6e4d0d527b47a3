/*
 * Receiving side of the progress binder. It decodes incoming transactions and forwards progress to
 * the abstract onProgress.
 */
package cast.media.bitmap;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class FetchProgressPublisherStub extends o00oO0o_2 implements FetchProgressPublisher
{
	public FetchProgressPublisherStub()
	{
		super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher");
	}

	@Override
	protected final boolean OooOOOO(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
	{
		switch (code) {
		case 1:
			// Code 1 carries progress then max as two longs, read in that order.
			long progress = data.readLong();
			long max = data.readLong();
			o0000O0_2.OooO0O0(data);
			onProgress(progress, max);
			reply.writeNoException();
			return true;
		// Code 2 only answers with a fixed integer. Unknown codes return false, marking them
		// unhandled.
		case 2:
			reply.writeNoException();
			reply.writeInt(12451000);
			return true;
		default:
			return false;
		}
	}
}
