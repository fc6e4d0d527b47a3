/*
 * Wraps one named SharedPreferences file. It opens the file lazily and reuses a single cached
 * Editor for all writes. Getters return the given default for a null key, and puts ignore a null
 * key. Public puts go through applyOrCommit with commit=false, so each write is applied
 * asynchronously.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceStore {

    /**
     * Always replaced in the constructor, which rejects an empty name.
     */
    private String spName = "common_ps_bb";

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    public PreferenceStore(Context context, String name) {

        if (context == null || TextUtils.isEmpty(name)) {

            throw new IllegalArgumentException("context and spName must be not null");
        }

        // Storing the application context keeps the store usable after the calling component is
        // gone.
        this.context = context.getApplicationContext();

        this.spName = name;
    }

    private void putBooleanWithCommit(String key, boolean value, boolean commit) {
        if (key == null) {

            return;
        }

        SharedPreferences.Editor editor = getEditor();

        if (editor != null) {

            editor.putBoolean(key, value);

            applyOrCommit(commit, editor);
        }
    }

    private void applyOrCommit(boolean commit, SharedPreferences.Editor editor) {
        // commit writes synchronously and its boolean result is discarded. apply queues the write.
        if (commit) {
            editor.commit();
        } else {

            try {

                editor.apply();
            } catch (AbstractMethodError e) {
                editor.commit();
            }
        }


    }

    private SharedPreferences.Editor getEditor() {

        // One Editor is created on first write and reused. Each put is applied at once, so edits
        // are not batched across calls.
        if (editor == null) {

            SharedPreferences sharedPreferences = getPreferences();

            if (sharedPreferences != null) {

                editor = sharedPreferences.edit();
            }
        }

        return editor;
    }

    private void putIntWithCommit(String key, int value, boolean commit) {

        if (key == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();

        if (editor != null) {
            editor.putInt(key, value);
            applyOrCommit(commit, editor);
        }
    }

    private void putLongWithCommit(String key, long value, boolean withCommit) {

        if (key == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();

        if (editor != null) {
            editor.putLong(key, value);
            applyOrCommit(withCommit, editor);
        }
    }

    private void putStringWithCommit(String key, String value, boolean commit) {

        if (key == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();

        if (editor != null) {

            editor.putString(key, value);

            applyOrCommit(commit, editor);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {

        if (key == null) {

            return defValue;
        }

        SharedPreferences preferences = getPreferences();

        if (preferences != null) {

            return preferences.getBoolean(key, defValue);
        }

        return defValue;
    }

    public int getInt(String key, int defValue) {

        if (key == null) {

            return defValue;
        }

        SharedPreferences preferences = getPreferences();

        if (preferences != null) {

            return preferences.getInt(key, defValue);
        }

        return defValue;
    }


    public SharedPreferences getPreferences() {

        // context is non-null after construction, so this opens the file in MODE_PRIVATE on first
        // use.
        if (sharedPreferences == null && context != null) {

            sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }


    public long getLong(String key, long defValue) {

        if (key == null) {

            return defValue;
        }

        SharedPreferences sharedPreferences = getPreferences();

        if (sharedPreferences != null) {

            return sharedPreferences.getLong(key, defValue);
        }

        return defValue;
    }

    public String getString(String key, String defValue) {

        if (key == null) {

            return defValue;
        }

        SharedPreferences sharedPreferences = getPreferences();

        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defValue);
        }

        return defValue;
    }

    public void putBoolean(String key, boolean value) {

        putBooleanWithCommit(key, value, false);
    }

    public void putInt(String key, int value) {

        putIntWithCommit(key, value, false);
    }

    public void putLong(String key, long value) {

        putLongWithCommit(key, value, false);
    }

    public void putString(String key, String value) {

        putStringWithCommit(key, value, false);
    }
}
