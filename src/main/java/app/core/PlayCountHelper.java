/*
 * Keeps a daily play allowance and a daily download allowance in the local key-value store. Each
 * is a string of the form "timestamp_count_limit" built by buildCountValue. resetDailyCounts takes
 * the limits from the user-level config for the logged-in user's level, or 5 by default. It
 * rewrites both entries when either is missing, when the play entry was not written today, or when
 * a stored count differs from the current limit. The two getters parse the stored string and
 * return its limit field, or -1 when the stored count is -1.
 */
package app.core;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.galvivo.request.net.data.UserLevelsModel;
import com.galvivo.request.utils.DeviceUtils;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;

import java.util.List;

import app.config.ConfigManager;

import storage.LocalKeyValueStore;

public class PlayCountHelper {

    /**
     * 读取剩余下载量
     */
    public static int getRemainingDownloads() {

        String counterStr = LocalKeyValueStore.getInstance().getString("sp_down_count_key", null);

        // A missing or malformed entry parses to 0, not -1, so the limit is read. That limit is
        // also 0 for such entries.
        int currentCount = parseCount(counterStr);

        if (currentCount == -1) {

            return -1;
        }

        // The returned value is the limit field, not the count. For "T_3_5" this returns 5.
        int limit = parseLimit(counterStr);

        return limit;
    }

    /**
     * 读取播放量
     *
     * @return 返回剩余播放量
     */
    public static int getRemainingPlays() {

        String counter = LocalKeyValueStore.getInstance().getString("sp_play_count_key", null);

        int currentCount = parseCount(counter);

        if (currentCount == -1) {

            return -1;
        }

        int limit = parseLimit(counter);

        return limit;
    }

    /**
     * Produces, for example, "T_5_5", where T is the current epoch milliseconds. The split in the
     * parsers relies on the underscores.
     */
    private static String buildCountValue(int count, int limit) {

        return System.currentTimeMillis() + "_" + count + "_" + limit;
    }

    /**
     * Reads the third field. An empty string or fewer than three fields gives 0, and a non-numeric
     * field throws NumberFormatException.
     */
    private static int parseLimit(String counter) {

        if (TextUtils.isEmpty(counter)) {

            return 0;
        }

        String[] sp = counter.split("_");

        if (sp == null || sp.length < 3) {

            return 0;
        }

        return Integer.parseInt(sp[2]);
    }

    /**
     * Reads the first field with the same guards as parseLimit. A result of 0 later makes
     * DateUtils.isToday false.
     */
    private static long parseTimestamp(String counter) {

        if (TextUtils.isEmpty(counter)) {

            return 0;
        }

        String[] sp = counter.split("_");

        if (sp == null || sp.length < 3) {

            return 0;
        }

        return Long.parseLong(sp[0]);
    }

    /**
     * Reads the middle field with the same guards as parseLimit.
     */
    private static int parseCount(String counter) {

        if (TextUtils.isEmpty(counter)) {

            return 0;
        }

        String[] sp = counter.split("_");

        if (sp == null || sp.length < 3) {

            return 0;
        }

        return Integer.parseInt(sp[1]);
    }

    /**
     * 重置播放和下载次数
     */
    public static void resetDailyCounts() {

        List<UserLevelsModel> models
                = ConfigManager.getInstance().getList("config.user.levels", UserLevelsModel.class,
                null);

        UserResp userResp = UserProvider.getInstance().getUserInfo();

        String dailyPlayCountStr = LocalKeyValueStore.getInstance().getString("sp_play_count_key", null);
        String dailyDownCountStr = LocalKeyValueStore.getInstance().getString("sp_down_count_key", null);


        int dailyMaxPlayCount = 5;
        int dailyMaxDownCount = 5;

        // Keeps the defaults of 5 unless the user, their point result and the level list are all
        // present. The loop does not break, so the last matching level wins.
        if (userResp != null && models != null && userResp.getPointResult() != null) {

            for (UserLevelsModel model : models) {

                if (model.getRoleType() == userResp.getPointResult().getLevel()) {

                    dailyMaxPlayCount = model.getWatchCount();
                    dailyMaxDownCount = model.getDownCount();
                }
            }
        }


        // If either entry is missing, both are rewritten together, which keeps the two in step.
        if (TextUtils.isEmpty(dailyPlayCountStr)
                || TextUtils.isEmpty(dailyDownCountStr)) {

            // The count and limit both start at the daily maximum.
            String dailyCountValue = buildCountValue(dailyMaxPlayCount, dailyMaxPlayCount);

            // default daily count
            LocalKeyValueStore.getInstance().putString("sp_play_count_key", dailyCountValue);

            // default download count
            LocalKeyValueStore.getInstance().putString("sp_down_count_key"
                    , buildCountValue(dailyMaxDownCount, dailyMaxDownCount));
        } else {

            long timestamp = parseTimestamp(dailyPlayCountStr);

            int currentDownCount = parseCount(dailyDownCountStr);

            int currentCount = parseCount(dailyPlayCountStr);

            // Any stored count that differs from the current maximum forces a rewrite. With a
            // maximum of 5, a play entry of "T_3_5" from today is reset to a count of 5.
            boolean countEqual = currentCount == dailyMaxPlayCount && currentDownCount == dailyMaxDownCount;

            // isToday compares against the device's local calendar day. Only the play entry's
            // timestamp is checked.
            if (!DateUtils.isToday(timestamp) || !countEqual) {

                // 日期不是今天或上限变化时刷新每日播放以及下载次数
                String dailyCountValue = buildCountValue(dailyMaxPlayCount, dailyMaxPlayCount);

                // default daily count
                LocalKeyValueStore.getInstance().putString("sp_play_count_key", dailyCountValue);

                // default download count
                LocalKeyValueStore.getInstance().putString("sp_down_count_key"
                        , buildCountValue(dailyMaxDownCount, dailyMaxDownCount));
            }
        }

    }
}
