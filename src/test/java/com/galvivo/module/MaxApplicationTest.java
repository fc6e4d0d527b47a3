package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvivo.player.PlayerProvider;
import com.galvivo.plugin.provider.IPlayerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.GlobalState;
import plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class MaxApplicationTest {

    @Test
    public void startRunsTheInitOfTheApplicationFromTheManifest() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MaxApplication);
        assertEquals("10000", GlobalState.nameState);
        long deadline = System.currentTimeMillis() + 10_000;
        while (PluginManager.getInstance().getPlugin(IPlayerProvider.class) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(PluginManager.getInstance().getPlugin(IPlayerProvider.class) instanceof PlayerProvider);
    }
}
