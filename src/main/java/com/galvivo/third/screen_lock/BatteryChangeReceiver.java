/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into a battery ScreenEvent of type 10 and stores it in
 * ScreenLockState.lastEvent without posting it on EventBus. ScreenLockActivity reads that stored
 * event in onCreate to fill its battery view.
 */
package com.galvivo.third.screen_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galvivo.third.R;

import java.util.Objects;

import app.core.AppContext;
import screenlock.ScreenEvent;
import screenlock.ScreenLockState;

public class BatteryChangeReceiver extends BroadcastReceiver {
    /**
     * Kept across broadcasts, so a status outside the four handled cases reuses the previous text,
     * or this default on the first broadcast.
     */
    private String statusText = AppContext.getString(R.string.battery_status_default);

    private void updateBatteryState(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        ScreenEvent event = new ScreenEvent(10);
        // Level is a fraction, not a percent: level 45 on scale 100 gives 0.45. The float cast
        // stops integer division from truncating it to 0.
        event.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Only BATTERY_STATUS_CHARGING sets charging to 1. Full, discharging and not-charging all
        // set 0.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusText = AppContext.getString(R.string.battery_status_charging);
                event.charging = 1;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusText = AppContext.getString(R.string.battery_status_full);
                event.charging = 0;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusText = AppContext.getString(R.string.battery_status_discharging);
                event.charging = 0;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusText = AppContext.getString(R.string.battery_status_not_charging);
                event.charging = 0;
                break;
        }
        event.statusText = statusText;
        ScreenLockState.lastEvent = event;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.equals also handles an intent whose action is null.
        if (Objects.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
            updateBatteryState(intent);
        }
    }
}
