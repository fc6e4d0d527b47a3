/*
 * Bridges progress binder calls into the owning FetchBitmapAsyncTask, boxing progress and max into
 * a Long array for publishProgress.
 */
package cast.media.bitmap;

final class ProgressForwarder extends FetchProgressPublisherStub
{
	final FetchBitmapAsyncTask task;

	ProgressForwarder(FetchBitmapAsyncTask fetchBitmapAsyncTask)
	{
		task = fetchBitmapAsyncTask;
	}

	@Override
	public final void onProgress(long progress, long max)
	{
		task.reportProgress(new Long[] {progress, max});
	}
}
