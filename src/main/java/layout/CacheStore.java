package layout;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps objects as JSON files in the app's files directory, one file per key.
 */
public class CacheStore {

    private static File file(Context context, String key) {
        return new File(new File(context.getFilesDir(), "cache_store"), key + ".json");
    }

    /**
     * Returns defaultValue when nothing is stored under key or the stored JSON can't be read.
     */
    public static synchronized <T> T read(Context context, String key, Class<T> clazz, T defaultValue) {
        File file = file(context, key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            T value = JsonUtils.getInstance().fromJson(new String(data, 0, read, StandardCharsets.UTF_8), clazz);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static <T> T load(Context context, String key, Class<T> clazz, T defaultValue) {
        return read(context, key, clazz, defaultValue);
    }

    /**
     * Writes value under key; onSaved, when given, runs after the write.
     */
    public static synchronized void save(Context context, String key, Object value, Runnable onSaved) {
        File file = file(context, key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JsonUtils.getInstance().toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (onSaved != null) {
            onSaved.run();
        }
    }

    public static synchronized void delete(Context context, String key) {
        file(context, key).delete();
    }
}
