package com.galvivo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.base.R;
import com.galvivo.net.resp.VersionInfoResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.update.LocalVersionInfo;
import app.update.UpdateHelper;
import crypto.Md5Utils;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        forgetUpdater();
        new File(LocalVersionInfo.getApkPath()).delete();
    }

    /** A new app process: the updater of earlier tests or starts in this JVM is gone. */
    private static void forgetUpdater() throws Exception {
        Field instance = UpdateHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the main screen and returns the update prompt it brings up. */
    private UpdateDialog openPrompt() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Intent[] prompt = new Intent[1];
        AppDriver.waitFor(() -> (prompt[0] = shadowOf(app).getNextStartedActivity()) != null
                && UpdateDialog.class.getName().equals(prompt[0].getComponent().getClassName()));
        assertEquals(4, prompt[0].getIntExtra("type", -1));
        return Robolectric.buildActivity(UpdateDialog.class, prompt[0]).setup().get();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedCheckedAndOfferedForInstall() throws Exception {
        serverRule.server.publishVersion("1005", null);
        UpdateDialog prompt = openPrompt();
        assertEquals("发现新版本", ((TextView) prompt.findViewById(R.id.tv_update_title)).getText().toString());

        prompt.findViewById(R.id.btn_update_confirm).performClick();
        Intent[] install = new Intent[1];
        AppDriver.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(5, install[0].getIntExtra("type", -1));
        File apk = new File(LocalVersionInfo.getApkPath());
        assertTrue(apk.length() > 0);
        assertEquals(1005, LocalVersionInfo.load().getVerCode());
        assertEquals(Md5Utils.getFileMd5(apk.getPath()), ((VersionInfoResp) install[0].getSerializableExtra("data")).getMd5());

        // The next start offers the kept package for install again.
        forgetUpdater();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        AppDriver.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(5, install[0].getIntExtra("type", -1));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aPackageWithTheWrongMd5IsRefused() throws Exception {
        serverRule.server.publishVersion("1005", "0123456789abcdef0123456789abcdef");
        UpdateDialog prompt = openPrompt();

        prompt.findViewById(R.id.btn_update_confirm).performClick();
        TextView title = prompt.findViewById(R.id.tv_update_title);
        AppDriver.waitFor(() -> !title.getText().toString().startsWith("正在"));
        assertEquals("Md5_error", title.getText().toString());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        assertTrue(LocalVersionInfo.load() == null);
    }
}
