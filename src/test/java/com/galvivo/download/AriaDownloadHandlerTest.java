package com.galvivo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.download.aria.AriaDownloadHandler.AriaTaskStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.core.StoragePaths;
import core.DownloadNotifier;
import replacement.SampleVideos;

@RunWith(RobolectricTestRunner.class)
public class AriaDownloadHandlerTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Aria's threads start slowly on a busy machine: waits up to 30 s. */
    private static void waitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppDriver.waitFor(done);
        }
    }

    @Test
    public void anEpisodeDownloadsIntoTheDownloadFolderIsDeletedAndAMissingOneFails() throws Exception {
        // Robolectric's file systems have no free space unless a test gives them some.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        String url = server.server.getBaseUrl() + "/static/video/101/1.mp4";
        DownloadNotifier notifier = DownloadNotifier.getInstance();
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();
        // The handler and Aria outlive each test's application in this one JVM: registers the
        // handler's receiver again, as a new process would.
        handler.release();
        handler.init();

        handler.startDownload(url, "剧/1", "{\"dramaId\":101}");
        waitLong(() -> notifier.getStatus(url) == AriaTaskStatus.onTaskComplete);

        assertEquals(AriaTaskStatus.onTaskComplete, notifier.getStatus(url));
        DownloadEntity entity = handler.getDownloadEntity(url);
        File file = new File(entity.getFilePath());
        assertEquals(new File(StoragePaths.getDownloadDir()).getCanonicalPath(), file.getParentFile().getCanonicalPath());
        assertTrue(file.getName(), file.getName().startsWith("剧-1_"));
        assertEquals(SampleVideos.mp4(1425, 1280, 720).length, file.length());

        handler.cancelTask(entity.getId());
        waitLong(() -> notifier.getStatus(url) == null);
        assertFalse(file.exists());
        assertNull(handler.getDownloadEntity(url));

        String missing = server.server.getBaseUrl() + "/static/video/101/99.mp4";
        handler.startDownload(missing, "剧", "{\"dramaId\":101}");
        waitLong(() -> notifier.getStatus(missing) == AriaTaskStatus.onTaskFail);
        assertEquals(AriaTaskStatus.onTaskFail, notifier.getStatus(missing));
        // Aria's task records outlive this test in the JVM; the app's own tasks carry a drama.
        handler.cancelTask(handler.getDownloadEntity(missing).getId());
        waitLong(() -> handler.getDownloadEntity(missing) == null);
    }
}
