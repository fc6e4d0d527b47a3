package com.galvivo.module.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.galvivo.AppDriver;
import com.galvivo.SplashActivity;

import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    /** Runs the action with the process kill that follows a crash refused, so the test JVM lives. */
    @SuppressWarnings("removal")
    private static void withoutExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void anUncaughtExceptionShowsTheCrashScreenWhichRestartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library's handler would outlive this test in the JVM and end it on a later thread's crash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            crashAndRestart(app);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static void crashAndRestart(Application app) {
        // Android starts the library's init provider from the manifest; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(CaocInitProvider.class);
        withoutExit(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));

        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        assertTrue(AppDriver.texts(screen).stream().anyMatch(text -> text.contains("IllegalStateException: boom")));

        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        withoutExit(() -> root.getChildAt(0).performClick());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
