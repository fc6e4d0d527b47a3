/*
 * Binder interface that fetches a single bitmap for a Uri. The result may be null, and remote
 * failures surface as RemoteException.
 */
package cast.media.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface BitmapFetchService extends IInterface
{
	@Nullable
	Bitmap fetchBitmap(Uri src)
			throws RemoteException;
}
