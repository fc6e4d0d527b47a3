package com.galvivo.module.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.plugin.provider.IVideoCacheProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.cache.ProxyCacheManager;
import app.core.GlobalState;
import app.filename.DefaultNameGenerator;
import app.proxy.CacheDirs;
import app.proxy.ProxyCacheServer;
import plugin.PluginManager;
import replacement.SampleVideos;

/** The video cache plug-in, as the play-detail screen's player plays through it. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    @After
    public void stopTheProxy() throws Exception {
        Field field = ProxyCacheManager.class.getDeclaredField("proxyServer");
        field.setAccessible(true);
        ProxyCacheServer proxy = (ProxyCacheServer) field.get(ProxyCacheManager.getInstance());
        if (proxy != null) {
            proxy.shutdown();
        }
        field.set(ProxyCacheManager.getInstance(), null);
    }

    @Test
    public void aPlayedVideoIsKeptAndTheNextPlayReadsTheKeptFile() throws Exception {
        // The cache leaves loopback addresses alone, so the server is reached by name.
        GlobalState.apiBaseUrl = serverRule.server.getBaseUrl().replace("127.0.0.1", "localhost");
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IVideoCacheProvider.class) != null);
        String url = GlobalState.apiBaseUrl + "/static/video/101/1.mp4";
        File kept = new File(CacheDirs.getCacheDirectory(RuntimeEnvironment.getApplication()),
                new DefaultNameGenerator().generate(url));

        PlayDetailActvity first = PlaybackTest.play(101);
        assertEquals(url, first.getVideoPlayer().getCurrentPlayUrl());
        assertEquals(1425, first.getVideoPlayer().getPlayer().getDuration());
        AppDriver.waitFor(kept::exists);
        assertArrayEquals(SampleVideos.mp4(1425, 1280, 720), Files.readAllBytes(kept.toPath()));
        first.finish();

        // A kept file that differs from the origin's shows which one the next play reads.
        Files.write(kept.toPath(), SampleVideos.mp4(60, 1280, 720));
        PlayDetailActvity second = PlaybackTest.play(101);
        assertEquals(url, second.getVideoPlayer().getCurrentPlayUrl());
        assertEquals(60, second.getVideoPlayer().getPlayer().getDuration());
        assertTrue(kept.exists());
    }
}
