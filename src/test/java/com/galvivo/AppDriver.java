package com.galvivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric the way Android does: it starts the manifest's launcher
 * activity, then runs the main looper (and lets the app's threads work) and starts each activity
 * the app asks for, until the app settles.
 */
public class AppDriver {

    public final List<Activity> activities = new ArrayList<>();
    private final boolean print;

    public AppDriver(boolean print) {
        this.print = print;
    }

    /** Waits for MaxApplication's two init threads: the player plugin, then the daily counts. */
    public static void awaitStart() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while ((plugin.PluginManager.getInstance().getPlugin(com.galvivo.plugin.provider.IPlayerProvider.class) == null
                || storage.LocalKeyValueStore.getInstance().getString("sp_play_count_key", null) == null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, as the network answers come in, until done or about 10 seconds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    public Activity launch(long settleMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        return runUntilSettled(settleMillis);
    }

    /**
     * Runs the looper in 100 ms steps; ends once no activity was started for settleMillis of
     * steps.
     */
    public Activity runUntilSettled(long settleMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quiet = 0;
        while (quiet < settleMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                quiet = 0;
            } else {
                quiet += 100;
            }
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        activities.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        if (print) {
            System.out.println("== " + type.getName() + " " + texts(activity));
        }
    }

    /** The first view, in view order, that matches. */
    public static View find(View root, java.util.function.Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view that shows this text. */
    public static View withText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** The texts the activity shows, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view shows, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The dramas the movie cards under the view show, in view order. */
    public static List<String> dramas(View view) {
        List<String> names = new ArrayList<>();
        collectDramas(view, names);
        return names;
    }

    private static void collectDramas(View view, List<String> names) {
        if (view instanceof com.galvivo.card.MovieItemCardImpl) {
            names.add(((com.galvivo.card.MovieItemCardImpl) view).getMovie().getName());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDramas(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
