package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.download.aria.AriaDownloadHandler.AriaTaskStatus;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.core.StoragePaths;
import core.DownloadNotifier;

@RunWith(RobolectricTestRunner.class)
public class DownloadEpisodesTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** Aria's threads start slowly on a busy machine: waits up to 30 s. */
    private static void waitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppDriver.waitFor(done);
        }
    }

    /** Taps the detail tab's download button: the drama's download selector. */
    private static RecyclerView openSelector(PlayDetailActvity detail) throws InterruptedException {
        AppDriver.waitFor(() -> detail.findViewById(R.id.tv_download) != null);
        detail.findViewById(R.id.tv_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogDownloadEpisodeSelector);
        RecyclerView chips = dialog.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> chips.getChildCount() == 3);
        return chips;
    }

    private static View chip(RecyclerView chips, String title) {
        return (View) AppDriver.withText(chips, title).getParent();
    }

    @Test
    public void twoPickedEpisodesDownloadIntoTheDownloadFolderAndShowAsDownloaded() throws Exception {
        // Robolectric's file systems have no free space unless a test gives them some.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();
        // Aria outlives each test's application in this one JVM: registers the receiver again.
        handler.release();
        handler.init();
        DownloadNotifier notifier = DownloadNotifier.getInstance();
        String second = serverRule.server.getBaseUrl() + "/static/video/101/2.mp4";
        String third = serverRule.server.getBaseUrl() + "/static/video/101/3.mp4";
        PlayDetailActvity detail = PlayDetailActvityTest.open(101);
        try {
            RecyclerView chips = openSelector(detail);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertFalse(dialog.findViewById(R.id.btn_submit).isEnabled());
            chip(chips, "第2集").performClick();
            chip(chips, "第3集").performClick();
            assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
            dialog.findViewById(R.id.btn_submit).performClick();

            waitLong(() -> notifier.getStatus(second) == AriaTaskStatus.onTaskComplete
                    && notifier.getStatus(third) == AriaTaskStatus.onTaskComplete);
            assertFalse(dialog.isShowing());
            for (String url : new String[]{second, third}) {
                assertEquals(AriaTaskStatus.onTaskComplete, notifier.getStatus(url));
                DownloadEntity entity = handler.getDownloadEntity(url);
                File file = new File(entity.getFilePath());
                assertEquals(new File(StoragePaths.getDownloadDir()).getCanonicalPath(),
                        file.getParentFile().getCanonicalPath());
                assertTrue(file.getName(), file.getName().startsWith("星河长明_"));
                assertTrue(file.length() > 0);
                assertEquals(entity.getFileSize(), file.length());
            }
            assertEquals(null, notifier.getStatus(serverRule.server.getBaseUrl() + "/static/video/101/1.mp4"));

            // Opened again, the downloaded episodes can't be picked; the first one can.
            RecyclerView again = openSelector(detail);
            assertTrue(chip(again, "第1集").isEnabled());
            assertFalse(chip(again, "第2集").isEnabled());
            assertFalse(chip(again, "第3集").isEnabled());
        } finally {
            for (String url : new String[]{second, third}) {
                DownloadEntity entity = handler.getDownloadEntity(url);
                if (entity != null) {
                    handler.cancelTask(entity.getId());
                }
            }
            waitLong(() -> notifier.getStatus(second) == null && notifier.getStatus(third) == null);
        }
    }
}
