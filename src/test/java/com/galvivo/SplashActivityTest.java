package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.galvivo.module.personal.ServerErrorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.Arrays;

import app.core.GlobalState;
import replacement.ReplacementServer;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ReplacementServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void splashOpensTheMainScreenOnceConfigKeyAndStartupImageAreDone() throws Exception {
        server = ReplacementServer.start();
        server.publishVersion("1004", null);
        GlobalState.apiBaseUrl = server.getBaseUrl();
        AppDriver driver = new AppDriver(false);

        driver.launch(15000);

        assertEquals(SplashActivity.class, driver.activities.get(0).getClass());
        assertTrue(driver.activities.get(0).isFinishing());
        assertEquals(MainTabActivity.class, driver.activities.get(driver.activities.size() - 1).getClass());
        assertTrue(UserSession.getInstance().getToken().length() > 0);
    }

    /** Whether a thread waits for the splash's start-up work. */
    private static boolean awaiting() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getMethodName().equals("awaitAllTasks")));
    }

    @Test
    public void backOnTheSplashEndsItsWaitAndOpensNothing() throws Exception {
        server = ReplacementServer.start();
        GlobalState.apiBaseUrl = server.getBaseUrl();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppDriver.waitFor(SplashActivityTest::awaiting);
        assertTrue(awaiting());

        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.pause().stop().destroy();
        AppDriver.waitFor(() -> !awaiting());
        assertFalse(awaiting());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpensTheServerErrorScreenWhenTheServerCannotBeReached() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        GlobalState.apiBaseUrl = "http://127.0.0.1:" + deadPort;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver driver = new AppDriver(false);

        driver.launch(3000);

        assertEquals(2, driver.activities.size());
        assertEquals(ServerErrorActivity.class, driver.activities.get(1).getClass());
        assertTrue(driver.activities.get(0).isFinishing());
    }
}
