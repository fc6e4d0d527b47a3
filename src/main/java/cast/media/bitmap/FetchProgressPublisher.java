/*
 * Binder interface reporting fetch progress as a current amount and a maximum.
 */
package cast.media.bitmap;

import android.os.IInterface;
import android.os.RemoteException;

public interface FetchProgressPublisher extends IInterface
{
    void onProgress(long progress, long max) throws RemoteException;
}
