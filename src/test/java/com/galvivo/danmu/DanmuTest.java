package com.galvivo.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import event.SeekEndEvent;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class DanmuTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** The play-detail screen of drama 101 with its first episode playing and its danmu loaded. */
    private static DanmuView open() throws Exception {
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class) != null);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        PlayDetailActvity.startMovie(host, 101);
        Intent started = shadowOf(host).getNextStartedActivity();
        PlayDetailActvity detail = Robolectric.buildActivity(PlayDetailActvity.class, started).setup().get();
        AppDriver.waitFor(() -> detail.getVideoPlayer().danmuView != null
                && !((presenter.DanmuPresenter) ((DanmuView) detail.getVideoPlayer().danmuView).getController()).danmuTimeline.isEmpty());
        return (DanmuView) detail.getVideoPlayer().danmuView;
    }

    private static List<String> onScreen(DanmuView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : view.getDanmakuView().getCurrentVisibleDanmakus()) {
            texts.add(item.text.toString());
        }
        return texts;
    }

    @Test
    public void anEpisodesDanmuFromTheServerShowAtTheirTimesInTheirColours() throws Exception {
        DanmuView view = open();

        view.update(500);
        assertEquals(List.of(), onScreen(view));
        view.update(1000);
        assertEquals(List.of("开播了", "前排围观"), onScreen(view));
        BaseDanmaku first = view.getDanmakuView().getCurrentVisibleDanmakus().get(0);
        assertEquals(0xFFFF0000, first.textColor);
        view.update(3000);
        assertEquals(List.of("开播了", "前排围观", "画面真好"), onScreen(view));
    }

    @Test
    public void aSeekClearsTheScreenAndPlayGoesOnFromTheNewPosition() throws Exception {
        DanmuView view = open();
        view.update(1000);
        assertEquals(2, onScreen(view).size());

        EventBus.getDefault().post(new SeekEndEvent());
        view.update(59000);
        assertEquals(List.of(), onScreen(view));
        view.update(59990);
        assertEquals(List.of("高能预警"), onScreen(view));
    }
}
