package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvivo.AppDriver;
import com.galvivo.player.PlayerProvider;
import com.galvivo.plugin.provider.IPlayerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContext;
import app.core.GlobalState;
import plugin.PluginManager;
import storage.LocalKeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class MaxApplicationTest {

    @Test
    public void theManifestsApplicationRunsItsStartAndBothInitThreads() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MaxApplication);
        assertEquals(application, AppContext.getContext());
        assertEquals("10000", GlobalState.channel);
        assertEquals("com.muyue.tool.fileprovider", GlobalState.fileProviderAuthority);
        assertEquals("http://127.0.0.1:18080", GlobalState.apiBaseUrl);

        AppDriver.awaitStart();

        assertTrue(PluginManager.getInstance().getPlugin(IPlayerProvider.class) instanceof PlayerProvider);
        String playCount = LocalKeyValueStore.getInstance().getString("sp_play_count_key", null);
        assertNotNull(playCount);
        assertTrue(playCount, playCount.endsWith("_5_5"));
    }
}
