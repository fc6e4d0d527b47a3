package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.danmu.DanmuView;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import event.SeekEndEvent;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import event.SpeedChangedEvent;
import plugin.PluginManager;
import presenter.DanmuPresenter;

@RunWith(RobolectricTestRunner.class)
public class PlayDetailDanmuTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private PlayDetailActvity detail;

    /** The play-detail screen of drama 101 with its first episode playing and its danmu loaded. */
    private DanmuView open() throws Exception {
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class) != null);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        PlayDetailActvity.startMovie(host, 101);
        Intent started = shadowOf(host).getNextStartedActivity();
        detail = Robolectric.buildActivity(PlayDetailActvity.class, started).setup().get();
        AppDriver.waitFor(() -> detail.getVideoPlayer().danmuView != null && loaded((DanmuView) detail.getVideoPlayer().danmuView, 1000));
        AppDriver.waitFor(() -> detail.getVideoPlayer().getPlayer().getCurrentStatus() == 3); // a later start would undo the pause
        detail.getVideoPlayer().pause(); // the tests move the danmu to the positions themselves
        return (DanmuView) detail.getVideoPlayer().danmuView;
    }

    /** Whether the view's danmu timeline holds danmu at the time. */
    private static boolean loaded(DanmuView view, long time) {
        return ((DanmuPresenter) view.getController()).danmuTimeline.containsKey(time);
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

        view.update(1);
        assertEquals(List.of("开播了", "前排围观"), onScreen(view));
        BaseDanmaku first = view.getDanmakuView().getCurrentVisibleDanmakus().get(0);
        assertEquals(0xFFFF0000, first.textColor);
        view.update(3);
        assertEquals(List.of("开播了", "前排围观", "画面真好"), onScreen(view));
    }

    @Test
    public void inPlayTheDanmuShowAtTheirSecondsAndThoseAfterTheFirstWindowLoad() throws Exception {
        DanmuView view = open();
        detail.getVideoPlayer().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PlaybackTest.tick();
        assertTrue(onScreen(view).containsAll(List.of("开播了", "前排围观", "画面真好")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600)); // past the first window, of 600 s
        PlaybackTest.tick();
        AppDriver.waitFor(() -> loaded(view, 620000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        PlaybackTest.tick();
        assertTrue(onScreen(view).contains("十分钟过去了"));
    }

    @Test
    public void aSeekClearsTheScreenAndPlayGoesOnFromTheNewPosition() throws Exception {
        DanmuView view = open();
        view.update(1);
        assertEquals(2, onScreen(view).size());

        EventBus.getDefault().post(new SeekEndEvent());
        view.update(59);
        assertEquals(List.of(), onScreen(view));
        view.update(60);
        assertEquals(List.of("高能预警"), onScreen(view));
    }

    @Test
    public void theSwitchHidesTheDanmuAndShowsThemAgain() throws Exception {
        DanmuView view = open();
        view.update(1);
        assertEquals(2, onScreen(view).size());

        view.getController().setSwitch(false);
        assertEquals(List.of(), onScreen(view));
        view.update(3);
        assertEquals(List.of(), onScreen(view));
        view.getController().setSwitch(true);
        view.update(3);
        assertEquals(List.of("画面真好"), onScreen(view));
    }

    @Test
    public void aSentDanmuShowsAtOnceAndComesBackOnTheNextLoad() throws Exception {
        DanmuView view = open();
        view.update(0);

        view.getController().addMessage("我也来了", 2500, "#ffffff");
        AppDriver.waitFor(() -> onScreen(view).contains("我也来了"));
        assertEquals(List.of("我也来了"), onScreen(view));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

        DanmuView next = (DanmuView) ((IDanmuManagerProvider) PluginManager.getInstance().getPlugin(IDanmuManagerProvider.class)).createDanmuView(detail);
        shadowOf(Looper.getMainLooper()).idle();
        next.start(0);
        AppDriver.waitFor(() -> loaded(next, 2500));
        next.update(3);
        assertTrue(onScreen(next).contains("我也来了"));
    }

    @Test
    public void aNewEpisodeClearsTheScreenAndShowsItsOwnDanmu() throws Exception {
        DanmuView view = open();
        view.update(1);
        assertEquals(2, onScreen(view).size());

        detail.playerLayout.playEpisode(detail.playerLayout.getDrama().getVideos().get(1));
        AppDriver.waitFor(() -> loaded(view, 2000));
        assertEquals(List.of(), onScreen(view));
        view.update(2);
        assertEquals(List.of("第二集来了"), onScreen(view));
    }

    @Test
    public void atDoubleSpeedTheDanmuClockRunsTwiceAsFast() throws Exception {
        DanmuView view = open();
        view.update(0);
        long start = view.getDanmakuView().getCurrentTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long normal = view.getDanmakuView().getCurrentTime() - start;

        EventBus.getDefault().post(new SpeedChangedEvent(2f));
        start = view.getDanmakuView().getCurrentTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long doubled = view.getDanmakuView().getCurrentTime() - start;
        assertTrue(normal >= 950 && normal <= 1050);
        assertTrue(doubled >= 1900 && doubled <= 2100);
    }
}
