/*
 * Immutable bundle of session values, each set once by the constructor: a nullable title, a
 * subtitle, autoplay, repeat and mute flags, an integer mode and an optional MediaSessionCompat
 * token.
 */
package cast.media.bitmap;

import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Nullable;

final class SessionState2
{
	@Nullable public final String title;
	public final String subtitle;
	public final boolean autoPlay, repeat, muted;
	public final int mode;
	@Nullable public final MediaSessionCompat.Token sessionToken;

	public SessionState2(boolean autoPlay, int mode, @Nullable String title, String subtitle,
			@Nullable MediaSessionCompat.Token sessionToken, boolean repeat, boolean muted) {
		this.autoPlay = autoPlay;
		this.mode = mode;
		this.title = title;
		this.subtitle = subtitle;
		this.sessionToken = sessionToken;
		this.repeat = repeat;
		this.muted = muted;
	}
}
