package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.core.AppContext;
import app.core.GlobalState;
import layout.CacheStore;
import replacement.ReplacementServer;
import storage.LocalKeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class ForegroundHookTest {

    private ReplacementServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean cached(String key) {
        return new File(new File(AppContext.getContext().getFilesDir(), "cache_store"), key + ".json").exists();
    }

    private void enterAppAndWait() throws InterruptedException {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        for (int i = 0; i < 100 && LocalKeyValueStore.getInstance().getString("clear_cache_version", "").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void enteringTheAppClearsThePageCachesOncePerConfigVersion() throws Exception {
        server = ReplacementServer.start();
        GlobalState.apiBaseUrl = server.getBaseUrl();
        AppDriver.awaitStart();
        LocalKeyValueStore.getInstance().putString("clear_cache_version", "");
        CacheStore.save(AppContext.getContext(), "page_home", "home", null);
        CacheStore.save(AppContext.getContext(), "page_other", "other", null);

        enterAppAndWait();

        assertEquals("1", LocalKeyValueStore.getInstance().getString("clear_cache_version", ""));
        assertFalse(cached("page_home"));
        assertTrue(cached("page_other"));
    }
}
