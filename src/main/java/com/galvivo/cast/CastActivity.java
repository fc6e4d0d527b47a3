package com.galvivo.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.plugin.provider.ICastProvider;
import com.muyue.tool.R;

import app.core.AppContext;
import base.BaseTask;
import dlna.renderer.MediaRenderer;
import layout.TimeUtils;
import plugin.PluginManager;

/**
 * The cast controller in full screen: the video on the TV with the TV's state and position (read
 * each second), play/pause, the float view (小窗, which needs the overlay permission) and the end
 * of the cast (退出投屏).
 */
public class CastActivity extends BaseActivity {

    public static void start(Activity activity, String url, String name) {
        Context context = activity != null ? activity : AppContext.getContext();
        Intent intent = new Intent(context, CastActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showState();
            handler.postDelayed(this, 1000);
        }
    };
    private CastProvider provider;
    private TextView stateText;
    private TextView playButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cast;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        provider = (CastProvider) PluginManager.getInstance().getPlugin(ICastProvider.class);
        ((TextView) findViewById(R.id.tv_cast_title)).setText(getIntent().getStringExtra("name"));
        stateText = findViewById(R.id.tv_cast_state);
        playButton = findViewById(R.id.btn_cast_play);
        BaseTask show = new BaseTask() {
            @Override
            public void run() {
                showState();
            }
        };
        playButton.setOnClickListener(v -> {
            if (isPlaying()) {
                provider.pause(show);
            } else {
                provider.play(show);
            }
        });
        findViewById(R.id.btn_cast_float).setOnClickListener(v -> showFloat());
        findViewById(R.id.btn_cast_stop).setOnClickListener(v -> provider.stop(new BaseTask() {
            @Override
            public void run() {
                finish();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    private boolean isPlaying() {
        MediaRenderer renderer = provider.getRenderer();
        return renderer != null && MediaRenderer.PLAYING.equals(renderer.getState());
    }

    private void showState() {
        MediaRenderer renderer = provider.getRenderer();
        if (renderer == null) {
            stateText.setText("正在连接电视");
            return;
        }
        String state = renderer.getState();
        String shown = MediaRenderer.PLAYING.equals(state) ? "播放中"
                : MediaRenderer.PAUSED_PLAYBACK.equals(state) ? "已暂停" : "已停止";
        stateText.setText(renderer.getName() + "  " + shown + "  " + TimeUtils.formatTime(renderer.getPosition()));
        playButton.setText(isPlaying() ? "暂停" : "播放");
    }

    private void showFloat() {
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        if (CastFloatView.Companion.showPlayer(getIntent().getStringExtra("url"))) {
            finish();
        }
    }
}
