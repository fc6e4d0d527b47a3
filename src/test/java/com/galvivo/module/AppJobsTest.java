package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvivo.AppDriver;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.UpdateDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adv.manager.AdvClickHandler;
import app.update.EventMessage;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Test
    public void anAdClickCreditsTheDailyAdTaskOnce() throws Exception {
        AppDriver.awaitStart();
        AdvItemModel ad = new Gson().fromJson("{\"adType\":2,\"adUrl\":\"https://example.org\"}", AdvItemModel.class);

        AdvClickHandler.handleClick(RuntimeEnvironment.getApplication(), ad);

        assertTrue(TaskHelper.getInstance().isFinished(TaskHelper.TaskType.CLICK_ADV));
        assertFalse(TaskHelper.getInstance().finishTask(TaskHelper.TaskType.CLICK_ADV));
    }

    @Test
    public void aNewVersionOpensTheUpdatePrompt() {
        Application app = RuntimeEnvironment.getApplication();
        VersionInfoResp version = new Gson().fromJson(
                "{\"enable\":true,\"type\":1,\"verCode\":\"2000\",\"detail\":\"修复问题\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}",
                VersionInfoResp.class);

        EventBus.getDefault().post(new EventMessage(4, version));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), started.getComponent().getClassName());
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, started).setup().get();
        assertEquals(java.util.Arrays.asList("发现新版本", "修复问题", "以后再说", "立即更新"), AppDriver.texts(dialog));
    }
}
