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

    @Test
    public void anEpisodeDownloadsIntoTheDownloadFolderIsDeletedAndAMissingOneFails() throws Exception {
        // Robolectric's file systems have no free space unless a test gives them some.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        String url = server.server.getBaseUrl() + "/static/video/101/1.mp4";
        DownloadNotifier notifier = DownloadNotifier.getInstance();
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();

        handler.startDownload(url, "剧/1", "{\"dramaId\":101}");
        AppDriver.waitFor(() -> notifier.getStatus(url) == AriaTaskStatus.onTaskComplete);

        assertEquals(AriaTaskStatus.onTaskComplete, notifier.getStatus(url));
        DownloadEntity entity = handler.getDownloadEntity(url);
        File file = new File(entity.getFilePath());
        assertEquals(new File(StoragePaths.getDownloadDir()).getCanonicalPath(), file.getParentFile().getCanonicalPath());
        assertTrue(file.getName(), file.getName().startsWith("剧-1_"));
        assertEquals(SampleVideos.mp4(1425, 1280, 720).length, file.length());

        handler.cancelTask(entity.getId());
        AppDriver.waitFor(() -> notifier.getStatus(url) == null);
        assertFalse(file.exists());
        assertNull(handler.getDownloadEntity(url));

        String missing = server.server.getBaseUrl() + "/static/video/101/99.mp4";
        handler.startDownload(missing, "剧", "{\"dramaId\":101}");
        AppDriver.waitFor(() -> notifier.getStatus(missing) == AriaTaskStatus.onTaskFail);
        assertEquals(AriaTaskStatus.onTaskFail, notifier.getStatus(missing));
    }
}
