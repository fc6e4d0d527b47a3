package com.galvivo.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.MainTabActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.muyue.tool.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.core.StoragePaths;
import download.DownloadTask;
import fileutil.FileUtils2;

import plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class FragmentThunderTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static final String MAGNET = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=星河.mp4";

    /** Opens the download tab and adds the link pasted at its top; the tab's page. */
    private View addTask(String url) throws Exception {
        serverRule.loadConfig();
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IThunderProvider.class) != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.layout_tabs).findViewWithTag("f11").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("f11").getView();

        ((EditText) page.findViewById(R.id.et_url)).setText(url);
        page.findViewById(R.id.btn_add).performClick();
        return page;
    }

    @Test
    public void theDownloadTabListsAnAddedBtTaskWhichStopsStartsAndIsDeleted() throws Exception {
        View page = addTask(MAGNET);
        AppDriver.waitFor(() -> AppDriver.withText(page, "星河.mp4") != null);
        View card = (View) AppDriver.withText(page, "星河.mp4").getParent();
        assertTrue(AppDriver.texts(card).toString(), AppDriver.texts(card).contains("下载中 0B/0B"));

        card.performClick();
        AppDriver.waitFor(() -> AppDriver.texts(page).contains("已暂停 0B/0B"));
        assertTrue(AppDriver.texts(page).contains("已暂停 0B/0B"));

        ((View) AppDriver.withText(page, "星河.mp4").getParent()).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(page).contains("下载中 0B/0B"));
        assertTrue(AppDriver.texts(page).contains("下载中 0B/0B"));

        AppDriver.withText(page, "删除").performClick();
        AppDriver.waitFor(() -> AppDriver.withText(page, "星河.mp4") == null);
        assertNull(AppDriver.withText(page, "星河.mp4"));
        assertEquals(0, ((IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class)).getTasks().size());
    }

    @Test
    public void aFileLinkDownloadsIntoTheBtFolderAndItsFinishedTaskPlays() throws Exception {
        View page = addTask(serverRule.server.getBaseUrl() + "/static/video/102/1.mp4");
        File file = new File(StoragePaths.getBtDir(), "1.mp4");
        AppDriver.waitFor(() -> AppDriver.texts(page).contains("已完成 " + FileUtils2.formatSize(file.length())));
        assertTrue(AppDriver.texts(page).toString(), file.length() > 0
                && AppDriver.texts(page).contains("已完成 " + FileUtils2.formatSize(file.length())));

        ((View) AppDriver.withText(page, "1.mp4").getParent()).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(file.getPath(), play.getStringExtra("url"));
    }

    @Test
    public void aFinishedApkOpensThroughTheFileProvider() throws Exception {
        View page = addTask(serverRule.server.getBaseUrl() + "/static/update/app-1.0.5.apk");
        AppDriver.waitFor(() -> AppDriver.texts(page).toString().contains("已完成"));

        ((View) AppDriver.withText(page, "app-1.0.5.apk").getParent()).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The engine keeps its tasks for the next test: they are deleted. */
    @After
    public void deleteTasks() {
        IThunderProvider thunder = (IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class);
        for (DownloadTask task : thunder.getTasks()) {
            thunder.deleteTask(task.getUrl());
        }
    }
}
