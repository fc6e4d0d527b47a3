package com.galvivo.cast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvivo.engineer.AppLog;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.views.widgets.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.BaseTask;
import dlna.DlnaEvent;
import dlna.renderer.MediaRenderer;

/**
 * 投屏插件: casts a video to the TV that the search on the local network finds (a DLNA media
 * renderer) and drives its playback. The TV is asked on the plugin's own thread; a control's task
 * runs on the main thread once the TV has done it, and not at all when it refused. A cast starts
 * with DlnaEvent 0 and ends with DlnaEvent 2, which the player screens follow.
 */
public class CastProvider implements ICastProvider {

    private static final String TAG = "CastProvider";

    private final ExecutorService control = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int port;
    private volatile MediaRenderer renderer;

    @Override
    public void init(Context context) {

    }

    /** The port of the module's media server, which serves the phone's own files to the TV. */
    @Override
    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public void startActivity(Context context, String url, String name, long position) {
        send(() -> {
            List<MediaRenderer> found = MediaRenderer.search();
            if (found.isEmpty()) {
                // No TV answered: the user is told, and the cast ends here as if refused.
                ToastUtil.show("没有找到电视");
                throw new IllegalStateException("no TV found");
            }
            renderer = found.get(0);
            renderer.setUrl(url, name);
            if (position > 0) {
                renderer.seek(position * 1000);
            }
            renderer.play();
        }, () -> EventBus.getDefault().post(new DlnaEvent(0)));
        CastActivity.start(context instanceof Activity ? (Activity) context : null, url, name);
    }

    @Override
    public void play(BaseTask task) {
        send(() -> renderer.play(), task == null ? null : task::run);
    }

    @Override
    public void pause(BaseTask task) {
        send(() -> renderer.pause(), task == null ? null : task::run);
    }

    @Override
    public void stop(BaseTask task) {
        send(() -> {
            if (renderer != null) {
                renderer.stop();
            }
        }, () -> {
            EventBus.getDefault().post(new DlnaEvent(2));
            if (task != null) {
                task.run();
            }
        });
    }

    @Override
    public void seek(long position, BaseTask task) {
        send(() -> renderer.seek(position), task == null ? null : task::run);
    }

    /** The TV being cast to; null before the first cast. */
    MediaRenderer getRenderer() {
        return renderer;
    }

    private void send(Runnable action, Runnable done) {
        control.execute(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                AppLog.d(TAG, "the TV refused: " + e);
                return;
            }
            if (done != null) {
                mainHandler.post(done);
            }
        });
    }
}
