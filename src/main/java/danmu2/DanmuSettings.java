/*
 * Danmu display settings: per-movie fields are instance state, while alpha, speed, font size and
 * show area are static and shared by every instance. The setters derive alphaFactor and
 * scrollDuration and can persist the raw value in LocalKeyValueStore; load() reads the stored
 * values back with defaults.
 */
package danmu2;

import java.util.ArrayList;

import storage.LocalKeyValueStore;

public class DanmuSettings {
    public int cacheDuration = 600000;

    public static float scrollDuration;
    public String movieName;
    public String movieKey;
    public int loadInterval = 5000;
    public int lineHeight = 14;
    public boolean enabled = true;
    public ArrayList<String> videoPathList;
    public int movieId = -1;

    public static int alpha;
    public static int speed;
    public static float alphaFactor;
    public static int fontSize;
    public int movieEpisode;
    public static int showArea = -1;

    public static void setAlpha(int alpha, boolean cache) {
        DanmuSettings.alpha = alpha;
        // Maps alpha 0..10 to a factor from 0.1 to 1.0; alpha 7 gives 0.9 * 0.7 + 0.1 = 0.73.
        alphaFactor = (0.9f * (alpha / 10f)) + 0.1f;
        if (cache)
            LocalKeyValueStore.getInstance().putInt("danmu_alpha", alpha);
    }

    public static void setShowArea(int percent) {
        showArea = percent;
        LocalKeyValueStore.getInstance().putInt("danmu_show_area", percent);
    }

    public static void setSpeed(int speed, boolean cache) {
        DanmuSettings.speed = speed;
        // Higher speed means a shorter duration: speed 0 gives 4.4, speed 5 gives 4.4 - 2.0 = 2.4,
        // speed 10 gives 0.4.
        scrollDuration = 4.4f - (4.0f * speed / 10f);
        if (cache)
            LocalKeyValueStore.getInstance().putInt("danmu_speed", speed);
    }

    public static void setFontSize(int size) {
        fontSize = size;
        LocalKeyValueStore.getInstance().putInt("danmu_font_size", size);
    }

    public void load() {
        // fontSize <= 0 serves as the not-yet-loaded flag; since it is static, later instances
        // skip the reads, and setFontSize(0) would make the next load() read everything again.
        if (fontSize <= 0) {
            fontSize = LocalKeyValueStore.getInstance().getInt("danmu_font_size", 2);
            showArea = LocalKeyValueStore.getInstance().getInt("danmu_show_area", 10);
            // cache is false so the values just read are not written straight back.
            setSpeed(LocalKeyValueStore.getInstance().getInt("danmu_speed", 5), false);
            setAlpha(LocalKeyValueStore.getInstance().getInt("danmu_alpha", 7), false);
        }
    }
}
