/*
 * Process-wide PreferenceStore over the "bobo_inner_sp" file, created lazily with double-checked
 * locking. Only the context from the first call is used, and later arguments are ignored.
 */
package app.preferences;

import android.content.Context;

public class InnerPreferenceStore extends PreferenceStore {

    private static InnerPreferenceStore instance;

    private InnerPreferenceStore(Context context) {

        super(context, "bobo_inner_sp");
    }

    public static InnerPreferenceStore getInstance(Context context) {

        if (instance == null) {

            synchronized (InnerPreferenceStore.class) {

                if (instance == null) {

                    instance = new InnerPreferenceStore(context);
                }
            }
        }

        return instance;
    }
}
