/*
 * Adapts BitmapCallback for a BitmapConsumer. It stores the delivered bitmap in the holder, then
 * passes owner and holder to the consumer's static hooks.
 */
package cast.media.bitmap;

import android.graphics.Bitmap;

final class BitmapResultListener implements BitmapCallback
{
	final BitmapConsumer owner;
	final BitmapHolder holder;

	BitmapResultListener(BitmapConsumer ownerInstance, BitmapHolder listenerHolder)
	{
		owner = ownerInstance;
		holder = listenerHolder;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap)
	{
		// The holder is written first, so both hooks receive it with the new bitmap already set.
		holder.bitmap = bitmap;
		BitmapConsumer.applyBitmap(owner, holder);
		BitmapConsumer.update(owner);
	}
}
