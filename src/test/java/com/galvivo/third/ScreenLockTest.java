package com.galvivo.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.third.screen_lock.ScreenLockActivity;
import com.galvivo.third.screen_lock.views.BatteryProgressView;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** The battery's state at this level of 100, charging. */
    private static Intent battery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        return battery;
    }

    /** The play-detail screen of drama 101, playing: it registers the lock screen's receiver. */
    private static PlayDetailActvity playing() throws InterruptedException {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Thread.sleep(350);
        PlayDetailActvity.startMovie(host, 101);
        PlayDetailActvity detail = Robolectric.buildActivity(PlayDetailActvity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AppDriver.waitFor(() -> detail.getVideoPlayer().getCurrentPlayUrl() != null);
        return detail;
    }

    @Test
    public void theScreenGoingOffDuringPlaybackShowsTheLockScreenWithTheBattery() throws Exception {
        PlayDetailActvity detail = playing();
        detail.sendBroadcast(battery(45));
        detail.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
        ScreenLockActivity lock = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("充电中", ((TextView) lock.findViewById(R.id.tv_battery)).getText().toString());
        assertEquals(0.45f, ((BatteryProgressView) lock.findViewById(R.id.battery_progress)).getProgress(), 0.001f);
        assertTrue(((TextView) lock.findViewById(R.id.screen_lock_item_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        // Back scrolls the drawer down instead of leaving; the drawer fully open unlocks.
        lock.onBackPressed();
        assertTrue(!lock.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(!ScreenLockActivity.isShowing);
    }

    @Test
    public void aShowingLockScreenFollowsALaterBatteryChange() throws Exception {
        PlayDetailActvity detail = playing();
        detail.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class,
                shadowOf(detail.getApplication()).getNextStartedActivity()).setup();

        detail.sendBroadcast(battery(80));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.8f, ((BatteryProgressView) controller.get().findViewById(R.id.battery_progress)).getProgress(), 0.001f);
        controller.pause().stop().destroy();
    }
}
