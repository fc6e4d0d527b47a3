/*
 * Returns the app's request manager for an Activity or for any Context by casting Glide.with. The
 * cast fails with a ClassCastException unless Glide hands back a CustomRequestManager.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideManagers {

    @NonNull
    public static CustomRequestManager getRequestManager(@NonNull Activity activity) {
        return (CustomRequestManager) Glide.with(activity);
    }

    @NonNull
    public static CustomRequestManager getRequestManager(@NonNull Context context) {
        return (CustomRequestManager) Glide.with(context);
    }

}
