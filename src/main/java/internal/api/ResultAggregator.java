package internal.api;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.tasks.TaskCompletionSource;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;

import java.util.Map;
import java.util.Set;

/**
 * Collects a connection result and a message per key. Once every pending result has been
 * recorded, completes the task with the messages, or fails it with an
 * {@link AvailabilityException} if any result was not a success.
 */
public final class ResultAggregator {
	private ArrayMap<PlayerController<?>, String> messages;
	private TaskCompletionSource<Map<PlayerController<?>, String>> resultTask;
	private ArrayMap<PlayerController<?>, ConnectionResult> results;
	private boolean hasFailure;
	private int pendingCount;

	public final Set<PlayerController<?>> getKeys() {
		return results.keySet();
	}

	/**
	 * pendingCount must start at the number of expected results; every call decrements it once,
	 * even for a key already recorded.
	 */
	public final void recordResult(PlayerController<?> playerController, ConnectionResult result, @Nullable String message) {
		results.put(playerController, result);
		messages.put(playerController, message);
		pendingCount--;
		if (!result.isSuccess()) {
			hasFailure = true;
		}

		if (pendingCount == 0) {
			// One failure fails the whole task, and the exception carries every recorded result.
			if (hasFailure) {
				AvailabilityException exception = new AvailabilityException(results);
				resultTask.setException(exception);
				return;
			}
			resultTask.setResult(messages);
		}
	}
}
