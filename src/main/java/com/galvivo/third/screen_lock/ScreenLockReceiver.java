/*
 * Handles battery, user-present and screen-off broadcasts for the lock screen. A battery change
 * becomes a type 10 ScreenEvent that is stored in ScreenLockState.lastEvent and also posted on
 * EventBus, so an open ScreenLockActivity updates its battery view right away. Screen off records
 * the action and starts the lock activity through ScreenLockService. User present only records the
 * action.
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

import org.greenrobot.eventbus.EventBus;

public class ScreenLockReceiver extends BroadcastReceiver {
    /**
     * Kept across broadcasts, so an unhandled status reuses the previous text.
     */
    private String statusText = AppContext.getString(R.string.battery_status_default);

    private void updateBatteryState(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        ScreenEvent event = new ScreenEvent(10);
        // Fraction of full charge: level 80 on scale 100 gives 0.8.
        event.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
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
        // Stored before posting, so an activity created later reads the same value that a running
        // one receives.
        ScreenLockState.lastEvent = event;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three checks are separate ifs on the same action, so at most one matches a given
        // intent.
        if (Objects.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
            updateBatteryState(intent);
        }
        if (Objects.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
            ScreenLockState.lastAction = Intent.ACTION_USER_PRESENT;
            onUserPresent(intent);
        }

        if (Objects.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
            // The action is recorded before the lock screen is started, so ScreenLockState already
            // holds it when the activity comes up.
            ScreenLockState.lastAction = Intent.ACTION_SCREEN_OFF;
            launchScreenLock(intent);
        }

    }

    private void onUserPresent(Intent intent) {
    }

    private void launchScreenLock(Intent intent) {
        ScreenLockService.startActivity();
    }
}
