package internal.api;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.o00000O0_2;
import com.google.android.gms.common.api.internal.o00Oo0_2;

/**
 * Method that reports whether it can run on a given client and which features it needs there.
 */
public abstract class ApiMethodWithFeatures extends o00000O0_2 {
	/**
	 * The token goes unchanged to the superclass; each subclass decides per client whether it can
	 * run and what it requires.
	 */
	public ApiMethodWithFeatures(int token) {
		super(token);
	}

	/**
	 * Returns if this method supports running on the given client.
	 */
	public abstract boolean canRunOn(o00Oo0_2<?> apiClient);

	/**
	 * Returns the features this method requires on the given client, or null.
	 */
	@Nullable
	public abstract Feature[] getRequiredFeatures(o00Oo0_2<?> apiClient);
}
