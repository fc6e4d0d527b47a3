/*
 * Process-wide store of the user's permission codes and equity records. The add methods append to
 * it and clear empties it, so repeated adds without a clear accumulate duplicates. The checks
 * treat permission value 1 as the one that matters.
 */
package app.equity;

import com.galvivo.request.net.data.EquityBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import layout.TimeUtils;

public class EquityCache {
    private List<Integer> permissions = new ArrayList<>();
    private List<EquityBean> equities = new ArrayList<>();
    private static EquityCache instance;

    private EquityCache() {

    }

    /**
     * Takes the class lock on every call, not only on first creation.
     */
    public static EquityCache getInstance() {
        synchronized (EquityCache.class) {
            if (instance == null) {
                instance = new EquityCache();
            }
        }
        return instance;
    }

    public void clear() {
        permissions.clear();
        equities.clear();
    }

    public List<Integer> getPermissions() {
        return permissions;
    }

    /**
     * Uses the first equity whose permission_type is 1. expire_time is treated as seconds and
     * multiplied by 1000L to get milliseconds, for example 86400 becomes 86400000, in long
     * arithmetic. Returns "" when no such equity exists.
     */
    public String getExpireDate() {
        for (EquityBean equity : equities) {
            if (1 == equity.getPermission_type()) {
                return TimeUtils.formatDate(new Date(equity.getExpire_time() * 1000L), "yyyy-MM-dd");
            }
        }
        return "";
    }

    /**
     * Appends; a null list is ignored.
     */
    public void addEquities(List<EquityBean> equities) {
        if (equities != null) {
            this.equities.addAll(equities);
        }
    }

    /**
     * True when any stored permission equals 1; an empty list gives false.
     */
    public boolean hasPermission() {
        if (permissions != null && !permissions.isEmpty()) {
            for (Integer permission : permissions) {
                if (1 == permission.intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends; a null list is ignored.
     */
    public void addPermissions(List<Integer> permissions) {
        if (permissions != null) {
            this.permissions.addAll(permissions);
        }
    }
}
